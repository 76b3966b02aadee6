/*
 * Leaf widget on a sub-page that keeps the music from bindData. It takes its lifecycle, visibility
 * and lifecycle owner from the page instead of from the fragment owner that NPlayerWidget returns.
 * The show, hide and view-created callbacks are empty hooks for subclasses.
 */
package app.nplayer.widget

import android.view.View
import androidx.annotation.CallSuper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.zaltatro.android.app.nplayer.IPlayerSubPage
import com.zaltatro.android.app.nplayer.IPlayerSubPage.IPlayerSubPageChild
import com.zaltatro.framework.service.entity.KGTalleRel

open class NPlayerSubPageWidget(private val page: IPlayerSubPage<KGTalleRel>, view: View) :
    NPlayerWidget(page.getPlayerContext(), view), IPlayerSubPageChild<KGTalleRel> {

    open fun getPageLifecycle(): Lifecycle = page.lifecycle

    open fun isPageReady(): Boolean = page.isPageVisible()

    /**
     * Overrides must call super so that getMusic returns the newly bound data.
     */
    @CallSuper
    override fun bindData(data: KGTalleRel) {
        setMusic(data)
    }

    override fun onPageShow() {
    }

    override fun onPageHide() {
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        return page
    }

    override fun onViewCreated() {
    }
}
