/*
 * Chooses the loading layout for a pull-to-refresh list: the end (footer) side gets a custom
 * MessageLoadingLayout. The header side gets zero default height and falls back to the parent
 * factory's layout.
 */
package app.assistant

import android.content.Context
import android.content.res.TypedArray
import com.zaltatro.ktv.android.common.widget.PullToUpperLoadingFactory
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ILoadingLayout
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutConfig
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ScrollDirection

class MessageLoadingFactory : PullToUpperLoadingFactory() {
    override fun createLoadingLayout(
        context: Context, mode: PullMode, orientation: ScrollDirection, typedArray: TypedArray,
        animationStyle: LoadingLayoutConfig,
    ): ILoadingLayout {
        return if (mode == PullMode.PULL_FROM_END)
            MessageLoadingLayout(context)
        else {
            setHeaderDefaultHeight(0)
            // The non-null assertion throws if the parent factory returns null.
            super.createLoadingLayout(context, mode, orientation, typedArray, animationStyle)!!
        }
    }
}
