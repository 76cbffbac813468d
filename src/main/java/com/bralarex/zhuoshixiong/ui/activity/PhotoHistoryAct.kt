/*
 * Shows the stored scan records, newest first, and hands the one the user taps back to the calling
 * activity. onCreate sets the layout, then setupBackupList reads records from getRecordStore,
 * sorts them, binds them to a HistoryAdapter and wires the row-click and close handlers. An empty
 * store ends the screen at once with RESULT_CANCELED. A tap calls analysisDao.resume() and returns
 * the record as the "backup" extra with RESULT_OK.
 */
package com.bralarex.zhuoshixiong.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import app.api.internal.AnalysisDaoProvider
import app.api.internal.ScanDaoProvider
import app.api.internal.getRecordStore
import app.history.HistoryAdapter
import com.bralarex.zhuoshixiong.Activities.Startup.BaseActivity
import com.bralarex.photo.R
import com.bralarex.zhuoshixiong.bo.ScanRecord
import kotlinx.android.synthetic.main.activity_photo_history.*

class PhotoHistoryAct : BaseActivity(),ScanDaoProvider,AnalysisDaoProvider {

    class ScanTimeComparator : java.util.Comparator<ScanRecord> {
        override fun compare(first: ScanRecord, second: ScanRecord): Int {
            // The arguments are swapped, so a later scanTime sorts first, giving descending order.
            return compareValues(second.scanTime, first.scanTime)
        }
    }

        /** 计算项目视图的高度   */
        fun measureItemHeight(adapter: HistoryAdapter?, listView: ListView?): Int {
            if (adapter == null) {
                return 0
            }
            // Only the first row is measured, using unspecified size specs, so every row is taken
            // to have this height.
            val listItem = adapter.getView(0, null, listView)
            listItem.measure(0, 0)
            return listItem.measuredHeight

        }

    fun setupBackupList() {
        val backupInfos = getRecordStore().getScanRecords()
        if (backupInfos.size == 0) { // 无备份文件
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        // Row clicks index into this same sorted list, so the adapter and the click handler must
        // both use it.
        val backups = backupInfos.sortedWith(ScanTimeComparator())

        val adapter = HistoryAdapter(backups, this)

        val listView = findViewById<ListView>(R.id.mListView_backups)!!
        listView.adapter = adapter
        listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                analysisDao.resume()
                val bi = backups[position]
                val intent = Intent()
                intent.putExtra("backup", bi)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

        }
        // 调整备份列表的高度，至多容纳4项
        if (backups.size > 4) {
            val layoutParams = mListView_backups.layoutParams
            // With a row height of 120 px, the list becomes 480 px tall, and the remaining rows
            // scroll.
            layoutParams.height = measureItemHeight(adapter, mListView_backups) * 4
            mListView_backups.layoutParams = layoutParams
        }
        mIv_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        })

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Back, like the close icon, reports RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.bralarex.photo.R.layout.activity_photo_history)
        setupBackupList()
    }
}
