// Stand-in name for the declarative UI DSL core's image resource as package assets names it (relocated Kuikly-style
// core; no registry serves it): the e51 image resource (asset(name).toUrl(pagerId)).
package assets

typealias ImageResources = e51.a_2
