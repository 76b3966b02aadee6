/*
 * Holds mutable button settings on top of b0_2, with every field preset so callers change only
 * what they need.
 */
package app.underage

import d51.b0_2
import d51.y_2

class ButtonStyle : b0_2() {
    public var maxCount: Int = 3
    public var enabled: Boolean = true
    public var width: Float = 45f
    public var padding: Float = 20f
    public var radius: Float = 22f
    public var textColor: y_2 = y_2.a()
    public var borderColor: y_2 = y_2.a()
}
