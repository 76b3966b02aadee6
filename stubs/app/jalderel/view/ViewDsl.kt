// Stand-in for the declarative UI core's node type as the app's view package names it (relocated Kuikly-style
// core; no registry serves it): the plain d51 node, and the 1/0 form a flag takes as a view attribute.
package app.jalderel.view

typealias ListItem<A, E> = d51.i0_2<A, E>

/** 1 for true, 0 for false. */
fun Boolean.toViewAttribute(): Int = if (this) 1 else 0
