// Stand-in name for the declarative UI DSL core's colour as package base names it under "Color" (relocated
// Kuikly-style core; no registry serves it): the d51 colour.
package base

typealias Color = d51.y_2
