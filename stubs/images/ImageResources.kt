// Stand-in for the declarative UI core's image resource under the package images (relocated Kuikly-style core; no
// registry serves it): the same bundled-asset reference as e51.a_2.
package images

typealias ImageResources = e51.a_2
