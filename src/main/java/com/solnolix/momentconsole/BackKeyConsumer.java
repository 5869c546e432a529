package com.solnolix.momentconsole;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyConsumer implements DialogInterface.OnKeyListener {
                 final MainActivity activity;

                 BackKeyConsumer(final MainActivity activity) {
                    this.activity = activity;
                }

                @Override
                public boolean onKey(final DialogInterface dialogInterface, final int keyCode, final KeyEvent keyEvent) {
                    // Consumes only the back key's down event. Up events and
                    // other keys are handled as usual.
                    return keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK;
                }
            }
