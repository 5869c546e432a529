/*
 * Draws a ring progress indicator: a circle in the base color, an arc in the progress color
 * sweeping clockwise from twelve o'clock in proportion to progress over getMax(), and the
 * percentage centered as text. setProgress clamps the value and invalidates. onDraw shares one
 * Paint across all three shapes and restores it at the end.
 */
package com.solnolix.momentconsole.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircleProgress  extends ProgressBar{
	
	int viewHeight ;
	
	int viewWidth ;
	
	/**
	 * Shadows the superclass progress; the overridden getter and setter use this one instead.
	 */
	int progress = 0;
	
	int baseColor = Color.WHITE;
	
	int progressColor = 0xFF00FF00;
	
	int strokeWidth = 8;
	
	String percentText ;
	
	Paint paint;
	
	RectF arcBounds = new RectF();
	
	public CircleProgress(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.initPaint();
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initPaint();
	}
	
	private void initPaint() {
		paint = new Paint();
		paint.setColor(baseColor);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// Inset by half the stroke so the arc's stroke stays inside the view; these bounds are
		// computed only while a cached size is still 0.
		if(viewWidth == 0 || viewHeight == 0) {
			viewWidth = this.getWidth();
			viewHeight = this.getHeight();
			arcBounds.left = strokeWidth / 2;
			arcBounds.top = strokeWidth / 2;
			arcBounds.right = viewWidth - strokeWidth / 2;
			arcBounds.bottom = viewHeight - strokeWidth / 2;
		}
	    // Integer math truncates: progress 2 of max 3 gives "66%" here and a 240-degree sweep
	    // below.
	    percentText = String.format("%s%%", (progress * 100) / this.getMax());
		canvas.drawCircle(viewWidth / 2, viewHeight / 2, 
				viewWidth / 2 - strokeWidth / 2, paint);
		paint.setColor(progressColor);
		canvas.drawArc(arcBounds, -90, (progress * 360)/this.getMax(), false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(viewHeight / 4);
		if(percentText != null) {
			canvas.drawText(percentText, viewWidth / 2 - paint.measureText(percentText)/2, viewHeight / 2 + viewHeight/8, paint);
		}
		// The next frame's circle relies on this reset to stroke style, stroke width and base
		// color.
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(baseColor);
	}
	
	public void setPastedColor(int color) {
		this.progressColor = color;
	}
	
	@Override
	public int getProgress() {
		return progress;
	}

	@Override
	public void setProgress(int progress) {
		this.progress = progress;
		if(this.progress > this.getMax()) {
			this.progress = this.getMax();
		}
		this.invalidate();
	}

}
