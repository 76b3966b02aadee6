// Stand-in for the Kuikly UI framework's observable provider (no registry serves it): a non-default
// ObservableMode that builds the delegates itself (b: value with initial value, a: list; shrunk names).
package com.tencent.kuikly.core.reactive

import collection.ObservableListValue
import com.tencent.kuikly.core.base.PagerScope
import kotlin.properties.ReadWriteProperty

interface ObservableProvider {
    fun <T> b(scope: PagerScope, init: T): ReadWriteProperty<Any?, T>

    fun <T> a(scope: PagerScope): ReadWriteProperty<Any?, ObservableListValue<T>>
}
