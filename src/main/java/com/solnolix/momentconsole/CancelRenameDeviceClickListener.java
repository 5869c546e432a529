/*
 * Cancel button of the rename-device dialog: it calls restoreDialogShowing for renameDeviceDialog,
 * dismisses the dialog and hides the input's keyboard, without storing or sending anything.
 */
package com.solnolix.momentconsole;

import android.content.DialogInterface;
import android.widget.EditText;

class CancelRenameDeviceClickListener implements
    DialogInterface.OnClickListener {

  final MainActivity activity;
  final EditText input;

  CancelRenameDeviceClickListener(final MainActivity mainActivity, final EditText editText) {
    activity = mainActivity;
    input = editText;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    {
      activity.restoreDialogShowing(activity.renameDeviceDialog);
      dialog.dismiss();
      activity.hideKeyboard(input);
    }
  }

}
