package app.jalderel.gallery

import d51.c0_2

/**
 * 公共状态页面组件事件 Model
 *
 * 用于向上层触发事件。
 */
class CommonStatusPageModel : c0_2() {
    /** 刷新回调 */
    var retryAction: (() -> Unit)? = null
}
