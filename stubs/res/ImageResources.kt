// Stand-in name for the declarative UI core's image resource as package res names it (relocated Kuikly-style
// core; no registry serves it): the e51 image resource.
package res

typealias ImageResources = e51.a_2
