/*
 * Provides a shared key-value store named "maskAdExtra" on top of KvStorageBase, reached through
 * INSTANCE. It adds no methods of its own.
 */
package com.norratra.ad.mask;

import com.norratra.ad.storage3.KvStorageBase;

import java.text.SimpleDateFormat;

import org.jetbrains.annotations.NotNull;

public final class MaskAdExtraConfig extends KvStorageBase {

    @NotNull
    public static final MaskAdExtraConfig INSTANCE = new MaskAdExtraConfig();

    static {
        new SimpleDateFormat("yyyy-MM-dd");
    }

    public MaskAdExtraConfig() {
        super("maskAdExtra");
    }
}
