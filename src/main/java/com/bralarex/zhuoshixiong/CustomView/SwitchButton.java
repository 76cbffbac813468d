/*
 * Draws a pill-shaped on/off switch: a rounded track filled with currentColor, a band that shrinks
 * as the switch turns on, and a round thumb. A click calls toggle, which flips checked, then
 * either runs a 200 ms animation or jumps straight to the end state through applyProgress.
 * applyProgress maps a progress value from 0 (off) to 1 (on) onto thumbX, borderWidth and
 * currentColor, then schedules a redraw. onLayout recomputes all geometry from the view size, so
 * the geometry fields are only valid after layout. Only toggle notifies the listener; setToggleOn
 * and setToggleOff change state silently.
 */
package com.bralarex.zhuoshixiong.CustomView;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.bralarex.photo.R;

public class SwitchButton extends View {

    public int onColor = Color.parseColor("#4ebb7f");
    public int offColor = Color.parseColor("#dadbda");
    public int borderColor = Color.parseColor("#ffffff");
    public int thumbColor = Color.parseColor("#ffffff");

    /**
     * Starts from the default off color; setup assigns it again after attributes may have replaced
     * offColor.
     */
    public int currentColor = offColor;

    public boolean checked = false;
    public OnToggleListener listener;

    /**
     * Value in pixels, since sb_padding is read with getDimensionPixelSize.
     */
    public int padding = 2;

    public Paint paint;
    public RectF rect = new RectF();

    /**
     * onLayout fills these from the view size; for a 150x90 view the radius is 45, so
     * cornerRadius, centerY and startX are 45 and endX is 105.
     */
    public float cornerRadius;
    public float centerY;
    public float startX;
    public float endX;
    public float borderWidth;

    public float minThumbX;
    public float maxThumbX;
    /**
     * Horizontal center of the thumb, kept between minThumbX and maxThumbX by applyProgress.
     */
    public float thumbX;

    public int thumbDiameter;

    public boolean animate = true;

