/*
 * Touch listener for the microphone popup that closes it when the user touches outside it while it
 * is not focusable.
 */
package com.solnolix.momentconsole;

import android.view.MotionEvent;
import android.view.View;

class DropdownTouchListener implements View.OnTouchListener {
                    final MainActivity activity;

                    DropdownTouchListener(final MainActivity activity) {
                        this.activity = activity;
                    }

                    @Override
                    public boolean onTouch(final View view, final MotionEvent motionEvent) {
                        // Starts as consumed, and only the outside-touch branch that dismisses the
                        // popup keeps it true.
                        boolean consumed = true;
                        // Outside touches dismiss the popup and are
                        // consumed only while it is not focusable. All other touches return false.
                        if (motionEvent.getAction() != MotionEvent.ACTION_OUTSIDE || activity.micPopup.isFocusable()) {
                            consumed = false;
                        }
                        else {
                            activity.micPopup.dismiss();
                        }
                        return consumed;
                    }
                }
