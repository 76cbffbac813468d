package com.quanelia.klib.ui

import android.graphics.Color

/**
 * Shared text defaults of the klib widgets; textSize is in sp.
 */
object CommonUiSetup {
    var textSize = 14f
    var textColor = Color.BLACK
}
