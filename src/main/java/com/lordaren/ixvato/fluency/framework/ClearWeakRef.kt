/*
 * A weak reference whose hash is taken from the referent at construction and stays the same after
 * the referent is collected.
 */
package com.lordaren.ixvato.fluency.framework

import java.lang.ref.WeakReference

/**
 * hashCode 在构造时缓存，引用被回收后仍保持不变
 *
 */

internal class ClearWeakRef<T>(referent: T?) : WeakReference<T?>(referent) {

    private val hashCode: Int = referent?.hashCode() ?: 0

    override fun equals(other: Any?): Boolean {
        if (other is ClearWeakRef<*>) {
            // Equality compares the current referents, so two cleared refs are equal because null
            // == null.
            return other.get() == get()
        }

        return false
    }

    override fun hashCode(): Int {
        return hashCode
    }

}
