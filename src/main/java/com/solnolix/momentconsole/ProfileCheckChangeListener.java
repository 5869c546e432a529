/*
 * Turns a checked box in the profile list into a preset selection. It records the row position
 * from the box's tag and asks the list to redraw. The activity then applies the preset and swaps
 * the style name text, and the preset's seven bands go to the device in a sixteen-byte frame.
 * Unchecking the selected row sets the selection to -1.
 */
package com.solnolix.momentconsole;

import android.widget.CompoundButton;

class ProfileCheckChangeListener
    implements CompoundButton.OnCheckedChangeListener {

  final ProfileListAdapter adapter;

  ProfileCheckChangeListener(final ProfileListAdapter profileListAdapter) {
    adapter = profileListAdapter;
  }

  @Override
  public void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
    if (isChecked) {
      // presetMatched swallows exactly one checked event and then resets itself. Checking the row
      // that is already selected is a rebind of its view, not a new selection.
      if (adapter.activity.presetMatched) {
        adapter.activity.presetMatched = false;
      } else if (adapter.selectedPosition != (Integer) button.getTag()) {
        adapter.selectedPosition = (Integer) button.getTag();
        // The redraw asks ProfileListAdapter.getView to uncheck every row except the new
        // selection; the bounds check below skips positions at or past the item count.
        adapter.notifyDataSetChanged();
        if (adapter.selectedPosition != -1 && adapter.selectedPosition < adapter.getCount()) {
          adapter.activity.applyPreset((SettingsData) adapter.items.get(adapter.selectedPosition));
          // styleText keeps the name shown before the switch, then the label shows the preset's
          // filename.
          adapter.activity.styleText = adapter.activity.styleNameText.getText().toString();
          adapter.activity.styleNameText.setText("" + ((SettingsData) adapter.items.get(adapter.selectedPosition)).getFilename());
          // command frame: header, seven band values offset by 48, trailer
          byte[] shortArray = new byte[16];
          shortArray[0] = 32;
          shortArray[1] = 32;
          shortArray[2] = 109;
          shortArray[3] = 56;
          shortArray[4] = -127;
          // Bands are stored as strings and parsed back, so a stored "5" is sent as 5 + 48 = 53; a
          // band that is not a number makes parseInt throw NumberFormatException.
          shortArray[5] = (byte) (Integer.parseInt(((SettingsData) adapter.items.get(adapter.selectedPosition)).getBand1()) + 48);
          shortArray[6] = (byte) (Integer.parseInt(((SettingsData) adapter.items.get(adapter.selectedPosition)).getBand2()) + 48);
          shortArray[7] = (byte) (Integer.parseInt(((SettingsData) adapter.items.get(adapter.selectedPosition)).getBand3()) + 48);
          shortArray[8] = (byte) (Integer.parseInt(((SettingsData) adapter.items.get(adapter.selectedPosition)).getBand4()) + 48);
          shortArray[9] = (byte) (Integer.parseInt(((SettingsData) adapter.items.get(adapter.selectedPosition)).getBand5()) + 48);
          shortArray[10] = (byte) (Integer.parseInt(((SettingsData) adapter.items.get(adapter.selectedPosition)).getBand6()) + 48);
          shortArray[11] = (byte) (Integer.parseInt(((SettingsData) adapter.items.get(adapter.selectedPosition)).getBand7()) + 48);
          shortArray[12] = 110;
          shortArray[13] = 116;
          shortArray[14] = 32;
          shortArray[15] = 32;
          adapter.activity.sendData(shortArray);
        }
      }
    } else if (adapter.selectedPosition == (Integer) button.getTag()) {
      adapter.selectedPosition = -1;
    }
  }

}
