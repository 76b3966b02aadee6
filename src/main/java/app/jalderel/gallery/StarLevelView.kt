/*
 * List item named KKStarLevelView, using DialogLevelAttr for attributes and ConfirmDialogPager for
 * events.
 */
package app.jalderel.gallery

import base.ListItem

class StarLevelView : ListItem<DialogLevelAttr, ConfirmDialogPager>() {
    override fun viewName(): String {
        return "KKStarLevelView"
    }

    override fun createAttr(): DialogLevelAttr {
        return DialogLevelAttr()
    }

    override fun createEvent(): ConfirmDialogPager {
        return ConfirmDialogPager()
    }

}
