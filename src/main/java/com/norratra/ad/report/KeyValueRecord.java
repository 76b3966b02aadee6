/*
 * Holds one report entry: a fixed key plus a value and type that can be changed, all of them
 * nullable.
 */
package com.norratra.ad.report;

import org.jetbrains.annotations.Nullable;

public final class KeyValueRecord {

    @Nullable
    public final String key;

    @Nullable
    public String value;

    @Nullable
    public Integer type;

    /**
     * Arguments come in the order type, key, value, which is not the field order.
     */
    public KeyValueRecord(@Nullable Integer num, @Nullable String str, @Nullable String str2) {
        this.key = str;
        this.value = str2;
        this.type = num;
    }

    @Nullable
    public final String getKey() {
        return this.key;
    }
}
