/*
 * Runs Bluetooth Low Energy. initialize gets the adapter, and startScan searches while
 * LeScanListener posts matching devices to the handler. connect opens a GATT client whose events
 * BleGattCallback turns into state changes and listener calls, and sends go to one write
 * characteristic of a fixed service. All of these share the single gatt field. A scan ends through
 * stopScan, through connect, or through ScanStopTask after 10000 ms.
 */
package com.solnolix.momentconsole.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.solnolix.momentconsole.MainActivity;

import java.util.UUID;

public class BleConnection extends BaseConnection {
    static final String TAG=BleConnection.class.getSimpleName();
    /**
     * Only ever assigned a non-null address in connect. So getAddress returns the last device
     * asked for, even after a disconnect, and resetAndReconnect reconnects to it.
     */
    private String deviceAddress ="";
    BluetoothAdapter adapter;
    private Context context;
    Handler handler;
    private BluetoothManager manager;
    /**
     * Cleared by connect and by every service discovery result. resetAndReconnect counts an
     * attempt only while it is set.
     */
    boolean restarting;
    int reconnectCount =0;
    /**
     * The one live GATT client. connect and resetAndReconnect replace it, and closeGatt closes and
     * nulls it. sendText and writeData check it first.
     */
    BluetoothGatt gatt;
    private final BluetoothGattCallback gattCallback =new BleGattCallback(this);
    BluetoothAdapter.LeScanCallback scanCallback;
    /**
     * A single instance, so removeCallbacks can cancel the stop task posted by an earlier start.
     */
    private final Runnable scanStopTask = new ScanStopTask(this);
    boolean scanning =false;
    public BleConnection(Context context, Handler handler){
        this.context=context;
        this.handler=handler;
    }

    /**
     * 开始或停止搜索蓝牙设备
     */
    //The scan results will be delivered through callback
    private void scanLeDevice(final boolean enable) {
        Log.i(TAG, "scanLeDevice@@@@@@@@@@enable="+enable);
        // Without a scan callback, that is before a successful initialize, starting and stopping
        // both do nothing.
        if(scanCallback==null) {
            return;
        }
        // Each start replaces the stop task of an earlier start with one due in 10000 ms.
        if (enable) {
            // Stops scanning after a pre-defined scan period.
            handler.removeCallbacks(scanStopTask);
            handler.postDelayed(scanStopTask, 10000);
            scanning =true;
            if(currentState!=ConnectionState.CONNECTED) {
                currentState = ConnectionState.SCANNING;
            }
            Log.i(TAG, "start scan...");
            adapter.startLeScan(scanCallback);
            // Message 34 is sent after starting and 35 after stopping. ScanStopTask and connect
            // also send 35.
            handler.sendEmptyMessage(34);
        } else {
            scanning =false;
            Log.i(TAG, "stop scan...");
            adapter.stopLeScan(scanCallback);
            // Only SCANNING falls back, so a state set by a connection in the meantime is kept.
            if(currentState==ConnectionState.SCANNING) {
                currentState = ConnectionState.DISCONNECT;
            }
            handler.sendEmptyMessage(35);
        }
    }
    @Override
    public void startScan() {
        scanLeDevice(true);
    }
    /**
     * Needs a non-null gatt, which its callers check. The stack reports the outcome later in
     * BleGattCallback.onCharacteristicWrite.
     */
    public void writeCharacteristic(BluetoothGattCharacteristic charaWrite) {
        gatt.writeCharacteristic(charaWrite);

    }

    /**
     * The message is dropped without a gatt, the service or its characteristic, or when it is
     * null. Text goes out as bytes in the platform default charset.
     */
    @Override
    public void sendText(String message){
        if (this.gatt == null) {
            return;
        }
        Log.i(TAG, "prepare to send data........["+ message+"]");
        BluetoothGattService mGattService = gatt
                .getService(MainActivity.SERVICE_UUID);
        if (mGattService == null) {
            return;
        }
        if(message==null){
            return;
        }
        //5.获取对应的Characteristic
        BluetoothGattCharacteristic charaWrite = mGattService.getCharacteristic(MainActivity.WRITE_CHAR_UUID);
        if (charaWrite == null) {
            return;
        }
        //6.添加数据
        charaWrite.setValue(message.getBytes());
        writeCharacteristic(charaWrite);
    }

    @Override
    public void writeData(String desc, byte[] byteArray) {
        if (this.gatt == null) {
            return;
        }
        if(byteArray==null){
            return;
        }
        BluetoothGattService mGattService = gatt
                .getService(MainActivity.SERVICE_UUID);
        if (mGattService == null) {
            Log.i(TAG, "services is null");
            return;
        }else{
            BluetoothGattCharacteristic charaWrite = null;
            //5.获取对应的Characteristic
            charaWrite = mGattService.getCharacteristic(MainActivity.WRITE_CHAR_UUID);
            StringBuilder sb =new StringBuilder();
            sb.append("data ready to send>>>>>");
            // The hex log is written before the characteristic lookup, so data that is then
            // dropped is still logged.
            sb.append(DensityUtil.bytesToHex(byteArray));
            Log.i(TAG, sb.toString());
            if(charaWrite!=null) {
                //6.添加数据
                charaWrite.setValue(byteArray);
                writeCharacteristic(charaWrite);
            }else{
                Log.i(TAG, "charac is null");
            }
        }
    }

