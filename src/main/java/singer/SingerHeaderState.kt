package singer

import app.topic.PageState

/**
 * Header state of the singer detail page: load state and the fetched singer info.
 */
data class SingerHeaderState(
    val pageState: PageState = PageState.LOADING,
    val info: VmSingerInfo? = null,
) {
    /**
     * Log output carries the VmSingerHeaderState label, not this class name.
     */
    override fun toString(): String = "VmSingerHeaderState(pageState=$pageState, info=$info)"
}
