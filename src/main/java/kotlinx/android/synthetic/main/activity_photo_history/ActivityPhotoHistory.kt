// The views of layout activity_photo_history, as the Kotlin Android Extensions plugin generates them.
package kotlinx.android.synthetic.main.activity_photo_history

import android.app.Activity
import android.widget.ImageView
import android.widget.ListView
import com.bralarex.photo.R

val Activity.mIv_close: ImageView get() = findViewById<ImageView>(R.id.mIv_close)!!

val Activity.mListView_backups: ListView get() = findViewById<ListView>(R.id.mListView_backups)!!
