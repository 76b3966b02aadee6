/*
 * Holds shared mask state: a synchronized Vector of id strings, and a MaskPriorityConfig that is
 * built the first time priorityConfig is read.
 */
package com.norratra.ad.mask;

import java.util.Vector;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

public final class MaskConfigHolder {

    @NotNull
    public static final Vector<String> ids = new Vector<>();

    @NotNull
    public static final Lazy priorityConfig = LazyKt.lazy(MaskConfigHolder::createPriorityConfig);

    public static final MaskPriorityConfig createPriorityConfig() {
        return new MaskPriorityConfig();
    }
}
