/*
 * Confirm handler for the equalizer warning dialog. It calls restoreDialogShowing and closes the
 * dialog, clears eqDirty and sets addButton back to its base colour. It then sends the device a
 * sixteen-byte frame built from the activity's seven bandValues, hides the keyboard and replays a
 * click on the stored view.
 */
package com.solnolix.momentconsole;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.solnolix.momentconsole2.R;

class ApplyEqualizerClickListener implements DialogInterface.OnClickListener {

  final MainActivity activity;
  final EditText input;
  final View view;

  ApplyEqualizerClickListener(final MainActivity mainActivity, final EditText editText, final View clickTarget) {
    activity = mainActivity;
    input = editText;
    view = clickTarget;
  }

  @Override
  public void onClick(DialogInterface dialog, final int which) {
    {
      activity.restoreDialogShowing(activity.warningDialog);
      dialog.dismiss();
      activity.eqDirty = false;
      activity.addButton.setTextColor(activity.getResources().getColor(R.color.seek_bar_base_color));
      // The frame below always carries bandValues and never the seek-bar positions.
      activity.applyBandValues();
      // command frame: header, seven band values offset by 48, trailer
      byte[] shortArray = new byte[16];
      shortArray[0] = 32;
      shortArray[1] = 32;
      shortArray[2] = 109;
      shortArray[3] = 56;
      shortArray[4] = -127;
      // Each band becomes one byte, 48 plus its value, so a band value of 5 is sent as 53; a byte
      // holds this sum only for band values up to 79.
      shortArray[5] = (byte) (48 + activity.bandValues[0]);
      shortArray[6] = (byte) (48 + activity.bandValues[1]);
      shortArray[7] = (byte) (48 + activity.bandValues[2]);
      shortArray[8] = (byte) (48 + activity.bandValues[3]);
      shortArray[9] = (byte) (48 + activity.bandValues[4]);
      shortArray[10] = (byte) (48 + activity.bandValues[5]);
      shortArray[11] = (byte) (48 + activity.bandValues[6]);
      shortArray[12] = 110;
      shortArray[13] = 116;
      shortArray[14] = 32;
      shortArray[15] = 32;
      activity.sendData(shortArray);
      activity.hideKeyboard(input);
      // The stored view's click runs last, after the frame is sent and the keyboard is hidden, so
      // its handler sees eqDirty already cleared.
      view.performClick();
    }
  }
}
