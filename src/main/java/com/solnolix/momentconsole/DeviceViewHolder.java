/*
 * Caches one device row's name, progress, info and rename views so a recycled row skips
 * findViewById; DeviceListAdapter keeps it as the row's tag.
 */
package com.solnolix.momentconsole;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class DeviceViewHolder 
{
	TextView nameView;
	ProgressBar progressView;
	ImageView infoView;
	TextView renameView;
	final DeviceListAdapter adapter;

	DeviceViewHolder(final DeviceListAdapter deviceListAdapter)
	{
		adapter = deviceListAdapter;
	}
}
