/*
 * Serializable set of integer fields for a version, entry and byte counts, a region and a
 * checksum, all starting at zero.
 */
package com.bralarex.zhuoshixiong.bo

import java.io.Serializable

class BlobIndexDes : Serializable {

    var version = 0

    var activeEnties = 0

    var maxEntries = 0

    var activeBytes = 0


    var maxBytes = 0

    var activeRegion = 0

    var checkSum = 0
}
