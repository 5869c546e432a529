/*
 * Sends the high-frequency mic event when the toggle is checked and the low-frequency event when
 * it is unchecked. It reaches the activity through the owning HelpListAdapter.
 */
package com.solnolix.momentconsole;

import android.widget.CompoundButton;

class MicFrequencyToggleListener implements CompoundButton.OnCheckedChangeListener {
    final HelpListAdapter outer;

    MicFrequencyToggleListener(HelpListAdapter adapter) {
        outer = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (flag)
            outer.activity.sendCommandText(outer.activity.eventText(com.solnolix.momentconsole.bluetooth.EventName.ENAME_MICHIGHFREQ));
        else
            outer.activity.sendCommandText(outer.activity.eventText(com.solnolix.momentconsole.bluetooth.EventName.ENAME_MICLOWFREQ));
    }
}
