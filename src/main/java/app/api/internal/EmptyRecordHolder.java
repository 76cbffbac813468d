/*
 * ConfigMarker implementation that holds no fields, so every instance is equivalent.
 */
package app.api.internal;

import app.api.ConfigMarker;

import java.util.ArrayList;

/**
 * 空的 ConfigMarker 实现。
 */
public final class EmptyRecordHolder implements ConfigMarker {
    public EmptyRecordHolder() {
        // 创建的列表未被保存
        new ArrayList<>();
    }
}
