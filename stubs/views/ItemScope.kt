// Stand-in name for the declarative UI core's item scope (relocated Kuikly-style core, package views; no registry
// serves it): the page list that slider items are built into (app.ui.layout.p2_2).
package views

typealias ItemScope<A, E> = app.ui.layout.p2_2<A, E>
