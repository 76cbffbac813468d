/*
 * Gives each LogTarget constant a case number by ordinal, CONSOLE 1, LOCAL 2, BOTH 3, while any
 * other constant stays 0.
 */
package app.annex.nav.config;

import app.ui.util.LogTarget;

public final class OutputTargetSwitchMap {
    /**
     * Sized from LogTarget.values(), so every ordinal is a valid index.
     */
    public static final int[] $SwitchMap$app$logging$core$config$OutputTarget = new int[LogTarget.values().length];

    static {
        $SwitchMap$app$logging$core$config$OutputTarget[LogTarget.CONSOLE.ordinal()] = 1;
        $SwitchMap$app$logging$core$config$OutputTarget[LogTarget.LOCAL.ordinal()] = 2;
        $SwitchMap$app$logging$core$config$OutputTarget[LogTarget.BOTH.ordinal()] = 3;
    }
}
