/*
 * Polls the device for setup data. Each run sends one query for each of the four answers not yet
 * flagged as received. While any flag is still false, it posts activity.setupQueryTask again after
 * 1000 ms, and once all four are true nothing more is posted.
 */
package com.solnolix.momentconsole;

import com.solnolix.momentconsole.bluetooth.SetupCommand;

class SetupQueryRunnable implements Runnable {

  final MainActivity activity;

  SetupQueryRunnable(final MainActivity mainActivity) {
    activity = mainActivity;
  }

  @Override
  public void run() {
    if (!activity.allConfigReceived) {
      activity.sendCommandText(activity.buildCommandText(SetupCommand.SETUP_ALL_CONFIG));
    }
    if (!activity.btNameReceived) {
      activity.sendCommandText(activity.buildCommandText(SetupCommand.SETUP_BT_NAME));
    }
    if (!activity.micNumReceived) {
      activity.sendCommandText(activity.buildCommandText(SetupCommand.SETUP_MIC_NUM));
    }
    if (!activity.versionReceived) {
      activity.sendCommandText(activity.buildCommandText(SetupCommand.SETUP_QUERY_VERSION));
    }
    // retry every second until all answers have arrived
    if (!activity.allConfigReceived || !activity.btNameReceived || !activity.micNumReceived || !activity.versionReceived) {
      activity.mainHandler.postDelayed(activity.setupQueryTask, 1000L);
    }
  }
}
