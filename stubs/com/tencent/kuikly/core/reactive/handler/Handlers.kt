// Stand-in for the declarative UI core's observable property handlers (com.tencent.kuikly.core.reactive.handler;
// no registry serves it): `var x by observable(v)` / `val l by observableList<T>()` outside a page scope, backed by
// the app's own unbound observables (app.observable observableDefault / observableListDefault).
package com.tencent.kuikly.core.reactive.handler

import collection.ObservableListValue
import kotlin.properties.ReadWriteProperty

@Suppress("DEPRECATION")
fun <T> observable(init: T): ReadWriteProperty<Any?, T> = app.observable.observableDefault(init)

@Suppress("DEPRECATION")
fun <T> observableList(): ReadWriteProperty<Any?, ObservableListValue<T>> = app.observable.observableListDefault()

/** a page-scoped observable in observable mode [mode] (the core's t51 delegate) */
fun <T> com.tencent.kuikly.core.base.PagerScope.observable(mode: r51.d_2, init: T): ReadWriteProperty<Any?, T> =
    t51.a_2.a(this, mode, init)

/** a page-scoped observable list in observable mode [mode] (the core's t51 delegate) */
fun <T> com.tencent.kuikly.core.base.PagerScope.observableList(mode: r51.d_2): kotlin.properties.ReadOnlyProperty<Any?, s51.d_2<T>> =
    t51.a_2.d(this, mode)
