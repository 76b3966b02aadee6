/*
 * Flex item attributes that hold an index, a creator block for page content, scroll parameters and
 * a done flag; creator and scrollParams can only be set through their update methods.
 */
package app.ui.layout

import core.PageScope

class ScrollerAttr : FlexItemBase() {
    var index: Int = 0
    var creator: (PageScope<*, *>.() -> Unit)? = null
        private set
    private var done: Boolean = false
    var scrollParams: ScrollParams? = null
        private set

    fun updateScrollParams(scrollParams: ScrollParams) {
        // When the new params equal the current ones, the method returns early, so repeated
        // identical updates never notify the FrameView.
        if (scrollParams == this.scrollParams) {
            return
        }
        this.scrollParams = scrollParams
        // Let the owning frame view know that its scroll parameters changed
        val view = z0()
        (view as? FrameView)?.onScrollParamsChanged()
    }

    fun updateCreator(creator: PageScope<*, *>.() -> Unit) {
        this.creator = creator
    }

    val isDone: Boolean
        get() = done

    /**
     * Nothing here resets the flag, so once markDone is called isDone stays true.
     */
    fun markDone() {
        done = true
    }
}
