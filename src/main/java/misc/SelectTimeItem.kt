/*
 * A time option: minutes, a type code, a selection flag and an optional period.
 */
package misc

class SelectTimeItem(var minutes: Int, val type: Int = 0) {
    var isSelected: Boolean = false
    var period: TimePeriod? = null

    companion object
}
