package com.bralarex.zhuoshixiong.bo.mapping

interface RecoverMapper<T> {

    fun initProcess(): ()-> T

    /**
     * Called once per column, where position is that column's index within the row.
     */
    fun propMapper(t: T, cursorData: Any, position: Int)
}
