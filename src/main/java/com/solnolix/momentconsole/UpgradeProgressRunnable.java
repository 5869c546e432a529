/*
 * Posted after each packet; it shows progress for packIndex as read when it runs on mainHandler,
 * not when posted.
 */
package com.solnolix.momentconsole;

class UpgradeProgressRunnable implements Runnable  
{
	final FirmwareUpgradeRunnable upgrader;

	UpgradeProgressRunnable(final FirmwareUpgradeRunnable upgradeRunnable)
	{
		upgrader = upgradeRunnable;
	}

	@Override
	public void run() 
	{
		upgrader.activity.showUpgradeProgress(upgrader.activity.packIndex);
	}
}
