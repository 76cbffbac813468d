/*
 * Gives each intent extra and broadcast action one string, with several names leading to the same
 * value. When a writer and a reader spell a key differently, both still get the same string, so an
 * extra written under one alias is found under another. The nested object is a second instance of
 * the same table.
 */
package app.auth.prompt

/**
 * Intent extra keys and broadcast actions. Names that the writer and the reader of one value
 * spell differently give the same string.
 */
open class IntentExtraKeyTable {
    fun urlKey() = "url"
    fun url() = urlKey()
    val BaseWebActOfLoadUrl = urlKey()
    fun titleKey() = "title"
    fun title() = titleKey()
    val BaseWebActOfTitle = titleKey()
    fun jsKey() = "js"
    fun serializable() = jsKey()

    /**
     * imageFileKey, contentKey and fileKey all give "data", so they can't carry separate values in
     * one Intent.
     */
    val dataKey = "data"
    val imageFileKey = dataKey
    fun contentKey() = dataKey
    fun fileKey() = dataKey
    val showShareKey = "showShare"
    /**
     * previewKey and flagKey share "showShare" with showShareKey.
     */
    fun previewKey() = showShareKey
    fun flagKey() = showShareKey

    val typeKey = "type"
    val modeKey = "mode"
    val annexTypeKey = "annexType"
    fun annexTypeKey() = annexTypeKey
    fun selectedTimeKey() = "selectedTime"
    fun dateListKey() = "dateList"
    fun scenesBundleKey() = "scenesBundle"

    fun sourceFunCodeKey() = "sourceFunCode"
    val BasePhotoScanActOfSourceFuncCode = sourceFunCodeKey()
    fun toRemoveDuplicatePicKey() = "toRemoveDuplicatePic"
    val BasePhotoScanActOfIsHardDeepScan = toRemoveDuplicatePicKey()
    fun extraKey() = "extra"

    fun loginAction() = "com.bralarex.photo.action.LOGIN"
    fun logoutAction() = "com.bralarex.photo.action.LOGOUT"
}

/**
 * IntentExtras and IntentExtras.IntentExtraKeys hold the same strings, so either path can be used.
 */
object IntentExtras : IntentExtraKeyTable() {
    object IntentExtraKeys : IntentExtraKeyTable()
}
