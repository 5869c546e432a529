/*
 * Lets a long press disconnect the current Bluetooth connection, doing nothing when no connection
 * object exists.
 */
package com.solnolix.momentconsole;

import android.view.View;

class DisconnectLongClickListener implements View.OnLongClickListener{
    final MainActivity activity;

    DisconnectLongClickListener(MainActivity mainActivity){
        activity = mainActivity;
    }

    @Override
    public boolean onLongClick(View v) {
        if (activity.connection != null)
        {
            MainActivity.log("disconnect bluetooth");
            activity.connection.disconnect();
        }
        // Returning false leaves the long press unconsumed, so the view's ordinary click can still
        // fire when the press is released.
        return false;
    }
}
