package app.ranking

import base.BaseState

// Data model for the play bar
internal class PlayBarModel : BaseState() {
    /**
     * No default value. Reading it unset throws. isSelected starts false and isVisible starts
     * true.
     */
    lateinit var title: String
    var isSelected: Boolean = false
    var isVisible: Boolean = true
}
