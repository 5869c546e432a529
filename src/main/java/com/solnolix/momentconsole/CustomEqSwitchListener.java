/*
 * Turns the custom-EQ switch into device events: closing it sends the custom-EQ-off event and
 * opening it sends the custom-EQ-on event. Each event passes through eventText before
 * sendCommandText, and no connection check is made here.
 */
package com.solnolix.momentconsole;

import android.view.View;

import com.solnolix.momentconsole.bluetooth.EventName;
import com.solnolix.momentconsole.view.SwitchStateListener;

class CustomEqSwitchListener
    implements SwitchStateListener
{
    final MainActivity activity;

    CustomEqSwitchListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public void onClosed(View view)
    {
        activity.sendCommandText(activity.eventText(EventName.ENAME_CUSTOMEQOFF));
    }

    @Override
    public void onOpened(View view)
    {
        activity.sendCommandText(activity.eventText(EventName.ENAME_CUSTOMEQON));
    }
}
