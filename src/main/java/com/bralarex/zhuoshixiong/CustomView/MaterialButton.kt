package com.bralarex.zhuoshixiong.CustomView

import android.content.Context
import androidx.appcompat.widget.AppCompatButton

/**
 * The app's flat action button: callers give it a text, a background drawable and a click.
 */
class MaterialButton(context: Context) : AppCompatButton(context)
