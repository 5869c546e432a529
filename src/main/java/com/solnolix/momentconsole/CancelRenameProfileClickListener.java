/*
 * Cancel button of the rename-profile dialog: it calls restoreDialogShowing for
 * renameProfileDialog, dismisses the dialog and hides the input's keyboard, leaving the profile
 * unchanged.
 */
package com.solnolix.momentconsole;

import android.content.DialogInterface;
import android.widget.EditText;

class CancelRenameProfileClickListener
    implements DialogInterface.OnClickListener {

  final MainActivity activity;
  final EditText input;

  CancelRenameProfileClickListener(final MainActivity mainActivity, final EditText editText) {
    activity = mainActivity;
    input = editText;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    activity.restoreDialogShowing(activity.renameProfileDialog);
    dialog.dismiss();
    activity.hideKeyboard(input);
  }
}
