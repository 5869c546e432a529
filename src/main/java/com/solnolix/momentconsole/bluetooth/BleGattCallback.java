/*
 * Receives GATT client events for one BleConnection and turns them into owner state and listener
 * calls. A connect event marks the owner CONNECTED and starts service discovery. Discovery then
 * reports to the services listener or, on status 129, triggers a full adapter reset. A disconnect
 * event marks DISCONNECT and closes the owner's client. Characteristic events are passed on only
 * when a characteristic listener is set.
 */
package com.solnolix.momentconsole.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

class BleGattCallback extends BluetoothGattCallback {
    final BleConnection owner;
    BleGattCallback(BleConnection instance) {
        owner = instance;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt,
                                        BluetoothGattCharacteristic characteristic) {
        // Incoming notifications are dropped, and not even logged, when no characteristic listener
        // is set.
        if(owner.characteristicListener!=null){
            owner.characteristicListener.onCharacteristicChanged(gatt, characteristic);
            byte[] data = characteristic.getValue();
            Log.i(BleConnection.TAG, "get new message from terminal----" + DensityUtil.bytesToHex(data));
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt,
                                     BluetoothGattCharacteristic characteristic, int status) {
        Log.i(BleConnection.TAG, "onCharacteristicRead>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        if(owner.characteristicListener!=null){

            owner.characteristicListener.onCharacteristicRead(gatt, characteristic, status);
            byte[] data = characteristic.getValue();
            Log.i(BleConnection.TAG, "read terminal success----" + java.util.Arrays.toString(data));
        }
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

        // Failed writes are not forwarded, so the listener hears only about writes the stack
        // reported as GATT_SUCCESS.
        if(owner.characteristicListener!=null && status==BluetoothGatt.GATT_SUCCESS){
            owner.characteristicListener.onCharacteristicWritten(gatt, characteristic, status);
            byte[] data = characteristic.getValue();
            int index;
            StringBuffer sb=new StringBuffer();
            if (data.length > 0) {
                for (index = 0; index < data.length; index++) {
                    sb.append((char)data[index]);
                }
            }
        }
    }

    // 这里监听是否连接的状态
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                        int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            owner.currentState = ConnectionState.CONNECTED;
            if(owner.connectedListener!=null){
                owner.connectedListener.onGattConnected(gatt);
            }
            // The service discovery below runs on the owner's gatt field, not on the gatt
            // parameter. Its result arrives in onServicesDiscovered.
            Log.i(BleConnection.TAG, "Connected to GATT server.");
            // Attempts to discover services after successful connection.
            Log.i(BleConnection.TAG,
                    "Attempting to start service discovery:" + owner.gatt.discoverServices());
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            owner.currentState = ConnectionState.DISCONNECT;
            if(owner.disconnectedListener!=null){
                owner.disconnectedListener.onGattDisconnected(gatt);
            }
            Log.i(BleConnection.TAG, "Disconnected from GATT server.");
            // Closing and nulling the owner's client means the next connect cannot reuse it and
            // opens a new one.
            owner.closeGatt();
        }
    }

    // New services discovered
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // Cleared on every discovery result, whatever the status.
        owner.restarting =false;
        Log.i(BleConnection.TAG, "onServicesDiscovered>>>>>>>>>status="+status);
        // Service discovery success
        if (status == BluetoothGatt.GATT_SUCCESS && owner.servicesListener!=null) {
            owner.servicesListener.onServicesReady(gatt);
        } else{
            // Reached on any failed status and also on success when no services listener is set.
            // Both cases only log, unless the status is 129.
            Log.i(BleConnection.TAG, "onServicesDiscovered received: " + status);
            // Status 129 starts resetAndReconnect, which sleeps about six seconds on this
            // callback's thread before reconnecting.
            if(status==129) {
                Log.i(BleConnection.TAG, "status is 129...");
                owner.resetAndReconnect();
            }
        }
    }
}
