/*
 * Sends a firmware image to the device. Each of packCount iterations copies one slice of
 * upgradeBytes into packBytes and passes it with updateHead to connection.writeData, skipping the
 * write when connection is null. All state lives on the activity, so packIndex, packSize,
 * packCount and upgradeBytes must be set before run starts. At the end it clears upgradeRunning
 * and posts UpgradeEndRunnable.
 */
package com.solnolix.momentconsole;

/**
 * Writes upgradeBytes in packets of packSize starting at packIndex, pausing 10 ms
 * between packets. Progress is shown through handler posts.
 */
class FirmwareUpgradeRunnable implements Runnable {

  final MainActivity activity;

  FirmwareUpgradeRunnable(final MainActivity mainActivity) {
    activity = mainActivity;
  }

  @Override
  public void run() {
    for (int i = 0; i < activity.packCount; i++) {
      // the last packet only holds the remaining bytes
      if (activity.packSize * (activity.packIndex + 1) <= activity.upgradeBytes.length) {
        activity.packBytes = new byte[activity.packSize];
      } else {
        // With 1000 bytes and packSize 256, packet index 3 gets 1000 - 768 = 232 bytes.
        activity.packBytes = new byte[activity.upgradeBytes.length - activity.packSize * activity.packIndex];
      }
      System.arraycopy(activity.upgradeBytes, activity.packSize * activity.packIndex,
          activity.packBytes, 0,
          activity.packBytes.length);
      if (activity.connection != null) {
        activity.connection.writeData(activity.updateHead, activity.packBytes);
      }
      try {
        Thread.sleep(10L);
        activity.mainHandler.post(new UpgradeProgressRunnable(this));
        activity.packIndex += 1;
      } catch (Exception e) {
        e.printStackTrace();
        MainActivity.log("send upgrade error[" + e.getMessage() + "]");
      }
    }
    MainActivity.log("upgrade end.");
    activity.upgradeRunning = false;
    activity.mainHandler.post(new UpgradeEndRunnable(this));
  }
}
