/*
 * Holds mutable dialog fields (display texts, an index, a dirty flag, a checked flag behind an
 * observable delegate, a background color) and an optional confirm callback.
 */
package app.pelnefen

import app.observable.observableDefault

import base.Color2

class DialogState {
  var index = 0
  var primaryText = ""
  var secondaryText = ""
  var confirmText = ""
  var cancelText = ""
  var titleText = ""
  var subtitleText = ""
  var startValue = ""
  var endValue = ""
  var isDirty = false
  var isChecked by observableDefault(false)
  var backgroundColor = Color2(0xFF000000)
  var onConfirm: (() -> Unit)? = null
}
