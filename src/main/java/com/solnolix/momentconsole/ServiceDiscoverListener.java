/*
 * Starts the post-connection sequence once GATT services are discovered. It sends message 115 to
 * dismiss the dialog and restore the logo, and enables notifications on the notify characteristic
 * so replies flow into message 113. It marks the link connected, posts DismissDialogRunnable, and
 * after 2000 ms sends message 120. Message 120 queries the version, and VersionCheckRunnable later
 * decides whether the settings query (117) follows.
 */
package com.solnolix.momentconsole;

import android.bluetooth.BluetoothGatt;

import com.solnolix.momentconsole.bluetooth.OnServicesReadyListener;

class ServiceDiscoverListener
    implements OnServicesReadyListener
{
        final MainActivity activity;

    ServiceDiscoverListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public void onServicesReady(BluetoothGatt bluetoothgatt)
    {
        activity.mainHandler.sendEmptyMessage(115);
        activity.connection.enableNotification(MainActivity.NOTIFY_SERVICE_UUID, MainActivity.NOTIFY_CHAR_UUID, MainActivity.CLIENT_CONFIG_UUID);
        activity.btConnected = true;
        activity.mainHandler.post(new DismissDialogRunnable(this));
        MainActivity.log("onServiceDiscover>>>>>>>>>>>>>");
        activity.mainHandler.sendEmptyMessageDelayed(120, 2000L);
    }
}
