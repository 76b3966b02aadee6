/*
 * Narrows the shared list for work sources: while an enclosing work container is checked, imported
 * items are dropped, and an empty result caused only by that filtering gets its own message.
 */
package app.jaltetia

import androidx.annotation.StringRes
import com.zaltatro.common.useraccount.app.account.import_.list.JalteTiaWorkContainerFragment
import asset.picker.AssetItem
import asset.store.LoadState

/**
 * Work lists hide already imported items while the enclosing JalteTiaWorkContainerFragment is
 * checked.
 */
abstract class WorkImportController(
    apiType: String,
    @StringRes emptyMessageResId: Int,
    @StringRes private val notImportedOnlyEmptyMessageResId: Int
) : JalteTiaListController(apiType, emptyMessageResId) {

    private fun findWorkContainer(): JalteTiaWorkContainerFragment? {
        // Walks up the parent chain from the list fragment, so the container may be any ancestor,
        // not just the direct parent.
        var parent: androidx.fragment.app.Fragment? = getListFragment()?.parentFragment
        while (parent != null) {
            if (parent is JalteTiaWorkContainerFragment) return parent
            parent = parent.parentFragment
        }
        return null
    }

    private fun isContainerReady(): Boolean {
        // When no container is found it counts as unchecked, so the list stays unfiltered.
        val container = findWorkContainer() ?: return false
        return container.isChecked()
    }

    override fun filterItems(items: List<AssetItem>): List<AssetItem> {
        if (!isContainerReady()) return items
        return items.filter { !it.isImported }
    }

    override fun getEmptyMessage(): String {
        // Without a context no string can be loaded, so the message is empty.
        val context = getListFragment()?.context ?: return ""
        val store = getDataStore() ?: return context.getString(getEmptyMessageResId())
        // Items were loaded, but all of them are filtered out as already imported.
        if (
            isContainerReady() &&
            store.getLoadState() == LoadState.Success &&
            store.getItems().isNotEmpty() &&
            filterItems(store.getItems()).isEmpty()
        ) {
            // E.g. three loaded items, all imported, with the container checked: the filter leaves
            // none, so this message replaces the plain empty one.
            return context.getString(notImportedOnlyEmptyMessageResId)
        }
        return context.getString(getEmptyMessageResId())
    }
}
