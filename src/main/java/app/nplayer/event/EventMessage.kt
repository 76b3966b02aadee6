/*
 * Holds an integer code and optional arguments; Java callers also get a one-argument constructor.
 */
package app.nplayer.event

import kotlin.jvm.JvmOverloads

class EventMessage @JvmOverloads constructor(val what: Int, val args:Array<Any?>? = null) {
}
