/*
 * Boxes an Int, rejects a null param through Kotlin's not-null parameter check, and returns the
 * boxed value.
 */
package com.norratra.ad.hybridcache

import kotlin.jvm.internal.Intrinsics

public object IntegerChecks {

    /**
     * 将整数装箱，并校验给定参数与装箱结果均不为空
     * @return 装箱后的整数
     */
    @JvmStatic
    public fun boxChecked(value: Int, param: String?, paramName: String, valueName: String): Int? {
        val boxed: Int? = value
        Intrinsics.checkNotNullParameter(param, paramName)
        Intrinsics.checkNotNullParameter(boxed, valueName)
        return boxed
    }

}
