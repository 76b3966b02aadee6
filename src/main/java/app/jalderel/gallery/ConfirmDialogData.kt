package app.jalderel.gallery

import app.jalderel.config.ObservableMode
import app.jalderel.pager.DialogDataBase
import app.observable.ObservableFactory

class ConfirmDialogData: DialogDataBase() {
    var title: String by ObservableFactory.observable(this, ObservableMode.current(), "")
    /**
     * The default is a non-empty message, so the content line shows unless it is set to an empty
     * string.
     */
    var content: String by ObservableFactory.observable(this, ObservableMode.current(), "请耐心等候，不要切换至其他页面")
    var cancelText: String by ObservableFactory.observable(this, ObservableMode.current(), "取消")
    var confirmText: String by ObservableFactory.observable(this, ObservableMode.current(), "确认")

    /**
     * 背景遮罩的透明度
     */
    var backgroundOpacity: Float by ObservableFactory.observable(this, ObservableMode.current(), 0.5f)

    /**
     * 在背景区域点击时，是否销毁自身，默认不销毁
     */
    var dismissOnBackgroundClick: Boolean by ObservableFactory.observable(this, ObservableMode.current(), false)
}
