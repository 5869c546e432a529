package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * Stand-in for the Moment Console sound bar (a device: not rebuilt). It lives on Robolectric's
 * Bluetooth shadows: it answers BLE scans under its name, accepts the GATT connection with service
 * fff0 (write characteristic fff2, notify characteristic fff1 with descriptor 2902), reads each
 * frame the app writes, keeps the state those frames change and answers on fff1 from that state:
 * setup frames "o" + length + code + data + "pt", event frames "  m" + length + data + "nt  ".
 */
public class Soundbar {
    public static final String NAME = "Moment Console";
    static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final BluetoothDevice device;
    public int volume = 20, maxVolume = 32, bass = 10, treble = 10, echo = 9;
    public int volumeLevel = 20, bassLevel = 10, trebleLevel = 10, echoLevel = 9;
    public int micCount = 4, mic1 = 0, mic2 = 1;
    public String btName = NAME;
    public String version = "1.0.2";
    public boolean panel = true, defaultAudio, mute, dts, customEq, micHighFrequency;
    public int mode, source = 1;
    public final int[] bands = {5, 5, 5, 5, 5, 5, 5};
    /** Each frame the app wrote, as text, and each event code it sent, in order. */
    public final List<String> frames = new ArrayList<>();
    public final List<Integer> events = new ArrayList<>();
    /** The firmware of the last finished upgrade, and whether its CRC matched. */
    public byte[] firmware;
    public boolean firmwareCrcOk;

    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    private ByteArrayOutputStream upgrade;
    private int upgradeSize;
    private long upgradeCrc;

