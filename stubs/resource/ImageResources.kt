// Stand-in name for the declarative UI DSL core's image resource as package resource names it (relocated Kuikly-style
// core; no registry serves it): the e51 image resource (fromAsset(name), toUrl(pagerId)).
package resource

typealias ImageResources = e51.a_2
