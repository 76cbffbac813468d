/*
 * Keeps mutable paths in a companion object, so any code can read or reassign them without making
 * an instance.
 */
package com.bralarex.zhuoshixiong.Data

class AnalysisConfig {
    companion object {
        /**
         * Temporary data paths sit under the app's external files directory, while the export
         * paths sit directly under /sdcard.
         */
        var decompressPath = "/sdcard/Android/data/com.bralarex.zhuoshixiong/files/tmpdata/decompress_output"
        var backupTmpPath = "/sdcard/Android/data/com.bralarex.zhuoshixiong/files/tmpdata/backupTmp"
        var exportPath = "/sdcard/Bralarex_Export"
        var exportZipPath = "/sdcard/Bralarex_Export.zip"

        var nativeLogPath = "/sdcard/Android/data/com.bralarex.zhuoshixiong/files/native"
        /**
         * This points to a file inside nativeLogPath, but the two are independent vars, so
         * reassigning one does not update the other.
         */
        var analysisLogPath = "/sdcard/Android/data/com.bralarex.zhuoshixiong/files/native/Analysis.log"

        var nativeAudioPath = "/sdcard/Android/data/com.bralarex.zhuoshixiong/files/audio"
    }
}
