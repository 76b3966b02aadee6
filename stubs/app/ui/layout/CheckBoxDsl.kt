// Stand-in for the declarative UI core's check box under package app.ui.layout (relocated Kuikly-style core; shrunk
// name a0_2; no registry serves it): a leaf showing one of two images by its checked state. The state and the two
// image urls are kept in the attribute map; setting a different checked state tells the owner's checked-change
// handler. No renderer draws it or turns taps into clicks.
package app.ui.layout

/** Attributes of a check box. */
open class CheckBoxAttr : d51.o_2() {
    /** the current checked state */
    var isChecked: Boolean = false
        private set

    /** sets the checked state; a change reaches the check box's onCheckedChange handler */
    fun checked(value: Boolean) {
        val changed = value != isChecked
        isChecked = value
        B0("checked", value)
        if (changed) view?.E0()?.fireEvent(CheckBoxEvent.CHECKED_CHANGE, value)
    }

    /** image shown while checked */
    fun checkedImage(src: String) = B0("checkedImage", src)
    /** image shown while unchecked */
    fun uncheckedImage(src: String) = B0("uncheckedImage", src)
}

/** Events of a check box: clicks and checked-state changes. */
open class CheckBoxEvent : d51.ViewEvent2() {
    /** the checked state changed: the handler gets the new state */
    fun onCheckedChange(handler: (Boolean) -> Unit) = M0(CHECKED_CHANGE) { handler(it == true) }

    companion object {
        const val CHECKED_CHANGE = "checkedDidChanged"
    }
}

/** A check box (shrunk CheckBox view). */
open class a0_2 : d51.i0_2<CheckBoxAttr, CheckBoxEvent>() {
    override fun u0(): CheckBoxAttr = CheckBoxAttr()
    override fun v0(): CheckBoxEvent = CheckBoxEvent()
    /** ref { }: hands a reference to this check box to [fn] right away */
    fun ref(fn: (d51.c1_2<a0_2>) -> Unit) = fn(d51.c1_2(this))
}

fun d51.b1_2<*, *>.CheckBox(init: a0_2.() -> Unit) = A1(a0_2(), init)
