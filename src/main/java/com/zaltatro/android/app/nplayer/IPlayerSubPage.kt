/*
 * Defines what a page shown inside the player must provide: its type, hosting fragment,
 * visibility, optional typed data and the shared NPlayerContext, plus INPlayerLifeCycle and
 * LifecycleOwner hooks. Nested interfaces give child views created, bind, show and hide callbacks,
 * bitmap updates and refreshable part names.
 */
package com.zaltatro.android.app.nplayer

import android.content.res.Configuration
import androidx.lifecycle.LifecycleOwner
import com.zaltatro.android.app.nplayer.model.NPlayerModel
import com.zaltatro.android.common.delegate.DelegateFragment

interface IPlayerSubPage<T> : INPlayerLifeCycle, LifecycleOwner {
    fun getPageType(): Int

    fun getFragment(): DelegateFragment

    /**
     * 页面是否可见
     */
    fun isPageVisible(): Boolean

    fun getPageData(): T?

    fun onConfigurationChanged(newConfig: Configuration?)

    fun onViewRecycled()

    fun getPlayerContext(): NPlayerContext

    /**
     * 子 Page 生命周期接口
     */
    interface IPlayerSubPageChild<T> {
        fun onViewCreated()

        fun bindData(data: T)

        fun onPageShow()

        fun onPageHide()
    }

    interface IPlayerSubBitmapChild {
        fun onBitmapReset()
        fun onBitmapBound(bmEntity: NPlayerModel.MusicBitmap)
    }

    interface IPlayerSubPartRefreshable {
        fun getRefreshParts(): Array<String>
    }
}
