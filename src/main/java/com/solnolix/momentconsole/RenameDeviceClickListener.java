/*
 * Confirm handler for the rename-device dialog. It passes the typed name as message 101 to the
 * main handler, with the device row index in arg1, then closes the dialog.
 */
package com.solnolix.momentconsole;

import android.content.DialogInterface;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

class RenameDeviceClickListener implements DialogInterface.OnClickListener {

  final MainActivity activity;
  final EditText input;
  final int index;

  RenameDeviceClickListener(final MainActivity mainActivity, final EditText editText, final int position) {
    activity = mainActivity;
    input = editText;
    index = position;
  }

  @Override
  public void onClick(DialogInterface dialog, final int which) {
    {
      // Only an exactly empty string is refused; unlike the profile dialogs the text is not
      // trimmed, so a name made only of spaces is sent.
      if (input.getText().toString().equals("")) {
        activity.hideDialogShowing(activity.renameDeviceDialog);
        Toast.makeText(activity.getApplicationContext(), "filename is null..", Toast.LENGTH_LONG).show();
      } else {
        Message localMessage = activity.mainHandler.obtainMessage(101, input.getText().toString());
        // arg1 carries the device list position this dialog was opened for.
        localMessage.arg1 = index;
        activity.mainHandler.sendMessage(localMessage);
        input.requestFocus();
        activity.restoreDialogShowing(activity.renameDeviceDialog);
        dialog.dismiss();
        activity.hideKeyboard(input);
      }
    }
  }
}
