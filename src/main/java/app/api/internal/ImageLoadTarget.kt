/*
 * Glide target that puts a loaded bitmap into a weakly held ImageView only while the weakly held
 * host is still alive, then runs the optional callback at most once.
 */
package app.api.internal

import android.app.Activity
import android.graphics.Bitmap
import android.os.Build
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import java.lang.ref.WeakReference

/**
 * 图片加载完成后，若宿主仍然存活，则把图片设置到 view 上并回调
 */
class ImageLoadTarget<T>(
    var hostReference: WeakReference<T>, // 宿主对象
    var viewReference: WeakReference<ImageView>, // 宿主中的 ImageView
    var callback: ((T, ImageView, Bitmap) -> Unit)? // 加载完成回调
) : SimpleTarget<Bitmap>() {

  /**
   * 目标对象加载完成
   */
  override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
    val targetView = viewReference.get()
    val targetHost = hostReference.get()
    // An Activity counts as dead when it is finishing, or when it is destroyed on API 17+; any
    // other host, even a cleared (null) one, counts as alive.
    var isAlive = when (targetHost) {
      is Activity -> !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && targetHost.isDestroyed) && !targetHost.isFinishing
      else -> true
    }
    if (targetView != null && isAlive) {
      targetView.setImageBitmap(resource)
      // 宿主仍在时才回调
      if (targetHost != null) callback?.invoke(targetHost, targetView, resource)
    }
    // Cleared after every delivery, so a later load on this target never fires the callback.
    callback = null
  }
}
