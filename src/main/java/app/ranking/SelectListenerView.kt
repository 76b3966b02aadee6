/*
 * Holds a nullable onSelect callback for a TunedFeedActivityItem, which stays null until assigned.
 */
package app.ranking

import app.homepage.TunedFeedActivityItem
import d51.c0_2

class SelectListenerView : c0_2() {
    var onSelect: ((TunedFeedActivityItem) -> Unit)? = null
}
