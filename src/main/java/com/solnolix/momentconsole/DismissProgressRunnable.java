/*
 * Dismisses the activity's syncDialog if one is set and clears the field, so a second run does
 * nothing.
 */
package com.solnolix.momentconsole;

class DismissProgressRunnable implements Runnable {

  final MainActivity activity;

  DismissProgressRunnable(final MainActivity mainActivity) {
    activity = mainActivity;
  }

  @Override
  public void run() {
    if (activity.syncDialog != null) {
      activity.syncDialog.dismiss();
      activity.syncDialog = null;
    }
  }
}
