// Stand-in name for the declarative UI DSL core's image resource as package app.resources names it (relocated
// Kuikly-style core; no registry serves it): the e51 image resource.
package app.resources

typealias ImageResources = e51.a_2
