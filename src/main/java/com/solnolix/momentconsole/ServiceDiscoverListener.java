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
        activity.handler.sendEmptyMessage(115);
        activity.connection.enableNotification(MainActivity.serviceUuid, MainActivity.characteristicUuid, MainActivity.descriptorUuid);
        activity.connected = true;
        activity.handler.post(new DismissDialogRunnable(this));
        MainActivity.logMessage("onServiceDiscover>>>>>>>>>>>>>");
        activity.handler.sendEmptyMessageDelayed(120, 2000L);
    }
}