    /**
     * 激活通知
     */
    @Override
    public void enableNotification(UUID serviceUuid, UUID charUuid, UUID descUuid) {
        Log.i(TAG, "start to set notification........");
        // Expects an open gatt, since the field is read without a check. Each step, from service
        // lookup to descriptor write, must succeed for the next to run. Any failure stops
        // silently, and only a queued descriptor write is logged.
        BluetoothGattService service = gatt.getService(serviceUuid);
        if (service != null) {
            BluetoothGattCharacteristic character = service
                    .getCharacteristic(charUuid);
            if (character != null) {
                if (gatt.setCharacteristicNotification(character, true)) {
                    BluetoothGattDescriptor descriptor = character
                            .getDescriptor(descUuid);
                    if (descriptor != null) {
                        if (descriptor
                                .setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                            if (gatt.writeDescriptor(descriptor)) {
                                Log.d(TAG, "set notification success");
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void sendBytes(byte[] dataBytes) {
        writeData(null, dataBytes);
    }

    @Override
    public boolean connect(BluetoothDevice device) {
        // A caller-started connect resets the reset-and-reconnect bookkeeping.
        this.restarting =false;
        this.reconnectCount=0;
        boolean result=false;
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return result;
        }
        String address=device.getAddress();
        if (this.adapter == null || address == null) {
            Log.i(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return result;
        }
        // The scan is stopped directly rather than through scanLeDevice, so the state is untouched
        // and the posted ScanStopTask stays queued. When it runs, it sends 35 again and turns a
        // still-SCANNING state into DISCONNECT.
        if (this.scanning) {
            this.scanning =false;
            handler.sendEmptyMessage(35);
            this.adapter.stopLeScan(this.scanCallback);
        }
        // Previously connected device.  Try to reconnect.
        if (this.deviceAddress != null && address
                .equals(this.deviceAddress) && this.gatt != null) {
            // The client is reused only for the same address while one is still held; after a
            // disconnect callback it is null, so a new one is made. CONNECTED is set as soon as
            // connect() accepts the request, before any callback.
            Log.i(TAG,
                    "Trying to use an existing mBluetoothGatt for connection.");
            if (this.gatt.connect()) {
                this.currentState = ConnectionState.CONNECTED;
                result=true;
            } else {
                this.currentState = ConnectionState.DISCONNECT;
            }
        } else {
            // Closing the old client first keeps only one open. The true result only means
            // connectGatt was started, with autoConnect false for a direct attempt; CONNECTED
            // comes later from onConnectionStateChange.
            closeGatt();
            this.gatt = device.connectGatt(context, false,
                    this.gattCallback);
            Log.i(TAG, "Trying to create a new connection.");
            this.deviceAddress = address;
            result=true;
        }
        return result;
    }
    @Override
    public void stopScan() {
        scanLeDevice(false);
    }
    @Override
    public void disconnect() {
        // Only requests the disconnect. The client is closed when BleGattCallback receives
        // STATE_DISCONNECTED.
        if (this.adapter == null || this.gatt == null) {
            Log.i(TAG, "BluetoothAdapter not initialized");
            return;
        }
        this.gatt.disconnect();
    }
    @Override
    public void release() {
    }
    @Override
    public ConnectionState getState(){
        return this.currentState;
    }
    @Override
    public String getAddress(){
        return this.deviceAddress;
    }
    @Override
    public boolean initialize(){
        // The manager is fetched once and kept, while the adapter and a new scan callback are set
        // on each call. Scanning needs the callback and connect needs the adapter, so this must
        // succeed first.
        if(manager==null) {
            this.manager = (BluetoothManager) context
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            if (this.manager==null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        this.adapter = this.manager.getAdapter();
        if (this.adapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }else{
            this.scanCallback=new LeScanListener(this);
        }
        Log.i(TAG, "initialize>>>>>>>>>>>>");
        return true;
    }

    /**
     * Called on discovery status 129. It closes the client, turns the adapter off and on with a
     * three second sleep after each, then opens a new client to the stored address. The calling
     * thread is blocked about six seconds, and any exception is only logged. The state field is
     * left unchanged.
     */
    public void resetAndReconnect(){
        try {
            if(this.adapter!=null && this.deviceAddress!=null) {
                closeGatt();
                if(restarting) {
                    this.reconnectCount ++;
                }
                // reset bluetooth
                this.adapter.disable();
                Log.i(TAG, "disable bluetooth....will restart after 3 secs");
                Thread.sleep(3*1000);
                Log.i(TAG, "enable bluetooth....");
                this.adapter.enable();
                Thread.sleep(3*1000);
                // reconnect
                Log.i(TAG, "reconnect>>>>>>>>>>" + this.reconnectCount);
                final BluetoothDevice device = this.adapter.getRemoteDevice(this.deviceAddress);
                if (device == null) {
                    Log.i(TAG, "Device not found.  Unable to connect.");
                }else {
                    this.gatt = device.connectGatt(context, false,
                            this.gattCallback);
                    Log.i(TAG, "reconnect after>>>>>>>>>>>");
                }
            }
        }catch(Exception e){
            Log.i(TAG, "catch exception ["+ e.getMessage()+"]");
        }
    }

    /**
     * Does nothing when no client is held. Afterwards, sends are dropped until connect opens a new
     * client.
     */
    public void closeGatt(){
        if (this.gatt != null) {
            this.gatt.close();
            this.gatt = null;
        }
    }
}
