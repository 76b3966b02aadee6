/*
 * Holds four optional tap callbacks; SingStatusCard calls one of them, chosen by status code, when
 * its button is clicked.
 */
package app.order

import ui.BaseHolder

class SingCardActions : BaseHolder() {
    var onPrimaryAction: (() -> Unit)? = null
    var onSecondaryAction: (() -> Unit)? = null
    var onThirdAction: (() -> Unit)? = null
    var onFourthAction: (() -> Unit)? = null
}
