package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part of running the app under Robolectric: what Android gives the app (the BLE
 * feature, the adapter on, location on, its permissions, its data directory), the update-address
 * setting pointed at the update server stand-in, and a clock that runs the main looper.
 */
public final class Host {
    public static final String DATA_DIR = "/data/data/com.solnolix.momentconsole2";

    private Host() {
    }

    public static void prepare(UpdateServer updateServer) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        new File(DATA_DIR).mkdirs();
        new File(DATA_DIR, "equalizer.db").delete();
        new File(DATA_DIR, "upgrade.xml").delete();
        if (updateServer != null) {
            app.getSharedPreferences("com.solnolix.momentconsole.mac-address", 0).edit()
                    .putString("ota_url", updateServer.updateFileUrl()).commit();
        }
    }

    /** Runs the main looper and its clock, with real time for the app's other threads, until done holds. */
    public static boolean runUntil(BooleanSupplier done, long millis) {
        for (long waited = 0; waited < millis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }
}
