package com.norratra.ad.intercept

import com.norratra.ad.model.AdEvent

/**
 * 广告事件监听：控制器和适配器把 AdEvent（10001 加载成功、10002 失败、10004 曝光、10005 点击等）交给它
 */
interface AdListener {
    fun onEvent(event: AdEvent)
}
