package android.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Stand-in for the support library's drawable manager under the obfuscated name that
 * android.support.v7.b.a.b calls; it hands the work on to ContextCompat.getDrawable.
 */
public final class ag {
    private static final ag INSTANCE = new ag();

    public static ag a() {
        return INSTANCE;
    }

    public Drawable a(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }
}
