/*
 * Feeds a list of scan records to a list view, one row per record showing its scan date and a
 * divider. getView reuses rows through the HistoryItemHolder kept in each view's tag, and inflates
 * and tags a new row only when no recycled view is passed in.
 */
package app.history

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.bo.ScanRecord
import java.text.SimpleDateFormat

class HistoryAdapter(val records: List<ScanRecord>, val context: Context) : BaseAdapter() {

    override fun getCount(): Int {
        return records.size
    }

    override fun getItem(position: Int): Any {
        return records[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view: View? = convertView
        val holder: HistoryItemHolder

        if(view == null){
            view = View.inflate(context, R.layout.item_photo_history,null)
            holder = HistoryItemHolder(view)
            view.tag = holder

        }else{
            holder = view.tag as HistoryItemHolder
        }

        val record = getItem(position)

        if (record is ScanRecord) {

            // The formatter is built on every call and uses the default locale and time zone; two
            // spaces separate the date from the time.
            val sdf = SimpleDateFormat("yyyy/MM/dd  HH:mm:ss")
            val dateString = sdf.format(record.scanDate)
            holder.dateText.setText(dateString)
        }

        // The divider is hidden on the last row only. The else branch is needed because a recycled
        // view may arrive with its divider hidden.
        if (position == records.size - 1) {
            holder.divider.visibility = View.INVISIBLE
        } else {
            holder.divider.visibility = View.VISIBLE
        }

        return view!!
    }
}
