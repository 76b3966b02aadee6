/*
 * Adapts a KG11MessageLoadingView, set to light mode, to the ILoadingLayout interface. Every pull,
 * refresh, label and padding callback is a no-op, so the view never reacts to pull state through
 * this interface. Only its content view and a fixed content size are supplied.
 */
package app.assistant

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import com.zaltatro.common.widget.KG11MessageLoadingView
import com.zaltatro.ktv.android.common.widget.KG11RefreshingLoadingView
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ILoadingLayout

class MessageLoadingLayout(context: Context?) : ILoadingLayout {
    private val loadingView = KG11MessageLoadingView(context).apply {
        viewLoading.viewKSign.setLightMode(true)
    }

    override fun setLoadingDrawable(drawable: Drawable) = Unit

    override fun setVisibility(visibility: Int) = Unit

    override fun onPull(alpha: Float) = Unit

    override fun onScrollOffset(offset: Int) = Unit

    override fun pullToRefresh() = Unit

    override fun refreshing() = Unit

    override fun releaseToRefresh() = Unit

    override fun reset() = Unit

    override fun setLastUpdatedLabel(label: CharSequence) = Unit

    override fun setPaddingTop(top: Int) = Unit

    /**
     * A fixed size that the pull offset does not change; toInt() truncates any fraction in
     * OFFSET_MAX.
     */
    override fun getContentSize(): Int = KG11RefreshingLoadingView.OFFSET_MAX.toInt()

    override fun setPullLabel(pullLabel: CharSequence) = Unit

    override fun setRefreshingLabel(refreshingLabel: CharSequence) = Unit

    override fun setReleaseLabel(releaseLabel: CharSequence) = Unit

    override fun getContentView(): View = loadingView
}
