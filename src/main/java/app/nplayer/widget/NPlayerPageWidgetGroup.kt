/*
 * Keeps the group's bound music in step with its page and fans page events out to its children.
 * bindData stores the music on the group and then passes it to each direct child that is an
 * NPlayerSubPageWidget. onViewCreated sets a flag and calls onViewCreated on each child that
 * implements IPlayerSubPageChild. The lifecycle owner and lifecycle come from the page, not the
 * fragment, and the show and hide callbacks do nothing here.
 */
package app.nplayer.widget

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.zaltatro.android.app.nplayer.IPlayerSubPage
import com.zaltatro.android.app.nplayer.IPlayerSubPage.IPlayerSubPageChild
import com.zaltatro.android.app.nplayer.NPlayerLog
import com.zaltatro.framework.service.entity.KGTalleRel

/**
 * 页面级 widget 组。
 * 实现 [IPlayerSubPageChild],将 bindData 与 onViewCreated 分发给子 widget。
 */
open class NPlayerPageWidgetGroup(
    private val page: IPlayerSubPage<KGTalleRel>, view: View) :
    NPlayerWidgetGroup(page.getPlayerContext(), view), IPlayerSubPageChild<KGTalleRel> {
    private var viewCreated: Boolean = false

    fun getPage(): IPlayerSubPage<KGTalleRel> = page

    open fun isPageReady(): Boolean = page.isPageVisible()

    override fun bindData(data: KGTalleRel) {
        setMusic(data)
        val childCount = getChildCount()
        for (i in 0 until childCount) {
            val child = getChild(i)
            // Only NPlayerSubPageWidget children receive the data. Children of any other type are
            // skipped, even if they implement IPlayerSubPageChild.
            if (child is NPlayerSubPageWidget) {
                child.bindData(data)
            }
        }
        NPlayerLog.debug("NPlayerPageWidgetGroup class=" + javaClass.name + " music=" + getMusic()?.songDisplayName + " data=" + data.songDisplayName)
    }

    override fun onPageShow() {
    }

    override fun onPageHide() {
    }

    /**
     * Returning the page means observers registered through this owner follow the page's
     * lifecycle.
     */
    override fun getLifecycleOwner(): LifecycleOwner = page

    override fun onViewCreated() {
        viewCreated = true
        val childCount = getChildCount()
        for (i in 0 until childCount) {
            val child = getChild(i)
            if (child is IPlayerSubPageChild<*>) {
                child.onViewCreated()
            }
        }
    }

    open fun getPageLifecycle(): Lifecycle = page.lifecycle
}
