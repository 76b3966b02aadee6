/*
 * Holds the state of SingStatusCard: a single nullable status, which stays null until it is
 * assigned.
 */
package app.order

import ui.BaseState
import app.vocalist.SingStatusInfo

class SingCardModel : BaseState() {
    var status: SingStatusInfo? = null
}
