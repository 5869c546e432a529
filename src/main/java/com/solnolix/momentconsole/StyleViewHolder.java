/*
 * Caches the name TextView of one style row; StyleListAdapter stores it as the row's tag.
 */
package com.solnolix.momentconsole;

import android.widget.TextView;

class StyleViewHolder
{
    TextView nameView;
    final StyleListAdapter outer;

    StyleViewHolder(StyleListAdapter stylelistadapter)
    {
        super();
        outer = stylelistadapter;
    }
}
