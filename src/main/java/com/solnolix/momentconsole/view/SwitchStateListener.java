/*
 * Callback that SwitchView fires on a tap that toggles it open or closed.
 */
package com.solnolix.momentconsole.view;

import android.view.View;

public interface SwitchStateListener {

	void onOpened(View view);

	void onClosed(View view);
}
