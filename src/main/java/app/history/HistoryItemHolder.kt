/*
 * Looks up a history row's date text and divider once, so recycled rows skip repeated lookups.
 */
package app.history

import android.view.View
import android.widget.TextView
import com.bralarex.photo.R

class HistoryItemHolder(viewItem: View) {

    val dateText: TextView = viewItem.findViewById(R.id.bakinfo_date_textview)!!
    val divider: View = viewItem.findViewById(R.id.bakinfo_divider)!!

}
