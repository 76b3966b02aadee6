/*
 * A component that creates fresh SolmeTixAttrs and SolmeTixEvent objects and reports the name
 * KRiOSSolmeTix.
 */
package app.solmetix

import d51.i0_2

class SolmeTix : i0_2<SolmeTixAttrs, SolmeTixEvent>() {
  override fun u0(): SolmeTixAttrs {
    return SolmeTixAttrs()
  }

  override fun v0(): SolmeTixEvent {
    return SolmeTixEvent()
  }

  override fun Z0(): String {
    return "KRiOSSolmeTix"
  }
}
