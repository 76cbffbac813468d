/*
 * Records an image path, its original size and its mutable compressed size.
 */
package com.bralarex.zhuoshixiong.bo

import java.io.Serializable

data class CompressedFile(val imgPath: String, val originalSize: Long, var compressedSize: Long) : Serializable
