/*
 * Draws one month as a seven-column, Sunday-first grid and lets the user pick one of the given
 * dates. updateData fixes the shown month from the first entry of selectData and must run before
 * measuring or drawing; init calls it. The same forEachDay walk places each day for onDraw and for
 * getDayAt, so taps map to the cells as drawn. A press and release on the same listed day moves
 * selectCalendar to that day, redraws the circle and reports the date through onDateSelected.
 */
package com.bralarex.zhuoshixiong.ui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import app.ui.util.ColorHelper
import com.bralarex.photo.R
import java.util.Calendar
import java.util.Date

class CalendarView(ctx: Context, var selectData: List<Date>, currSelect: Date?) : View(ctx) {
    private val normalColor = Color.parseColor("#CCCCCC")
    private val selectedColor = Color.parseColor("#333333")

    //日历数据
    private val startCalendar = Calendar.getInstance()
    private val monthCalendar = Calendar.getInstance()

    //记录当前选择的日期
    private val selectCalendar = Calendar.getInstance()

    /**
     * Leading blank cells plus days; for a 31-day month starting on Wednesday (DAY_OF_WEEK 4),
     * this gives 3 + 31 = 34 cells.
     */
    private fun getAllCount(): Int {

        //当月第一天的星期数与星期日的差值
        return getDayCount() + (startCalendar.get(Calendar.DAY_OF_WEEK) - 1)

    }

    /**
     * monthCalendar holds the month's last day, so its DATE is the number of days, such as 30 for
     * April.
     */
    private fun getDayCount() = monthCalendar.get(Calendar.DATE)

    //负责绘制视图
    lateinit var paint: Paint


    //每日每个小格子的宽度，由控件宽度均分得出
    private var cellWidth = 0f
    private var cellHeight = 0f

    private var circleRadius: Float = 0.toFloat()

    private var textSize: Float = 0.toFloat()

    var selectSameMonth = false
    var pressedDay: Int? = null

    var onDateSelected: ((Date) -> Unit)? = null


    init {
        updateData(selectData, false, currSelect)
        // updateData runs before paint exists; it is called with invalidate = false, so no draw
        // can reach the uninitialised paint.
        paint = Paint()
        paint.isAntiAlias = true

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Days found in selectData, matched by day of month only, are drawn dark and the rest
        // pale.
        forEachDay { x, y, index ->


            paint.color = selectData.firstOrNull { it.date == index + 1 }
                ?.let { selectedColor } ?: normalColor

            //绘制选中日期的圆圈底图
            if (isSelectSameMonth()) {
                // The selected day gets a primary-colour circle a little below the cell centre, at
                // 5/9 of its height, and white text on top.
                if (selectCalendar.get(Calendar.DAY_OF_MONTH) == index + 1) {
                    this@CalendarView.paint.color = ColorHelper.colorOf(context, R.color.colorPrimary)
                    canvas.drawCircle(
                        cellWidth.toFloat() / 2 + x, cellHeight.toFloat() * 5 / 9 + y,
                        circleRadius, this@CalendarView.paint
                    )
                    this@CalendarView.paint.color = Color.WHITE
                }
            }

            //绘制每日的数字
            this@CalendarView.paint.textSize = textSize

            val dayNumber = index + 1
            val measureText = paint.measureText(dayNumber.toString())
            // Text is centred horizontally by its measured width, and its baseline sits half a
            // radius below the cell's middle.
            canvas.drawText(
                dayNumber.toString(), x + cellWidth.toFloat() / 2 - measureText / 2,
                y + cellHeight.toFloat() / 2 + circleRadius / 2, paint
            )
        }


    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        //获取控件当前属性
        val spaceWidth = MeasureSpec.getSize(widthMeasureSpec)
        val spaceHeight = MeasureSpec.getSize(heightMeasureSpec)


        //解析行列数据
        cellWidth = spaceWidth.toFloat() / 7
        cellHeight = cellWidth * 0.8f


        textSize = spaceWidth / 24.toFloat()
        circleRadius = textSize

        // Rows are rounded up, so 34 cells give 4 + 1 = 5 rows.
        val verticalNum =
            getAllCount() / 7 +
                    if (getAllCount() % 7 == 0) 0 else 1


        //将视图的宽度和高度设置进去
        setMeasuredDimension(spaceWidth,
                             (cellHeight * verticalNum).toInt())
    }


