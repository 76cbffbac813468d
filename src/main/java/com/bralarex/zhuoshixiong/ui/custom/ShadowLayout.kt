/*
 * Draws a soft drop shadow behind the single child view and reserves room around it for that
 * shadow. onMeasure requires exactly one child, shrinks the child's measure specs by a per-side
 * inset of at least shadowPadding plus one pixel, and grows this view when it wraps its content.
 * onLayout then centers the child in the measured area. dispatchDraw paints a filled rectangle
 * matching the child's bounds, with a blurred shadow layer, before the child draws over it, so
 * only the blur outside those bounds stays visible. Margin layout params are used throughout so
 * the child's margins can widen the inset.
 */
package com.bralarex.zhuoshixiong.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import app.ui.util.ActivityRouter
import app.ui.util.ColorHelper

import com.bralarex.photo.R

/**
 * 自定义阴影viewgroup
 */
class ShadowLayout : ViewGroup {

    /**
     * Toggled through setDrawShadow; when false, dispatchDraw skips the shadow and only draws the
     * child.
     */
    private var drawShadow = true
    /**
     * Minimum inset in pixels kept on every side of the child in onMeasure; its integer part plus
     * one becomes each side's padding.
     */
    private var shadowPadding = 30.0f
    /**
     * Blur radius handed to setShadowLayer once in init; changing this field afterwards would not
     * affect the paint.
     */
    private var shadowRadius = 15.0f
    private val shadowPaint: Paint
    private var shadowColorRes = R.color.shadowItem
    /**
     * Nothing in this class changes it from zero, so both drawing branches in dispatchDraw produce
     * a plain rectangle.
     */
    private var cornerRadius: Float = 0.toFloat()
    /**
     * Shadow offsets are exposed read-only; they stay zero here, so the shadow spreads evenly on
     * all sides.
     */
    var dx: Float = 0.toFloat()
        private set
    var dy: Float = 0.toFloat()
        private set

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Runs after the superclass constructor of whichever secondary constructor is used, and after
     * the fields above are set, so dx and dy are read as zero; the fill and the shadow share one
     * color.
     */
    init {
        shadowPaint = Paint()
        shadowPaint.style = Paint.Style.FILL
        shadowPaint.isAntiAlias = true
        shadowPaint.color = ColorHelper.color(ActivityRouter.viewContext(this), shadowColorRes)
        shadowPaint.setShadowLayer(shadowRadius, dx, dy, ColorHelper.color(ActivityRouter.viewContext(this), shadowColorRes))
    }

