package com.solnolix.momentconsole;

class ResetUpgradeRunnable implements Runnable {

  final MainActivity activity;

  ResetUpgradeRunnable(final MainActivity mainActivity) {
    activity = mainActivity;
  }

  @Override
  public void run() {
    // With the count at 0, a later FirmwareUpgradeRunnable run sends no packets.
    activity.packIndex = 0;
    activity.packCount = 0;
  }
}
