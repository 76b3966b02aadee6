// Stand-in for the declarative UI core's JSON object under its shrunk name (relocated Kuikly-style core,
// package p51; no registry serves it): the page-side JSON object the tree already has, json.JsonObject2.
package p51

typealias f_2 = json.JsonObject2
