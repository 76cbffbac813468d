/*
 * Shows the dates passed in the intent as a list of months and returns the date the user taps.
 * loadData groups the sorted timestamps into one SessionTimeBo per calendar month. bindCell gives
 * each group and the current selection to a CalendarHolder, and onDataLoaded scrolls to the month
 * that holds that selection. Tapping a different date sets it as an OK result, and the screen
 * finishes either way. A weekday header row sits above the list.
 */
package com.bralarex.zhuoshixiong.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.calendar.CalendarHolder
import app.calendar.SessionTimeBo
import app.auth.prompt.IntentExtras
import app.auth.prompt.LoadMode
import app.ui.util.DimenHelper
import app.ui.util.Resolution
import app.ui.util.TextSize
import app.ui.util.TextStyler
import app.ui.util.ActivityRefs
import app.ui.util.ActivityRouter
import app.ui.util.assignNewId
import com.bralarex.zhuoshixiong.ui.BaseListAct
import com.quanelia.klib.ui.setPixelVerticalMargin
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import java.util.Date
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class SessionTimeAct :
    BaseListAct<SessionTimeBo, CalendarHolder>("按日期查找", true, "") {


    override var resolution = Resolution._1080P

    //从Intent中读取当前选中的时间
    val selectedDate: Date
        get() {
            // A missing extra yields 0, the epoch; the getter builds a new Date on every read, so
            // each use below re-reads the intent.
            val date = Date()
            date.time = intent.getLongExtra(IntentExtras.IntentExtraKeys.selectedTimeKey(), 0)
            return date
        }

    override fun getTopLayoutCreator(): (_RelativeLayout) -> View {
        // Returns the shared LayoutBuilder object, which builds the weekday header shown above the
        // list.
        return LayoutBuilder
    }

    override fun createCell(): CalendarHolder {
        return CalendarHolder()
    }

    /**
     * Accepts every LoadMode.
     */
    override fun onModeCheck(mode: LoadMode): Boolean {
        return true
    }


    override fun setupRecycleView(listView: RecyclerView) {
        // A 1-pixel grey divider separates the month cells and is added before the base list setup
        // runs.
        listView.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .color(Color.parseColor("#D8D8D8"))
                .size(1)
                .build()
        )
        super.setupRecycleView(listView)
    }

    //当数据读取完成后定位到选定的月份
    override fun onDataLoaded(mode: LoadMode, dataSource: List<SessionTimeBo>) {
        super.onDataLoaded(mode, dataSource)
        // Groups from loadData have one entry per year and month, so at most one index matches,
        // judged by each group's first date, and at most one scroll starts.
        dataSource.forEachIndexed { index, sessionTimeBo ->
            val date = sessionTimeBo.dates.getOrNull(0)
            if (date != null && date.year == selectedDate.year && date.month == selectedDate.month) {
                listView.recyclerView.smoothScrollToPosition(index)
            }
        }
    }

    override suspend fun loadData(): List<SessionTimeBo> {
        //由其它页面传入的日期列表
        val array = intent.getLongArrayExtra(IntentExtras.IntentExtraKeys.dateListKey())
        val byMonthList = mutableListOf<SessionTimeBo>()
        // The extra must be present or !! throws. Sorting first creates the groups in ascending
        // month order and keeps each group's dates ascending; for example, March 5, January 2 and
        // March 1 give a January group [2] and a March group [1, 5].
        array!!.sorted().map {
            val date = Date()
            date.time = it
            date
        }.forEach { currDate ->

            //循环查看数据是否已经存在同一月的变量，如果有就添加到同一月的变量中，没有的话就新建一个新变量并且存入其中
            var itemBo: SessionTimeBo? = null
            // Scans every existing group; since each is keyed by its first date's year and month,
            // at most one can match.
            byMonthList.forEach {
                val date = it.dates.getOrNull(0)
                if (date != null && date.year == currDate.year && date.month == currDate.month)
                    itemBo = it
            }

            itemBo?.addDate(currDate)
            if (itemBo == null)
                byMonthList.add(
                    SessionTimeBo(
                        arrayListOf(currDate)
                    )
                )

        }

        return byMonthList

    }

    override fun bindCell(cell: CalendarHolder, bo: SessionTimeBo, i: Int) {

        // The callback reaches the activity only through this reference; if get() returns null the
        // tap does nothing.
        val actRef = ActivityRefs.weakRef(this)
        cell.bind(bo, this@SessionTimeAct.selectedDate) { selDate ->
            actRef.get()?.run {
                // Picking the date already selected sets no result, so the caller receives
                // Android's default RESULT_CANCELED.
                if (selDate.time != this.selectedDate.time) {
                    val intent = Intent()
                    intent.putExtra(
                        IntentExtras.IntentExtraKeys.selectedTimeKey(),
                        selDate.time
                    )

                    setResult(Activity.RESULT_OK, intent)

                }
                finish()
            }


        }
    }


    /**
     * Builds the header: seven equal-width day labels, Sunday first to match CalendarView's
     * Sunday-first columns, with a thin grey bar beneath them.
     */
    object LayoutBuilder : (_RelativeLayout) -> View {


        override fun invoke(parent: _RelativeLayout): View = with(parent) {

            val weekdayRow = linearLayout {

                // The row needs an id so the bar can be placed with below(weekdayRow).
                assignNewId()
                backgroundColor = Color.WHITE

                val dayNames = arrayOf(
                    "日",
                    "一",
                    "二",
                    "三",
                    "四",
                    "五",
                    "六"
                )

                for (dayName in dayNames) {
                    // Width matchParent with weight 1 splits the row equally among the seven
                    // labels.
                    textView {
                        this.gravity = Gravity.CENTER_HORIZONTAL
                        this.textColor = Color.BLACK
                        TextStyler.applyTextSize(this, TextSize.SLIGHTLY_BIG)
                        this.verticalPadding =
                                ActivityRouter.scaledPixels(this, 0.01f)

                        text = dayName

                    }.lparams(width = matchParent, weight = 1f)


                }


            }.lparams(width = matchParent, height = wrapContent) {
                setPixelVerticalMargin(1)
            }
            view {

                backgroundColor = Color.parseColor("#D8D8D8")

            }.lparams(width = wrapContent,
                height =
                    DimenHelper
                        .toPixels(2)) {

                below(weekdayRow)

            }


        }


    }


}
