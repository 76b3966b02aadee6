/*
 * Base list page for the import flow. On each view creation it makes a new list controller from
 * createListSource, finds the nearest host fragment and asks the subclass for a store from that
 * host. It then binds the controller to that store and to the recycler, loading and failure views.
 * onDestroyView unbinds the controller and drops the view references, so each bind is paired with
 * an unbind over the view's lifetime.
 */
package com.zaltatro.common.useraccount.app.account.import_.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import app.jaltetia.JalteTiaListController

import com.zaltatro.android.app.eq.widget.DarkLoadFailureView1
import com.zaltatro.common.useraccount.app.account.import_.JalteTiaPageHost
import com.zaltatro.common.widget.KG11MessageLoadingView
import com.zaltatro.common.widget.recyclerview.KGRecyclerView

import app.resources.LayoutIds
import app.resources.ViewIds

import store.AssetStore

abstract class JalteTiaListPageFragment : Fragment() {

    /**
     * lateinit, so reading it before the first onViewCreated throws
     * UninitializedPropertyAccessException. It is replaced on each view creation.
     */
    lateinit var pageController: JalteTiaListController

    /**
     * These view references are held only between onViewCreated and onDestroyView.
     */
    private var recyclerView: KGRecyclerView? = null
    private var loadingView: KG11MessageLoadingView? = null
    private var failureView: DarkLoadFailureView1? = null

    /**
     * Called on every onViewCreated, and the result replaces pageController.
     */
    abstract fun createListSource(): JalteTiaListController

    /**
     * Called with the host that getPageHost found, to supply the store the list controller is
     * bound to.
     */
    abstract fun createListPresenter(host: JalteTiaPageHost): AssetStore

    /**
     * Returns the nearest ancestor fragment that implements JalteTiaPageHost; the activity
     * itself isn't checked. Throws IllegalStateException when no ancestor does.
     */
    fun getPageHost(): JalteTiaPageHost {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            var result: com.tencent.qqmusic.sword.SwordProxyResult =
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 18287971018761L)
            if(result.isSupported){
                 return result.result as JalteTiaPageHost
            }
        }
        var current: Fragment? = parentFragment
        while (current != null) {
            if (current is JalteTiaPageHost) {
                return current
            }
            current = current.parentFragment
        }
        error("JalteTiaPageHost not found in parent chain")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            var result: com.tencent.qqmusic.sword.SwordProxyResult =
                com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 18279381083663L)
            if(result.isSupported){
                 return result.result as View
            }
        }
        return inflater.inflate(LayoutIds.jalteTiaListPage, container, false)
    }

    override fun onDestroyView() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            var result1: com.tencent.qqmusic.sword.SwordProxyResult =
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 18283676051464L)
            if(result1.isSupported){
                 return
            }
        }
        // Unbinds while the views still exist. pageController must have been set by onViewCreated
        // before this runs.
        pageController.unbind()
        recyclerView = null
        loadingView = null
        failureView = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout must contain all three ids, because the !! below throws NullPointerException
        // otherwise. getPageHost throws if no ancestor fragment is a host.
        recyclerView = view.findViewById(ViewIds.listRecycler)
        loadingView = view.findViewById(ViewIds.listLoading)
        failureView = view.findViewById(ViewIds.listLoadFailure)

        pageController = createListSource()
        val host = getPageHost()
        val controller = pageController
        controller.bind(
            this,
            host,
            createListPresenter(host),
            recyclerView!!,
            loadingView!!,
            failureView!!
        )
    }
}
