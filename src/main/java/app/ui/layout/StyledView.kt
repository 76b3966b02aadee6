/*
 * View whose setGrayStyle passes the key "style" and either "gray" or "white" to B0.
 */
package app.ui.layout

import core.BaseView2

class StyledView : BaseView2() {
    companion object {
    }

    fun setGrayStyle(isGrayStyle: Boolean) {
        B0("style", if (isGrayStyle) "gray" else "white")
    }
}