    override fun dispatchDraw(canvas: Canvas) {
        if (drawShadow) {
            // Shadow layers on shapes are not drawn by hardware-accelerated canvases on many API
            // levels, so the view switches itself to a software layer the first time it draws a
            // shadow.
            if (layerType != View.LAYER_TYPE_SOFTWARE) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }
            // onMeasure throws unless there is exactly one child, so index 0 is the child being
            // framed.
            val child = getChildAt(0)
            val childLeft = child.left.toFloat()
            val childTop = child.top.toFloat()
            val childRight = child.right.toFloat()
            val childBottom = child.bottom.toFloat()
            // The float-coordinate drawRoundRect overload exists only from Lollipop on; older
            // devices get an equivalent hand-built path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                canvas.drawRoundRect(childLeft, childTop, childRight, childBottom, cornerRadius, cornerRadius, shadowPaint)
            } else {
                // Traces the outline counterclockwise from the top edge: each arcTo turns a
                // quarter circle of radius cornerRadius at one corner (left-top, left-bottom,
                // right-bottom, right-top), and lineTo joins them along the sides.
                val rectPath = Path()
                rectPath.moveTo(childLeft + cornerRadius, childTop)
                rectPath.arcTo(RectF(childLeft, childTop, childLeft + 2 * cornerRadius, childTop + 2 * cornerRadius), -90f, -90f)
                rectPath.lineTo(childLeft, childBottom - cornerRadius)
                rectPath.arcTo(RectF(childLeft, childBottom - 2 * cornerRadius, childLeft + 2 * cornerRadius, childBottom), 180f, -90f)
                rectPath.lineTo(childRight - cornerRadius, childBottom)
                rectPath.arcTo(RectF(childRight - 2 * cornerRadius, childBottom - 2 * cornerRadius, childRight, childBottom), 90f, -90f)
                rectPath.lineTo(childRight, childTop + cornerRadius)
                rectPath.arcTo(RectF(childRight - 2 * cornerRadius, childTop, childRight, childTop + 2 * cornerRadius), 0f, -90f)
                rectPath.close()
                canvas.drawPath(rectPath, shadowPaint)
            }
        }
        // Children draw after the shadow shape, covering it inside their own bounds.
        super.dispatchDraw(canvas)
    }

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams {
        return MarginLayoutParams(p)
    }

    override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    /**
     * Rejecting other params makes ViewGroup convert them through generateLayoutParams(p), so
     * onMeasure can always cast to MarginLayoutParams.
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
        return p is MarginLayoutParams
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    // 子View在该viewGroup中居中摆放
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val idx = 0
        var left: Int
        var top: Int
        var right: Int
        var bottom: Int
        val child = getChildAt(idx)

        val width = measuredWidth

        val height = measuredHeight

        // Integer division centers the child: for a measured width of 262 and a child 200 wide,
        // left is 31 and right is 231.
        left = (width - child.measuredWidth) / 2
        top = (height - child.measuredHeight) / 2
        right = (width + child.measuredWidth) / 2
        bottom = (height + child.measuredHeight) / 2
        child.layout(left, top, right, bottom)


    }


    /**
     * 按照如下规则对唯一的子View进行measure
     * 1、子View的宽高设置为“match_parent”或“wrap_content”时，按viewGroup的尺寸减去四周的阴影间距计算
     * 2、子View的宽高设置了固定值时，按固定值计算
     * 3、该viewGroup设置为“wrap_content”时，其大小为子View的大小加上四周的阴影间距，且至少能容纳2 * shadowPadding
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Sets a provisional size from the specs; parentWidth and parentHeight read it back, and
        // it stays the result unless the code below picks something different.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (childCount != 1) throw IllegalStateException("子View只能有一个")
        val parentWidth = measuredWidth
        val parentHeight = measuredHeight
        val modeWidth = View.MeasureSpec.getMode(widthMeasureSpec)
        val modeHeight = View.MeasureSpec.getMode(heightMeasureSpec)
        val child: View = getChildAt(0)
        //得到LayoutParam
        val lp = child.layoutParams as MarginLayoutParams
        //计算上下左右的padding
        val paddingBottom = Math.max(shadowPadding.toInt(), lp.bottomMargin) + 1
        // Each side's inset is the larger of shadowPadding and the child's margin on that side,
        // plus one: a margin of 10 gives 31, a margin of 40 gives 41.
        val paddingLeft = Math.max(shadowPadding.toInt(), lp.leftMargin) + 1
        val paddingRight = Math.max(shadowPadding.toInt(), lp.rightMargin) + 1
        val paddingTop = Math.max(shadowPadding.toInt(), lp.topMargin) + 1
        var width = 0
        var mode_width = 0
        var height = 0
        var mode_height = 0
        /**取得childView的LayoutParams信息，根据子View的LayoutParams设置childWidthMeasureSpec、childHeightMeasureSpec的值  */
        if (modeWidth == MeasureSpec.UNSPECIFIED) {
            // With no constraint from the parent, the spec size passes through unchanged and the
            // child stays unconstrained.
            width = MeasureSpec.getSize(widthMeasureSpec)
            mode_width = MeasureSpec.UNSPECIFIED

        } else {
            // For match_parent and wrap_content the child gets the parent's size minus both
            // insets, e.g. 500 - 31 - 31 = 438, exactly or at most respectively; a fixed size is
            // passed through as is.
            if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
                width = parentWidth - paddingLeft - paddingRight
                mode_width = MeasureSpec.EXACTLY

            } else if (ViewGroup.LayoutParams.WRAP_CONTENT == lp.width) {
                width = parentWidth - paddingLeft - paddingRight
                mode_width = MeasureSpec.AT_MOST
            } else {
                width = lp.width
                mode_width = MeasureSpec.EXACTLY
            }
        }
        if (modeHeight == MeasureSpec.UNSPECIFIED) {
            height = MeasureSpec.getSize(heightMeasureSpec)
            mode_height = MeasureSpec.UNSPECIFIED
        } else {
            if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                height = parentHeight - paddingBottom - paddingTop
                mode_height = MeasureSpec.EXACTLY

            } else if (ViewGroup.LayoutParams.WRAP_CONTENT == lp.height) {
                height = parentHeight - paddingBottom - paddingTop
                mode_height = MeasureSpec.AT_MOST
            } else {
                height = lp.height
                mode_height = MeasureSpec.EXACTLY
            }
        }
        val childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, mode_width)
        val childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, mode_height)
        // measureChild treats these specs as the parent's and derives the child's own specs from
        // them, from this view's padding and from the child's width and height params.
        measureChild(child, childWidthMeasureSpec, childHeightMeasureSpec)

        // This view's own size comes from the original specs: wrapping adds both insets around the
        // measured child, otherwise the provisional size is kept.
        mode_width = MeasureSpec.getMode(widthMeasureSpec)
        mode_height = MeasureSpec.getMode(heightMeasureSpec)
        height = child.measuredHeight
        width = child.measuredWidth
        /**当该viewGroup设置为wrap_content时  */
        if (mode_height == MeasureSpec.AT_MOST) {
            height = height + paddingTop + paddingBottom
        } else {
            height = parentHeight
        }
        if (mode_width == MeasureSpec.AT_MOST) {
            width = width + paddingLeft + paddingRight
        } else {
            width = parentWidth
        }
        /**当计算SHADOW_PADDING过大会导致，宽度和高度点不足以容纳SHADOW_PADDING  */
        if (width < 2 * shadowPadding + child.measuredWidth) {
            width = (2 * shadowPadding + child.measuredWidth).toInt()
        }
        if (height < 2 * shadowPadding + child.measuredHeight) {
            height = (2 * shadowPadding + child.measuredHeight).toInt()
        }
        // When neither dimension changed, the size set by super.onMeasure already stands.
        if (height != parentHeight || width != parentWidth) {
            setMeasuredDimension(width, height)
        }

    }

    /**
     * Returns early when nothing changes to avoid a redraw; postInvalidate may be called from any
     * thread. Turning the shadow off leaves the software layer in place.
     */
    fun setDrawShadow(drawShadow: Boolean) {
        if (this.drawShadow == drawShadow) {
            return
        }
        this.drawShadow = drawShadow
        postInvalidate()

    }


}
