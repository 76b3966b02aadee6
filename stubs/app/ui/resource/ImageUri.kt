// Stand-in for the declarative UI core's image resource reference as package app.ui.resource names it
// (relocated Kuikly-style core; no registry serves it): the e51 image resource (see there).
package app.ui.resource

typealias ImageUri = e51.a_2
