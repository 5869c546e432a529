/*
 * Holds the container, icon and text views of one MenuView, looked up after its layout is
 * inflated.
 */
package com.solnolix.momentconsole.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class MenuItemHolder {
	
	final MenuView menuView;
	
	LinearLayout container;

	ImageView icon;

	TextView text;

	MenuItemHolder(MenuView menuView) {
		this.menuView = menuView;
	}

}
