/*
 * Tests the password-guarded setup page: opening it, changing the password kept in prefs under
 * "setup_pwd", and sending the name, mic channels, levels and switches to the soundbar object. The
 * upgrade tests use the add button, which on this page checks the server for newer firmware and
 * sends it to the device in packets. The helpers assert the toast each refused input produces, so
 * every refusal path is checked by its message.
 */
package com.solnolix.momentconsole;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.solnolix.momentconsole2.R;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class SetupTest extends AppTestBase {

    /**
     * A wrong password clears the field, shows a toast and keeps the dialog open. "0000" is the
     * password when none is saved, and it opens the setup page at index 4.
     */
    private void openSetup() {
        click(R.id.nav_setup);
        EditText pwd = activity.pwdDialog.findViewById(R.id.setup_pwd_dialog_edit);
        pwd.setText("1234");
        activity.pwdDialog.findViewById(R.id.setup_pwd_dialog_ok).performClick();
        assertEquals("", pwd.getText().toString());
        assertEquals(activity.getString(R.string.wrong_pwd), toast());
        assertTrue(activity.pwdDialog.isShowing());
        pwd.setText("0000");
        activity.pwdDialog.findViewById(R.id.setup_pwd_dialog_ok).performClick();
        run(200);
        assertEquals(4, activity.pager.getCurrentItem());
    }

    private void changePassword(String current, String fresh, String confirm, int message) {
        // The three fields and the button share one dialog view, reached through the button's root
        // view.
        View dialog = activity.changePwdDialog.findViewById(R.id.setup_change_pwd_dialog_btn_change_pwd).getRootView();
        ((EditText) dialog.findViewById(R.id.setup_change_pwd_dialog_current_pwd)).setText(current);
        ((EditText) dialog.findViewById(R.id.setup_change_pwd_dialog_new_pwd)).setText(fresh);
        ((EditText) dialog.findViewById(R.id.setup_change_pwd_dialog_confirm_pwd)).setText(confirm);
        dialog.findViewById(R.id.setup_change_pwd_dialog_btn_change_pwd).performClick();
        assertEquals(activity.getString(message), toast());
    }

    /**
     * Each refused name must leave a toast explaining why it was refused.
     */
    private void setBtName(String name, int refusal) {
        activity.btNameEdit.setText(name);
        click(R.id.setup_change_bt_name_btn);
        assertEquals(activity.getString(refusal), toast());
    }

    /**
     * Clicks a stepper button repeatedly to move a level by that many steps.
     */
    private void step(View button, int times) {
        for (int i = 0; i < times; i++) {
            button.performClick();
        }
    }

    @Test
    public void passwordGuardsSetupAndCanBeChanged() {
        openSetup();
        click(R.id.setup_change_admin_pwd_btn);
        // The checks run in this order: an empty new password, then a wrong current one, then a
        // mismatched confirmation, each refused with its own toast.
        changePassword("0000", "", "", R.string.pwd_is_null);
        changePassword("1111", "2468", "2468", R.string.wrong_current_pwd);
        changePassword("0000", "2468", "2469", R.string.wrong_confirm_pwd);
        // A refused change leaves the saved password as it was.
        assertEquals("0000", activity.prefs.getString("setup_pwd", "0000"));
        changePassword("0000", "2468", "2468", R.string.pwd_set_success);
        assertEquals("2468", activity.prefs.getString("setup_pwd", "0000"));
    }

    @Test
    public void setupSendsNameMicsLevelsAndSwitchesAndShowsVersions() {
        connect();
        openSetup();
        // The version text combines the firmware version reported by the device with the app
        // version.
        assertEquals("Firmware 1.0.2, app 1.0.0", text(activity.versionText));

        setBtName("", R.string.bt_name_null);
        // A 19-character name is refused as too long.
        setBtName("A name of seventeen", R.string.bt_name_length_warning);
        activity.btNameEdit.setText("Patio Bar");
        click(R.id.setup_change_bt_name_btn);
        assertEquals("Patio Bar", soundbar.btName);
        assertEquals("Patio Bar", text(activity.btNameEdit));

        activity.mic2Text.performClick();
        // The mic popup's list: picking row 3 selects channel 3, labelled "CH3", and closes the
        // popup.
        ListView mics = activity.micPopup.getContentView().findViewById(R.id.list);
        clickItem(mics, 3);
        settle();
        assertEquals(3, soundbar.mic2);
        assertEquals("CH3", text(activity.mic2Text));
        assertFalse(activity.micPopup.isShowing());

        step(activity.maxVolumePlus, 2);
        step(activity.maxVolumeMinus, 4);
        step(activity.volumePlus, 20);
        step(activity.bassMinus, 12);
        step(activity.echoPlus, 20);
        // The values shown after the steps are max volume 28, volume 32, bass -10 and echo 20.
        assertEquals("28", text(activity.maxVolumeValue));
        assertEquals("32", text(activity.volumeValue));
        assertEquals("-10", text(activity.bassValue));
        assertEquals("20", text(activity.echoValue));
        // Setting the maximum first matters, because the reset then sends a volume already capped
        // to 28.
        click(R.id.setup_btn_set_max_volume);
        click(R.id.setup_btn_reset_audio_settings);
        assertEquals(28, soundbar.maxVolume);
        // the device's new maximum caps the volume before the audio settings go out
        assertEquals("28", text(activity.volumeValue));
        // The device receives volume 28, and 0, 10 and 20 for bass, treble and echo.
        assertArrayEquals(new int[]{28, 0, 10, 20},
                new int[]{soundbar.volumeLevel, soundbar.bassLevel, soundbar.trebleLevel, soundbar.echoLevel});

        tapSwitch(activity.soundBarSwitch);
        tapSwitch(activity.defaultAudioSwitch);
        // The sound bar switch turns the panel off, and the default audio switch turns default
        // audio on.
        assertFalse(soundbar.panel);
        assertTrue(soundbar.defaultAudio);
    }

    @Test
    public void upgradeSendsNewerFirmwareInPackets() {
        connect();
        openSetup();
        // On the setup page the add button is shown and starts the update check.
        assertEquals(View.VISIBLE, activity.addButton.getVisibility());
        click(R.id.button_add);
        assertEquals(activity.getString(R.string.check_for_update), toast());
        // Waits until the whole image has reached the device and the upgrade flag has dropped.
        until(() -> soundbar.firmware != null && !activity.upgradeRunning);
        assertArrayEquals(FIRMWARE, soundbar.firmware);
        // The device object confirms that the checksum it received matches the image.
        assertTrue(soundbar.firmwareCrcOk);
        assertTrue(activity.syncDialog.isShowing());
        run(1000);
        // Eight packets went out and the progress bar counts them; the sync dialog is cleared once
        // they are done.
        assertEquals(8, activity.packCount);
        assertEquals(8, activity.progressView.getProgress());
        assertTrue(activity.syncDialog == null);

        // the device's answer to the last packet ends the upgrade: no packet is sent again
        activity.mainHandler.obtainMessage(113, "o2=1pt".getBytes(StandardCharsets.ISO_8859_1)).sendToTarget();
        run(100);
        // After the reply, the packet count resets and the poll task is no longer scheduled.
        assertEquals(0, activity.packCount);
        assertFalse(activity.mainHandler.hasCallbacks(activity.pollTask));
    }

    @Test
    public void upgradeCheckSaysLatestWhenTheDeviceIsCurrent() {
        // Makes the server's latest version equal to the device's, so no upgrade is needed.
        server.latestVersion = soundbar.version;
        connect();
        openSetup();
        click(R.id.button_add);
        until(() -> activity.getString(R.string.latest_version).equals(toast()));
        assertEquals(activity.getString(R.string.latest_version), toast());
        // The check ends with the toast and never sends firmware.
        assertTrue(soundbar.firmware == null);
    }
}
