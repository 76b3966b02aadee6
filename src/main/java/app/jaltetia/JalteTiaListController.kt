/*
 * Base controller that ties one asset list page to its store and the shared picker. bind wires the
 * views and the adapter and registers with the picker. refreshState maps the store's load state
 * onto at most one of the loading, failure or empty, and list views. Subclasses supply the source
 * type and may narrow the items or the empty message, and the adapter's row callback goes through
 * deleteItem. unbind needs the host to still be set, since it unregisters through it.
 */
package app.jaltetia

import android.view.View
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import asset.picker.AssetItem
import asset.picker.FailureViewHelper
import asset.store.AssetStore
import asset.store.LoadState
import com.zaltatro.android.app.eq.widget.DarkLoadFailureView1
import com.zaltatro.common.useraccount.app.account.import_.JalteTiaPageHost
import com.zaltatro.common.useraccount.app.account.import_.list.JalteTiaListPageFragment
import com.zaltatro.common.widget.KG11MessageLoadingView
import com.zaltatro.common.widget.recyclerview.KGRecyclerView

abstract class JalteTiaListController(
    private val apiType: String,
    @StringRes private val emptyMessageResId: Int
) {

    private var listFragment: JalteTiaListPageFragment? = null
    private var pageHost: JalteTiaPageHost? = null
    private var dataStore: AssetStore? = null
    private var recyclerView: KGRecyclerView? = null
    private var loadingView: KG11MessageLoadingView? = null
    private var stateView: DarkLoadFailureView1? = null
    /**
     * Created in bind; showList can only be reached after bind, because refreshState returns early
     * while dataStore is still null.
     */
    private lateinit var adapter: ItemAdapter

    abstract fun getSourceType(): String

    fun bind(
        fragment: JalteTiaListPageFragment,
        host: JalteTiaPageHost,
        store: AssetStore,
        recyclerView: KGRecyclerView,
        loadingView: KG11MessageLoadingView,
        stateView: DarkLoadFailureView1
    ) {
        this.listFragment = fragment
        this.pageHost = host
        this.dataStore = store
        this.recyclerView = recyclerView
        this.loadingView = loadingView
        this.stateView = stateView
        // This callback ignores its second argument and routes the item to deleteItem.
        adapter = ItemAdapter(fragment.requireContext()) { item, _ -> deleteItem(item) }
        recyclerView.layoutManager = LinearLayoutManager(fragment.context)
        recyclerView.adapter = adapter
        // Registered under the source type, not the api type; unbind must use the same key.
        host.pickerController.registerController(getSourceType(), this)
    }

    fun unbind() {
        // Runs before pageHost is cleared, because the unregister call goes through it.
        pageHost?.pickerController?.unregisterController(getSourceType())
        listFragment = null
        pageHost = null
        recyclerView = null
        loadingView = null
        stateView = null
    }

    fun getApiType(): String = apiType

    fun getDataStore(): AssetStore? = dataStore

    fun getEmptyMessageResId(): Int = emptyMessageResId

    fun getListFragment(): JalteTiaListPageFragment? = listFragment

    fun refreshState() {
        // Nothing to show until bind has set a store.
        val store = dataStore ?: return
        val controller = pageHost?.pickerController

        // Until the picker is ready, only the loading state is shown.
        if (controller != null && !controller.isLoadedAndIdle()) {
            // For example, a store in Error while the picker is busy shows nothing rather than the
            // failure view.
            when (store.getLoadState()) {
                LoadState.Loading -> showLoading()
                else -> hideContent()
            }
            return
        }

        // With no host, or with a loaded and idle picker, each load state has its own view;
        // Success with every item filtered out still ends in the empty view through showList.
        when (store.getLoadState()) {
            LoadState.Idle -> hideContent()
            LoadState.Loading -> showLoading()
            LoadState.Error -> showError()
            LoadState.Empty -> showEmpty()
            LoadState.Success -> showList()
        }
    }

    open fun getEmptyMessage(): String {
        return listFragment?.getString(emptyMessageResId).orEmpty()
    }

    fun getItems(): List<AssetItem> {
        return filterItems(dataStore?.getItems().orEmpty())
    }

    open fun filterItems(items: List<AssetItem>): List<AssetItem> = items

    fun deleteItem(item: AssetItem) {
        // Hands the item to the picker, then refreshes so a list that is now empty switches to the
        // empty view.
        pageHost?.pickerController?.toggleItem(item)
        refreshState()
    }

    private fun retryLoad() {
        // Reloads by api type, e.g. "ai_sing", not by the "work_sing" source type used for
        // registration.
        pageHost?.pickerController?.loadAssets(apiType)
    }

    private fun showLoading() {
        loadingView?.visibility = View.VISIBLE
        stateView?.let { FailureViewHelper.hide(it) }
        recyclerView?.visibility = View.GONE
    }

    private fun showError() {
        loadingView?.visibility = View.GONE
        recyclerView?.visibility = View.GONE
        stateView?.let { view ->
            val context = listFragment?.context ?: return@let
            FailureViewHelper.showError(view, context) { retryLoad() }
        }
    }

    private fun showEmpty() {
        loadingView?.visibility = View.GONE
        recyclerView?.visibility = View.GONE
        stateView?.let { FailureViewHelper.showEmpty(it, getEmptyMessage()) }
    }

    private fun showList() {
        loadingView?.visibility = View.GONE
        val items = getItems()
        if (items.isEmpty()) {
            showEmpty()
            return
        }
        stateView?.let { FailureViewHelper.hide(it) }
        recyclerView?.visibility = View.VISIBLE
        // Passes a fresh ArrayList copy of the filtered items, then redraws every row.
        adapter.setData(ArrayList(items))
        adapter.notifyDataSetChanged()
    }

    private fun hideContent() {
        loadingView?.visibility = View.GONE
        stateView?.let { FailureViewHelper.hide(it) }
        recyclerView?.visibility = View.GONE
    }
}
