/*
 * Validates the Bluetooth name typed into btNameEdit and, if it is acceptable, sends it to the
 * device as a set-name setup command.
 */
package com.solnolix.momentconsole;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.solnolix.momentconsole2.R;

class BtNameClickListener
    implements android.view.View.OnClickListener
{
    final MainActivity activity;

    BtNameClickListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public void onClick(View view)
    {
        // A name is rejected when empty or longer than 16 characters, so a 16-character name is
        // sent while a 17-character one only shows the length warning.
        if(TextUtils.isEmpty(activity.btNameEdit.getText()))
        {
            activity.showToast(activity.getString(R.string.bt_name_null), Toast.LENGTH_LONG);
        } else
        if(activity.btNameEdit.getText().length() > 16)
        {
            activity.showToast(activity.getString(R.string.bt_name_length_warning), Toast.LENGTH_LONG);
        } else
        {
            activity.hideKeyboard(activity.btNameEdit);
            // The requested name is kept in btNamePending before the command goes out, and the
            // command carries the same text.
            activity.btNamePending = activity.btNameEdit.getText().toString();
            activity.sendCommandText(activity.buildCommandText(com.solnolix.momentconsole.bluetooth.SetupCommand.SETUP_SET_BT_NAME, activity.btNameEdit.getText().toString()));
        }
    }
}
