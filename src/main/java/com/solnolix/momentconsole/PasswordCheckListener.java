/*
 * Checks the entered password against the one stored under setup_pwd, ignoring case, with "0000"
 * used when none is stored. A match opens page 4. A mismatch clears the field, shows a toast and
 * refocuses the field for another try.
 */
package com.solnolix.momentconsole;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solnolix.momentconsole2.R;

class PasswordCheckListener implements View.OnClickListener {
                    final EditText passwordInput;
                    final MainActivity activity;
                    final View pageView;

                    PasswordCheckListener(final MainActivity activity, final EditText passwordInput, final View pageView) {
                        this.activity = activity;
                        this.passwordInput = passwordInput;
                        this.pageView = pageView;
                    }

                    @Override
                    public void onClick(final View view) {
                        if (activity.prefs.getString("setup_pwd", "0000").equalsIgnoreCase(passwordInput.getText().toString())) {
                            // On a match this switches to page 4 and clears passwordRequired.
                            this.activity.setExclusiveSelected(pageView, activity.navItems, true);
                            // currentPage is set before setCurrentItem, so
                            // TopBarPageListener.onPageSelected sees the page equal to currentPage
                            // and does not redo the highlight set above.
                            this.activity.currentPage = 4;
                            this.activity.pager.setCurrentItem(4);
                            this.activity.pwdDialog.dismiss();
                            this.activity.passwordRequired = false;
                            return;
                        }
                        // The dialog stays open on a mismatch, so the user can retry.
                        passwordInput.setText("");
                        this.activity.showToast(this.activity.getString(R.string.wrong_pwd), Toast.LENGTH_SHORT);
                        passwordInput.requestFocus();
                    }
                }
