package android.support.v7.b.a;

import android.content.res.ColorStateList;
import android.content.res.Configuration;

/**
 * Stand-in for the support library's colour state list cache entry under the obfuscated name that
 * b uses: the list and the configuration it was inflated under.
 */
final class c {
    final ColorStateList a;
    final Configuration b;

    c(ColorStateList list, Configuration configuration) {
        a = list;
        b = configuration;
    }
}
