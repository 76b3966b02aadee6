/*
 * Holds the panel state: an order item that starts with empty strings, an empty list, PENDING
 * status, zero and false, plus two observable flags for the action menu and the appeal dialog,
 * both false at first.
 */
package app.order

import binding.ObservableMode
import app.elrelia.ElreliaPage.OrderItem
import app.elrelia.ElreliaPage.OrderStatus
import reactive.observable
import ui.BaseState

class SingPanelViewModel : BaseState() {
    var state = OrderItem("", "", "", "", "", "", emptyList(), "", OrderStatus.PENDING, 0, "", false)
    var showActionMenu by observable(ObservableMode.DEFAULT, false)
    var showAppealDialog by observable(ObservableMode.DEFAULT, false)
}
