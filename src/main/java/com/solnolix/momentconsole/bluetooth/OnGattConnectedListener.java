/*
 * Callback for a completed GATT connection; BleGattCallback passes the live client.
 */
package com.solnolix.momentconsole.bluetooth;

import android.bluetooth.BluetoothGatt;

/**
 * 蓝牙连接成功
 */

public interface OnGattConnectedListener {
    void onGattConnected(BluetoothGatt gatt);
}
