package app.jalderel.gallery

import base.BaseAttr

/**
 * Attributes of the native loading view.
 */
class LoadingAttr : BaseAttr() {
    /** Whether the native loading animation runs (prop "animating"). */
    fun setAnimating(animating: Boolean) {
        setProp("animating", animating)
    }
}
