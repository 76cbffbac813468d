/*
 * Serializable choice between a normal scan and a fast scan.
 */
package com.bralarex.zhuoshixiong.bo

import java.io.Serializable

/**
 * 扫描模式
 */
enum class ScanMode: Serializable {
    NORMAL, FAST
}
