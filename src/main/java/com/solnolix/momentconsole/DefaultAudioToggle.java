/*
 * Switch listener that sends SETUP_SET_DEF_AUDIO_SETTINGS with "1" when the switch opens and "0"
 * when it closes. It builds the text with buildCommandText and passes it to sendCommandText.
 */
package com.solnolix.momentconsole;

import android.view.View;

import com.solnolix.momentconsole.bluetooth.SetupCommand;
import com.solnolix.momentconsole.view.SwitchStateListener;

class DefaultAudioToggle implements SwitchStateListener {
                    final MainActivity activity;

                    DefaultAudioToggle(final MainActivity activity) {
                        this.activity = activity;
                    }

                    @Override
                    public void onOpened(View view) {
                        // This listener sends on every reported change and keeps no state of its
                        // own to skip repeats.
                        activity.sendCommandText(activity.buildCommandText(SetupCommand.SETUP_SET_DEF_AUDIO_SETTINGS, "1"));
                        MainActivity.log("toggleToOn2@@@@@@@@@@");
                    }

                    @Override
                    public void onClosed(View view) {
                        activity.sendCommandText(activity.buildCommandText(SetupCommand.SETUP_SET_DEF_AUDIO_SETTINGS, "0"));
                        MainActivity.log("toggleToOff2@@@@@@@@@@");
                    }
                }
