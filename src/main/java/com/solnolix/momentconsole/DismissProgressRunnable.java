package com.solnolix.momentconsole;

class DismissProgressRunnable implements Runnable {

  final MainActivity activity;

  DismissProgressRunnable(final MainActivity mainActivity) {
    activity = mainActivity;
  }

  @Override
  public void run() {
    // The null check lets this run more than once, and the field is cleared after dismissing.
    if (activity.progressDialog != null) {
      activity.progressDialog.dismiss();
      activity.progressDialog = null;
    }
  }
}
