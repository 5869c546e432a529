package android.support.v7.b.a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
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
     * Each thread gets its own TypedValue, so isColorInt() can reuse one without allocating or
     * locking.
     */
    private static final ThreadLocal<TypedValue> TL_TYPED_VALUE = new ThreadLocal<>();
    /**
     * Weak keys let a context's cache go once nothing else holds that context. Every access is
     * guarded by sColorStateCacheLock.
     */
    private static final WeakHashMap<Context, SparseArray<ColorStateListCacheEntry>> sColorStateCaches = new WeakHashMap<>(0);
    private static final Object sColorStateCacheLock = new Object();

    /**
     * From API 23 the platform call is used. Below that the order is: cache, then inflation here,
     * then the ContextCompat fallback.
     */
    public static ColorStateList a(Context context, int i) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColorStateList(i);
        }
        ColorStateList colorStateList = getCachedColorStateList(context, i);
        if (colorStateList == null) {
            colorStateList = inflateColorStateList(context, i);
            if (colorStateList != null) {
                // Only lists inflated here are cached. The fallback result is never stored.
                addColorStateListToCache(context, i, colorStateList);
            } else {
                colorStateList = ContextCompat.getColorStateList(context, i);
            }
        }
        return colorStateList;
    }

    private static TypedValue getTypedValue() {
        TypedValue typedValue = TL_TYPED_VALUE.get();
        if (typedValue != null) {
            return typedValue;
        }
        typedValue = new TypedValue();
        TL_TYPED_VALUE.set(typedValue);
        return typedValue;
    }

    private static void addColorStateListToCache(Context context, int i, ColorStateList colorStateList) {
        synchronized (sColorStateCacheLock) {
            SparseArray<ColorStateListCacheEntry> sparseArray = sColorStateCaches.get(context);
            if (sparseArray == null) {
                sparseArray = new SparseArray<>();
                sColorStateCaches.put(context, sparseArray);
            }
            // The entry stores the configuration current at store time, so
            // getCachedColorStateList() can tell when it has gone stale.
            sparseArray.append(i, new ColorStateListCacheEntry(colorStateList, context.getResources().getConfiguration()));
        }
    }

    public static Drawable b(Context context, int i) {
        return ContextCompat.getDrawable(context, i);
    }

    private static ColorStateList inflateColorStateList(Context context, int i) {
        if (isColorInt(context, i)) {
            return null;
        }
        Resources resources = context.getResources();
        XmlResourceParser xml = resources.getXml(i);
        try {
            return ColorStateList.createFromXml(resources, xml, context.getTheme());
        } catch (Exception e) {
            // Any inflation failure yields null, which sends the caller to the fallback.
            Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", e);
            return null;
        }
    }

    private static ColorStateList getCachedColorStateList(Context context, int i) {
        ColorStateList colorStateList = null;
        synchronized (sColorStateCacheLock) {
            SparseArray<ColorStateListCacheEntry> sparseArray = sColorStateCaches.get(context);
            if (sparseArray != null) {
                if (sparseArray.size() > 0) {
                    ColorStateListCacheEntry entry = sparseArray.get(i);
                    if (entry != null) {
                        // An entry made under another configuration is removed and null is
                        // returned, which forces fresh inflation.
                        if (entry.configuration.equals(context.getResources().getConfiguration())) {
                            colorStateList = entry.value;
                        } else {
                            sparseArray.remove(i);
                        }
                    }
                }
            }
        }
        return colorStateList;
    }

    private static boolean isColorInt(Context context, int i) {
        Resources resources = context.getResources();
        TypedValue typedValue = getTypedValue();
        // Passing true resolves references first, so the check sees the final value type. Colour
        // integers have no XML to inflate.
        resources.getValue(i, typedValue, true);
        return typedValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    /**
     * A cached colour state list and the configuration it was inflated under.
     */
    private static class ColorStateListCacheEntry {
        final ColorStateList value;
        final Configuration configuration;

        ColorStateListCacheEntry(ColorStateList value, Configuration configuration) {
            this.value = value;
            this.configuration = configuration;
        }
    }
}
