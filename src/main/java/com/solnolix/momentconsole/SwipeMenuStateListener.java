/*
 * Implements the swipe start and end callbacks with empty bodies, so swiping a row triggers no
 * extra action.
 */
package com.solnolix.momentconsole;

import com.solnolix.momentconsole.view.swipemenu.SwipeMenuStateCallback;

class SwipeMenuStateListener
    implements SwipeMenuStateCallback
{
    final MainActivity activity;

    SwipeMenuStateListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public void onSwipeStart(int i)
    {
    }

    @Override
    public void onSwipeEnd(int i)
    {
    }
}
