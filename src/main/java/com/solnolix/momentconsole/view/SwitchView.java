/*
 * Draws and animates an on/off switch: a stadium-shaped track, a white overlay that shrinks or
 * grows to reveal the track color, and a shadowed knob that slides between leftX and rightX.
 * onSizeChanged computes the geometry that onDraw reuses. A tap on ACTION_UP passes through
 * CLICKED or RELEASED, and animateToState then settles on OPENED or CLOSED. Each setState records
 * lastState, and onDraw picks the knob's path from state - lastState. The counters switchAnim and
 * touchAnim fall from 1 to 0 by 0.1 per frame while onDraw keeps invalidating.
 */
package com.solnolix.momentconsole.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

public class SwitchView extends View {

    // switch states; a touch moves CLOSED -> CLICKED -> OPENED or OPENED -> RELEASED -> CLOSED
    static final int STATE_CLOSED = 1;
    static final int STATE_CLICKED = 2;
    static final int STATE_RELEASED = 3;
    static final int STATE_OPENED = 4;
	
    private final Paint paint = new Paint();
    private final Path backPath = new Path();
    private final Path knobPath = new Path();
    private final RectF knobRect = new RectF();
    private float borderWidth;
    private float knobSize;
    /**
     * lastState is the state before the latest setState; together with state it selects the knob's
     * start and end positions.
     */
    private int state = STATE_CLOSED;
    private int lastState = state;
    private float leftX;
    private float rightX;
    private float offsetY;
    private float midLeftX;
    private float midRightX;
    
    private float insetOffset;
    /**
     * touchAnim drives the knob's slide and stretch, switchAnim the overlay; each is set to 1 and
     * lasts about ten frames.
     */
    private float touchAnim;
    private float switchAnim;
    /**
     * Factor 2 gives t to the fourth power: the first frame's 0.9 maps to about 0.66, and 0.5 maps
     * to about 0.06.
     */
    private final AccelerateInterpolator interpolator = new AccelerateInterpolator(2f);
    private float scaleFactor;
    private float radius;
    private float padLeft;
    private float padTop;
    private float right;
    private float bottom;
    private float trackWidth;
    private float trackHeight;
    private float centerX;
    private float centerY;
    private float trackLeft;
    private float trackTop;
    private float trackRight;
    private float trackBottom;
    
    private SwitchStateListener stateListener;
    
    private int viewWidth;
    private int viewHeight;
    
    private boolean opened = false;
    
    private RadialGradient shadowGradient;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * The left half-circle stays fixed and the right one moves right by shift times insetOffset,
     * so shift 0 draws a round knob and 1 draws a pill longer by insetOffset. Top and bottom of
     * knobRect come from onSizeChanged.
     */
    private void buildKnobPath(float shift) {
        knobPath.reset();
        knobRect.left = trackLeft + borderWidth / 2f;
        knobRect.right = trackRight - borderWidth / 2f;
        knobPath.arcTo(knobRect, 90f, 180f);
        knobRect.left = trackLeft + shift * insetOffset + borderWidth / 2f;
        knobRect.right = trackRight + shift * insetOffset - borderWidth / 2f;
        knobPath.arcTo(knobRect, 270f, 180f);
        knobPath.close();
    }

    /**
     * opened changes only on entering OPENED or CLOSED; the passing CLICKED and RELEASED states
     * leave it alone.
     */
    private void setState(int state) {
        if (!opened && state == STATE_OPENED) {
            opened = true;
        } else if (opened && state == STATE_CLOSED) {
            opened = false;
        }
        lastState = this.state;
        this.state = state;
        postInvalidate();
    }

