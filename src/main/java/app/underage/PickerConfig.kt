/*
 * Picker setup where width and options are fixed but the default index can change.
 */
package app.underage

class PickerConfig(
    val width: Float,
    val dataList: Array<String>,
    var defaultIndex: Int
)
