package app.solmetix

import d51.b1_2

/**
 * Each call builds a new SolmeTix and passes it with init to A1.
 */
fun b1_2<*, *>.solmeTix(init: (SolmeTix.() -> Unit)) {
  A1(SolmeTix(), init)
}
