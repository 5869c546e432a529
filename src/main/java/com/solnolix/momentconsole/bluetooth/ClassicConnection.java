package com.solnolix.momentconsole.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;

import java.util.UUID;

/**
 * Classic socket transport built on accept, connect and connected worker threads. stateCode
 * follows the socket lifecycle through the STATE_* values, separately from currentState.
 */
public class ClassicConnection extends BaseConnection {
    static final String TAG = "BluetoothChatService";
    static final int STATE_NONE = 0;
    static final int STATE_LISTEN = 1;
    static final int STATE_CONNECTING = 2;
    static final int STATE_CONNECTED = 3;
    /**
     * Both ends of a link must use the same UUID. One is used for secure sockets and the other for
     * insecure ones.
     */
    static final UUID SECURE_UUID= UUID.fromString("fa87c0d0-afac-11de-8a39-0800200c9a66");
    static final UUID INSECURE_UUID= UUID.fromString("8ce255c0-200a-11e0-ac64-0800200c9a66");
    private AcceptThread secureAcceptThread;
    private AcceptThread insecureAcceptThread;
    ConnectThread connectThread;
    private ConnectedThread connectedThread;
    int connectAttempts =0;
    int reconnectCount =0;
    boolean discovering;
    String deviceAddress ="";
    Context context;
    private final BroadcastReceiver discoveryReceiver =new DiscoveryReceiver(this);
    /**
     * getDefaultAdapter returns null on hardware without Bluetooth, so initialize() tries to fetch
     * it again.
     */
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    int stateCode =0;
    final Handler handler;
    /**
     * Synchronized so that sendText and sendBytes, which read stateCode under the same lock, see
     * the latest value.
     */
    private synchronized void setStateCode(int stateCode) {
        Log.d(TAG, "setState() " + this.stateCode + " -> "
                + stateCode);
        this.stateCode = stateCode;
    }
    /**
     * Needs a non-null adapter. A running discovery is cancelled before a new one starts. Stopping
     * moves only SCANNING back to DISCONNECT, so a connection attempt keeps its state.
     */
    private void setDiscovering(boolean start){
        if(start){
            if(this.adapter.isDiscovering()){
                this.adapter.cancelDiscovery();
            }
            this.adapter.startDiscovery();
            discovering =true;
            if(currentState== ConnectionState.DISCONNECT){
                currentState= ConnectionState.SCANNING;
            }
            handler.sendEmptyMessage(105);
        }else{
            this.adapter.cancelDiscovery();
            if(currentState== ConnectionState.SCANNING){
                currentState= ConnectionState.DISCONNECT;
            }
            discovering =false;
        }
    }
    public ClassicConnection(Context context, final Handler handler){
        this.handler=handler;
        this.context=context;
    }
    /**
     * Sends code 116 to the handler and returns to listening, so the device can accept an incoming
     * link again.
     */
    final void connectionLost() {
        currentState= ConnectionState.DISCONNECT;
        handler.sendEmptyMessage(116);
        // 连接丢失后再次调用服务端模式等待连接
        this.start();
    }
    /**
     * Indicate that the connection attempt failed and notify the UI Activity.
     */
    final void connectionFailed() {
        currentState= ConnectionState.DISCONNECT;
        this.handler.sendEmptyMessage(116);
        // 连接失败后再次调用服务端模式等待连接
        start();
    }
    /**
     * Turns the adapter off and on with two 2-second sleeps, blocking for about 4 seconds, then
     * reconnects to the saved address. Any exception falls back to connectionLost(), which
     * restarts listening.
     */
    final void resetBluetooth(){
        try {
            // reset bluetooth
            this.adapter.disable();
            Log.i(TAG, "disable bluetooth....will restart after 2 secs");
            Thread.sleep(2 * 1000);
            this.adapter.enable();
            Log.i(TAG, "enable bluetooth...." + this.connectThread.getName());
            Thread.sleep(2 * 1000);
            this.reconnectCount++;
            reconnect();
        }catch (Exception e){
            Log.i(TAG, "reset bt exception>>"+e.getMessage());
            connectionLost();
        }
    }
    /**
     * Does nothing until connect() has stored an address.
     */
    private void reconnect(){
        if(getAddress()!=null && !"".equals(getAddress()) && this.adapter != null) {
            Log.i(TAG, "reconnect>>>>>>>>>>" + this.reconnectCount);
            connect(this.adapter.getRemoteDevice(this.deviceAddress));
        }
    }
    @Override
    public void startScan() {
        setDiscovering(true);
    }

