/*
 * Callback for a lost link; ClassicConnection.stop passes null instead of a client.
 */
package com.solnolix.momentconsole.bluetooth;

import android.bluetooth.BluetoothGatt;

public interface OnGattDisconnectedListener {
    void onGattDisconnected(BluetoothGatt gatt);
}
