package com.solnolix.momentconsole;

class ResetUpgradeRunnable implements Runnable {

  final MainActivity activity;

  ResetUpgradeRunnable(final MainActivity mainActivity) {
    activity = mainActivity;
  }

  @Override
  public void run() {
    // With the count at 0, a later FirmwareUpgradeRunnable run sends no packets, and the last
    // packet is no longer sent again.
    activity.packIndex = 0;
    activity.packCount = 0;
    activity.mainHandler.removeCallbacks(activity.pollTask);
  }
}
