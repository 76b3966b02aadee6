// Stand-in for the declarative UI core's builders under their lower-case names in package app.ui.layout (relocated
// Kuikly-style core; no registry serves it): view/text/image add a container, a text or an image to the scope and
// run the block on it, as View/Text/Image do.
package app.ui.layout

fun d51.b1_2<*, *>.view(init: ContainerView.() -> Unit) = A1(ContainerView(), init)
fun d51.b1_2<*, *>.text(init: TextView2.() -> Unit) = A1(TextView2(), init)
fun d51.b1_2<*, *>.image(init: ImageView.() -> Unit) = A1(ImageView(), init)

fun d51.b1_2<*, *>.addView(init: ContainerView.() -> Unit) = A1(ContainerView(), init)
fun d51.b1_2<*, *>.addText(init: TextView2.() -> Unit) = A1(TextView2(), init)
fun d51.b1_2<*, *>.addImage(init: ImageView.() -> Unit) = A1(ImageView(), init)
