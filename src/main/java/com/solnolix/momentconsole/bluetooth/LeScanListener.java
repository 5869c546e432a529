/*
 * Filters LE scan results for BleConnection. Every device found is logged. Only one whose name
 * matches a fixed name, ignoring case, is posted to the owner's handler as message 36 with the
 * device in obj.
 */
package com.solnolix.momentconsole.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

 class LeScanListener implements BluetoothAdapter.LeScanCallback {
    final BleConnection owner;

    LeScanListener(BleConnection bleConnection) {
        this.owner=bleConnection;
    }

    // Device scan callback.
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        Log.i(BleConnection.TAG, "find new device--address " + device.getAddress()+" --name "+device.getName()+" --status "+device.getBondState());
        // isEmpty also rejects a null name before equalsIgnoreCase runs.
        if(!TextUtils.isEmpty(device.getName()) && device.getName().equalsIgnoreCase("Moment Console")) {
            Message msg=this.owner.handler.obtainMessage(36);
            msg.obj = device;
            this.owner.handler.sendMessage(msg);
        }
    }
}
