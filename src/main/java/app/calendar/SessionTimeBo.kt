package app.calendar

import java.io.Serializable
import java.util.Date

data class SessionTimeBo(val dates: ArrayList<Date>) : Serializable {

    // Adds the date only if no date on the same day is present yet.
    fun addDate(time: Date) {
        // Days are matched on local-time Date fields, so the time of day is ignored.
        val match = dates.find { date ->
            date.year == time.year && date.month == time.month && date.date == time.date
        }
        if (match == null) {
            dates.add(time)
        }
    }
}
