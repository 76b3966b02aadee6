// Stand-in for the declarative UI core's observable list (Kuikly-style; no registry serves it): a plain list;
// without a render tree there is nothing to notify when it changes.
package com.tencent.kuikly.core.reactive.collection

open class ObservableList<T> : ArrayList<T>()
