// Stand-in for the declarative UI core's style extensions under package style (relocated Kuikly-style core; no
// registry serves it): the background image of a view, kept in the attribute holder's map like every other
// attribute (no renderer draws it).
package style

import d51.o_2

/** the view's background image, loaded from [src] (an image url) */
fun o_2.backgroundImage(src: String) = setProp("backgroundImage", src)

/** the view's background image (shrunk backgroundImage: called with an image url on a container's attributes) */
fun o_2.m2(src: String) = backgroundImage(src)
