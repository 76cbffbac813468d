/*
 * Serializable titled group of ScanFile children; the select-all flag is nullable and defaults to
 * false.
 */
package com.bralarex.zhuoshixiong.bo

import java.io.Serializable
import java.util.ArrayList

data class GroupAnnexs(
    val title: String, val children: ArrayList<ScanFile>,
    val sign: String, var isAllItemsSelected: Boolean? = false
) : Serializable
