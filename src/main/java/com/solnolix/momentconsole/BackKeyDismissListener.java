/*
 * Dialog key listener that lets the back key close a dialog and release the activity's back lock.
 */
package com.solnolix.momentconsole;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyDismissListener implements DialogInterface.OnKeyListener {
                         final MainActivity activity;

                         BackKeyDismissListener(final MainActivity activity) {
                            this.activity = activity;
                        }

                        @Override
                        public boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent keyEvent) {
                            // The back key dismisses the dialog, clears
                            // backLocked and consumes the key. Other keys pass through.
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                // The key action is not checked, so the down event and the up
                                // event of one back press both take this branch.
                                dialogInterface.dismiss();
                                activity.backLocked = false;
                                return true;
                            }
                            return false;
                        }
                    }
