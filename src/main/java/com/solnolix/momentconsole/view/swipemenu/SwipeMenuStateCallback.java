/*
 * onSwipeStart fires when a move first passes the slop; onSwipeEnd fires at the UP or CANCEL that
 * ends that swipe.
 */
package com.solnolix.momentconsole.view.swipemenu;

/**
 * Called when a horizontal swipe on a row starts and when it ends, with the row's position.
 */
public interface SwipeMenuStateCallback {
    void onSwipeStart(int position);

    void onSwipeEnd(int position);
}
