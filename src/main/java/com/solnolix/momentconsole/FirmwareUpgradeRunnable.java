package com.solnolix.momentconsole;

/**
 * Writes upgradeData in packets of upgradePacketSize starting at upgradePacketIndex, pausing 10 ms
 * between packets. Progress is shown through handler posts.
 */
class FirmwareUpgradeRunnable implements Runnable {

  final MainActivity activity;

  FirmwareUpgradeRunnable(final MainActivity mainActivity) {
    activity = mainActivity;
  }

  @Override
  public void run() {
    for (int i = 0; i < activity.upgradePacketCount; i++) {
      // the last packet only holds the remaining bytes
      if (activity.upgradePacketSize * (activity.upgradePacketIndex + 1) <= activity.upgradeData.length) {
        activity.upgradePacket = new byte[activity.upgradePacketSize];
      } else {
        // For example, 1000 bytes in 256-byte packets give three full packets and then one of 232
        // bytes.
        activity.upgradePacket = new byte[activity.upgradeData.length - activity.upgradePacketSize * activity.upgradePacketIndex];
      }
      System.arraycopy(activity.upgradeData, activity.upgradePacketSize * activity.upgradePacketIndex,
          activity.upgradePacket, 0,
          activity.upgradePacket.length);
      if (activity.bluetoothService != null) {
        activity.bluetoothService.write(activity.upgradeTarget, activity.upgradePacket);
      }
      try {
        Thread.sleep(10L);
        activity.handler.post(new UpgradeProgressRunnable(this));
        // The index advances only if the sleep succeeds. After an exception the same packet is
        // sent again, while the loop count still runs down.
        activity.upgradePacketIndex += 1;
      } catch (Exception e) {
        e.printStackTrace();
        MainActivity.log("send upgrade error[" + e.getMessage() + "]");
      }
    }
    MainActivity.log("upgrade end.");
    // The flag is cleared before the final progress update is posted.
    activity.upgrading = false;
    activity.handler.post(new UpgradeEndRunnable(this));
  }
}
