/*
 * Receives an empty menu whose view type is already set, and adds its items.
 */
package com.solnolix.momentconsole.view.swipemenu;

/**
 * Fills the menu of one list row; called once for each row view the list builds.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
