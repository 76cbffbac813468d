/*
 * Mutable header with a key, sizes, an offset and a checksum, all starting empty or zero.
 */
package com.bralarex.zhuoshixiong.bo

class BlobUnitHeader {

    var uniqeKey: String = ""

    var headerSize: Int = 0

    var length: Int = 0

    var offset: Int = 0

    var checkSum: Int = 0
}
