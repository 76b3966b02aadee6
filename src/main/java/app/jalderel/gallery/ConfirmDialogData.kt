/*
 * Holds the dialog's settings (texts, mask opacity and background-tap behaviour), each an
 * observable with its own default.
 */
package app.jalderel.gallery

import reactive.ObservableMode
import base.BaseState
import app.observable.observable

class ConfirmDialogData: BaseState() {
    /**
     * The empty default means no title row is drawn until one is set.
     */
    var title: String by observable(ObservableMode.defaultMode(), "")
    var content: String by observable(ObservableMode.defaultMode(), "请耐心等候，不要切换至其他页面")
    var cancelText: String by observable(ObservableMode.defaultMode(), "取消")
    var confirmText: String by observable(ObservableMode.defaultMode(), "确认")

    /**
     * 背景遮罩的透明度
     */
    var backgroundOpacity: Float by observable(ObservableMode.defaultMode(), 0.5f)

    /**
     * 在背景区域点击时，是否销毁自身，默认不销毁
     */
    var dismissOnBackgroundClick: Boolean by observable(ObservableMode.defaultMode(), false)
}
