// Stand-in for the declarative UI core's observable list under its shrunk name (package s51; no registry
// serves it): the same plain list as com.tencent.kuikly.core.reactive.collection.ObservableList.
package s51

typealias d_2<T> = collection.ObservableListValue<T>
