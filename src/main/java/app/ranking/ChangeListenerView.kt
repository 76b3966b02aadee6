/*
 * Holds an onChange callback that takes a y_2 and does nothing by default.
 */
package app.ranking

import d51.c0_2
import d51.y_2

class ChangeListenerView : c0_2() {
    var onChange: (y_2) -> Unit = { }
}
