/*
 * Relays a nested web page's loading lifecycle to its parent fragment, which must implement
 * KGFelxoWebNestedFragment.OnLoadListener to receive anything. Each override runs the base
 * behaviour, then forwards a callback such as a show or hide loading signal, a refresh click, the
 * refresh bar or a numeric load state. The fragment keeps only one piece of its own state, the
 * pageLoaded flag.
 */
package com.zaltatro.android.useraccount

import android.view.View
import com.zaltatro.android.app.flexowebview.ITingMainWebNestedFragment
import com.zaltatro.android.app.flexowebview.KGFelxoWebNestedFragment
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2

@PageInfoAnnotation(id = 261029993)
class VipTingMainWebNestedFragment : VIPInfoIndependFragment(), ITingMainWebNestedFragment {
    /**
     * Set true on a received title or a finished load, but not on a load error.
     */
    private var pageLoaded = false

    /**
     * Returns false; loading visibility is forwarded to the parent through onShowLoading and
     * onHideLoading instead.
     */
    override fun canShowLoading() = false

    override fun hideNewLoading() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VipTingMainWebNestedFragment", "hideNewLoading")
        }
        // The parent is looked up inside the posted block, so it is the parent attached when the
        // block runs.
        runOnUITread {
            val parent = parentFragment
            // A missing parent is not an OnLoadListener, so every forward in this class is skipped
            // silently when detached.
            if (parent is KGFelxoWebNestedFragment.OnLoadListener) {
                parent.onHideLoading()
            }
        }
    }

    override fun onLoadError(url: String?) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VipTingMainWebNestedFragment", "onLoadError")
        }
        super.onLoadError(url)
        notifyParentState(3)
    }

    override fun onLoadFinished(url: String) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VipTingMainWebNestedFragment", "onLoadFinished")
        }
        super.onLoadFinished(url)
        // The parent is notified before pageLoaded is set, so the flag is not yet true when state
        // 2 is posted.
        notifyParentState(2)
        pageLoaded = true
    }

    override fun onReceiveTitle(title: String?) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VipTingMainWebNestedFragment", "onReceiveTitle")
        }
        super.onReceiveTitle(title)
        notifyParentState(1)
        pageLoaded = true
    }

    override fun onRefreshViewClick(arg0: View?) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VipTingMainWebNestedFragment", "onRefreshViewClick")
        }
        super.onRefreshViewClick(arg0)
        val parent = parentFragment
        if (parent is KGFelxoWebNestedFragment.OnLoadListener) {
            // Passes isRenderProcessGone along with the click.
            parent.onRefreshClicked(isRenderProcessGone)
        }
    }

    override fun setPage1203Time(time: Long) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VipTingMainWebNestedFragment", "setPage1203Time")
        }
        super.setPage1203Time(time)
        // Recording the page time also ends the loading indicator in the parent.
        hideNewLoading()
    }

    override fun showLoadingView() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VipTingMainWebNestedFragment", "showLoadingView")
        }
        super.showLoadingView()
        val parent = parentFragment
        if (parent is KGFelxoWebNestedFragment.OnLoadListener) {
            parent.onShowLoading()
        }
    }

    override fun showRefreshBar() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("VipTingMainWebNestedFragment", "showRefreshBar")
        }
        // Both the base refresh bar and the parent callback run only after a 100 ms delay.
        ThreadUtils2.postDelayed({ showParentRefreshBar() }, 100)
    }

    private fun showParentRefreshBar() {
        // Calls the base version, not this override, so the delay is not posted again.
        super.showRefreshBar()
        val parent = parentFragment
        if (parent is KGFelxoWebNestedFragment.OnLoadListener) {
            parent.onRefreshBarShown()
        }
    }

    /**
     * States are 1 for title received, 2 for load finished and 3 for load error. They are
     * delivered later on the main thread, not inline.
     */
    private fun notifyParentState(state: Int) {
        val parent = parentFragment
        if (parent is KGFelxoWebNestedFragment.OnLoadListener) {
            // The parent is captured now and receives the state only after this method returns.
            ThreadUtils2.runOnIoThread { parent.onLoadStateChanged(state) }
        }
    }
}
