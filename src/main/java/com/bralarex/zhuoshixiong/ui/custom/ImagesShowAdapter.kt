/*
 * Supplies a ViewPager with one zoomable PhotoView page per image string. Each page is built when
 * the pager asks for it and removed when the pager discards it. The page view is also the key
 * object returned to the pager, so isViewFromObject only needs an equality check.
 */
package com.bralarex.zhuoshixiong.ui.custom

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.api.internal.FileHost
import com.bralarex.photo.R
import com.github.chrisbanes.photoview.PhotoView

class ImagesShowAdapter(val imgs: Array<String>) : PagerAdapter(), FileHost {
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return imgs.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val iv = PhotoView(container.context)
        iv.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // imageLoader comes from FileHost; it gets this adapter, the target view, the string at
        // this position, a null and a fallback drawable resource.
        imageLoader.loadImg(this, iv, imgs[position], null, R.mipmap.global_message_photo_fail)
        container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return iv
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The cast uses as?, so a key that is not a View is skipped instead of throwing.
        val v = obj as? View
        if (v != null) container.removeView(v)
    }
}
