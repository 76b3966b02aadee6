// Stand-in names for the declarative UI DSL core as package app.ui.core names its pieces (relocated Kuikly-style
// core; no registry serves it): the same plain d51 container node and colour.
package app.ui.core

typealias PageScope<A, E> = d51.b1_2<A, E>
typealias Color2 = d51.y_2
