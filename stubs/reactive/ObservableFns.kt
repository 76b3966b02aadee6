// Stand-in for the declarative UI core's observable property functions as package reactive names them (no registry
// serves it): `var x by observable(v)` bound to no scope (Observables.instance.create), and the same with an
// observable mode (the mode is not told apart: one plain holder either way).
package reactive

import kotlin.properties.ReadWriteProperty

fun <T> observable(init: T): ReadWriteProperty<Any?, T> = Observables.instance.create(init)
