/*
 * Native list item named KKKGLoadingView. Its attributes start with animating set to true, and its
 * events use a plain BaseHolder.
 */
package app.jalderel.gallery

import base.BaseHolder
import base.ListItem

class LoadingView : ListItem<LoadingAttr, BaseHolder>() {

    override fun viewName(): String {
        return "KKKGLoadingView"
    }

    override fun createAttr(): LoadingAttr {
        return LoadingAttr().apply {
            setAnimating(true)
        }
    }

    override fun createEvent(): BaseHolder {
        return BaseHolder()
    }
}
