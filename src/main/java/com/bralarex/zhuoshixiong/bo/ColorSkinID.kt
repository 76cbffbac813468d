/*
 * Gives two color skin identifiers that are typed as SkinResIdentification keys.
 */
package com.bralarex.zhuoshixiong.bo

enum class ColorSkinID : SkinResIdentification {
    LAUNCH_MID,
    LAUNCH_COPYRIGHT
}
