/*
 * Builds a white vertical card with a month label above a calendar widget and fills it from a
 * SessionTimeBo. rootViewInit returns the layout builder, and running that builder assigns
 * timeLabel and calView. bind then sets the label from the first date, passes the dates and the
 * selected date to the calendar, and forwards each date the user picks to the caller's callback.
 * Because bind reads both lateinit fields, it works only after the layout has been built.
 */
package app.calendar

import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.ui.util.TextSize
import app.ui.util.TextStyler
import app.ui.util.ColorHelper
import app.ui.util.stringFormat as formatDate
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.ui.custom.CalendarView
import com.quanelia.klib.ui.adapter.HolderBo
import com.quanelia.klib.ui.setPixelBottomMargin
import com.quanelia.klib.ui.setPixelLeftMargin
import com.quanelia.klib.ui.setPixelTopMargin
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import java.util.Date

class CalendarHolder : HolderBo(-2) {

    override fun rootViewInit(): _LinearLayout.() -> View = CalendarLayoutBuilder()

    /**
     * Both fields are set only while CalendarLayoutBuilder runs; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var timeLabel: TextView
    lateinit var calView: CalendarView

    inner class CalendarLayoutBuilder: Function1<_LinearLayout, View> {

        override operator fun invoke(ui: _LinearLayout) = with(ui) {

            verticalLayout {
                backgroundColor = Color.WHITE

                timeLabel = textView {
                    textColor = ColorHelper.getColor(context, R.color.colorPrimary)

                    TextStyler.style(this, TextSize.SLIGHTLY_BIG)
                    // Fixed starting text, shown until bind finds a first date.
                    text = "2018年12月"
                }.lparams(width = matchParent) {
                    setPixelLeftMargin(50)
                    setPixelTopMargin(40)
                }

                // The calendar starts with a one-element list holding the current time; bind
                // supplies the real dates.
                val dates = arrayListOf<Date>(Date())
                calView = ankoView({ CalendarView(it, dates, null) }, theme = 0) {
                }.lparams(width = matchParent) {
                    setPixelBottomMargin(30)
                }
            }.lparams(width = matchParent, height = wrapContent)
        }
    }

    fun bind(bo: SessionTimeBo, selDate: Date, process: (Date) -> Unit) {
        // An empty dates list leaves the label unchanged, so a reused holder keeps its previous
        // month.
        bo.dates.getOrNull(0)?.let {
            timeLabel.text = formatDate(it, "yyyy年MM月")
        }

        calView.updateData(bo.dates, true, selDate)
        // This lambda's selDate shadows the bind parameter and holds the date the listener
        // reports.
        calView.setOnSelectListener { selDate ->
           process(selDate)
        }
    }
}
