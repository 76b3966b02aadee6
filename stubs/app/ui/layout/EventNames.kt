// Stand-in names for the declarative UI DSL core's view/image event holders as package app.ui.layout names them
// (relocated Kuikly-style core; no registry serves it): the plain views' d51 event holder.
package app.ui.layout

typealias ViewEvent = d51.ViewEvent2
typealias ImageEvent = d51.ViewEvent2