    /**
     * Returning true for every event, ACTION_DOWN included, keeps the view receiving the matching
     * ACTION_UP; only days listed in selectData can be picked.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {

        event?.run {
            val x = event.x
            val y = event.y
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    this@CalendarView.pressedDay = getDayAt(x, y)
                }
                MotionEvent.ACTION_UP -> {
                    val eventDay = getDayAt(x, y)
                    if (pressedDay != null && eventDay != null) {
                        if (pressedDay == eventDay) {
                            selectData.firstOrNull {
                                it.date == eventDay
                            }?.run {

                                // set(year, month, day) leaves the time-of-day fields of
                                // selectCalendar as they were.
                                selectCalendar.set(
                                    startCalendar.get(Calendar.YEAR),
                                    startCalendar.get(Calendar.MONTH), eventDay
                                )
                                // The selection is now in the shown month, so it is drawn.
                                selectSameMonth = true

                                invalidate()

                                onDateSelected?.let { it(selectCalendar.time) }
                                return true
                            }
                        }
                    }
                }

            }
        }

        return true

    }


    //更新日历
    fun updateData(selectData: List<Date>, invalidate: Boolean, currSelect: Date?) {

        this.selectData = selectData
        if (selectData.size == 0) {
            // An empty list is rejected, since the shown month comes from its first entry.
            throw NullPointerException("请传入选中的日期列表!")
        }

        val firstData = selectData[0]


        //记录开始的日
        startCalendar.time = firstData


        //设置为显示月份的第1日，星期几跟星期天的差值就是第一行有多少个空格
        startCalendar.set(
            startCalendar.get(Calendar.YEAR),
            startCalendar.get(Calendar.MONTH),
            1
        )

        // Day 0 of the next month rolls back to the last day of this month; for example, month
        // index 1 of 2024 gives 29 February.
        monthCalendar.set(
            startCalendar.get(Calendar.YEAR),
            startCalendar.get(Calendar.MONTH) + 1, 0
        )


        // A null currSelect leaves the previous selection and selectSameMonth unchanged.
        currSelect?.let {
            selectCalendar.time = it
            selectSameMonth =
                currSelect.year == firstData.year && currSelect.month == firstData.month
        }


        if (invalidate) {

            //更新完数据将视图重新强行刷新一把
            invalidate()
        }


    }

    fun isSelectSameMonth() = selectSameMonth

    /**
     * Calls block once per day with that day's cell origin and a zero-based index.
     */
    fun forEachDay(block: (x: Float, y: Float, index: Int) -> Unit) {
        // 开始的日期是一周中的第几日
        var start = startCalendar.get(Calendar.DAY_OF_WEEK) - 1

        var offsetX = start * cellWidth
        var offsetY = 0F

        repeat(getDayCount()) { index ->

            //展示一个宽一个格子的日历
            block(offsetX, offsetY, index)

            // A column wraps after Saturday; if the first day is a Saturday (start 6), day 1 sits
            // at 6 cell widths and day 2 starts the next row at 0.
            offsetX =
                    if ((start + 1) % 7 == 0) {
                        //换行
                        offsetY += cellHeight
                        //每行是从0启动
                        0F
                    } else {
                        //累增叠加
                        offsetX + cellWidth
                    }

            //当前值累增
            start++
        }
    }


    /**
     * RectF.contains includes left and top edges but not right and bottom, so adjacent cells never
     * both match; blank cells and points outside the grid give null. return@forEachDay ends only
     * the current callback, and the walk continues.
     */
    private fun getDayAt(x: Float, y: Float): Int? {

        //判断当前位置落在第几个格子上
        var hitDay: Int? = null
        forEachDay { offX, offY, currDay ->

            if (RectF(
                    offX,
                    offY,
                    offX + cellWidth,
                    offY + cellHeight
                ).contains(x, y)
            ) {
                hitDay = currDay + 1
                return@forEachDay
            }
        }

        return hitDay
    }

    //设置日期选中后的回调
    fun setOnSelectListener(process: (Date) -> Unit) {
        // This is the same as assigning onDateSelected directly; the listener receives
        // selectCalendar's time.
        onDateSelected = process
    }
}
