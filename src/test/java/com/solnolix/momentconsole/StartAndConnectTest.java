/*
 * Covers the activity from start-up to a working link: the bars, pages and device list on launch,
 * the location warning and permission request, connecting to the soundbar with its first queries,
 * renaming a saved device, and the back-key sequence that ends the app. Most tests use the
 * activity AppTestBase builds. The location test tears that activity down and builds a new one
 * after changing system state, because the checks it needs run during start-up.
 */
package com.solnolix.momentconsole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.solnolix.momentconsole.bluetooth.ConnectionState;
import com.solnolix.momentconsole2.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import standin.Host;

public class StartAndConnectTest extends AppTestBase {

    @Test
    @Config(qualifiers = "xxhdpi")
    public void startShowsBarsPagesAndDeviceListAndScans() {
        assertNotNull(activity.topBarLogo);
        assertEquals(6, activity.pagerAdapter.getCount());
        assertTrue(activity.navItems[0].isSelected());
        assertTrue(activity.deviceDialog.isShowing());
        // Launch both shows the device list and registers a low-energy scan, leaving the
        // connection in SCANNING.
        assertFalse(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        assertEquals(ConnectionState.SCANNING, activity.connection.getState());
        TextView label = activity.findViewById(R.id.menu_karaoke).findViewById(R.id.menu_view_text);
        assertEquals(activity.getResources().getDimension(R.dimen.menu_view_item_txt_textSize), label.getTextSize(), 0.5f);
    }

    @Test
    public void locationOffWarnsThenSettingsOrCancel() {
        // The existing activity is ended first, so the new one starts with GPS off and storage
        // permission denied.
        controller.pause().stop().destroy();
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(activity.getApplication()).denyPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(android.Manifest.permission.READ_EXTERNAL_STORAGE));
        // Picks the warning by its message from all dialogs shown so far, since other dialogs also
        // open at start-up.
        AlertDialog warning = (AlertDialog) ShadowAlertDialog.getShownDialogs().stream()
                .filter(d -> d instanceof AlertDialog && activity.getString(R.string.gpsNotifyMsg).equals(shadowOf((AlertDialog) d).getMessage()))
                .findFirst().get();
        press(warning, AlertDialog.BUTTON_POSITIVE);
        // The positive button opens location settings; the negative one finishes the activity.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        press(warning, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void findConnectQueryAndDisconnect() {
        connect();
        assertFalse(activity.deviceDialog != null && activity.deviceDialog.isShowing());
        assertTrue(activity.btConnected);
        // The logo's background swaps to the coloured drawable when connected. Comparing constant
        // states compares the drawable resource rather than the instance.
        assertSame(activity.getDrawable(R.drawable.logo).getConstantState(), activity.topBarLogo.getBackground().getConstantState());
        // Connecting enables notifications by writing the standard enable value to the client
        // config descriptor of the notify characteristic.
        assertTrue(Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(soundbar.device).getBluetoothGatts().get(0)
                .getService(MainActivity.NOTIFY_SERVICE_UUID).getCharacteristic(MainActivity.NOTIFY_CHAR_UUID)
                .getDescriptor(MainActivity.CLIENT_CONFIG_UUID).getValue()));
        // All four start-up queries must have been sent; the frame is the failure message, so a
        // missing query is named.
        for (String query : new String[]{"o10pt", "o11pt", "o12pt", "o1<pt"}) {
            assertTrue(query, soundbar.frames.contains(query));
        }
        // Events 39 and 40 are also sent on connecting.
        assertTrue(soundbar.events.containsAll(Arrays.asList(39, 40)));
        assertEquals(soundbar.btName, text(activity.btNameEdit));

        // a tap on the list while connected disconnects; the lost link shows the device list again
        activity.showDeviceList();
        clickItem(activity.deviceListView, 0);
        until(() -> !activity.btConnected);
        // Losing the link reverts the logo to the grey drawable.
        assertSame(activity.getDrawable(R.drawable.logo_grey).getConstantState(), activity.topBarLogo.getBackground().getConstantState());
        assertTrue(activity.deviceDialog.isShowing());
    }

    @Test
    public void savedNameIsListedAndRenameSavesIt() {
        // Saved devices are stored as "address||name" strings in the "mac-address" set, and the
        // activity's savedMacs field is refreshed from it before the device advertises.
        activity.prefs.edit().putStringSet("mac-address", new java.util.HashSet<>(Arrays.asList(ADDRESS + "||Kitchen"))).commit();
        activity.savedMacs = activity.prefs.getStringSet("mac-address", null);
        soundbar.advertise();
        // Waits for the device row and for the search row to be replaced.
        until(() -> activity.deviceListView.getChildCount() > 0 && !activity.deviceAdapter.showingSearch);
        // The saved name is listed in place of the advertised one.
        assertEquals("Kitchen", activity.deviceAdapter.deviceNames.get(0));

        activity.deviceListView.getChildAt(0).findViewById(R.id.device_rename).performClick();
        AlertDialog rename = activity.renameDeviceDialog;
        // An empty name is refused with a toast, and the dialog stays open.
        press(rename, AlertDialog.BUTTON_POSITIVE);
        assertTrue(rename.getWindow().getDecorView().isAttachedToWindow());
        assertEquals("filename is null..", toast());

        ((EditText) shadowOf(rename).getView()).setText("Living room");
        press(rename, AlertDialog.BUTTON_POSITIVE);
        // Renaming rewrites the saved entry with the new name and updates the listed name.
        assertTrue(activity.prefs.getStringSet("mac-address", null).contains(ADDRESS + "||Living room"));
        assertEquals("Living room", activity.deviceAdapter.deviceNames.get(0));
    }

    @Test
    public void backKeyClosesMicPopupThenWarnsThenLeaves() {
        activity.mic1Text.performClick();
        assertTrue(activity.micPopup.isShowing());
        // The first back press only closes the open mic popup and does not arm the exit.
        pressBack();
        assertFalse(activity.micPopup.isShowing());
        assertFalse(activity.exitPending);

        pressBack();
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.exit_warning), toast());
        // After 3100 ms the first warning has lapsed, so the next press warns again rather than
        // leaving; only a second press soon after finishes the activity.
        run(3100);
        pressBack();
        assertFalse(activity.isFinishing());
        pressBack();
        assertTrue(activity.isFinishing());
    }

    /**
     * Sends a full key press, down then up, then runs pending main-thread work so its effects
     * show.
     */
    private void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }
}
