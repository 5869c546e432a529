/*
 * Vertical bar of 21 rounded segments, with the segment for the current progress highlighted. The
 * superclass measures a horizontal bar with width and height swapped, and onDraw rotates the
 * canvas so segment 1 sits at the bottom. Touches are handled here rather than by SeekBar: the
 * touch height sets the progress, setProgress derives the level, and the track listener hears when
 * tracking starts and stops.
 */
package com.solnolix.momentconsole.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.solnolix.momentconsole2.R;

public class VerticalSeekBar extends SeekBar {
	
	//the listener for seek bar track touch
	SeekBarTrackListener trackListener;
	
	//the number of segment in track line
	final int levelCount = 21;
	
	//the length of progress track
	int trackLength;
	
	//the total thickness
	int trackThickness;
	
	//the width of the segments in track
	int segmentWidth = 12;
	
	//the round corner radius of rect in track
	int cornerRadius = 5;
	
	//the extra padding of rect in track
	int extraPadding = 5;
	
	//the pointing level
	int level;

	//the view paint
	Paint paint = new Paint();

	//the context
	Context context;

	public VerticalSeekBar(Context context) {
		super(context);
		paint.setColor(
				context.getResources().getColor(R.color.seek_bar_base_color));
		this.context = context;
	}
	
	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(
        		context.getResources().getColor(R.color.seek_bar_base_color));
        this.context = context;
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(
				context.getResources().getColor(R.color.seek_bar_base_color));
		this.context = context;
	}
    
    /**
     * Scales progress to 21 and rounds, then moves an even result to an odd neighbor, so only odd
     * levels from 1 to 21 occur. With max 100, progress 50 gives 10 remainder 50, which rounds up
     * to 11, the middle segment; progress 30 gives 6, raised to 7. With max 0 the first two
     * branches take every value, so nothing is divided by it.
     */
    private int levelForProgress(int progress) {
    	int lv ;
    	if(progress <= 0) {
    		lv = 1;
    	}else if(progress >= this.getMax()) {
    		lv = 21;
    	}else {
    		lv = 21 * progress / this.getMax();
            if ((progress * 21) % this.getMax() >= this.getMax() / 2){
            	lv += 1;
                //补偿为奇数，正中心option
                if (lv % 2 == 0){
                	lv -= 1;
                }
            }else{
                //补偿为奇数，正中心option
                if (lv % 2 == 0){
                	lv += 1;
                }
            }
    	}
    	return lv;
    }
    
    public int getTotalLevel() {
    	return 21;
    }

	@Override
	protected void onDraw(Canvas canvas) {
		// After rotating by -90 degrees and shifting by the height, x runs from the bottom of the
		// view to the top and y runs across its width.
		canvas.rotate(-90);
		canvas.translate(-this.getHeight(), 0);
		for(int i=0;i<levelCount;i++) {
			// The two edge formulas agree because trackLength is a multiple of 21; the cross axis
			// is inset by the left and right paddings.
			RectF rect = new RectF(
					(i * trackLength / levelCount),
					this.getPaddingLeft() + extraPadding, 
					(i * (trackLength/levelCount))+segmentWidth, 
					(this.trackThickness-this.getPaddingRight() - extraPadding)); 
			if (level == (i + 1)) {
				paint.setColor(context.getResources().getColor(R.color.seek_bar_progress_color));
			}else {
				paint.setColor(context.getResources().getColor(R.color.seek_bar_base_color));
			}
			canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
		}
	}
	
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,  
            int heightMeasureSpec) {  
        // Specs go in swapped and the result is swapped back, so the superclass sizes a horizontal
        // bar as long as this view is tall.
        super.onMeasure(heightMeasureSpec,  widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        // trackLength is then rounded down to a multiple of 21, so 430 px becomes 420 at 20 px per
        // step, and the gap is taken from each step for segmentWidth.
        this.trackLength = this.getMeasuredHeight();
        this.trackThickness = this.getMeasuredWidth();
        //new track length
        this.trackLength = (this.trackLength/levelCount) * (this.levelCount);
        //new track segment width
        this.segmentWidth = (this.trackLength / levelCount) - (int)(context.getResources().getDimension(R.dimen.equalizer_seekbar_gap)+0.5f);
        //new track corner radius
        this.cornerRadius = (int)(context.getResources().getDimension(R.dimen.equalizer_seekbar_corner_radius)+0.5f);
        //new track extra padding
        this.extraPadding = (int)(context.getResources().getDimension(R.dimen.equalizer_seekbar_extra_padding)+0.5f);
    }  
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}
	
	@Override  
    public boolean onTouchEvent(MotionEvent event) {
		// Enabled bars consume every event, and SeekBar's own touch handling is never called.
		if (isEnabled()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(trackListener != null) {
					trackListener.onStartTracking(this);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				// The top edge maps to getMax() and the bottom to 0: with max 100 and height 420,
				// y 105 gives 100 - 25 = 75. Positions outside the view give values beyond the
				// range, which levelForProgress maps to 1 or 21.
				setProgress(
						this.getMax() - (int) (this.getMax() * event.getY() / getHeight()));  
				onSizeChanged(getWidth(), getHeight(), 0, 0);
				break;
			case MotionEvent.ACTION_UP:  
				setProgress(
						this.getMax() - (int) (this.getMax() * event.getY() / getHeight()));  
				onSizeChanged(getWidth(), getHeight(), 0, 0);
				if(trackListener != null) {
					trackListener.onStopTracking(this);
				}
				break;  
			case MotionEvent.ACTION_CANCEL:  
				if(trackListener != null) {
					trackListener.onStopTracking(this);
				}
				break;  
			}  
			return true;  
		}  
		return false;  
	}  
	
	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);  
        onSizeChanged(getWidth(), getHeight(), 0, 0); 
        level = levelForProgress(progress);
        Log.i("VerticalSeekBar", "set new progress>>>>>>>>"+progress+",>>>>level>>>"+level);
	}

	public void setTrackListener(SeekBarTrackListener trackListener) {
		this.trackListener = trackListener;
	}  
	
}
