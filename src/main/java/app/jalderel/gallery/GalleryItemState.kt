/*
 * Header attributes: an observable title that starts empty, and a plain flag that starts false.
 */
package app.jalderel.gallery

import base.BaseState
import app.observable.observable
import reactive.ObservableMode

/**
 * 图集标题栏组件的属性
 */
class GalleryItemState : BaseState() {
    var title: String by observable(ObservableMode.defaultMode(), "")
    var flag = false
}
