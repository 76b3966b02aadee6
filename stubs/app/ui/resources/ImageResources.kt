// Stand-in for the declarative UI core's image resource reference as package app.ui.resources names it
// (relocated Kuikly-style core; no registry serves it): the e51 image resource (see there).
package app.ui.resources

typealias ImageResources = e51.a_2