    public Soundbar(String address) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** Answers every BLE scan that is running on the adapter. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            // Every running scan gets exactly one callback, with a fixed signal strength of -40
            // and an empty advertisement record; a real advertising device keeps being heard, with
            // a varying strength and a record that carries its advertised data.
            callback.onLeScan(device, -40, new byte[0]);
        }
    }

    /** Drops the link from the device's side. */
    public void powerOff() {
        shadowOf(gatt).notifyDisconnection(device.getAddress());
    }

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        app = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        shadow.setGattCallback(new Link());
        main.post(() -> shadow.notifyConnection(device.getAddress()));
    }

    /** Sits between the gatt and the app's callback, and reads what the app writes. */
    private class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] data = characteristic.getValue();
            app.onCharacteristicWrite(g, characteristic, status);
            receive(data);
        }
    }

    synchronized void receive(byte[] data) {
        if (upgrade != null) {
            takePacket(data);
        } else if (data.length >= 6 && data[2] == 'm') {
            int length = data[3] - '0';
            int code = data[4] & 0xFF;
            frames.add(new String(data, StandardCharsets.ISO_8859_1));
            if (length == 1) {
                event(code - '0');
            } else if (code >= 0x81 && code <= 0x87) {
                int first = length == 2 ? code - 0x81 : 0;
                for (int i = 0; i < length - 1; i++) {
                    bands[first + i] = data[5 + i] - '0';
                }
            }
        } else if (data.length >= 4 && data[0] == 'o') {
            String text = new String(data);
            frames.add(text);
            int length = text.charAt(1) - '0';
            setup(text.charAt(2) - '0', text.substring(3, 2 + length));
        }
    }

    private void event(int code) {
        events.add(code);
        switch (code) {
            case 2: case 3: case 4:
                source = code - 1;
                reply('>', "" + digit(mode) + digit(source - 1));
                break;
            case 7: case 8:
                volume = step(volume, code == 8, maxVolume);
                reply('7', "" + digit(volume));
                break;
            case 11: mute = !mute; break;
            case 12: case 13:
                treble = step(treble, code == 13, 20);
                reply('9', "" + digit(treble));
                break;
            case 14: case 15:
                bass = step(bass, code == 15, 20);
                reply('8', "" + digit(bass));
                break;
            case 16: dts = !dts; break;
            case 17: case 18: case 19: case 20:
                mode = code - 17;
                reply('>', "" + digit(mode) + digit(source - 1));
                break;
            case 27: case 28:
                echo = step(echo, code == 28, 20);
                reply(':', "" + digit(echo));
                break;
            case 37: case 38: customEq = code == 37; break;
            case 39:
                report("S" + (char) source + (char) mode + (char) volume + (char) 0 + (char) bass + (char) treble + (char) 0 + (char) 0
                        + (char) echo + (char) 0 + (char) (dts ? 1 : 0) + (char) (customEq ? 1 : 0) + (char) (mute ? 1 : 0));
                break;
            case 40: {
                StringBuilder eq = new StringBuilder("E");
                for (int band : bands) {
                    eq.append(digit(band));
                }
                report(eq + "0000000");
                break;
            }
            case 42: case 43: micHighFrequency = code == 42; break;
            default: break;
        }
    }

    private void setup(int code, String args) {
        switch (code) {
            case 0:
                reply('0', "" + digit(maxVolume) + digit(mic1) + digit(mic2) + digit(bass) + digit(treble) + digit(echo) + digit(volume)
                        + digit(panel ? 1 : 0) + digit(defaultAudio ? 1 : 0) + digit(volumeLevel) + digit(bassLevel) + digit(trebleLevel) + digit(echoLevel));
                break;
            case 1: reply('1', btName); break;
            case 2: reply('2', "" + digit(micCount)); break;
            case 3: {
                boolean ok = args.length() > 0 && args.length() <= 16;
                if (ok) {
                    btName = args;
                }
                reply('3', ok ? "1" : "0");
                break;
            }
            case 4:
                panel = args.equals("1");
                reply('4', args);
                break;
            case 5: {
                int slot = args.charAt(0) - '0';
                int index = Integer.parseInt(args.substring(1));
                if (index < micCount) {
                    if (slot == 1) mic1 = index; else mic2 = index;
                }
                reply('5', "" + digit(slot) + digit(slot == 1 ? mic1 : mic2));
                break;
            }
            case 6:
                maxVolume = args.charAt(0) - '0';
                volume = Math.min(volume, maxVolume);
                reply('6', args);
                break;
            case 11:
                // size, then the CRC-32 in its last four chars, each char one byte of the hex value
                upgradeSize = (int) value(args.substring(0, args.length() - 4));
                upgradeCrc = value(args.substring(args.length() - 4));
                upgrade = new ByteArrayOutputStream();
                reply(';', "1");
                break;
            case 12: reply('<', version); break;
            case 15: defaultAudio = args.equals("1"); break;
            case 16:
                volumeLevel = args.charAt(0) - '0';
                bassLevel = args.charAt(1) - '0';
                trebleLevel = args.charAt(2) - '0';
                echoLevel = args.charAt(3) - '0';
                break;
            default: break;
        }
    }

    private void takePacket(byte[] data) {
        upgrade.write(data, 0, data.length);
        if (upgrade.size() >= upgradeSize) {
            firmware = upgrade.toByteArray();
            upgrade = null;
            CRC32 crc = new CRC32();
            crc.update(firmware);
            firmwareCrcOk = crc.getValue() == upgradeCrc;
            reply(';', firmwareCrcOk ? "2" : "3");
        }
    }

    private static long value(String chars) {
        long result = 0;
        for (char c : chars.toCharArray()) {
            result = (result << 8) | (c & 0xFF);
        }
        return result;
    }

    private static int step(int value, boolean up, int max) {
        return Math.max(0, Math.min(max, value + (up ? 1 : -1)));
    }

    private static char digit(int value) {
        return (char) ('0' + value);
    }

    private void reply(char code, String data) {
        send("o" + digit(data.length() + 1) + code + data + "pt");
    }

    private void report(String data) {
        send("  m" + digit(data.length()) + data + "nt  ");
    }

    private void send(String frame) {
        notify.setValue(frame.getBytes(StandardCharsets.ISO_8859_1));
        // The app's notification callback runs at once, on the current thread and inside the write
        // callback that led to this reply, even if the app never wrote the 2902 descriptor. Over
        // real BLE a notification arrives only after the client has enabled it through that
        // descriptor, and Android delivers it on its own callback thread.
        app.onCharacteristicChanged(gatt, notify);
    }
}
