/*
 * Resolves a skin key to a drawable id, a text size or a color.
 */
package com.bralarex.zhuoshixiong.bo

interface SkinTheme {

    fun drawable(resId: SkinResIdentification): Int

    fun textSize(sizeId: SkinResIdentification): Float

    fun color(colorId: SkinResIdentification): Int

}
