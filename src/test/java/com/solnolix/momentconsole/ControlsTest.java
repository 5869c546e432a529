/*
 * Tests of the home modes, the controls page and the media buttons, each starting from connect().
 * They check both sides: the fields the Soundbar records from what it received, and the selection
 * or text the activity shows. They wait with until() where the shown value may lag the clicks.
 */
package com.solnolix.momentconsole;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import com.solnolix.momentconsole.view.MenuView;
import com.solnolix.momentconsole2.R;

import org.junit.Test;

import java.util.Arrays;

public class ControlsTest extends AppTestBase {

    @Test
    public void homeModesAreExclusiveAndSendTheirEventsAndHelpOpensHelpPage() {
        connect();
        // Mode 0 is already selected after connecting, before any click.
        assertTrue(activity.eqStyleMenus[0].isSelected());
        clickMenu(activity.eqStyleMenus[1]);
        clickMenu(activity.eqStyleMenus[3]);
        assertEquals(3, soundbar.mode);
        // containsAll checks that both events arrived, not their order or whether others came too.
        assertTrue(soundbar.events.containsAll(Arrays.asList(18, 20)));
        assertTrue(activity.eqStyleMenus[3].isSelected());
        assertFalse(activity.eqStyleMenus[0].isSelected() || activity.eqStyleMenus[1].isSelected());

        // a command to a service without the write characteristic is dropped, and later ones still go out
        int sent = soundbar.events.size();
        // Takes the app's first GATT connection from Robolectric's shadow of the device, removes
        // its write characteristic for one click, then adds it back.
        BluetoothGattService service = shadowOf(soundbar.device).getBluetoothGatts().get(0).getService(MainActivity.SERVICE_UUID);
        BluetoothGattCharacteristic write = service.getCharacteristic(MainActivity.WRITE_CHAR_UUID);
        service.getCharacteristics().remove(write);
        clickMenu(activity.eqStyleMenus[2]);
        service.addCharacteristic(write);
        clickMenu(activity.eqStyleMenus[0]);
        // A single new event shows that the click made without the characteristic was neither sent
        // then nor sent later once it returned.
        assertEquals(Arrays.asList(17), soundbar.events.subList(sent, soundbar.events.size()));

        click(R.id.button_add);
        assertEquals(5, activity.pager.getCurrentItem());
    }

    @Test
    public void controlsToggleSourcesAndToneFollowTheDevice() {
        connect();
        clickMenu(activity.muteMenu);
        clickMenu(activity.dtsMenu);
        assertTrue(soundbar.mute);
        assertTrue(soundbar.dts);
        assertTrue(activity.muteMenu.isSelected());

        // Ending on auxMenu again checks that the last source picked wins and the others are
        // cleared.
        for (MenuView source : new MenuView[]{activity.auxMenu, activity.optMenu, activity.btMenu, activity.auxMenu}) {
            clickMenu(source);
        }
        assertEquals(2, soundbar.source);
        assertTrue(activity.auxMenu.isSelected());
        assertFalse(activity.btMenu.isSelected() || activity.optMenu.isSelected());

        int[] ids = {R.id.controls_bass_add, R.id.controls_bass_add, R.id.controls_treble_minus, R.id.controls_echo_add};
        for (int id : ids) {
            click(id);
        }
        until(() -> "2".equals(text(activity.bassValueText)) && "10".equals(text(activity.echoValueText)));
        // After two increments the Soundbar holds 12 while the screen shows 2, so shown and stored
        // bass differ by 10 here.
        assertEquals(12, soundbar.bass);
        assertEquals("2", text(activity.bassValueText));
        assertEquals("-1", text(activity.trebleValueText));
        assertEquals("10", text(activity.echoValueText));

        // A long click on btMenu is expected to leave btConnected false.
        activity.btMenu.performLongClick();
        until(() -> !activity.btConnected);
        assertFalse(activity.btConnected);
    }

    @Test
    public void mediaButtonsSendTheirEvents() {
        connect();
        int[] ids = {R.id.button_voice_down, R.id.button_voice_up, R.id.button_voice_up, R.id.button_video_prev,
                R.id.button_video_play, R.id.button_video_next};
        for (int id : ids) {
            click(id);
        }
        until(() -> soundbar.events.contains(30));
        assertTrue(soundbar.events.containsAll(Arrays.asList(7, 8, 29, 31, 30)));
        until(() -> "21".equals(text(activity.blankText)));
        // The volume reached after the clicks is read both from the Soundbar and from blankText.
        assertEquals(21, soundbar.volume);
        assertEquals("21", text(activity.blankText));
    }
}
