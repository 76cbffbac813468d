/*
 * Feedback option text with a goodFeed flag (default true) and an isSelected flag (default false).
 */
package com.bralarex.zhuoshixiong.bo

data class FeedBackInfo(val content: String, var goodFeed: Boolean = true, var
isSelected: Boolean = false)
