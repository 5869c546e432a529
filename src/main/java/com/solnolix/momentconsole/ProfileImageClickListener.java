/*
 * Forwards a tap on a profile row's image, with the row position read from the view's tag, to the
 * activity's profileImageListener.
 */
package com.solnolix.momentconsole;

import android.view.View;

class ProfileImageClickListener implements View.OnClickListener 
{
	final ProfileListAdapter adapter;

	ProfileImageClickListener(final ProfileListAdapter profileListAdapter)
	{
		adapter = profileListAdapter;
	}

	@Override
	public void onClick(final View view) 
	{
		adapter.activity.profileImageListener.onImageClick((Integer)view.getTag());
	}
}
