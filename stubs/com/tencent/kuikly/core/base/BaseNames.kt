// Stand-in for the declarative UI core's base package under its readable Kuikly names (com.tencent.kuikly.core.base;
// no registry serves it): the names some pages import, over the relocated core the rest of the app calls by shrunk
// names (d51): view container and its builder block, compose view/attr/event, colour, gradient stop/direction,
// animation, and the plain base of data objects that hold observable fields (BaseObject).
package com.tencent.kuikly.core.base

typealias ViewContainer<A, E> = d51.b1_2<A, E>
typealias ViewBuilder = d51.b1_2<*, *>.() -> Unit
typealias ComposeView<A, E> = base.BaseView<A, E>
typealias ComposeAttr = d51.b0_2
typealias ComposeEvent = d51.c0_2
typealias Color = d51.y_2
typealias ColorStop = d51.a0_2
typealias Direction = d51.j0_2
typealias Animation = d51.g_2
typealias BaseObject = d51.s_2

/** A scale transform: [x] and [y] factors (1 = unscaled). */
class Scale(val x: Float, val y: Float)

/** A rotate transform of [angle] degrees. */
class Rotate(val angle: Float)

/** A translate transform: by fractions of the view's own size plus offsets. */
class Translate(val percentageX: Float, val percentageY: Float, val offsetX: Float = 0f, val offsetY: Float = 0f)

/** A box shadow: offsets, blur radius and colour. */
class BoxShadow(val offsetX: Float, val offsetY: Float, val shadowRadius: Float, val shadowColor: d51.y_2)
