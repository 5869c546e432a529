/*
 * Item listener for the microphone list popup, where slot says which mic row, 0 or 1, it fills. A
 * pick closes the popup, shows the chosen item in that row's text and sends SETUP_SET_MIC.
 */
package com.solnolix.momentconsole;

import android.view.View;
import android.widget.AdapterView;

import com.solnolix.momentconsole.bluetooth.SetupCommand;

class MicSelectListener implements AdapterView.OnItemClickListener {
                    final MainActivity activity;
                    final int slot;

                    MicSelectListener(final MainActivity activity, final int slot) {
                        this.activity = activity;
                        this.slot = slot;
                    }

                    @Override
                    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                        activity.micPopup.dismiss();
                        if (slot == 0) {
                            activity.mic1Text.setText(activity.micAdapter.getItem(position).toString());
                            // The leading "" makes + join text. slot+1 is summed first and the
                            // position is then appended, so slot 0 with position 12 sends "112".
                            activity.sendCommandText(activity.buildCommandText(SetupCommand.SETUP_SET_MIC, "" + (this.slot + 1) + position));
                            return;
                        }
                        // Slots other than 0 and 1 only close the popup.
                        if (slot == 1) {
                            activity.mic2Text.setText(activity.micAdapter.getItem(position).toString());
                            activity.sendCommandText(activity.buildCommandText(SetupCommand.SETUP_SET_MIC, "" + (this.slot + 1) + position));
                        }
                    }
                }
