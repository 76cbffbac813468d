/*
 * Maps each LogTarget ordinal to a case number: CONSOLE is 1, LOCAL is 2 and BOTH is 3. Any
 * constant not assigned here reads 0.
 */
package app.api.internal;

import app.ui.util.LogTarget;

/** LogTarget 的 switch 映射表 */
public final class StorageTargetSwitchMapTwo {
    public static final int[] $SwitchMap$base$log$LogTarget = new int[LogTarget.values().length];

    static {
        $SwitchMap$base$log$LogTarget[LogTarget.CONSOLE.ordinal()] = 1;
        $SwitchMap$base$log$LogTarget[LogTarget.LOCAL.ordinal()] = 2;
        $SwitchMap$base$log$LogTarget[LogTarget.BOTH.ordinal()] = 3;
    }
}
