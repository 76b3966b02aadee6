/*
 * Decides whether a logged-in new user may play a track free on one page, and marks granted tracks
 * with bit 0x20 of their user attribute. isNewUserSearchEligible combines login, a stored flag, an
 * account age under seven days, non-VIP status, a lazily parsed A/B config and a stored
 * remaining-grant value. queryNewUserStatus and reportReduce call the server and update that
 * stored value. onNewUserSongStart applies the grant to a flagged track and keeps it in
 * pendingWrapper, so its bit is cleared when the next track starts. Each method first asks
 * SwordProxy and, when that reports support, returns its result instead of running the body.
 */
package app.garrinia

import android.text.TextUtils
import app.mediastore.FeeGoods
import app.belrivik.lormetec.VipFeeCommonPreference
import app.user.CommonEnvManager
import com.zaltatro.android.splash.SplashLitePrefs
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.UserDataUtils
import com.zaltatro.framework.service.entity.KGTalleRel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmStatic
import org.json.JSONObject
import albedor.PageKey
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object ObleVelNewUserSearchManager {

    private const val TAG = "ObleVelNewUserSearchManager"
    /**
     * Stays null while the stored string is empty, so isAbTestGroup tries loading again on each
     * call; once parsed it is kept for the life of the process. A malformed string makes
     * JSONObject throw out of isAbTestGroup.
     */
    private var config: JSONObject? = null
    /**
     * Last track that onNewUserSongStart granted; its bit is removed at the next start.
     */
    private var pendingWrapper: KGTalleRel? = null

    @JvmStatic
    fun isNewUserAttr(userAttr: Int): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(userAttr, null, 179959130847763L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Example: userAttr 0x25 gives 0x25 and 0x20 = 32, so true; 0x05 gives 0, so false.
        return (userAttr and 0x20) == 32 // 双新专属
    }

    @JvmStatic
    fun markNewUserFlag(wrapper: KGTalleRel?, goods: FeeGoods?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(wrapper, goods, null, 179963425815060L).isSupported) {
            return
        }
        // Only goods whose flags carry bit 0x20 go on; flags 0x21 proceeds, 0x01 returns with the
        // wrapper unchanged.
        if (wrapper == null || goods == null || (goods.flags and 0x20) != 32) {
            return
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(TAG, "${wrapper.songDisplayName} 设置双新标志")
        }

        // Sets the bit and keeps the others: 0x03 becomes 0x23. The file's userAttr0 is not
        // written here.
        wrapper.setUserAttrValue(wrapper.userAttr or 0x20)
        wrapper.kgFile
    }

    /**
     * 清除双新标记
     */
    @JvmStatic
    fun clearNewUserFlag(wrapper: KGTalleRel?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(wrapper, null, 179967720782357L).isSupported) {
            return
        }
        if (wrapper == null) {
            return
        }
        if ((wrapper.userAttr and 0x20) == 32) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair(
                    TAG, "${wrapper.songDisplayName} 清空双新放行标识"
                )
            }
            // clear bit 5 (0x20, the 双新 release bit isNewUserAttr checks)
            wrapper.setUserAttrValue(wrapper.userAttr and (1 shl 5).inv())
            // onNewUserSongStart tests both the wrapper and its file, so the cleared value is
            // copied to the file too; otherwise the file's bit would still mark the track.
            wrapper.kgFile.userAttr0 = wrapper.userAttr
        }
    }


    /**
     * 满足双新放行条件时返回 38，否则返回 0
     * @param pageKey 页面埋点对象
     */
    @JvmStatic
    fun getNewUserPoints(pageKey: PageKey?): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(pageKey, null, 180014965423632L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // A qualifying page with an ineligible user still yields 0.
        if (checkPageEligible(pageKey)) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair(TAG, "check pass!!")
            }
            return 38
        }
        return 0
    }

    //获取 AB方案配置
    private fun loadConfig() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 179980605684752L).isSupported) {
            return
        }
        // An empty stored string leaves config null, which makes isAbTestGroup return false.
        val configStr = VipFeeCommonPreference.getInstance().getNewUserSearchObleVel()
        if (!TextUtils.isEmpty(configStr)) {
            if (DebugLog.debugEnabled) DebugLog.logDebug("NewUserSearchConfig:$configStr")
            config = JSONObject(configStr)
        }
    }

    private fun isAbTestGroup(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 179984900652049L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        if (config == null) {
            loadConfig()
        }
        // isopen must be exactly 1; optInt returns 0 for a missing key, so a config without isopen
        // counts as outside the group.
        return config?.optInt("isopen") == 1 && (config?.optInt("times") ?: 0) >= 0
    }

    /**
     * 检测是否能够获取双新放行资格
     */
    @JvmStatic
    fun checkPageEligible(pageKey: PageKey?): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(pageKey, null, 180010670455831L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // The page matches when its id equals the number or the parent path contains it as text; a
        // null pageKey fails both tests.
        val isRankTop100 =
            pageKey?.pageId == 857461132 || pageKey?.parentPagePath?.contains("857461132") == true
        // The eligibility checks, including the config load, run before the page test is looked
        // at.
        return isNewUserSearchEligible() && isRankTop100
    }


    /**
     * 检测是否满足双新条件   一定条件下才请求预请求接口
     */
    @JvmStatic
    fun isNewUserSearchEligible(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 179976310716951L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // 1 登录
        if (!CommonEnvManager.isLoggedIn()) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair(TAG, "未登录")
            }
            return false
        }
        if (!SplashLitePrefs.getInstance().isDualNewUser2()) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair(TAG, "不是双新")
            }
            return false
        }
        // 注册时间超过7天：非双新用户
        UserDataUtils.getSavedUserData()?.let {
            if ((SystemUtils.getServerTime() - it.registerTime) >= 7 * 24 * 60 * 60 * 1000f) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair(TAG, "注册时间超过7天：${it.registerTime}")
                }
                return false
            }
        }
        // 是VIP: 非双新
        if (CommonEnvManager.isVipUserValid()) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair(TAG, "用户是VIP")
            }
            return false
        }
        // 非AB实验组： 非双新
        if (!isAbTestGroup()) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair(TAG, "非AB实验组： config:${config}")
            }
            return false
        }
        // Only a stored value of exactly 0 blocks here; any other value lets the server be asked.
        if (VipFeeCommonPreference.getInstance().getObleVelRemain() == 0) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair(
                    TAG,
                    "已知无免费额度, 无需请求"
                )
            }
            return false
        }
        return true
    }

    /**
     * 请求 双新免费放行次数 接口
     */
    fun queryNewUserStatus() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 179972015749654L).isSupported) {
            return
        }
        if (!isNewUserSearchEligible()) return

        // The request runs on the IO scheduler and the result is handled on the main thread. Only
        // success with data 1 stores a remaining grant; other responses leave the preference as it
        // was, and errors are reported.
        NewUserSearchApi().queryNewUser().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isSuccess && it.data == 1) {
                    VipFeeCommonPreference.getInstance().setObleVelRemain(true)
                }
            }) {
                DebugLog.reportException(it)
            }
    }

    fun onNewUserSongStart(wrapper: KGTalleRel?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(wrapper, this, 180002080521237L).isSupported) {
            return
        }
        // A null wrapper returns before the clear, so the previous pending track keeps its bit.
        wrapper ?: return
        //清标志
        clearNewUserFlag(pendingWrapper)

        // 歌曲或文件带有双新放行标识
        if ((isNewUserAttr(wrapper.userAttr) || isNewUserAttr(wrapper.kgFile.userAttr0))) {
            //标记不扣费
            wrapper.setHaveChargeValue(true)
            wrapper.setPartFlag(true)
            //报核销
            reportReduce(wrapper.mixId)
            // Remembered so the next start removes this track's bit.
            pendingWrapper = wrapper
        } else {
            pendingWrapper = null
        }
    }

    /**
     * 消耗双新免费放行次数 接口
     */
    private fun reportReduce(mixId: Long) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(mixId, this, 180006375488534L).isSupported) {
            return
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(TAG, "上报核销：mixed=${mixId}")
        }

        NewUserSearchApi().reduceNewUser(mixId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Success with data 0 stores the grant as used up, so isNewUserSearchEligible
                // returns false from then on.
                if (it.isSuccess && it.data == 0) {
                    VipFeeCommonPreference.getInstance().setObleVelRemain(false)
                }
            }) {
                DebugLog.reportException(it)
            }
    }
}
