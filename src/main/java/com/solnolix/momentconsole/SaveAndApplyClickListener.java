/*
 * Saves the current seven seek-bar positions as a new named preset and makes them current. It
 * inserts a SettingsData and closes the warning dialog, then posts message 112 with arg1 102. Next
 * it copies the positions into bandValues, shows the new name, clears eqDirty and replays a click
 * on the stored view. A blank or all-space name is refused with a toast and nothing is stored.
 */
package com.solnolix.momentconsole;

import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solnolix.momentconsole2.R;

class SaveAndApplyClickListener implements DialogInterface.OnClickListener {

  final MainActivity activity;
  final EditText input;
  final View view;

  SaveAndApplyClickListener(final MainActivity mainActivity, final EditText editText, final View clickTarget) {
    activity = mainActivity;
    input = editText;
    view = clickTarget;
  }

  @Override
  public void onClick(DialogInterface dialog, final int which) {
    if (input.getText().toString().trim().equals("")) {
      activity.hideDialogShowing(activity.warningDialog);
      Toast.makeText(activity.getApplicationContext(), "filename is null..", Toast.LENGTH_LONG).show();
    } else {
      SettingsData settingsdata = new SettingsData();
      // Positions are stored as decimal strings, so progress 7 is saved as "7";
      // ProfileCheckChangeListener parses them back with Integer.parseInt.
      settingsdata.setBand1("" + activity.eqBar1.getProgress());
      settingsdata.setBand2("" + activity.eqBar2.getProgress());
      settingsdata.setBand3("" + activity.eqBar3.getProgress());
      settingsdata.setBand4("" + activity.eqBar4.getProgress());
      settingsdata.setBand5("" + activity.eqBar5.getProgress());
      settingsdata.setBand6("" + activity.eqBar6.getProgress());
      settingsdata.setBand7("" + activity.eqBar7.getProgress());
      settingsdata.setFilename(input.getText().toString().trim());
      activity.insertPreset(settingsdata);
      input.requestFocus();
      activity.restoreDialogShowing(activity.warningDialog);
      dialog.dismiss();
      Message localMessage = activity.mainHandler.obtainMessage(112);
      localMessage.arg1 = 102;
      activity.mainHandler.sendMessage(localMessage);
      activity.hideKeyboard(input);
      // bandValues is updated only after the save, so it matches what was stored.
      // ApplyEqualizerClickListener builds its command from these values.
      activity.bandValues[0] = activity.eqBar1.getProgress();
      activity.bandValues[1] = activity.eqBar2.getProgress();
      activity.bandValues[2] = activity.eqBar3.getProgress();
      activity.bandValues[3] = activity.eqBar4.getProgress();
      activity.bandValues[4] = activity.eqBar5.getProgress();
      activity.bandValues[5] = activity.eqBar6.getProgress();
      activity.bandValues[6] = activity.eqBar7.getProgress();
      // styleText keeps the previous label before it is replaced by the new preset's name.
      activity.styleText = activity.styleNameText.getText().toString();
      activity.styleNameText.setText(settingsdata.getFilename());
      activity.eqDirty = false;
      activity.addButton.setTextColor(activity.getResources().getColor(R.color.seek_bar_base_color));
      // The replayed click runs last, after bandValues, the label and eqDirty are updated, so that
      // handler sees the saved state.
      view.performClick();
    }
  }
}
