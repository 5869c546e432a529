/*
 * Click listener that only closes the activity's password dialog, without reading the input or
 * switching page.
 */
package com.solnolix.momentconsole;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
                    final MainActivity activity;

                    DismissClickListener(final MainActivity activity) {
                        this.activity = activity;
                    }

                    @Override
                    public void onClick(final View view) {
                        // Unlike the success path, this leaves passwordRequired unchanged.
                        activity.pwdDialog.dismiss();
                    }
                }
