/*
 * Gives ChoosePhotoType constants a case number by ordinal, ALBUM 1 and DEEP_ALBUM 2, while any
 * other constant stays 0.
 */
package app.annex.nav.config;

import com.bralarex.zhuoshixiong.bo.ChoosePhotoType;

public final class PhotoTypeSwitchMap {
    /**
     * Sized from values(), so each ordinal fits.
     */
    public static final int[] $SwitchMap$com$bralarex$zhuoshixiong$bo$ChoosePhotoType = new int[ChoosePhotoType.values().length];

    static {
        $SwitchMap$com$bralarex$zhuoshixiong$bo$ChoosePhotoType[ChoosePhotoType.ALBUM.ordinal()] = 1;
        $SwitchMap$com$bralarex$zhuoshixiong$bo$ChoosePhotoType[ChoosePhotoType.DEEP_ALBUM.ordinal()] = 2;
    }
}
