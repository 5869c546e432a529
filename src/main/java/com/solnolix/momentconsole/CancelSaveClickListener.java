/*
 * Cancel button of the add-preset dialog: it calls restoreDialogShowing for addPresetDialog,
 * dismisses the dialog and hides the input's keyboard, so no preset is inserted.
 */
package com.solnolix.momentconsole;

import android.content.DialogInterface;
import android.widget.EditText;

class CancelSaveClickListener implements DialogInterface.OnClickListener {

  final MainActivity activity;
  final EditText input;

  CancelSaveClickListener(final MainActivity mainActivity, final EditText editText) {
    activity = mainActivity;
    input = editText;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    {
      activity.restoreDialogShowing(activity.addPresetDialog);
      dialog.dismiss();
      activity.hideKeyboard(input);
    }
  }

}
