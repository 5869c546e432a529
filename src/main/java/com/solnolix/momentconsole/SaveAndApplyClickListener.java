package com.solnolix.momentconsole;

import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solnolix.momentconsole2.R;

/**
 * Save button of the band dialog. It stores the current seek-bar positions as a profile and then
 * makes them the saved state.
 */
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
    // An empty input keeps the dialog open and nothing is stored.
    if (input.getText().toString().equals("")) {
      MainActivity.keepDialogOpen(activity, activity.saveBandsDialog);
      Toast.makeText(activity.getApplicationContext(), "filename is null..", Toast.LENGTH_LONG).show();
    } else {
      SettingsData settingsdata = new SettingsData();
      // Seek bars 1 to 7 go into the fields in the order that ProfileCheckChangeListener parses
      // back as bands 0 to 6.
      settingsdata.setName("" + activity.bandSeekBar1.getProgress());
      settingsdata.setAddress("" + activity.bandSeekBar2.getProgress());
      settingsdata.setHost("" + activity.bandSeekBar3.getProgress());
      settingsdata.setPort("" + activity.bandSeekBar4.getProgress());
      settingsdata.setUser("" + activity.bandSeekBar5.getProgress());
      settingsdata.setPassword("" + activity.bandSeekBar6.getProgress());
      settingsdata.setChannel("" + activity.bandSeekBar7.getProgress());
      settingsdata.setExtra(input.getText().toString().trim());
      MainActivity.saveProfile(activity, settingsdata);
      input.requestFocus();
      MainActivity.allowDialogClose(activity, activity.saveBandsDialog);
      dialog.dismiss();
      Message localMessage = activity.handler.obtainMessage(112);
      localMessage.arg1 = 102;
      activity.handler.sendMessage(localMessage);
      activity.hideKeyboard(input);
      // savedBands is updated only after the save, so it matches what was stored.
      // ApplyEqualizerClickListener builds its command from these values.
      activity.savedBands[0] = activity.bandSeekBar1.getProgress();
      activity.savedBands[1] = activity.bandSeekBar2.getProgress();
      activity.savedBands[2] = activity.bandSeekBar3.getProgress();
      activity.savedBands[3] = activity.bandSeekBar4.getProgress();
      activity.savedBands[4] = activity.bandSeekBar5.getProgress();
      activity.savedBands[5] = activity.bandSeekBar6.getProgress();
      activity.savedBands[6] = activity.bandSeekBar7.getProgress();
      // Keeps the currently shown name before it is replaced by the new one.
      activity.previousProfileName = activity.profileNameText.getText().toString();
      activity.profileNameText.setText(settingsdata.getExtra());
      // Clears the unsaved-changes marker.
      activity.bandsChanged = false;
      activity.changedIndicatorText.setTextColor(activity.getResources().getColor(R.color.seek_bar_base_color));
      // Runs the target view's click handling after the dialog has closed.
      view.performClick();
    }
  }
}
