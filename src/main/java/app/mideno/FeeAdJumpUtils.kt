/*
 * Routes guide-ad taps either to an ad page or to a play-bar reward flow, and reports exposure and
 * click statistics for the same entry points. jumpGuideAd first drops any tap that comes within
 * one second of the previous one. It then asks getPageId for a page string. getPageId returns one
 * only when the AB-test flag, read once and cached, is on and the type is mapped. An empty page
 * string sends the tap to VipEvent.receiveRewardFromPlayBar instead. sendWrapperBi unpacks a
 * KGTalleRel and passes its values to sendBi, which builds and reports one trace task.
 */
package app.mideno

import android.content.Context
import android.os.SystemClock
import app.belrivik.AdVipJumpUtils
import app.belrivik.VipEvent
import app.stats.EasyTraceReporter
import com.zaltatro.android.app.abtest.TmeABTestManager
import com.zaltatro.common.base.AbsFrameworkActivity
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.valrenix.feefront.FeeFrontInterceptDialogEntity
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import ixvezo.Logger2

object FeeAdJumpUtils {

    private fun openAdPage(context: Context, type: String) {
        VipEvent.adVipClickAutoJump(context, type)
    }

    /**
     * Computed on first access and kept for the life of the process, so later AB-test changes are
     * not picked up.
     */
    private val autoJumpEnabled: Boolean by lazy {
        loadAutoJumpFlag()
    }

    private val ADVIP_CONTACT_TAG = "FeeAdVipContactUtilsLog"
    /**
     * 获取当前实验页面ID
     */
    private fun getPageId(type:Int): String {
        if(!isAutoJumpEnabled()){
            if (DebugLog.anyLogEnabled) {
                Logger2.log(ADVIP_CONTACT_TAG, "clickAutoJumpAD false")
            }
            return ""
        }
        // Unmapped types, such as 2 or 4, give an empty string, which jumpGuideAd treats the same
        // as a disabled flag.
        return when(type){
            1->"2108_base_HomepageId"
            3->"2108_base_MypageId"
            5->"2108_base_PlaypageTopBar"
            6->"2108_base_PlaypageBottomBar"
            7->"2108_base_SongpageBar"
            8->"2108_base_ZenviZo"
            9->"2108_base_PlayListMenu"
            10 -> "2108_base_DropdownBar"
            else->""
        }
    }

    /**
     * 是否支持自动跳转设置
     */
    private fun isAutoJumpEnabled (): Boolean {
        return autoJumpEnabled
    }

    private fun loadAutoJumpFlag (): Boolean {
        val params = TmeABTestManager.getTestValue("TMEAB0client0wangzhuan")
        // Only a map param "type" equal to 1 turns the flag on; a missing test value or missing
        // map params gives false.
        val clickAutoJumpAD = params?.let { params ->
            params.getMapParams()?.let { it.optInt("type") == 1 }
        } ?: false
        Logger2.log(ADVIP_CONTACT_TAG, "clickAutoJumpAD=$clickAutoJumpAD")
        return clickAutoJumpAD
    }

    private var lastClickTime = 0L

    /**
     * 是否高频点击
     */
    private fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        // The stamp is updated even on rejected taps, so tapping steadily every 500 ms gets every
        // tap after the first rejected.
        val fastClick = Math.abs(now - lastClickTime) < 1000
        if(fastClick){
            Logger2.logAdaptiveWarn(ADVIP_CONTACT_TAG, "fastClick")
        }
        lastClickTime = now
        return fastClick
    }

    /**
     * 点击引导广告跳转
     */
    @JvmStatic
    fun jumpGuideAd(type:Int,activity: AbsFrameworkActivity?,wrapper: KGTalleRel?) {
        // The throttle runs before the activity null check, so a call with a null activity still
        // resets the click timer.
        if(isFastClick()){
            return
        }
        Logger2.log(ADVIP_CONTACT_TAG, "jumpGuideAd type=$type, activity: $activity, wrapper=${wrapper?.describe()}")
        activity?.let {
            val pageId = getPageId(type)
            if(pageId.isNotEmpty()){
                openAdPage(it,pageId)
            }else{
                VipEvent.receiveRewardFromPlayBar(it, type)
            }
        }
    }

    /**
     * 发送统计
     */
    @JvmStatic
    fun sendWrapperBi(type:Int,isExpose:Boolean,wrapper: KGTalleRel?) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(ADVIP_CONTACT_TAG, "sendBi type=$type isExpose=$isExpose wrapper=${wrapper?.describe()}")
        }
        // A null wrapper passes null for all three ids; mixId is converted to its string form.
        sendBi(type, isExpose, wrapper?.mixId?.toString(),wrapper?.globalCollectionId, wrapper?.fo)
    }

    /**
     * 发送统计
     */
    @JvmStatic
    fun sendBi(type:Int,isExpose: Boolean,mixId: String?,collectionId:String?,songFo: String?) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(
                ADVIP_CONTACT_TAG,
                "sendBi type=$type isExpose=$isExpose, mixId=${mixId}, collectionId=${collectionId}, fo=${songFo}")
        }
        val event = if(isExpose) EasyTraceCodes.FEE_AD_VIP_CONTACT_EXPOSE else EasyTraceCodes.FEE_AD_VIP_CONTACT_CLICK
        // Only the event code separates exposure from click; svar1 carries the type as text, so 5
        // becomes "5".
        val task: FunctionTraceTask = WidgetTraceTask(event).setSvar1(type.toString());
        task.setScidAlbumid(mixId)
        task.setGlobalCollectionId(collectionId)
        task.setFo(songFo);
        EasyTraceReporter.reportDefault(task);
    }
}
