// Stand-in for the declarative UI core's centring box as package flexlayout names it (relocated Kuikly-style core;
// no registry serves it): a plain container whose children are centred on both axes (allCenter), then the caller's block.
package flexlayout

import app.ui.layout.ContainerView

fun d51.b1_2<*, *>.Center(init: ContainerView.() -> Unit) = A1(ContainerView()) {
    attr { allCenter() }
    init()
}