    /**
     * Start the ConnectedThread to begin managing a Bluetooth connection
     *
     * @param socket
     *            The BluetoothSocket on which the connection was made
     * @param device
     *            The BluetoothDevice that has been connected
     */
    public synchronized void connected(BluetoothSocket socket,
                                       BluetoothDevice device, final String socketType) {
        // Order matters here. The finished connect thread and any old connected thread are
        // cancelled, then both accept threads, so only one link stays live. The new thread starts
        // before stateCode becomes STATE_CONNECTED. onServicesReady gets null because there is no
        // gatt.
        Log.d(TAG, "connected, Socket Type:" + socketType + ",address:" +device.getAddress());
        // Cancel the thread that completed the connection
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }

        // Cancel any thread currently running a connection
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        // Cancel the accept thread because we only want to connect to one
        // device
        if (secureAcceptThread != null) {
            secureAcceptThread.cancel();
            secureAcceptThread = null;
        }
        if (insecureAcceptThread != null) {
            insecureAcceptThread.cancel();
            insecureAcceptThread = null;
        }
        // Start the thread to manage the connection and perform transmissions
        this.connectedThread = new ConnectedThread(this, socket, socketType);
        this.connectedThread.start();
        setStateCode(STATE_CONNECTED);
        reconnectCount =0;
        currentState= ConnectionState.CONNECTED;
        if(this.servicesListener!=null) {
            this.servicesListener.onServicesReady(null);
        }
    }
    /**
     * Write to the ConnectedThread in an unsynchronized manner
     *
     * @param message
     *            The text to write
     * @see ConnectedThread#write(byte[])
     */
    @Override
    public void sendText(String message) {
        // The thread reference is copied under the lock, so a concurrent stop() cannot null it
        // between the check and the read. The write then runs outside the lock.
        ConnectedThread r;
        // Synchronize a copy of the ConnectedThread
        Log.i(TAG, "prepare to send data........[" + message+ "]");
        synchronized (this) {
            if (this.stateCode != STATE_CONNECTED) {
                return;
            }
            r = this.connectedThread;
        }
        Log.i(TAG, "ready to send data........[" + message + "]");
        // Perform the write unsynchronized
        String temp = "\\t";
        r.write(message.replaceAll(temp, "").getBytes());
    }

    /**
     * This transport writes only through sendText and sendBytes.
     */
    @Override
    public void writeData(String desc, byte[] data) {

    }

    /**
     * Classic sockets have no notification descriptors, so there is nothing to enable.
     */
    @Override
    public void enableNotification(UUID serviceUuid, UUID charUuid, UUID descUuid) {

    }

    @Override
    public void sendBytes(byte[] dataBytes) {
        // Follows the same lock-then-write pattern as sendText, but the bytes are sent unchanged.
        // Nothing is sent unless stateCode is STATE_CONNECTED.
        ConnectedThread r;
        // Synchronize a copy of the ConnectedThread
        Log.i(TAG, "prepare to send data........[" + dataBytes.toString() + "]");
        synchronized (this) {
            if (this.stateCode != STATE_CONNECTED) {
                return;
            }
            r = this.connectedThread;
        }
        // Perform the write unsynchronized
        r.write(dataBytes);
    }

    /**
     * Start the ConnectThread to initiate a connection to a remote device.
     *
     * @param device
     *            The BluetoothDevice to connect
     */
    @Override
    public synchronized boolean connect(BluetoothDevice device) {
        // device must be non-null. A pending connect thread is cancelled only while CONNECTING,
        // and the accept threads keep running. The address is stored for reconnect(). Returns true
        // as soon as the thread starts.
        Log.d(TAG, "connect to: " + device);

        // Cancel any thread attempting to make a connection
        if (this.stateCode == STATE_CONNECTING) {
            if (connectThread != null) {
                connectThread.cancel();
                connectThread = null;
            }
        }
        // Cancel any thread currently running a connection
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }

        // Start the thread to connect with the given device
        this.connectThread = new ConnectThread(this, device, false);
        this.connectThread.start();
        setStateCode(STATE_CONNECTING);
        this.currentState= ConnectionState.CONNECTING;
        this.deviceAddress = device.getAddress();
        return true;
    }
    @Override
    public void stopScan() {
        setDiscovering(false);
    }
    /**
     * Tears everything down, including the listening threads.
     */
    @Override
    public void disconnect() {
        this.stop();
    }
    /**
     * Must run once, after initialize() has registered the receiver, or unregisterReceiver throws
     * IllegalArgumentException.
     */
    @Override
    public void release() {
        // unregister broadcast
        this.context.unregisterReceiver(this.discoveryReceiver);

        // Disconnect Bluetooth socket
        stop();
    }
    @Override
    public ConnectionState getState(){
        return this.currentState;
    }
    @Override
    public String getAddress(){
        return this.deviceAddress;
    }
    /**
     * Starts listening before registering for discovery broadcasts. Always returns true, even when
     * no adapter is found.
     */
    @Override
    public boolean initialize(){
        if(this.adapter==null) {
            this.adapter = BluetoothAdapter.getDefaultAdapter();
        }
        this.start();
        //注册广播接收器
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothDevice.ACTION_FOUND); //收藏发现设备的action:"android.bluetooth.device.action.FOUND"
        intent.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED); //收藏  结束设备的action:"android.bluetooth.adapter.action.DISCOVERY_FINISHED"
        this.context.registerReceiver(this.discoveryReceiver, intent);
        return true;
    }
    /**
     * Start the chat service. Specifically start AcceptThread to begin a
     * session in listening (server) mode.
     */
    public synchronized void start() {
        // Drops any outgoing or active link and sets STATE_LISTEN. Accept threads are started only
        // where none exist, so repeated calls still leave one secure and one insecure listener.
        Log.d(TAG, "start");
        // Cancel any thread attempting to make a connection
        if (this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
        }
        // Cancel any thread currently running a connection
        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }
        setStateCode(STATE_LISTEN);
        // Start the thread to listen on a BluetoothServerSocket
        if (this.secureAcceptThread == null) {
            this.secureAcceptThread = new AcceptThread(this, true);
            this.secureAcceptThread.start();
        }
        if (this.insecureAcceptThread == null) {
            this.insecureAcceptThread = new AcceptThread(this, false);
            this.insecureAcceptThread.start();
        }
    }
    /**
     * Stop all threads
     */
    public synchronized void stop() {
        // Stops all four threads, then reports a disconnect with a null gatt even if nothing was
        // connected.
        Log.d(TAG, "stop");
        if (this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
        }
        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }
        if (this.secureAcceptThread != null) {
            this.secureAcceptThread.cancel();
            this.secureAcceptThread = null;
        }
        if (this.insecureAcceptThread != null) {
            this.insecureAcceptThread.cancel();
            this.insecureAcceptThread = null;
        }
        setStateCode(STATE_NONE);
        if(disconnectedListener!=null){
            disconnectedListener.onGattDisconnected(null);
        }
        currentState= ConnectionState.DISCONNECT;
    }
}
