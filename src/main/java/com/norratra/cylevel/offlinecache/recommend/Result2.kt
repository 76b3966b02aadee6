/*
 * Defines a result that is either Empty or a Success holding one value.
 */
package com.norratra.cylevel.offlinecache.recommend

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Empty is a Result2<Nothing>, and the out variance lets it stand in for any Result2<T>.
 */
internal sealed class Result2<out T> {
    object Empty : Result2<Nothing>()

    /**
     * equals and hashCode use the stored value, not the proxied getter. A null value hashes to 0,
     * and two Successes holding null are equal.
     */
    class Success<T>(value: T) : Result2<T>() {
        private val _value = value

        val value: T
            get() {
                //$SwitchPatch
                if (SwordSwitches.switches2 != null) {
                    val proxyResult =
                        SwordProxy.proxy0Arg(this, 191508298078740L) as SwordProxyResult
                    if (proxyResult.isSupported) {
                        return proxyResult.result as T
                    }
                }
                return _value
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success<*>) return false
            return _value == other._value
        }

        override fun hashCode(): Int = _value?.hashCode() ?: 0

        override fun toString(): String = "Success(value=$_value)"
    }
}
