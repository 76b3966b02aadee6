// Stand-in names for the declarative UI core's compose button as package buttons names it (relocated Kuikly-style
// core; no registry serves it): com.tencent.kuikly.core.views.compose's button view, its attribute and event
// holders, and its builder.
package buttons

import com.tencent.kuikly.core.views.compose.ButtonView

typealias Button = ButtonView
typealias ButtonAttr = com.tencent.kuikly.core.views.compose.ButtonAttr
typealias ButtonEvent = com.tencent.kuikly.core.views.compose.ButtonEvent

fun d51.b1_2<*, *>.Button(init: ButtonView.() -> Unit) = A1(ButtonView(), init)
