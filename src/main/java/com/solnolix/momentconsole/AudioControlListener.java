/*
 * Turns taps on the six tone and echo buttons into device commands. Each button id picks an
 * EventName, MainActivity.eventText turns it into command text, and sendCommandText sends it. One
 * instance can serve all six buttons, because it dispatches on the clicked view's id and holds no
 * state beyond the activity.
 */
package com.solnolix.momentconsole;

import android.view.View;

import com.solnolix.momentconsole.bluetooth.EventName;
import com.solnolix.momentconsole2.R;

class AudioControlListener implements View.OnClickListener {
                         final MainActivity activity;

                         AudioControlListener(final MainActivity activity) {
                            this.activity = activity;
                        }

                        @Override
                        public void onClick(final View view) {
                            // Ids not listed here fall to default and send nothing. Each matched
                            // case sends exactly one command per tap.
                            switch (view.getId()) {
                                default:
                                    return;
                                case R.id.controls_bass_add:
                                    activity.sendCommandText(activity.eventText(EventName.ENAME_BASSPLUS));
                                    return;
                                case R.id.controls_treble_add:
                                    activity.sendCommandText(activity.eventText(EventName.ENAME_TREMBLEPLUS));
                                    return;
                                case R.id.controls_echo_add:
                                    activity.sendCommandText(activity.eventText(EventName.ENAME_MICECHOPLUS));
                                    return;
                                case R.id.controls_bass_minus:
                                    activity.sendCommandText(activity.eventText(EventName.ENAME_BASSMINUS));
                                    return;
                                case R.id.controls_treble_minus:
                                    activity.sendCommandText(activity.eventText(EventName.ENAME_TREMBLEMINUS));
                                    return;
                                case R.id.controls_echo_minus:
                                    // The last case needs no return, because control simply leaves
                                    // the switch after sending.
                                    activity.sendCommandText(activity.eventText(EventName.ENAME_MICECHOMINUS));
                                }
                            }
                        }
