/*
 * Applies a style picked in the style dialog. It shows the style's name, sends the device one
 * frame with the style's seven band values, moves the seven seek bars to the same values,
 * refreshes their labels and closes the dialog. Each value is looked up again in
 * activity.styleValues by the adapter item at the tapped position, so the frame and the bars read
 * the same array.
 */
package com.solnolix.momentconsole;

import android.view.View;
import android.widget.AdapterView;

import com.solnolix.momentconsole2.R;

class StyleSelectListener implements AdapterView.OnItemClickListener {
                    /**
                     * Activity whose views, style table and sendData this listener works through;
                     * nothing else is stored here.
                     */
                    final MainActivity activity;

                    StyleSelectListener(final MainActivity activity) {
                        this.activity = activity;
                    }

                    @Override
                    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                        // The selected item must be a key in styleValues, with at least seven
                        // values.
                        activity.styleNameText.setText(activity.styleAdapter.getItem(position).toString());
                        // 16-byte frame: five fixed bytes, the seven band values each offset by
                        // 48, then four fixed bytes. For example, a value of 5 is sent as 53.
                        // Values of 80 or more wrap negative in the byte cast.
                        final byte[] array = {32, 32, 109, 56, -127, (byte)(activity.styleValues.get(activity.styleAdapter.getItem(position))[0] + 48), (byte)(activity.styleValues.get(activity.styleAdapter.getItem(position))[1] + 48), (byte)(activity.styleValues.get(activity.styleAdapter.getItem(position))[2] + 48), (byte)(activity.styleValues.get(activity.styleAdapter.getItem(position))[3] + 48), (byte)(activity.styleValues.get(activity.styleAdapter.getItem(position))[4] + 48), (byte)(activity.styleValues.get(activity.styleAdapter.getItem(position))[5] + 48), (byte)(activity.styleValues.get(activity.styleAdapter.getItem(position))[6] + 48), 110, 116, 32, 32};
                        // The whole style reaches the device in this single call, made before any
                        // seek bar moves.
                        activity.sendData(array);
                        // The seek bars take the raw values in the same order as the frame.
                        activity.eqBar1.setProgress(activity.styleValues.get(activity.styleAdapter.getItem(position))[0]);
                        // Example: a style whose values start 5, 3 puts eqBar1 at 5 and eqBar2 at
                        // 3, while the frame carried 53 and 51.
                        activity.eqBar2.setProgress(activity.styleValues.get(activity.styleAdapter.getItem(position))[1]);
                        activity.eqBar3.setProgress(activity.styleValues.get(activity.styleAdapter.getItem(position))[2]);
                        activity.eqBar4.setProgress(activity.styleValues.get(activity.styleAdapter.getItem(position))[3]);
                        activity.eqBar5.setProgress(activity.styleValues.get(activity.styleAdapter.getItem(position))[4]);
                        activity.eqBar6.setProgress(activity.styleValues.get(activity.styleAdapter.getItem(position))[5]);
                        activity.eqBar7.setProgress(activity.styleValues.get(activity.styleAdapter.getItem(position))[6]);
                        // Called only after all seven bars are set, so the labels read the final
                        // positions.
                        activity.updateBandLabels();
                        // Picking a style enables save and restores the button color that page 2
                        // had changed.
                        activity.eqDirty = true;
                        activity.addButton.setTextColor(activity.getResources().getColor(R.color.menu_home_focus_text_color));
                        // Dismissed last, so the dialog closes only after every step above has
                        // run.
                        activity.styleDialog.dismiss();
                    }
                }
