/*
 * Holds primary and secondary click callbacks that default to empty lambdas.
 */
package app.ranking

import d51.c0_2

class DualActionView : c0_2() {
    var onPrimaryClick: () -> Unit = { }
    var onSecondaryClick: () -> Unit = { }
}
