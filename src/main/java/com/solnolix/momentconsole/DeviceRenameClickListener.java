/*
 * Reads the row position from the rename view's tag and opens the activity's rename-device dialog
 * for it, unless the adapter still shows the search hint.
 */
package com.solnolix.momentconsole;

import android.view.View;

class DeviceRenameClickListener implements View.OnClickListener 
{
	final DeviceListAdapter adapter;

	DeviceRenameClickListener(final DeviceListAdapter deviceListAdapter)
	{
		adapter = deviceListAdapter;
	}

	@Override
	public void onClick(final View view) 
	{
		final int index = (Integer)view.getTag();
		if (!adapter.showingSearch)
		{
			adapter.activity.showRenameDeviceDialog(index);
		}
	}
}
