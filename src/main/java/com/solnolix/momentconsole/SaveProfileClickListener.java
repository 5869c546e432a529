/*
 * Confirm handler for the add-preset dialog. It stores a new profile under the trimmed name with
 * the band values of the Flat entry in activity.styleValues. It then closes the dialog and posts
 * message 112 with arg1 103 to the main handler. Unlike SaveAndApplyClickListener it reads no seek
 * bars, sends nothing to the device and leaves bandValues unchanged.
 */
package com.solnolix.momentconsole;

import android.content.DialogInterface;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

class SaveProfileClickListener implements DialogInterface.OnClickListener {

  final MainActivity activity;
  final EditText input;

  SaveProfileClickListener(final MainActivity mainActivity, final EditText editText) {
    activity = mainActivity;
    input = editText;
  }

  @Override
  public void onClick(DialogInterface dialog, final int which) {
    // An empty input keeps the dialog open and nothing is stored. The check runs on the trimmed
    // text.
    if (input.getText().toString().trim().equals("")) {
      activity.hideDialogShowing(activity.addPresetDialog);
      Toast.makeText(activity.getApplicationContext(), "filename is null..", Toast.LENGTH_LONG).show();
    } else {
      // a new profile starts from the band values of the flat style
      SettingsData settingsdata = new SettingsData();
      // styleValues is looked up by the label "Flat" and indexed 0 to 6, so that entry must exist
      // and hold at least seven values or this line throws.
      settingsdata.setBand1("" + activity.styleValues.get(EqualizerStyle.STYLE_FLAT.getLabel())[0]);
      settingsdata.setBand2("" + activity.styleValues.get(EqualizerStyle.STYLE_FLAT.getLabel())[1]);
      settingsdata.setBand3("" + activity.styleValues.get(EqualizerStyle.STYLE_FLAT.getLabel())[2]);
      settingsdata.setBand4("" + activity.styleValues.get(EqualizerStyle.STYLE_FLAT.getLabel())[3]);
      settingsdata.setBand5("" + activity.styleValues.get(EqualizerStyle.STYLE_FLAT.getLabel())[4]);
      settingsdata.setBand6("" + activity.styleValues.get(EqualizerStyle.STYLE_FLAT.getLabel())[5]);
      settingsdata.setBand7("" + activity.styleValues.get(EqualizerStyle.STYLE_FLAT.getLabel())[6]);
      settingsdata.setFilename(input.getText().toString().trim());
      activity.insertPreset(settingsdata);
      input.requestFocus();
      activity.restoreDialogShowing(activity.addPresetDialog);
      dialog.dismiss();
      Message localMessage = activity.mainHandler.obtainMessage(112);
      localMessage.arg1 = 103;
      activity.mainHandler.sendMessage(localMessage);
      activity.hideKeyboard(input);
    }
  }
}
