package com.solnolix.momentconsole;

import android.view.View;

class ClickListener
    implements android.view.View.OnClickListener
{
    final MainActivity activity;

    ClickListener(MainActivity mainactivity)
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
