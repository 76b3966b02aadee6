package com.norratra.ad.cache3

import kotlin.jvm.internal.Intrinsics

object TextBuilders {
    // Throws if value is null, naming it paramName, then returns an empty builder.
    fun createBuilder(value: String?, paramName: String): StringBuilder {
        Intrinsics.checkNotNullParameter(value, paramName)
        // The value is only checked; nothing from it is appended.
        return StringBuilder()
    }
}
