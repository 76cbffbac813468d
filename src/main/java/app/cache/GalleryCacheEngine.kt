package app.cache

import com.bralarex.zhuoshixiong.bo.AnnexType

/**
 * Photos in the camera and gallery cache folders, which galleries often keep without an
 * extension: any file that starts with a photo signature.
 */
class GalleryCacheEngine : AnnexCacheEngine(AnnexType.PHOTO) {
    override fun priority() = 3
}
