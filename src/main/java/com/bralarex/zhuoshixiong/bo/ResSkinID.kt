/*
 * Identifiers for the launch screen background and icon as skin resources.
 */
package com.bralarex.zhuoshixiong.bo

enum class ResSkinID:SkinResIdentification {
    LAUNCH_BG,
    LAUNCH_ICON
}
