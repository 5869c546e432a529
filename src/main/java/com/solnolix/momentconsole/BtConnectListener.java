/*
 * Forwards a GATT-connected callback to the activity's main handler as message 105.
 * MainMessageHandler handles that message on the main thread by refreshing the device list, and
 * the gatt argument is ignored.
 */
package com.solnolix.momentconsole;

import android.bluetooth.BluetoothGatt;

import com.solnolix.momentconsole.bluetooth.OnGattConnectedListener;

class BtConnectListener
    implements OnGattConnectedListener
{
    final MainActivity activity;

    BtConnectListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public void onGattConnected(BluetoothGatt bluetoothgatt)
    {
        activity.mainHandler.sendEmptyMessage(105);
    }
}
