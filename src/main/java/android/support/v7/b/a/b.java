package android.support.v7.b.a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.ag;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

/**
 * Resolves color state lists and drawables for a context. Color lists inflated here are cached per
 * context, keyed by resource id.
 */
public final class b {
    /**
     * Each thread gets its own TypedValue, so e() can reuse one without allocating or locking.
     */
    private static final ThreadLocal<TypedValue> a_3 = new ThreadLocal();
    /**
     * Weak keys let a context's cache go once nothing else holds that context. Every access is
     * guarded by c.
     */
    private static final WeakHashMap<Context, SparseArray<c>> b = new WeakHashMap(0);
    private static final Object c = new Object();

    /**
     * From API 23 the platform call is used. Below that the order is: cache, then inflation here,
     * then the ContextCompat fallback.
     */
    public static ColorStateList a(Context context, int i) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColorStateList(i);
        }
        ColorStateList colorStateList = d(context, i);
        if (colorStateList == null) {
            colorStateList = c(context, i);
            if (colorStateList != null) {
                // Only lists inflated here are cached. The fallback result is never stored.
                a(context, i, colorStateList);
            } else {
                colorStateList = ContextCompat.getColorStateList(context, i);
            }
        }
        return colorStateList;
    }

    private static TypedValue a() {
        TypedValue typedValue = (TypedValue) a_3.get();
        if (typedValue != null) {
            return typedValue;
        }
        typedValue = new TypedValue();
        a_3.set(typedValue);
        return typedValue;
    }

    private static void a(Context context, int i, ColorStateList colorStateList) {
        synchronized (c) {
            SparseArray sparseArray = (SparseArray) b.get(context);
            if (sparseArray == null) {
                sparseArray = new SparseArray();
                b.put(context, sparseArray);
            }
            // The entry stores the configuration current at store time, so d() can tell when it
            // has gone stale.
            sparseArray.append(i, new c(colorStateList, context.getResources().getConfiguration()));
        }
    }

    public static Drawable b(Context context, int i) {
        return ag.a().a(context, i);
    }

    private static ColorStateList c(Context context, int i) {
        if (e(context, i)) {
            return null;
        }
        Resources resources = context.getResources();
        XmlResourceParser xml = resources.getXml(i);
        try {
            return a.a(resources, xml, context.getTheme());
        } catch (Exception e) {
            // Any inflation failure yields null, which sends the caller to the fallback.
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        }
    }

    private static ColorStateList d(Context context, int i) {
        ColorStateList colorStateList = null;
        synchronized (c) {
            SparseArray sparseArray = (SparseArray) b.get(context);
            if (sparseArray != null) {
                if (sparseArray.size() > 0) {
                    c entry = (c) sparseArray.get(i);
                    if (entry != null) {
                        // An entry made under another configuration is removed and null is
                        // returned, which forces fresh inflation.
                        if (entry.b.equals(context.getResources().getConfiguration())) {
                            colorStateList = entry.a;
                        } else {
                            sparseArray.remove(i);
                        }
                    }
                }
            }
        }
        return colorStateList;
    }

    private static boolean e(Context context, int i) {
        Resources resources = context.getResources();
        TypedValue typedValue = a();
        // Passing true resolves references first, so the check sees the final value type. Types 28
        // through 31 are TypedValue's color-integer range, and those have no XML to inflate.
        resources.getValue(i, typedValue, true);
        return typedValue.type >= 28 && typedValue.type <= 31;
    }
}
