/*
 * Describes one priority-raise request for prediction as an immutable data class: either a page
 * switch (type 0) or a business action (type 1), built through two factories.
 */
package prediction

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

data class PredictionInfo(
    val type: Int, // 提权类型，0 页面切换、1 业务逻辑
    val pageId: Int, // 页面id，注意别填错
    val targetPageId: Int, // 目标页面id，注意别填错, 只有提权类型为页面时，才是必须的
    val businessId: String, // 自定义业务id
    val extraData: Any?, // 业务id的额外数据
) {
    companion object {
        fun ofPage(pageId: Int, targetPageId: Int): PredictionInfo {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy2Arg(pageId, targetPageId, this, 145036751243792L)
                if (result.isSupported) {
                    return result.result as PredictionInfo
                }
            }
            // Page requests carry an empty businessId and null extraData.
            return PredictionInfo(0, pageId, targetPageId, "", null)
        }

        fun ofBusiness(pageId: Int, businessId: String, extraData: Any?): PredictionInfo {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy3Arg(pageId, businessId, extraData, this, 145041046211089L)
                if (result.isSupported) {
                    return result.result as PredictionInfo
                }
            }
            // Business requests set targetPageId to 0, since only page switches need a target
            // page.
            return PredictionInfo(1, pageId, 0, businessId, extraData)
        }
    }
}
