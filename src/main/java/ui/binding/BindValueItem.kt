/*
 * Binding node whose children follow an observed value. On each change it removes its items from
 * the enclosing page scope and, unless the value is now null, reruns creator and moves the new
 * items to their positions in the page scope. Rebuilds are posted, and a post is skipped if a
 * newer value arrived first.
 */
package ui.binding

import d51.itemsOf
import reactive.Observables

class BindValueItem(
    private val bindValue: () -> Any?,
    private val creator: BindValueItem.() -> Unit,
) : BindingNode() {

    private var attached = false
    private var boundValue: Any? = null

    override fun onAttach() {
        super.onAttach()
        Observables.observe(this) { _ ->
            val value = bindValue()
            if (value != boundValue) {
                boundValue = value
                if (attached) {
                    Observables.post {
                        // Only rebuild if no newer value arrived in the meantime
                        if (value == boundValue) {
                            refresh()
                            if (boundValue != null) {
                                invokeCreator()
                            }
                        }
                    }
                }
            }
        }
        // If the observer runs during observe, attached is still false, so the value is only
        // recorded and the initial build below creates the children.
        attached = true
        if (boundValue != null) {
            creator()
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    private fun invokeCreator() {
        creator()
        rearrangeChildren()
    }

    private fun refresh() {
        removeChildren()
        invalidateChildren()
    }

    private fun rearrangeChildren() {
        val pageScope = findPageScope() ?: return
        val parentItems = pageScope.itemsOf()
        itemsOf().forEach { item ->
            val index = parentItems.indexOf(item)
            if (index >= 0 && index < parentItems.size) {
                pageScope.moveChild(item, index)
            } else {
                // Returns from rearrangeChildren itself, so any items after the first one not
                // found are left unmoved.
                return
            }
        }
    }

    private fun removeChildren() {
        val pageScope = findPageScope() ?: return
        itemsOf().forEach { item ->
            pageScope.removeChild(item)
        }
    }
}
