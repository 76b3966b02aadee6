// Stand-in for the declarative UI core's observable list (Kuikly-style; no registry serves it): the plain list
// the app's observable list delegates hold (collection.ObservableListValue); nothing to notify on change.
package com.tencent.kuikly.core.reactive.collection

typealias ObservableList<T> = collection.ObservableListValue<T>
