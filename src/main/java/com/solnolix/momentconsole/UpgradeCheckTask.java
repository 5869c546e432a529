/*
 * Checks whether the device firmware needs an upgrade. The first successful run downloads the
 * update file from the URL stored under prefs key ota_url, or a built-in default, and parses it.
 * It then sets upgradeChecked so later runs skip straight to comparing versions. Toasts go through
 * runOnUiThread, so the task can run on a background thread.
 */
package com.solnolix.momentconsole;

import android.widget.Toast;

import com.solnolix.momentconsole.bluetooth.DensityUtil;
import com.solnolix.momentconsole2.R;

import java.io.File;

class UpgradeCheckTask
    implements Runnable
{
        final MainActivity activity;

    UpgradeCheckTask(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public void run()
    {
        if(!activity.upgradeChecked)
        {
            // A failed download deletes the local file and a failed parse only logs; both leave
            // upgradeChecked false, so the next run retries.
            if(DensityUtil.download(activity.prefs.getString("ota_url", "http://192.168.10.2/ota/moment2.xml"), "/data/data/com.solnolix.momentconsole2/upgrade.xml"))
            {
                if(!DensityUtil.parseUpgradeFile("/data/data/com.solnolix.momentconsole2/upgrade.xml"))
                {
                    MainActivity.log("parse upgrade error");
                } else
                {
                    MainActivity.log((new StringBuilder()).append("update info file parse done.versionGet=").append(activity.versionReceived).toString());
                    activity.upgradeChecked = true;
                    // After a successful parse nothing is shown until versionReceived is true;
                    // with it true, isUpgradeNeeded chooses between starting the upgrade and the
                    // latest-version toast.
                    if(activity.versionReceived)
                    {
                        if(activity.isUpgradeNeeded())
                            activity.startUpgrade();
                        else
                        {
                            MainActivity.log("It's the latest version.");
                            activity.runOnUiThread(() -> activity.showToast(activity.getString(R.string.latest_version), Toast.LENGTH_SHORT));
                        }
                    }
                }
            } else
            {
                MainActivity.log("upgrade download error");
                new File("/data/data/com.solnolix.momentconsole2/upgrade.xml").delete();
            }
        } else
        if(activity.versionReceived)
        {
            if(activity.isUpgradeNeeded())
                activity.startUpgrade();
            else
            {
                MainActivity.log("It's the latest version.");
                activity.runOnUiThread(() -> activity.showToast(activity.getString(R.string.latest_version), Toast.LENGTH_SHORT));
            }
        } else
        {
            activity.runOnUiThread(() -> activity.showToast(activity.getString(R.string.version_not_reply), Toast.LENGTH_SHORT));
            MainActivity.log("version not reply.");
        }
    }
}
