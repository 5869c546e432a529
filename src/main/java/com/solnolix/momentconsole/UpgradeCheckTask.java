package com.solnolix.momentconsole;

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
            if(DensityUtil.download("http://192.168.10.2/ota/moment2.xml", "/data/data/com.solnolix.momentconsole2/upgrade.xml"))
            {
                if(!DensityUtil.parseUpgradeFile("/data/data/com.solnolix.momentconsole2/upgrade.xml"))
                {
                    MainActivity.logMessage("parse upgrade error");
                } else
                {
                    MainActivity.logMessage((new StringBuilder()).append("update info file parse done.versionGet=").append(activity.versionGet).toString());
                    activity.upgradeChecked = true;
                    if(activity.versionGet)
                    {
                        if(activity.hasUpdate())
                            activity.startUpgrade();
                        else
                        {
                            MainActivity.logMessage("It's the latest version.");
                            activity.showMessage(activity.getString(R.string.latest_version), 0);
                        }
                    }
                }
            } else
            {
                MainActivity.logMessage("upgrade download error");
                new File("/data/data/com.solnolix.momentconsole2/upgrade.xml").delete();
            }
        } else
        if(activity.versionGet)
        {
            if(activity.hasUpdate())
                activity.startUpgrade();
            else
            {
                MainActivity.logMessage("It's the latest version.");
                activity.showMessage(activity.getString(R.string.latest_version), 0);
            }
        } else
        {
            activity.showMessage(activity.getString(R.string.version_not_reply), 0);
            MainActivity.logMessage("version not reply.");
        }
    }
}
