/*
 * Carries the picker model, which must be assigned before the dialog reads it.
 */
package app.pelnefen

import base.BaseState

class PelneFenData : BaseState() {
  lateinit var holder: PickerModel
}
