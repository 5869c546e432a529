/*
 * Callback that MenuView calls with itself when its inner container is clicked.
 */
package com.solnolix.momentconsole.view;

public interface MenuItemClickListener {

	void onItemClick(MenuView view);
}
