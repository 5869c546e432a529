/*
 * Finishes the activity when the exit dialog button this listener is attached to is pressed. The
 * button index is ignored.
 */
package com.solnolix.momentconsole;

import android.content.DialogInterface;

class ExitDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final MainActivity activity;

    ExitDialogListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.finish();
    }
}
