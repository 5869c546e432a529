package com.solnolix.util;

import com.solnolix.momentconsole2.R;

/**
 * MenuView's styled attributes, in the ascending id order that obtainStyledAttributes needs: 0
 * normal image, 1 selected image, 2 text, 3 text size, 4 normal color, 5 selected color, 6 home,
 * 7 radio.
 */
public final class ViewAttrs {
    public static final int[] menu_view = {R.attr.normalImage, R.attr.selectedImage, R.attr.menuText,
            R.attr.menuTextSize, R.attr.normalTextColor, R.attr.selectedTextColor, R.attr.isHome, R.attr.isRadio};
}
