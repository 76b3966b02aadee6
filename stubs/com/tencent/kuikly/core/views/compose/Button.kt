// Stand-in for the declarative UI core's compose button (com.tencent.kuikly.core.views.compose; no registry serves
// it): a composed view whose body is a container with its title text (and image, when one is set); titleAttr { } /
// imageAttr { } blocks set in attr { } are applied to the title text / image when the body is built; click handlers
// are stored on the button's event holder. No drawing, no layout.
package com.tencent.kuikly.core.views.compose

import app.ui.layout.ImageAttr
import app.ui.layout.ImageView
import app.ui.layout.TextAttr
import app.ui.layout.TextView2

/** Attributes of a button: its own (container) attributes plus its title text's and image's. */
open class ButtonAttr : d51.b0_2() {
    internal val titleInits = ArrayList<TextAttr.() -> Unit>()
    internal val imageInits = ArrayList<ImageAttr.() -> Unit>()
    /** the title text's attributes */
    fun titleAttr(init: TextAttr.() -> Unit) { titleInits.add(init) }
    /** the title's attributes (= titleAttr) */
    fun title(init: TextAttr.() -> Unit) = titleAttr(init)
    /** the image's attributes */
    fun imageAttr(init: ImageAttr.() -> Unit) { imageInits.add(init) }
}

/** Events of a button (click, as any view's). */
open class ButtonEvent : d51.ViewEvent2()

open class ButtonView : base.BaseView<ButtonAttr, ButtonEvent>() {
    override fun createAttr(): ButtonAttr = ButtonAttr()
    override fun createEvent(): ButtonEvent = ButtonEvent()
    override fun body(): d51.b1_2<*, *>.() -> Unit {
        val attrs = getViewAttr()
        return {
            if (attrs.imageInits.isNotEmpty()) {
                A1(ImageView()) { attr { attrs.imageInits.forEach { it() } } }
            }
            A1(TextView2()) { attr { attrs.titleInits.forEach { it() } } }
        }
    }
}

fun d51.b1_2<*, *>.Button(init: ButtonView.() -> Unit) = A1(ButtonView(), init)