    public SwitchButton(Context context) {
        super(context);

        setup(null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        setup(attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setup(attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(currentColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        // onLayout resets borderWidth to 0, so the band only appears once applyProgress has run;
        // it runs from the thumb to the right end of the track.
        if (borderWidth > 0) {
            float halfBorder = .5f * borderWidth;
            rect.set(thumbX - halfBorder, centerY - halfBorder, endX + halfBorder, centerY + halfBorder);
            paint.setColor(borderColor);
            canvas.drawRoundRect(rect, halfBorder, halfBorder, paint);
        }

        // Paints a track-colored cap slightly wider than the thumb over the band, so the band
        // appears to start behind the thumb.
        rect.set(thumbX - 1 - cornerRadius, centerY - cornerRadius, thumbX + 1.1f + cornerRadius, centerY + cornerRadius);
        paint.setColor(currentColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);

        float halfThumb = .5f * thumbDiameter;
        rect.set(thumbX - halfThumb, centerY - halfThumb, thumbX + halfThumb, centerY + halfThumb);
        paint.setColor(thumbColor);
        canvas.drawRoundRect(rect, halfThumb, halfThumb, paint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int width = getWidth();
        int height = getHeight();

        // Half the smaller side gives fully rounded ends whichever side is shorter.
        float radius = .5f * Math.min(width, height);

        cornerRadius = radius;
        centerY = radius;
        startX = radius;
        endX = width - radius;

        minThumbX = startX + padding;
        maxThumbX = endX - padding;
        // With a height of 90 and padding 2, the thumb is 82 px across.
        thumbDiameter = height - 4 * padding;
        // Layout places the thumb at its resting position without animating, so a switch set
        // before layout shows its state correctly.
        thumbX = checked ? maxThumbX : minThumbX;
        borderWidth = 0;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int wMode = MeasureSpec.getMode(widthMeasureSpec);
        final int hMode = MeasureSpec.getMode(heightMeasureSpec);
        final int w = MeasureSpec.getSize(widthMeasureSpec);
        final int h = MeasureSpec.getSize(heightMeasureSpec);

        Resources r = Resources.getSystem();

        // Fall back to a fixed 50x30 dp size unless the parent gives an exact size
        final int widthSpec = (wMode == MeasureSpec.UNSPECIFIED || wMode == MeasureSpec.AT_MOST) ? MeasureSpec.makeMeasureSpec((int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, r.getDisplayMetrics()), MeasureSpec.EXACTLY) : widthMeasureSpec;
        final int heightSpec = (hMode == MeasureSpec.UNSPECIFIED || hMode == MeasureSpec.AT_MOST) ? MeasureSpec.makeMeasureSpec((int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, r.getDisplayMetrics()), MeasureSpec.EXACTLY) : heightMeasureSpec;

        super.onMeasure(widthSpec, heightSpec);
    }

    public void setup(AttributeSet attrs) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                toggle(animate);
            }
        });

        // Each getter falls back to the field's current value, so the defaults declared above
        // apply to any attribute that is absent; the TypedArray must not be used after recycle.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SwitchButton);
        offColor = a.getColor(R.styleable.SwitchButton_sb_offColor, offColor);
        onColor = a.getColor(R.styleable.SwitchButton_sb_onColor, onColor);
        thumbColor = a.getColor(R.styleable.SwitchButton_sb_thumbColor, thumbColor);
        borderColor = a.getColor(R.styleable.SwitchButton_sb_borderColor, borderColor);
        padding = a.getDimensionPixelSize(R.styleable.SwitchButton_sb_padding, padding);
        animate = a.getBoolean(R.styleable.SwitchButton_sb_animate, animate);
        a.recycle();

        currentColor = offColor;
    }

    public void setAnimate(boolean animate) {
        this.animate = animate;
    }

    public void setOnToggleChanged(OnToggleListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the state without calling the listener, unlike toggle.
     */
    public void setToggleOff(boolean animate) {
        checked = false;
        updateState(animate);
    }

    public void setToggleOn(boolean animate) {
        checked = true;
        updateState(animate);
    }

    /**
     * The listener receives the new state, after the redraw has been started.
     */
    public void toggle(boolean animate) {
        checked = !checked;
        updateState(animate);
        if (listener != null) {
            listener.onToggle(checked);
        }
    }

    public final void updateState(boolean animate) {
        if (animate) {
            animateToggle();
        } else {
            applyProgress(checked ? 1 : 0);
        }
    }

    /**
     * interpolatedTime runs from 0 to 1; when turning on, progress climbs 0 to 1, and when turning
     * off, it falls 1 to 0. The animation always starts from the opposite end, not from the
     * thumb's current spot. clearAnimation cancels any animation already running.
     */
    public final void animateToggle() {
        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {

                if (checked) {
                    applyProgress(interpolatedTime);
                } else {
                    applyProgress(1 - interpolatedTime);
                }
            }
        };
        a.setDuration(200);
        clearAnimation();
        startAnimation(a);
    }

    /**
     * Maps value from [min, max] onto [min2, max2]; lerp(0.25, 0, 1, 10, 90) gives 10 + 0.25 × 80
     * = 30.
     */
    public static double lerp(double value, double min, double max, double min2, double max2) {
        return min2 + (((value - min) / (max - min)) * (max2 - min2));
    }

    public final int clamp(int c, int min, int max) {
        return Math.min((Math.max(c, min)), max);
    }

    /**
     * At progress 1 the band is 10 px and the color is onColor; at 0 the band equals thumbDiameter
     * and the color is offColor. At 0.5 with an 82 px thumb, the band is 10 + 0.5 × 72 = 46 px and
     * each channel lies midway.
     */
    public final void applyProgress(double progress) {
        thumbX = (float) lerp(progress, 0, 1, minThumbX, maxThumbX);
        double animatedValue = 1 - progress;

        borderWidth = (float) lerp(animatedValue, 0, 1, 10, thumbDiameter);

        int onB = Color.blue(onColor);
        int onR = Color.red(onColor);
        int onG = Color.green(onColor);

        int offB = Color.blue(offColor);
        int offR = Color.red(offColor);
        int offG = Color.green(offColor);


        int b = (int) lerp(animatedValue, 0, 1, onB, offB);
        int r = (int) lerp(animatedValue, 0, 1, onR, offR);
        int g = (int) lerp(animatedValue, 0, 1, onG, offG);
        // Keeps each channel within 0..255 should progress fall outside 0..1.
        b = clamp(b, 0, 255);
        r = clamp(r, 0, 255);
        g = clamp(g, 0, 255);
        // Color.rgb makes the result fully opaque, so any alpha in onColor or offColor is dropped.
        currentColor = Color.rgb(r, g, b);

        // postInvalidate can be called from any thread and only schedules draw.
        postInvalidate();
    }

    public interface OnToggleListener {
        void onToggle(boolean onOff);
    }
}
