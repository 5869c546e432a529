package standin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solnolix.momentconsole.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs MainActivity in Robolectric with the sound bar and update server stand-ins,
 * lets the app find the sound bar, then prints the texts on the screen and writes a screenshot to
 * target/app-start.png. Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        UpdateServer server = new UpdateServer("1.0.3", new byte[0]);
        Host.prepare(server);
        Soundbar soundbar = new Soundbar("00:11:22:33:44:55");
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        soundbar.advertise();
        View list = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Host.runUntil(() -> ((ListView) list.findViewById(com.solnolix.momentconsole2.R.id.device_listview)).getChildCount() > 0
                && texts(list, new StringBuilder()).indexOf(Soundbar.NAME) >= 0, 5000);

        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen:\n" + texts(screen, new StringBuilder()) + "Device list:\n" + texts(list, new StringBuilder()));

        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        canvas.translate(at[0], at[1]);
        list.draw(canvas);
        new File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/app-start.png");
        server.stop();
    }

    private static StringBuilder texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
