/*
 * Posted once by FirmwareUpgradeRunnable after its loop, it runs on mainHandler and shows upgrade
 * progress at the final packIndex.
 */
package com.solnolix.momentconsole;

class UpgradeEndRunnable
        implements Runnable {

    final FirmwareUpgradeRunnable upgrader;

    UpgradeEndRunnable(final FirmwareUpgradeRunnable upgradeRunnable) {
        upgrader = upgradeRunnable;
    }

    @Override
    public void run() {
        upgrader.activity.showUpgradeProgress(upgrader.activity.packIndex);
    }
}
