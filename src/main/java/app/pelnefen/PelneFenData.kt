package app.pelnefen

import page.BaseData

class PelneFenData : BaseData() {
  /**
   * Must be set before the page reads pickerState, or the access throws.
   */
  lateinit var holder: PickerModel
}
