/*
 * Holds a license, a device list and a growing list of authorized functions.
 */
package com.bralarex.zhuoshixiong.bo

class Authorize(license: String, devices: Array<String>) {
    var license: String = ""
    var mid: String = ""
    val devices: Array<String>
    var function: ArrayList<AuthorizeFunction> = ArrayList()

    init {
        this.license = license
        this.devices = devices
    }


    fun addFunction(name: String, userID: String) {
        // Each call appends a new single-account entry, even when the name repeats.
        function.add(AuthorizeFunction(name, arrayOf(userID)))
    }
}
