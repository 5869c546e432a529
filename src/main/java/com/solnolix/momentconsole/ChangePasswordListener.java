/*
 * Validates and stores a new setup password from the change-password dialog. The three inputs are
 * checked in a fixed order, and the first failure shows its toast and stops. Only when all checks
 * pass is the value saved to the activity's prefs under setup_pwd and the dialog closed.
 */
package com.solnolix.momentconsole;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solnolix.momentconsole2.R;

class ChangePasswordListener implements View.OnClickListener {
                    final EditText newPasswordInput;
                    final EditText oldPasswordInput;
                    final EditText confirmInput;
                    final MainActivity activity;

                    ChangePasswordListener(final MainActivity activity, final EditText oldPasswordInput, final EditText newPasswordInput, final EditText confirmInput) {
                        this.activity = activity;
                        this.oldPasswordInput = oldPasswordInput;
                        this.newPasswordInput = newPasswordInput;
                        this.confirmInput = confirmInput;
                    }

                    @Override
                    public void onClick(final View view) {
                        // When nothing is stored yet, the current password counts as "0000".
                        final String string = activity.prefs.getString("setup_pwd", "0000");
                        MainActivity.log("oldPwd check");
                        if (TextUtils.isEmpty(newPasswordInput.getText().toString())) {
                            activity.showToast(activity.getString(R.string.pwd_is_null), Toast.LENGTH_SHORT);
                            return;
                        }
                        // Comparisons ignore case, so a stored "abcd" accepts "ABCD" as the
                        // current password.
                        if (!string.equalsIgnoreCase(oldPasswordInput.getText().toString())) {
                            activity.showToast(activity.getString(R.string.wrong_current_pwd), Toast.LENGTH_SHORT);
                            return;
                        }
                        // An empty confirm field cannot match here, because the new password was
                        // already checked as non-empty.
                        if (!newPasswordInput.getText().toString().equalsIgnoreCase(confirmInput.getText().toString())) {
                            activity.showToast(activity.getString(R.string.wrong_confirm_pwd), Toast.LENGTH_SHORT);
                            return;
                        }
                        // apply() updates the in-memory prefs at once and writes to disk in the
                        // background, so the next password check already sees the new value.
                        activity.prefs.edit().putString("setup_pwd", newPasswordInput.getText().toString()).apply();
                        activity.showToast(activity.getString(R.string.pwd_set_success), Toast.LENGTH_LONG);
                        activity.changePwdDialog.dismiss();
                    }
                }
