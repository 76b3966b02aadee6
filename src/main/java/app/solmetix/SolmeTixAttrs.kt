/*
 * Fluent setters for the isOn, color and enabled attributes; each passes a key and the value's
 * string form to B0 and returns this, so calls can be chained.
 */
package app.solmetix

import d51.o_2
import d51.y_2

class SolmeTixAttrs : o_2() {
  fun setIsOn(isOn: Boolean): SolmeTixAttrs {
    B0("isOn", "${isOn}")
    return this
  }

  fun setOnColor(color: y_2): SolmeTixAttrs {
    B0("onColor", "${color}")
    return this
  }

  fun setUnOnColor(color: y_2): SolmeTixAttrs {
    B0("unOnColor", "${color}")
    return this
  }

  fun setThumbColor(color: y_2): SolmeTixAttrs {
    B0("thumbColor", "${color}")
    return this
  }

  fun setEnabled(enabled: Boolean): SolmeTixAttrs {
    B0("enabled", "${enabled}")
    return this
  }
}
