// Stand-in for the declarative UI core's transition view as package app.jalderel.gallery names it (relocated
// Kuikly-style core; no registry serves it): a plain container node whose attributes hold the transition
// direction and whether it plays the appear transition; no animation runs without a renderer.
package app.jalderel.gallery

/** Attributes of a transition container. */
open class TransitionAttr : d51.f0_2() {
    var direction: TransitionDirection = TransitionDirection.DIRECTION_FROM_BOTTOM
        private set
    /** whether the transition plays as appearing (true) or disappearing (false) */
    var transitionAppear2: Boolean = false

    fun setDirection(direction: TransitionDirection) {
        this.direction = direction
        setProp("transitionType", direction.name)
    }
}

/** A container whose children enter and leave with a transition. */
open class TransitionChildSpec : d51.b1_2<TransitionAttr, TransitionView>() {
    override fun u0(): TransitionAttr = TransitionAttr()
    override fun v0(): TransitionView = TransitionView()
}
