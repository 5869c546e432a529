/*
 * Robolectric test that passes the app's nav_text color id and logo drawable id to b.a and b.b. It
 * checks the selected and default colors and the bitmap width of what comes back.
 */
package android.support.v7.b.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;

import com.solnolix.momentconsole2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SupportResourcesTest {

    @Test
    public void colourStateListsAndDrawablesComeFromTheAppResources() {
        Context context = RuntimeEnvironment.getApplication();
        ColorStateList list = b.a(context, R.color.nav_text);
        assertEquals(0xFF009CCA, list.getColorForState(new int[]{android.R.attr.state_selected}, 0));
        assertEquals(0xFF555555, list.getDefaultColor());
        // The cast fails the test with a ClassCastException if the drawable is not a
        // BitmapDrawable, before assertNotNull runs.
        BitmapDrawable logo = (BitmapDrawable) b.b(context, R.drawable.logo);
        assertNotNull(logo);
        assertEquals(160, logo.getBitmap().getWidth());
    }
}
