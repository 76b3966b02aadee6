/*
 * Registers a handler under onValueChanged; the raw payload is turned into
 * SwitchValueChangedParams through fromJson before the handler runs.
 */
package app.solmetix

import app.jalderel.events.h_2

class SolmeTixEvent : h_2() {
  private fun invokeValueChanged(function: (SwitchValueChangedParams) -> Unit, o: Any?) {
    function(SwitchValueChangedParams.fromJson(o))
  }

  fun setOnValueChanged(handler: (SwitchValueChangedParams) -> Unit) {
    D("onValueChanged") { invokeValueChanged(handler, it) }
  }
}
