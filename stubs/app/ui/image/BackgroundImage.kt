// Stand-in for the declarative UI DSL core's background-image attribute as package app.ui.image names it (relocated
// Kuikly-style core; no registry serves it): kept in the attribute holder's map like every other attribute.
package app.ui.image

/** the view's background image, loaded from [src] (an image url) */
fun d51.o_2.backgroundImage(src: String) = setProp("backgroundImage", src)
