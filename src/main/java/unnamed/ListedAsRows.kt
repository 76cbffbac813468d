package unnamed

import com.bralarex.zhuoshixiong.bo.AnnexType

/** Attachments and voice files are listed as rows with a title; photos and videos as thumbnails. */
fun listedAsRows(type: AnnexType) = type == AnnexType.ATTCHMENT || type == AnnexType.AUDIO
