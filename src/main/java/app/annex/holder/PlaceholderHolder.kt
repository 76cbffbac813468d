/*
 * Holder built with -2 passed to HolderBo; both setters accept a view and ignore it.
 */
package app.annex.holder

import android.widget.ImageView
import android.widget.TextView
import com.quanelia.klib.ui.adapter.HolderBo

/**
 * 占位图像
 */
class PlaceholderHolder : HolderBo(-2) {

    fun setPhotoView(view: ImageView) {

    }

    fun setSizeView(view: TextView) {

    }
}
