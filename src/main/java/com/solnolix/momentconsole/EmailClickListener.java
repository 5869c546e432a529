/*
 * Click listener bound to one MainActivity; every click, whatever view it came from, calls that
 * activity's sendSupportEmail.
 */
package com.solnolix.momentconsole;

import android.view.View;

class EmailClickListener
    implements android.view.View.OnClickListener
{
    final MainActivity activity;

    EmailClickListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.sendSupportEmail();
    }
}
