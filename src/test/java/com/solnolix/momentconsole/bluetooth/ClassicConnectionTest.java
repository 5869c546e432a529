/*
 * Exercises ClassicConnection against the Robolectric Bluetooth shadows: discovery reports found
 * devices, and both connect and accept reach CONNECTED and fire the services listener. The tests
 * check the bytes written to and read from the socket, and how losing the link or failing to
 * connect is reported through the handler. Every handler message is copied into a list, which the
 * tests poll with a timeout because the connection works on its own threads.
 */
package com.solnolix.momentconsole.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.Host;

@RunWith(RobolectricTestRunner.class)
public class ClassicConnectionTest {
    /**
     * Copies of every message the connection posted, in arrival order.
     */
    private final List<Message> messages = new ArrayList<>();
    private ClassicConnection connection;
    private BluetoothDevice device;
    /**
     * Set when the services listener fires once a link is up.
     */
    private boolean ready;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        connection = new ClassicConnection(context, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Copied because the looper recycles the message after handleMessage returns.
                messages.add(Message.obtain(message));
            }
        });
        connection.setServicesListener(gatt -> ready = true);
        connection.initialize();
    }

    @After
    public void tearDown() {
        connection.release();
    }

    private Message message(int what) {
        Host.runUntil(() -> messages.stream().anyMatch(m -> m.what == what), 5000);
        // Waits up to 5 s for a message with that code and returns the latest one, so a repeated
        // code gives the newest message.
        return messages.stream().filter(m -> m.what == what).reduce((a, b) -> b).get();
    }

    private static byte[] read(InputStream in, int length) throws IOException {
        byte[] data = new byte[length];
        for (int n = 0; n < length; ) {
            // read may return fewer bytes than asked for, so it loops until length bytes are
            // gathered.
            n += in.read(data, n, length - n);
        }
        return data;
    }

    @Test
    public void discoversConnectsSendsReceivesAndLosesTheLink() throws Exception {
        connection.startScan();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        assertEquals(ConnectionState.SCANNING, connection.getState());
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // A found device is posted as message 36, with the device as obj and arg1 set to 0.
        assertEquals(device, message(36).obj);
        assertEquals(0, message(36).arg1);
        connection.stopScan();
        assertEquals(ConnectionState.DISCONNECT, connection.getState());

        connection.connect(device);
        // Keeps the connect thread's socket so the test can read what is sent and feed replies
        // into it.
        BluetoothSocket socket = connection.connectThread.socket;
        Host.runUntil(() -> connection.getState() == ConnectionState.CONNECTED, 5000);
        assertTrue(ready);
        assertEquals(device.getAddress(), connection.getAddress());

        connection.sendText("o10pt");
        connection.sendBytes(new byte[]{32, 32, 109});
        // Text and bytes go out on the same stream in call order: the 5 bytes of "o10pt", then 3
        // bytes, 8 in all.
        assertArrayEquals("o10pt  m".getBytes(StandardCharsets.UTF_8), read(shadowOf(socket).getOutputStreamSink(), 8));

        shadowOf(socket).getInputStreamFeeder().write("o224pt".getBytes(StandardCharsets.UTF_8));
        // Received bytes arrive unchanged as message 113.
        assertArrayEquals("o224pt".getBytes(StandardCharsets.UTF_8), (byte[]) message(113).obj);

        // Closing the input stream drops the link: the connection posts 116, goes to DISCONNECT
        // and returns to listening.
        shadowOf(socket).getInputStreamFeeder().close();
        message(116);
        assertEquals(ConnectionState.DISCONNECT, connection.getState());
        assertEquals(ClassicConnection.STATE_LISTEN, connection.stateCode);
    }

    @Test
    public void acceptsAnIncomingLink() throws Exception {
        // The accept thread is private, so reflection reaches its server socket to simulate an
        // incoming link.
        Field field = ClassicConnection.class.getDeclaredField("insecureAcceptThread");
        field.setAccessible(true);
        AcceptThread accept = (AcceptThread) field.get(connection);
        shadowOf(accept.serverSocket).deviceConnected(device);
        Host.runUntil(() -> connection.getState() == ConnectionState.CONNECTED, 5000);
        assertEquals(ClassicConnection.STATE_CONNECTED, connection.stateCode);
        assertTrue(ready);
    }

    @Test
    public void failedConnectResetsAndRetriesOnceThenReports() throws IOException {
        connection.connect(device);
        Host.runUntil(() -> connection.getState() == ConnectionState.CONNECTED, 5000);
        // A thread whose socket is already closed fails when run. Running it on the test thread
        // makes the failure happen before the next assertion.
        ConnectThread failing = new ConnectThread(connection, device, false);
        failing.socket.close();
        connection.connectThread = failing;
        failing.run();
        // The first failure counts one attempt and retries; the retry connects and resets the
        // count to 0.
        assertEquals(1, connection.connectAttempts);
        Host.runUntil(() -> connection.connectAttempts == 0 && connection.getState() == ConnectionState.CONNECTED, 5000);
        assertEquals(ConnectionState.CONNECTED, connection.getState());

        // the retry fails too
        failing = new ConnectThread(connection, device, false);
        failing.socket.close();
        // Presetting the count to 1 makes this failure the second one, so the connection reports
        // 116, gives up and resets the count.
        connection.connectAttempts = 1;
        failing.run();
        message(116);
        assertEquals(0, connection.connectAttempts);
        assertEquals(ConnectionState.DISCONNECT, connection.getState());
    }
}
