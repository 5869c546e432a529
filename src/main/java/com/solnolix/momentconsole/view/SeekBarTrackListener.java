package com.solnolix.momentconsole.view;

import android.widget.SeekBar;

/**
 * Called by VerticalSeekBar on touch down, and on touch up or cancel.
 */
public interface SeekBarTrackListener {

	/**
	 * on start tracking touch this seek bar
	 * 
	 * @param seekBar the touched seek bar
	 */
	 void onStartTracking(SeekBar seekBar);
	 
	 /**
	  * on stop tracking touch the seek bar.
	  * 
	  * @param seekBar the untouched seek bar
	  */
	 void onStopTracking(SeekBar seekBar);
}
