/*
 * Mutable settings and callbacks the dialog reads; the default index 29 selects "30".
 */
package app.pelnefen

class PickerHolder {
    var lineSpacing: Float = 0f
    var label: String = ""
    var onCancel: () -> Unit = {}
    var onSelect: (String) -> Unit = {}
    var selectedIndex: Int = 29
}
