/*
 * Confirm handler for the rename-profile dialog. Blank or all-space input calls hideDialogShowing
 * and shows a toast. Otherwise the profile is renamed and stored, message 114 goes to the main
 * handler, and the dialog closes with the keyboard hidden.
 */
package com.solnolix.momentconsole;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Renames one stored profile. The trimmed input is written into the profile before updatePresetFilename
 * receives it together with the profile's create time.
 */
class RenameProfileClickListener implements DialogInterface.OnClickListener {

  final MainActivity activity;
  final EditText input;
  final SettingsData profile;

  RenameProfileClickListener(final MainActivity mainActivity, final EditText editText, final SettingsData settingsData) {
    activity = mainActivity;
    input = editText;
    profile = settingsData;
  }

  @Override
  public void onClick(DialogInterface dialog, final int which) {
    if (input.getText().toString().trim().equals("")) {
      activity.hideDialogShowing(activity.renameProfileDialog);
      Toast.makeText(activity.getApplicationContext(), "filename is null..", Toast.LENGTH_LONG).show();
    } else {
      // setFilename changes the same SettingsData object passed to the constructor, so any list
      // holding that object shows the new name.
      profile.setFilename(input.getText().toString().trim());
      activity.updatePresetFilename(profile.getFilename(), profile.getCreateTime());
      activity.mainHandler.sendEmptyMessage(114);
      input.requestFocus();
      activity.restoreDialogShowing(activity.renameProfileDialog);
      dialog.dismiss();
      activity.hideKeyboard(input);
    }
  }
}
