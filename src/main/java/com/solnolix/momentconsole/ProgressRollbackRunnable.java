/*
 * Shows upgrade progress for the packet before packIndex; with packIndex 5 it reports 4.
 */
package com.solnolix.momentconsole;

class ProgressRollbackRunnable implements Runnable {

  final MainActivity activity;

  ProgressRollbackRunnable(final MainActivity mainActivity) {
    activity = mainActivity;
  }

  @Override
  public void run() {
    activity.showUpgradeProgress(activity.packIndex - 1);
  }
}
