/*
 * Once the call returns, the list closes every open menu, this row's included.
 */
package com.solnolix.momentconsole.view.swipemenu;

/**
 * Called when an item of a row's menu is tapped, with the row's position and the item's index.
 */
public interface SwipeMenuItemClickCallback {
    void onMenuItemClick(int position, SwipeMenu menu, int index);
}
