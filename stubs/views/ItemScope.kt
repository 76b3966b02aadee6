// Stand-in name for the declarative UI core's item scope (relocated Kuikly-style core, package views; no registry
// serves it): the container list items are built into, i.e. the d51 container node.
package views

typealias ItemScope<A, E> = d51.b1_2<A, E>
