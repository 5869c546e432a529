/*
 * Drives the equalizer page, the profile list and their dialogs through the activity that
 * AppTestBase starts, then checks both the widgets and the soundbar object that records what
 * reached the device. Each test first calls connect() so commands have a link, and moves between
 * pages with the nav buttons. After each gesture it calls settle() or run() so posted work
 * finishes before the asserts. Band bars use progress 0 to 10 with 5 as the flat level, and
 * profiles are read back through loadPresets(), so saved state and device state are checked
 * separately.
 */
package com.solnolix.momentconsole;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.solnolix.momentconsole2.R;

import org.junit.Test;

import java.util.List;

public class EqualizerTest extends AppTestBase {

    /**
     * Taps the bar at a height fraction measured from its top. The bars rise toward the top, so
     * 0.0 gives progress 10 and 0.2 gives 8, and settle() lets the resulting band command go out.
     */
    private void dragBand(View bar, float fraction) {
        touch(bar, 5, bar.getHeight() * fraction, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        settle();
    }

    /**
     * Casts because loadPresets() returns an untyped list; index 0 is the only profile these tests
     * create.
     */
    private String profileName(int index) {
        return ((SettingsData) activity.loadPresets().get(index)).getFilename();
    }

    @Test
    public void bandsStylesAndCustomSwitchReachTheDevice() {
        connect();
        click(R.id.nav_equalizer);
        assertEquals("Flat", text(activity.styleNameText));
        // The switch state is checked on the device object, not only on the widget.
        tapSwitch(activity.eqSwitch);
        assertTrue(soundbar.customEq);

        dragBand(activity.eqBar2, 0.2f);
        assertEquals(8, activity.eqBar2.getProgress());
        assertEquals("+3 dB", text(activity.band2Label));
        // Bar 2 maps to bands[1]: device band indexes are zero-based, while bar and label names
        // start at 1.
        assertEquals(8, soundbar.bands[1]);
        // Any drag marks the bands unsaved, which is what later makes leaving the page ask to
        // save.
        assertTrue(activity.eqDirty);

        click(R.id.style_parent);
        // Looks the style up by name so the test does not depend on the order of equalizerTypes.
        int rock = java.util.Arrays.asList(activity.equalizerTypes).indexOf("Rock");
        clickItem(activity.styleList, rock);
        settle();
        assertEquals("Rock", text(activity.styleNameText));
        // A preset style sends its whole resource array to the device, and the bars follow those
        // values; the last band is checked here.
        assertArrayEquals(activity.getResources().getIntArray(R.array.style_rock), soundbar.bands);
        assertEquals(soundbar.bands[6], activity.eqBar7.getProgress());
    }

    @Test
    public void leavingWithUnsavedBandsAsksToSaveOrPutsThemBack() {
        connect();
        click(R.id.nav_equalizer);
        // Dragging to the top sets band 1 to 10 and leaves the bands unsaved.
        dragBand(activity.eqBar1, 0.0f);
        click(R.id.nav_home);
        // With unsaved bands, leaving the page opens this warning instead of switching at once.
        AlertDialog warning = activity.warningDialog;
        assertTrue(warning.isShowing());
        // The negative button discards the edit: bar and device both return to the flat 5, and the
        // requested home page (index 0) opens.
        press(warning, AlertDialog.BUTTON_NEGATIVE);
        settle();
        assertEquals(5, activity.eqBar1.getProgress());
        assertEquals(5, soundbar.bands[0]);
        assertEquals(0, activity.pager.getCurrentItem());

        click(R.id.nav_equalizer);
        dragBand(activity.eqBar1, 0.0f);
        click(R.id.nav_profile);
        warning = activity.warningDialog;
        // The warning's custom view is the name field for the profile to save.
        EditText name = (EditText) shadowOf(warning).getView();
        // Pressing save with the field empty keeps the dialog attached and stores nothing, so a
        // saved profile always has a name.
        press(warning, AlertDialog.BUTTON_POSITIVE);
        assertTrue(warning.getWindow().getDecorView().isAttachedToWindow());
        assertTrue(activity.loadPresets().isEmpty());
        name.setText("Loud");
        press(warning, AlertDialog.BUTTON_POSITIVE);
        run(200);
        assertEquals("Loud", profileName(0));
        // Band values are stored as strings; band 1 was dragged to the top, giving "10".
        assertEquals("10", ((SettingsData) activity.loadPresets().get(0)).getBand1());
        assertFalse(activity.eqDirty);
        // Saving clears the dirty flag and then goes on to the page that was asked for, the
        // profile page at index 3.
        assertEquals(3, activity.pager.getCurrentItem());
    }

    @Test
    public void profilesAddCheckOpenRenameAndSwipeDelete() {
        connect();
        click(R.id.nav_profile);
        click(R.id.button_add);
        AlertDialog add = activity.addPresetDialog;
        EditText name = (EditText) shadowOf(add).getView();
        // The add dialog prefills a numbered default name; an empty name is refused the same way
        // as in the save warning.
        assertEquals("PROFILE1", name.getText().toString());
        name.setText("");
        press(add, AlertDialog.BUTTON_POSITIVE);
        assertTrue(add.getWindow().getDecorView().isAttachedToWindow());
        name.setText("Evening");
        press(add, AlertDialog.BUTTON_POSITIVE);
        run(200);
        assertEquals(1, activity.profileAdapter.getCount());

        // Puts a value on the device that differs from the stored 5, so the next step shows
        // whether the profile was applied.
        soundbar.bands[0] = 9;
        until(() -> activity.swipeMenuList.getChildCount() > 0);
        ((CheckBox) activity.swipeMenuList.getChildAt(0).findViewById(R.id.item_check)).setChecked(true);
        settle();
        // Checking the row applies the stored bands to the device and shows the profile name as
        // the style.
        assertEquals(5, soundbar.bands[0]);
        assertEquals("Evening", text(activity.styleNameText));
        // a new view for the checked row applies nothing again
        soundbar.bands[0] = 9;
        activity.profileAdapter.getView(0, null, activity.swipeMenuList);
        settle();
        assertEquals(9, soundbar.bands[0]);
        clickItem(activity.swipeMenuList, 0);
        // A plain row click opens the equalizer page at index 2.
        assertEquals(2, activity.pager.getCurrentItem());

        click(R.id.nav_profile);
        // Edit mode reveals each row's icon, and tapping the icon opens the rename dialog.
        click(R.id.button_edit);
        run(200);
        View icon = activity.swipeMenuList.getChildAt(0).findViewById(R.id.item_img);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        ((EditText) shadowOf(activity.renameProfileDialog).getView()).setText("Night");
        press(activity.renameProfileDialog, AlertDialog.BUTTON_POSITIVE);
        run(200);
        assertEquals("Night", profileName(0));

        ViewGroup row = (ViewGroup) activity.swipeMenuList.getChildAt(0);
        // A leftward drag from x 250 to 100, at the first row's height, opens that row's swipe
        // menu, which is the row's second child.
        touch(activity.swipeMenuList, 250, 20, MotionEvent.ACTION_DOWN);
        touch(activity.swipeMenuList, 200, 20, MotionEvent.ACTION_MOVE);
        touch(activity.swipeMenuList, 100, 20, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        run(200);
        ViewGroup menu = (ViewGroup) row.getChildAt(1);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The menu's second button deletes the profile from storage and from the adapter.
        menu.getChildAt(1).performClick();
        run(200);
        List<?> left = activity.loadPresets();
        assertTrue(left.isEmpty());
        assertEquals(0, activity.profileAdapter.getCount());
    }
}
