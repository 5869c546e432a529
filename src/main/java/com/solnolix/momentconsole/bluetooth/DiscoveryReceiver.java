/*
 * Turns classic Bluetooth discovery broadcasts into messages on the owning ClassicConnection's
 * handler. ClassicConnection.initialize registers it for the device-found and discovery-finished
 * actions, and release unregisters it.
 */
package com.solnolix.momentconsole.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

class DiscoveryReceiver extends BroadcastReceiver {
    final ClassicConnection owner;

    DiscoveryReceiver(ClassicConnection classicConnection) {
        owner=classicConnection;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // When discovery finds a device
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            // Get the BluetoothDevice object from the Intent
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Each found device goes out as message 36 with the device in obj. arg1 is set to
            // BOND_BONDED for paired devices and otherwise keeps the 0 that obtainMessage gives.
            Message msg = owner.handler.obtainMessage(36);
            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                msg.arg1 = BluetoothDevice.BOND_BONDED;
            }
            Log.i(ClassicConnection.TAG, "find new device--address " + device.getAddress() + " --name " + device.getName() + " --address "
                    + device.getAddress());
            msg.obj = device;
            owner.handler.sendMessage(msg);
            // When discovery is finished
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            // Message 35 is sent one second after discovery ends, unless the owner has reached
            // STATE_CONNECTED.
            if (owner.stateCode != ClassicConnection.STATE_CONNECTED) {// 当前不是连接状态
                owner.handler.sendEmptyMessageDelayed(35, 1000);
            }
        }
    }
}
