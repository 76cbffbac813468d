/*
 * Converts density-independent pixels to pixels using the display metrics; each overload ends in
 * the Resources version.
 */
package app.util.core;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class DimensionUtils {

    public static float dpToPx(float dp, Resources resources) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
    public static float dpToPx(float dp, Context context) {
        return dpToPx(dp, context.getResources());
    }

    /**
     * The result is truncated: 3dp at density 1.5 is 4.5, which gives 4.
     */
    public static  int      dpToPx(int dp    , Context context) {
        return (int) dpToPx((float) dp, context.getResources());
    }

}
