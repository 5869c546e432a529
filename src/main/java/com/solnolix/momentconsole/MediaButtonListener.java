/*
 * Maps taps on the five playback buttons to EventName commands sent through the activity's
 * eventText and sendCommandText. The buttons are volume down, volume up, previous, play or pause,
 * and next. It keeps no state, so one instance can serve all five buttons.
 */
package com.solnolix.momentconsole;

import android.view.View;

import com.solnolix.momentconsole.bluetooth.EventName;
import com.solnolix.momentconsole2.R;

class MediaButtonListener implements View.OnClickListener {
                         final MainActivity activity;

                         MediaButtonListener(final MainActivity activity) {
                            this.activity = activity;
                        }

                        @Override
                        public void onClick(final View view) {
                            // A view with any other id falls to default and sends nothing.
                            switch (view.getId()) {
                                default:
                                    return;
                                case R.id.button_voice_down:
                                    activity.sendCommandText(activity.eventText(EventName.ENAME_VOLMINUS));
                                    return;
                                case R.id.button_video_prev:
                                    activity.sendCommandText(activity.eventText(EventName.ENAME_BTCMDPREV));
                                    return;
                                case R.id.button_video_play:
                                    // One event serves both play and pause. This listener tracks
                                    // no play state and sends the same command on every tap.
                                    activity.sendCommandText(activity.eventText(EventName.ENAME_BTCMDPLAYPAUSE));
                                    return;
                                case R.id.button_video_next:
                                    activity.sendCommandText(activity.eventText(EventName.ENAME_BTCMDNEXT));
                                    return;
                                case R.id.button_voice_up:
                                    activity.sendCommandText(activity.eventText(EventName.ENAME_VOLPLUS));
                                }
                            }
                        }
