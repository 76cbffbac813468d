/*
 * Three GradientDrawables, one per state, sit inside a single StateListDrawable set as the
 * background. The colour and radius setters therefore change those drawables in place, and the
 * button repaints without building anything new. Text colours work the other way: each text setter
 * stores its value and builds a fresh ColorStateList from all three. Both lookups use the same
 * state order: disabled, then pressed, then the catch-all.
 */
package com.bralarex.zhuoshixiong.CustomView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Button whose background and text colours follow its state: normal, pressed and unable
 * (disabled), with corners rounded by the radius in pixels.
 */
public class StateButton extends AppCompatButton {
    /**
     * The minus sign asks for a state that is not enabled. The empty NORMAL set matches any state,
     * so it only works as the last entry.
     */
    private static final int[] UNABLE = {-android.R.attr.state_enabled};
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private static final int[] NORMAL = {};

    private final GradientDrawable normalBackground = new GradientDrawable();
    private final GradientDrawable pressedBackground = new GradientDrawable();
    private final GradientDrawable unableBackground = new GradientDrawable();
    private int normalBackgroundColor;
    private int pressedBackgroundColor;
    private int unableBackgroundColor;
    private int normalTextColor;
    private int pressedTextColor;
    private int unableTextColor;
    private float radius;

    public StateButton(Context context) {
        this(context, 0, 0, 0);
    }

    /**
     * The one-argument form passes 0 for every background colour, which as an ARGB value is fully
     * transparent until a setter changes it.
     */
    public StateButton(Context context, int normalColor, int pressedColor, int unableColor) {
        super(context);
        // All three text colours start as the current text colour, and no ColorStateList is set
        // until the first text setter runs.
        normalTextColor = pressedTextColor = unableTextColor = getCurrentTextColor();
        StateListDrawable background = new StateListDrawable();
        // The first matching state wins, so a disabled button that is pressed shows the unable
        // background. Putting NORMAL earlier would hide the other two.
        background.addState(UNABLE, unableBackground);
        background.addState(PRESSED, pressedBackground);
        background.addState(NORMAL, normalBackground);
        setBackground(background);
        setNormalBackgroundColor(normalColor);
        setPressedBackgroundColor(pressedColor);
        setUnableBackgroundColor(unableColor);
    }

    private void updateTextColors() {
        setTextColor(new ColorStateList(new int[][]{UNABLE, PRESSED, NORMAL},
                new int[]{unableTextColor, pressedTextColor, normalTextColor}));
    }

    public float getRadius() {
        return radius;
    }

    /**
     * Applies the same radius to all three drawables, so the corners keep their shape when the
     * state changes.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        normalBackground.setCornerRadius(radius);
        pressedBackground.setCornerRadius(radius);
        unableBackground.setCornerRadius(radius);
    }

    public int getNormalBackgroundColor() {
        return normalBackgroundColor;
    }

    public void setNormalBackgroundColor(int color) {
        normalBackgroundColor = color;
        normalBackground.setColor(color);
    }

    public int getPressedBackgroundColor() {
        return pressedBackgroundColor;
    }

    public void setPressedBackgroundColor(int color) {
        pressedBackgroundColor = color;
        pressedBackground.setColor(color);
    }

    public int getUnableBackgroundColor() {
        return unableBackgroundColor;
    }

    public void setUnableBackgroundColor(int color) {
        unableBackgroundColor = color;
        unableBackground.setColor(color);
    }

    public int getNormalTextColor() {
        return normalTextColor;
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
        updateTextColors();
    }

    public int getPressedTextColor() {
        return pressedTextColor;
    }

    public void setPressedTextColor(int color) {
        pressedTextColor = color;
        updateTextColors();
    }

    public int getUnableTextColor() {
        return unableTextColor;
    }

    public void setUnableTextColor(int color) {
        unableTextColor = color;
        updateTextColors();
    }
}
