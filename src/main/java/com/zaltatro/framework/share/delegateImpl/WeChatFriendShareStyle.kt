/*
 * Reads the share-card A/B test once, on first use of the object, and reports which share styles
 * its type enables.
 */
package com.zaltatro.framework.share.delegateImpl

import com.zaltatro.android.app.abtest.TmeABTestManager
import com.zaltatro.common.utils.DebugLog
import org.json.JSONObject

object WeChatFriendShareStyle {

    private const val TAG = "ShareWeChatFriendManager"
    private const val ABTEST_KEY_SHARE_CARD_TEXT = "TMEAB0sharecardtext"
    /**
     * Set in init to the test's "type" value, or to 0 when the test or its params are missing.
     */
    private var styleType: Int? = null

    init {
        val data: JSONObject? = TmeABTestManager.getTestValue(ABTEST_KEY_SHARE_CARD_TEXT)?.getMapParams()
        styleType = data?.optInt("type") ?: 0
    }

    /**
     * AB 实验 type 为 2 时使用新的分享样式
     */
    fun canShowNewStyle(): Boolean? {
        DebugLog.log(TAG, "! value value canShowNewStyle $styleType")
        return styleType==2
    }

    /**
     * AB 实验 type 为 1 或 2 时使用新分享 UI
     */
    fun canShowNewUI(): Boolean? {
        DebugLog.log(TAG, "! value value canShowNewUI $styleType")
        // Type 2 enables both the new style and the new UI, while type 1 enables only the new UI.
        return styleType == 2 || styleType == 1
    }
}
