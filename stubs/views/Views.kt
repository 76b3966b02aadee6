// Stand-in names for the declarative UI core's plain view builders as package views names them (relocated
// Kuikly-style core; no registry serves it): View / Text / Image / PAG / Scroller add the same plain nodes as
// app.ui.layout's (a scroller is its list node), and the view / attribute / event holder names over them.
package views

import app.ui.layout.ContainerView
import app.ui.layout.ImageView
import app.ui.layout.TextView2

fun d51.b1_2<*, *>.View(init: ContainerView.() -> Unit) = A1(ContainerView(), init)
fun d51.b1_2<*, *>.Text(init: TextView2.() -> Unit) = A1(TextView2(), init)
fun d51.b1_2<*, *>.Image(init: ImageView.() -> Unit) = A1(ImageView(), init)
fun d51.b1_2<*, *>.PAG(init: app.ui.layout.PAGView.() -> Unit) = A1(app.ui.layout.PAGView(), init)
/** a scroll container (the app.ui.layout list node: no scrolling without a renderer) */
fun d51.b1_2<*, *>.Scroller(init: ScrollerView.() -> Unit) = A1(ScrollerView(), init)

typealias ImageView = app.ui.layout.ImageView
typealias ImageAttr = app.ui.layout.ImageAttr
typealias TextView = app.ui.layout.TextView2
typealias ViewEvent = d51.ViewEvent2
typealias TextEvent = d51.ViewEvent2
typealias ScrollerView = app.ui.layout.ListView
typealias ScrollerAttr = app.ui.layout.FlexItemBase
