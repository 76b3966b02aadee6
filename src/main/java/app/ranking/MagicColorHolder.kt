/*
 * Holds a magicColor of type y_2 that starts as y_2.e() through the t51.b delegate.
 */
package app.ranking

import d51.y_2

internal class MagicColorHolder {
    var magicColor: y_2 by t51.b(y_2.e())
}