    /**
     * anim falls from 1 to 0, moving the knob from the transition's start x to its end x, both
     * chosen by state - lastState. A tap to open goes CLICKED to OPENED, +2, from midLeftX to
     * rightX; a tap to close goes RELEASED to CLOSED, -2, from midRightX to leftX. The result is
     * relative to leftX.
     */
    private float computeKnobOffset(float anim) {
        float res;
        switch (state - lastState) {
            case 1:
                if (state == STATE_CLICKED) {
                    res = midLeftX - (midLeftX - leftX) * anim;
                } else if (state == STATE_OPENED) {
                    res = rightX - (rightX - midRightX) * anim;
                } else {
                    res = 0;
                }
                break;
            case 2:
                if (state == STATE_OPENED) {
                    res = rightX - (rightX - midLeftX) * anim;
                } else if (state == STATE_OPENED) {
                    res = midRightX - (midRightX - leftX) * anim;
                } else {
                    res = 0;
                }
                break;
            case 3:
                res = rightX - (rightX - leftX) * anim;
                break;
            case -1:
                if (state == STATE_RELEASED) {
                    res = midRightX + (rightX - midRightX) * anim;
                } else if (state == STATE_CLOSED) {
                    res = leftX + (midLeftX - leftX) * anim;
                } else {
                    res = 0;
                }
                break;
            case -2:
                if (state == STATE_CLOSED) {
                    res = leftX + (midRightX - leftX) * anim;
                } else if (state == STATE_CLICKED) {
                    res = midLeftX + (rightX - midLeftX) * anim;
                } else {
                    res = 0;
                }
                break;
            case -3:
                res = leftX + (rightX - leftX) * anim;
                break;
            default:
                res = 0;
                break;
        }
        return res - leftX;
    }

	/**
	 * Other target states are ignored. touchAnim always restarts; switchAnim restarts only when
	 * lastState lies on the opposite side, and lastState is read before setState replaces it.
	 */
	synchronized void animateToState(int state) {
        if (state == STATE_OPENED || state == STATE_CLOSED) {
            if ((state == STATE_OPENED && (lastState == STATE_CLOSED || lastState == STATE_CLICKED))
                    || (state == STATE_CLOSED && (lastState == STATE_OPENED || lastState == STATE_RELEASED))) {
                switchAnim = 1f;
            }
            touchAnim = 1f;
            setState(state);
        }
    }

    /**
     * opened is set at once, but the state change runs 300 ms later through SwitchStateRunnable
     * and animateToState.
     */
    public void setOpenedDelayed(boolean opened) {
        this.opened = opened;
        postDelayed(new SwitchStateRunnable(this, opened), 300);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        // RELEASED counts as open, so the colors switch only when CLOSED is reached.
        boolean openAnim = state == STATE_OPENED || state == STATE_RELEASED;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(openAnim ? 0xff009cca : 0xffe3e3e3);

        canvas.drawPath(backPath, paint);
        // The counters drop before use, so the first frame after a change already draws 0.9.
        switchAnim = switchAnim - 0.1f > 0 ? switchAnim - 0.1f : 0;
        touchAnim = touchAnim - 0.1f > 0 ? touchAnim - 0.1f : 0;
        float switchInterpolation = interpolator.getInterpolation(switchAnim);
        float touchInterpolation = interpolator.getInterpolation(touchAnim);
        // At scaleFactor the overlay leaves a thin rim of the track color. Opening shrinks it to 0
        // and closing grows it back, around a pivot that sits xt right of center, toward the open
        // knob.
        float scale = scaleFactor * (openAnim ? switchInterpolation : 1f - switchInterpolation);
        float xt = (openAnim ? 1f - switchInterpolation : switchInterpolation) * (rightX + radius - centerX);

        canvas.save();
        canvas.scale(scale, scale, xt + centerX, centerY);
        paint.setColor(Color.WHITE);
        canvas.drawPath(backPath, paint);
        canvas.restore();

        canvas.save();
        // The shadow is drawn offsetY below the knob position; translating back up draws the knob
        // itself at the track's top.
        canvas.translate(computeKnobOffset(touchInterpolation), offsetY);

        if (state == STATE_RELEASED || state == STATE_CLOSED) {
        } else if (state == STATE_CLICKED || state == STATE_OPENED) {
        }

        // While opening, opened is already true, so shift rises from about 0.34 to 1; while
        // closing it falls from about 0.66 to 0.
        buildKnobPath(opened ? 1f - touchInterpolation : touchInterpolation);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xff333333);
        paint.setShader(shadowGradient);
        canvas.drawPath(knobPath, paint);
        paint.setShader(null);

