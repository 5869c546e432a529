/*
 * Bridges characteristic callbacks from the connection to the activity's main handler. Changed
 * characteristic values and sent data are both wrapped as message 113 with the raw bytes in obj.
 * MainMessageHandler then appends them to rxBuffer and parses them on the main thread, so no
 * buffer work happens on the Bluetooth callback thread. Reads and received data are only logged,
 * and write completions are ignored.
 */
package com.solnolix.momentconsole;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Message;

import com.solnolix.momentconsole.bluetooth.CharacteristicListener;
import com.solnolix.momentconsole.bluetooth.DensityUtil;

class GattCallbackListener
    implements CharacteristicListener
{
    final MainActivity activity;

    GattCallbackListener(MainActivity mainactivity)
    {
        super();
        activity = mainactivity;
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt bluetoothgatt, BluetoothGattCharacteristic bluetoothgattcharacteristic)
    {
        // obtainMessage reuses a pooled Message, and the byte array travels in obj for the handler
        // to cast back to byte[].
        Message message = activity.mainHandler.obtainMessage(113);
        message.obj = bluetoothgattcharacteristic.getValue();
        activity.mainHandler.sendMessage(message);
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt bluetoothgatt, BluetoothGattCharacteristic bluetoothgattcharacteristic, int i)
    {
        MainActivity.log("onCharacteristicRead ...");
        // Status 0 is BluetoothGatt.GATT_SUCCESS, so only successful reads are logged as a device
        // name, UUID and hex value.
        if(i == 0)
            MainActivity.log((new StringBuilder()).append("onCharRead ").append(bluetoothgatt.getDevice().getName()).append(" read ").append(bluetoothgattcharacteristic.getUuid().toString()).append(" -> ").append(DensityUtil.bytesToHex(bluetoothgattcharacteristic.getValue())).toString());
    }

    @Override
    public void onCharacteristicWritten(BluetoothGatt bluetoothgatt, BluetoothGattCharacteristic bluetoothgattcharacteristic, int i)
    {
    }

    @Override
    public void onDataReceived(byte data[])
    {
        MainActivity.log((new StringBuilder()).append("write message>>>>>").append(new String(data)).toString());
    }

    @Override
    public void onDataSent(byte data[])
    {
        Message message = activity.mainHandler.obtainMessage(113);
        message.obj = data;
        activity.mainHandler.sendMessage(message);
    }
}
