// Stand-in name for the declarative UI DSL core's container as package app.blocks names it (relocated Kuikly-style
// core; no registry serves it): the d51 container node (its addBlock adds a child block).
package app.blocks

typealias PageScope<A, E> = d51.b1_2<A, E>
