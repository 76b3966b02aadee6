/*
 * Adds a new AppealDialogPage as a child of any page scope, passing init to set it up.
 */
package app.order

import ui.PageScope

internal fun PageScope<*, *>.addGroup(init: AppealDialogPage.() -> kotlin.Unit) {
    attachChild(AppealDialogPage(), init)
}
