/*
 * Holds one profile row's image, label and check box so recycled rows skip findViewById;
 * ProfileListAdapter stores it as the row's tag.
 */
package com.solnolix.momentconsole;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class ProfileViewHolder 
{
	ImageView icon;
	TextView label;
	CheckBox checkBox;
	final ProfileListAdapter adapter;

	ProfileViewHolder(final ProfileListAdapter profileListAdapter)
	{
		adapter = profileListAdapter;
	}
}
