// Stand-in names for the declarative UI core as package uibase names them (relocated Kuikly-style core; no registry
// serves it): the container node a page body is built on and the colour (the d51 pieces).
package uibase

typealias BaseView2<A, E> = d51.b1_2<A, E>
typealias Color2 = d51.y_2
