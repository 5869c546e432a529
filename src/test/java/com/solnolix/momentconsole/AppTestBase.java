/*
 * Base class for the app tests. Before each test a new UpdateServer offering 1.0.3 with FIRMWARE
 * is registered with Host, a Soundbar is created at ADDRESS, and MainActivity is built through
 * setup. After each test the activity is taken down and the server stopped. Waiting goes through
 * Host.runUntil with a condition and a limit, and every click helper waits before returning so the
 * next step sees its effects.
 */
package com.solnolix.momentconsole;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solnolix.momentconsole.view.MenuView;
import com.solnolix.momentconsole2.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import standin.Host;
import standin.Soundbar;
import standin.UpdateServer;

/**
 * Starts MainActivity as the start does: the host's part, the update server and the sound bar
 * stand-ins; helpers click and type into the app's own views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String ADDRESS = "00:11:22:33:44:55";
    static final byte[] FIRMWARE = firmware();

    UpdateServer server;
    Soundbar soundbar;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void startApp() throws Exception {
        server = new UpdateServer("1.0.3", FIRMWARE);
        Host.prepare(server);
        soundbar = new Soundbar(ADDRESS);
        // Host and the Soundbar exist before setup(), which takes the activity through create,
        // start and resume, so they are in place during those callbacks.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void stopApp() {
        controller.pause().stop().destroy();
        server.stop();
    }

    static byte[] firmware() {
        byte[] data = new byte[150];
        for (int i = 0; i < data.length; i++) {
            // Fixed pattern: byte i is i*7+3 truncated to a byte, so i=40 gives 283, stored as 27.
            data[i] = (byte) (i * 7 + 3);
        }
        return data;
    }

    static boolean until(BooleanSupplier done) {
        // The limit is 15000 ms; the result says whether done held, and most callers here ignore
        // it.
        return Host.runUntil(done, 15000);
    }

    static void run(long millis) {
        // The condition never holds, so the call uses its full limit of millis.
        Host.runUntil(() -> false, millis);
    }

    /** Finds the sound bar, taps it in the device list and waits for the app's queries to be answered. */
    void connect() {
        soundbar.advertise();
        until(() -> activity.deviceListView.getChildCount() > 0 && !activity.deviceAdapter.showingSearch);
        clickItem(activity.deviceListView, 0);
        until(() -> activity.versionReceived && activity.eqReported && activity.settingsReported);
    }

    /** Runs until the app has sent what it queued and the device's answers are in. */
    void settle() {
        until(() -> activity.pendingCommands.isEmpty());
        run(200);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    void clickMenu(MenuView menu) {
        menu.findViewById(R.id.menu_view_parent).performClick();
        settle();
    }

    void clickItem(ListView list, int position) {
        // position serves as both child index and adapter position; the two agree only while the
        // list's first visible row is row 0.
        until(() -> list.getChildCount() > position);
        list.performItemClick(list.getChildAt(position), position, position);
        run(100);
    }

    static void touch(View view, float x, float y, int... actions) {
        long now = SystemClock.uptimeMillis();
        for (int action : actions) {
            // All events share one time and one point in the view's coordinates, with no meta
            // state.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
    }

    void tapSwitch(View view) {
        // Going through dispatchTouchEvent runs the view's own touch handling, unlike
        // performClick.
        touch(view, 5, 5, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        settle();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        run(100);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The text of the app's own toast (showToast), or of the latest plain one. */
    static String toast() {
        View view = ShadowToast.getLatestToast().getView();
        return view != null ? text(view.findViewById(R.id.toast_text)) : ShadowToast.getTextOfLatestToast();
    }

    static void idle() {
        // Runs the main looper's tasks that are due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
