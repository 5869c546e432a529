/*
 * Forwards a GATT-disconnected callback to the main handler as message 116. MainMessageHandler
 * then clears the connection and report flags, greys the logo and shows the device list again.
 */
package com.solnolix.momentconsole;

import android.bluetooth.BluetoothGatt;

import com.solnolix.momentconsole.bluetooth.OnGattDisconnectedListener;

class BtDisconnectListener
    implements OnGattDisconnectedListener
{
    final MainActivity activity;

    BtDisconnectListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public void onGattDisconnected(BluetoothGatt bluetoothgatt)
    {
        activity.mainHandler.sendEmptyMessage(116);
    }
}
