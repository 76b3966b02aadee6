// Stand-in for the declarative UI core's plain view builders under their readable Kuikly names
// (com.tencent.kuikly.core.views; no registry serves it): View / Text / Image / PAG add the same plain nodes as the
// app.ui.layout builders (container, text, image, PAG animation leaf) to the container they are called on.
package com.tencent.kuikly.core.views

import app.ui.layout.ContainerView
import app.ui.layout.ImageView
import app.ui.layout.PAGView
import app.ui.layout.TextView2

fun d51.b1_2<*, *>.View(init: ContainerView.() -> Unit) = A1(ContainerView(), init)
fun d51.b1_2<*, *>.Text(init: TextView2.() -> Unit) = A1(TextView2(), init)
fun d51.b1_2<*, *>.Image(init: ImageView.() -> Unit) = A1(ImageView(), init)
fun d51.b1_2<*, *>.PAG(init: PAGView.() -> Unit) = A1(PAGView(), init)
