// Stand-in names for the declarative UI core's plain view builders as package views names them (relocated
// Kuikly-style core; no registry serves it): View / Text / Image add the same plain nodes as app.ui.layout's.
package views

import app.ui.layout.ContainerView
import app.ui.layout.ImageView
import app.ui.layout.TextView2

fun d51.b1_2<*, *>.View(init: ContainerView.() -> Unit) = A1(ContainerView(), init)
fun d51.b1_2<*, *>.Text(init: TextView2.() -> Unit) = A1(TextView2(), init)
fun d51.b1_2<*, *>.Image(init: ImageView.() -> Unit) = A1(ImageView(), init)
