package com.bralarex.zhuoshixiong.bo

import java.io.Serializable

/**
 * A data class, so two bundles are equal when both strings match.
 */
data class ScenesBundle (
        val dataSource: String ,
        val function : String
        ) : Serializable
