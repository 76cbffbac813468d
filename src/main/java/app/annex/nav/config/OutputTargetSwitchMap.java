package app.annex.nav.config;

import app.logging.core.config.OutputTarget;

public final class OutputTargetSwitchMap {
    /**
     * Indexed by enum ordinal; entries 1 to 3 are case numbers, and unmapped constants stay 0.
     */
    public static final int[] $SwitchMap$app$logging$core$config$OutputTarget = new int[OutputTarget.values().length];

    static {
        $SwitchMap$app$logging$core$config$OutputTarget[OutputTarget.CONSOLE.ordinal()] = 1;
        $SwitchMap$app$logging$core$config$OutputTarget[OutputTarget.LOCAL.ordinal()] = 2;
        $SwitchMap$app$logging$core$config$OutputTarget[OutputTarget.BOTH.ordinal()] = 3;
    }
}
