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
