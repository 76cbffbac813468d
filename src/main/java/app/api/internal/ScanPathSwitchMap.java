/*
 * Holds lookup tables that turn enum constants into small case numbers. Each array is indexed by a
 * constant's ordinal(). Its value is a case number starting at 1. Any constant left unassigned
 * reads 0, which falls through to a switch's default branch. The arrays are filled once, in the
 * static initializer, when the class is first loaded.
 */
package app.api.internal;

import com.bralarex.zhuoshixiong.bo.PictureOrderTye;
import com.bralarex.zhuoshixiong.bo.ScanPath;

/** ScanPath 与 PictureOrderTye 的 switch 映射表 */
public final class ScanPathSwitchMap {
    /**
     * The array is sized by values().length, so every ScanPath ordinal is a valid index. For
     * example, reading the entry at QQ.ordinal() gives 2.
     */
    public static final int[] $SwitchMap$com$bralarex$zhuoshixiong$bo$ScanPath = new int[ScanPath.values().length];
    /**
     * The two PictureOrderTye tables each cover a different subset of constants: this one covers
     * the time ranges, and the one on the next line covers the size ranges.
     */
    public static final int[] $SwitchMap$com$bralarex$zhuoshixiong$bo$PictureOrderTye;
    public static final int[] $SwitchMap$com$bralarex$zhuoshixiong$bo$PictureOrderTye$;

    static {
        $SwitchMap$com$bralarex$zhuoshixiong$bo$ScanPath[ScanPath.WECHAT.ordinal()] = 1;
        $SwitchMap$com$bralarex$zhuoshixiong$bo$ScanPath[ScanPath.QQ.ordinal()] = 2;
        $SwitchMap$com$bralarex$zhuoshixiong$bo$ScanPath[ScanPath.SDCARD.ordinal()] = 3;
        $SwitchMap$com$bralarex$zhuoshixiong$bo$PictureOrderTye = new int[PictureOrderTye.values().length];
        $SwitchMap$com$bralarex$zhuoshixiong$bo$PictureOrderTye[PictureOrderTye.TIME_WITHIN_1_MONTH.ordinal()] = 1;
        $SwitchMap$com$bralarex$zhuoshixiong$bo$PictureOrderTye[PictureOrderTye.TIME_1_3_MONTH.ordinal()] = 2;
        $SwitchMap$com$bralarex$zhuoshixiong$bo$PictureOrderTye[PictureOrderTye.TIME_3_6_MONTH.ordinal()] = 3;
        $SwitchMap$com$bralarex$zhuoshixiong$bo$PictureOrderTye[PictureOrderTye.TIME_6_12_MONTH.ordinal()] = 4;
        $SwitchMap$com$bralarex$zhuoshixiong$bo$PictureOrderTye[PictureOrderTye.TIME_1_YEAR_AGO.ordinal()] = 5;
        // Only the three size constants get case numbers here, and the time constants read 0.
        $SwitchMap$com$bralarex$zhuoshixiong$bo$PictureOrderTye$ = new int[PictureOrderTye.values().length];
        $SwitchMap$com$bralarex$zhuoshixiong$bo$PictureOrderTye$[PictureOrderTye.SIZE_WITHIN_10KB.ordinal()] = 1;
        $SwitchMap$com$bralarex$zhuoshixiong$bo$PictureOrderTye$[PictureOrderTye.SIZE_ABOVE_1MB.ordinal()] = 2;
        $SwitchMap$com$bralarex$zhuoshixiong$bo$PictureOrderTye$[PictureOrderTye.SIZE_OTHER.ordinal()] = 3;
    }
}
