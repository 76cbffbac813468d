/*
 * Vertical values are scaled with scaleHeight and horizontal ones with scaleWidth. The compound
 * setters and every property setter route through the single-side functions. The JvmName
 * annotations give Java callers distinct method names.
 */
package com.quanelia.klib.ui

import android.view.View
import android.view.ViewGroup.MarginLayoutParams
import app.ui.util.DimenHelper

// Margins and padding given in design pixels of the 1080p layout, scaled to the screen. Each
// margin can be set by function or by property; reading a property gives the scaled pixels.

@JvmName("applyPixelTopMargin")
fun MarginLayoutParams.setPixelTopMargin(px: Int) {
    topMargin = DimenHelper.scaleHeight(px)
}

/**
 * The same top-margin setter as a plain function that takes the params, for callers without
 * extension syntax.
 */
@JvmName("applyPixelTopMarginTo")
fun setPixelTopMargin(params: MarginLayoutParams, px: Int) = params.setPixelTopMargin(px)

@JvmName("applyPixelBottomMargin")
fun MarginLayoutParams.setPixelBottomMargin(px: Int) {
    bottomMargin = DimenHelper.scaleHeight(px)
}

@JvmName("applyPixelLeftMargin")
fun MarginLayoutParams.setPixelLeftMargin(px: Int) {
    leftMargin = DimenHelper.scaleWidth(px)
}

@JvmName("applyPixelRightMargin")
fun MarginLayoutParams.setPixelRightMargin(px: Int) {
    rightMargin = DimenHelper.scaleWidth(px)
}

@JvmName("applyPixelHorizontalMargin")
fun MarginLayoutParams.setPixelHorizontalMargin(px: Int) {
    setPixelLeftMargin(px)
    setPixelRightMargin(px)
}

fun MarginLayoutParams.setPixelVerticalMargin(px: Int) {
    setPixelTopMargin(px)
    setPixelBottomMargin(px)
}

/**
 * The getter returns the stored, already scaled margin, so setting 100 and reading it back gives
 * the scaled value, not 100.
 */
var MarginLayoutParams.pixelTopMargin: Int
    get() = topMargin
    set(value) = setPixelTopMargin(value)

var MarginLayoutParams.pixelBottomMargin: Int
    get() = bottomMargin
    set(value) = setPixelBottomMargin(value)

var MarginLayoutParams.pixelLeftMargin: Int
    get() = leftMargin
    set(value) = setPixelLeftMargin(value)

var MarginLayoutParams.pixelRightMargin: Int
    get() = rightMargin
    set(value) = setPixelRightMargin(value)

/** Reads the left margin. */
var MarginLayoutParams.pixelHorizontalMargin: Int
    get() = leftMargin
    set(value) = setPixelHorizontalMargin(value)

/**
 * Left and right are scaled by width, and top and bottom by height, in the order setPadding takes
 * them.
 */
fun View.pixelPadding(left: Int, top: Int, right: Int, bottom: Int) = setPadding(
    DimenHelper.scaleWidth(left), DimenHelper.scaleHeight(top),
    DimenHelper.scaleWidth(right), DimenHelper.scaleHeight(bottom)
)
