// Stand-in for the declarative UI core's modal container under package app.ui.layout (relocated Kuikly-style core,
// Kuikly's Modal; no registry serves it): a container shown above the page. Plain: a container node like View; no
// renderer lifts it above the page.
package app.ui.layout

/** A modal container (Kuikly's ModalView). */
open class ModalView : ContainerView()

fun d51.b1_2<*, *>.Modal(init: ModalView.() -> Unit) = A1(ModalView(), init)
