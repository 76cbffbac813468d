/*
 * Builds a short Toast for the given message, pinned to the top with an inflated toast_layout
 * view. It then reads the private mTN field and its mParams by reflection, and if mParams is a
 * WindowManager.LayoutParams it sets full width and a 225dp height. show displays the toast, and
 * create in the companion is a factory for the constructor.
 */
package app.ui.toast

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import app.ui.util.DimenHelper
import com.bralarex.photo.R

/**
 * Toast with a custom layout shown at the top, stretched to full width via reflection.
 */
class ToastHelper(activity:Context, msg:String) {
    private val toast: Toast

    init {
        @Suppress("DEPRECATION")
        toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.TOP, 0, 0)
        toast.view = LayoutInflater.from(activity).inflate(R.layout.toast_layout, null)
        // The inflated view replaces the default makeText view, so the message has to be set again
        // on its text view.
        toast.view!!.findViewById<TextView>(com.bralarex.photo.R.id.text)!!.text = msg
        toast.view!!.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        // Reflection failures are declared by readField and thrown out of the constructor, so no
        // toast object exists when a field is missing.
        val mTN = readField(toast, "mTN")  //使用反射获取mTN

        if(mTN !=null) {
            val mParams = readField(mTN, "mParams")  //使用反射获取mParams

            if (mParams != null && mParams is WindowManager.LayoutParams) {//判断mParams是否是WindowManager.LayoutParams
                mParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                //使用反射给mParams设置height否则mParams.height是固定值
                mParams.height = DimenHelper.dpToPx(225)
            }
        }
    }


    fun show(){
        toast.show()

    }

    @Throws(NoSuchFieldException::class, IllegalAccessException::class)
    private fun readField(target: Any, fieldName: String): Any? {
        val targetClass = target.javaClass
        val field = targetClass.getDeclaredField(fieldName)
        if (field != null) {
            field.isAccessible = true
            return field.get(target)
        }
        return null
    }

    companion object ErrorToastBuilder {
        fun create(context: Context, msg: String): ToastHelper {
           return ToastHelper(context, msg)
        }
    }
}
