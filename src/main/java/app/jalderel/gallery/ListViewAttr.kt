package app.jalderel.gallery

import base.BaseAttr
import views.ItemScope

class ListViewAttr : BaseAttr() {
    var enabled: Boolean = true
        private set
    var startIndex: Int = 0
        private set

    /** the page shown first (RankSliderPage sets it) */
    fun currentIndex(index: Int) { startIndex = index }

    var scrollable = true
    var autoPlay: Boolean = false
    var bounces: Boolean = true
        private set

    var leadingSpace: Float = 0f
    var trailingSpace: Float = 0f

    /**
     * Only a changed value restarts auto-scroll, and only when the parent is a SlidePage.
     */
    var intervalMillis: Int = 3000
        set(value) {
            if (value != field) {
                field = value
                val waterFallLayout = (this.view as? SlidePage)
                waterFallLayout?.tryStartAutoScroll()
            }
        }

    /** scale of the items (CardSliderPage sets it) */
    fun itemScale(scale: Float) = setProp("itemScale", scale)

    var itemCount = 0
        private set
    var itemsBuilder: (ItemScope<*, *>.() -> Unit)? = null
        private set

    /**
     * An empty list leaves the previous builder and count unchanged.
     */
    fun <T> bindItems(dataList: List<T>, creator: ItemScope<*, *>.(T) -> Unit) {
        if (dataList.isEmpty()) return

        itemCount = dataList.size

        // With more than one item, the leading extra page repeats the last item and the trailing
        // one the first (SlidePage maps list index 0 to the last item and itemCount + 1 to the
        // first): [a,b,c] builds c,a,b,c,a, while itemCount stays 3.
        itemsBuilder = {
            if (itemCount > 1) {
                creator(dataList.last())
            }
            dataList.forEach { creator(it) }
            if (itemCount > 1) {
                creator(dataList.first())
            }
        }
    }
}
