package app.underage

import app.pelnefen.PelneFenDialog
import app.pelnefen.DurationPickerDialog
import com.tencent.kuikly.core.base.ViewContainer

/**
 * Adds a DurationPickerDialog as a child and applies init to it.
 */
fun ViewContainer<*, *>.FrameView(init: (DurationPickerDialog.() -> Unit)) {
    addChild(DurationPickerDialog(), init)
}

/**
 * Adds an PelneFenDialog as a child and applies init to it.
 */
fun ViewContainer<*, *>.RoundView(init: (PelneFenDialog.() -> Unit)) {
    addChild(PelneFenDialog(), init)
}