        canvas.translate(0, -offsetY);
        float thumbScale = 0.98f;
        canvas.scale(thumbScale, thumbScale, knobSize / 2f, knobSize / 2f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawPath(knobPath, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth * 0.5f);
        paint.setColor(openAnim ? 0xff4ada60 : 0xffbfbfbf);
        canvas.drawPath(knobPath, paint);
        canvas.restore();

        paint.reset();

        if (switchAnim > 0 || touchAnim > 0) {
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored: 200 px wide gives 90 px tall.
        int height = (int) (width * 0.45f);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState savedState = (SavedState) state;

        super.onRestoreInstanceState(savedState.getSuperState());
        opened = savedState.opened;
        // Restores the resting state without animation; lastState is left unchanged.
        this.state = opened ? STATE_OPENED : STATE_CLOSED;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.opened = opened;
        return savedState;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        viewWidth = width;
        viewHeight = height;
        // view dimensions
        padTop = 0;
        padLeft = 0;
        right = viewWidth;
        // The track uses the top 91 percent of the height; offsetY, the remaining 9 percent, is
        // the shadow's downward shift.
        bottom = viewHeight*0.91f;
        trackWidth = right - padLeft;
        trackHeight = bottom - padTop;
        offsetY = height - bottom;
        // track dimensions
        trackTop = padTop;
        trackLeft = padLeft;
        trackRight = bottom;
        trackBottom = bottom;
        // knob dimensions
        knobSize = trackRight - trackLeft;

        // For a 200 by 90 view: bottom 81.9, radius about 38.9, borderWidth about 4.1, insetOffset
        // about 7.8 and rightX 118.1. scaleFactor is 0.95 for any nonzero height, since
        // borderWidth is 5 percent of the track height.
        float halfHeight = (bottom - padTop) / 2f;
        radius = 0.95f * halfHeight;
        insetOffset = radius * 0.2f;
        borderWidth = (halfHeight - radius) * 2f;

        rightX = trackWidth - knobSize;
        midRightX = rightX - insetOffset;

        leftX = padLeft;
        midLeftX = padLeft;
        centerX = (right + padLeft) / 2f;
        centerY = (bottom + padTop) / 2f;

        scaleFactor = 1f - borderWidth / trackHeight;

        // track
        RectF r = new RectF(padLeft, padTop, bottom, bottom);
        // Half-circles of diameter bottom at both ends, joined by arcTo's connecting lines, form
        // the stadium.
        backPath.reset();
        backPath.arcTo(r, 90f, 180f);
        r.left = right - bottom;
        r.right = right;
        backPath.arcTo(r, 270f, 180f);
        backPath.close();

        // knob
        knobRect.left = trackLeft;
        knobRect.right = trackRight;
        knobRect.top = trackTop + borderWidth / 2f;
        knobRect.bottom = trackBottom - borderWidth / 2f;

        // Defined in knob coordinates, since it is drawn after the canvas moves to the knob.
        shadowGradient = new RadialGradient(knobSize / 2f, knobSize / 2f, knobSize / 2f, 0xff000000, 0, Shader.TileMode.CLAMP);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps count only at rest and once at least one counter has reached 0; the event still
        // goes on to the superclass.
        if ((state == STATE_OPENED || state == STATE_CLOSED) && switchAnim * touchAnim == 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:{
                	// Claiming ACTION_DOWN lets the gesture's ACTION_UP arrive here.
                	return true;
                }
                case MotionEvent.ACTION_UP:
                    lastState = state;
                    if (state == STATE_CLOSED) {
                        setState(STATE_CLICKED);
                    } else if (state == STATE_OPENED) {
                        setState(STATE_RELEASED);
                    }
                    touchAnim = 1f;
                    invalidate();

                    // The listener fires when the animation starts, not when it ends.
                    if (state == STATE_CLICKED) {
                        animateToState(STATE_OPENED);
                        if (stateListener != null) {
                            stateListener.onOpened(this);
                        }
                    } else if (state == STATE_RELEASED) {
                        animateToState(STATE_CLOSED);
                        if (stateListener != null) {
                            stateListener.onClosed(this);
                        }
                    }
                    break;
            }
        }

        return super.onTouchEvent(event);
    }

    public void setOnStateChangedListener(SwitchStateListener stateListener) {
        if (stateListener == null) {
            throw new IllegalArgumentException("empty listener");
        }
        this.stateListener = stateListener;
    }

    public void setOpened(boolean opened) {
        // The counters are not reset, so from the opposite resting state with both at 0 the knob
        // appears at its end position without sliding.
        setState(opened ? STATE_OPENED : STATE_CLOSED);
    }

    /**
     * The open state kept across a configuration change.
     */
    static class SavedState extends BaseSavedState {
        boolean opened;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            opened = in.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(opened ? 1 : 0);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
