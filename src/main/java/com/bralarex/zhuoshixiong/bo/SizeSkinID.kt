/*
 * Launch-screen keys, usable wherever a SkinResIdentification is expected.
 */
package com.bralarex.zhuoshixiong.bo

enum class SizeSkinID : SkinResIdentification {

    LAUNCH_MID,

    LAUNCH_COPYRIGHT
}
