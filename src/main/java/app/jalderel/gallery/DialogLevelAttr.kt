/*
 * Attribute holder whose setLevel stores an Int under the "level" prop and returns itself for
 * chaining.
 */
package app.jalderel.gallery

import base.BaseView2

/**
 * Dialog窗口级别
 */
class DialogLevelAttr: BaseView2() {

    fun setLevel(level: Int): DialogLevelAttr {
        setProp("level", level)
        return this
    }

}
