/*
 * Picker settings and callbacks, plus two index pairs whose defaults (0, 0) and (15, 59) pass
 * through observableDefault delegates.
 */
package app.pelnefen

import app.observable.observableDefault

class PickerModel {
    var scale: Float = 0f
    var label: String = ""
    var onCancel: () -> Unit = {}
    var onSelect: (String) -> Unit = {}
    var periodFirstLastIndex: Pair<Int, Int> by observableDefault(Pair(0, 0))
    var periodSecondLastIndex: Pair<Int, Int> by observableDefault(Pair(15, 59))
}
