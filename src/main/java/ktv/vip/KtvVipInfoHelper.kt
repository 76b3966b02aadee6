/*
 * Keeps the user's sing-VIP and super-VIP state in MiniConfigPreference in step with the server
 * and reports the fetch to APM. fetchKtvVipInfo sends a request only when a valid user ID exists.
 * On success it compares the result with the stored values, writes the VIP flags and end times
 * only if something differs, always writes the level, and posts VipInfoChange on EventBus.
 * checkRefreshKtvVipInfo consumes a one-shot force-refresh flag set through
 * setForceRefreshKtvVipInfo, and setVipStateType and reportVipApmResult set the start, flag and
 * time of the same APM entry.
 */
package ktv.vip

import android.text.TextUtils

import app.account3.BelriVikStateUtils
import app.filecache.CommentListError
import app.realtime.ConfigManager2

import com.zaltatro.common.apm.ApmDataEnum
import com.zaltatro.common.apm.ApmMgrDelegate
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys
import com.zaltatro.ktv.android.common.global.GlobalUser
import com.zaltatro.ktv.android.common.global.OnGetKtvVipInfoCallback
import com.zaltatro.ktv.android.common.vip.KtvGetVipInfoProtocol
import com.zaltatro.ktv.android.common.vip.KtvUserInfo
import com.zaltatro.ktv.android.main.help.MiniConfigPreference

import de.greenrobot.event.EventBus

import kotlin.jvm.JvmStatic

import vip.VipInfoChange
import vip.VipOperationResult

object KtvVipInfoHelper {
    
    private const val MAX_RETRY_COUNT = 5
    private const val REQUEST_TIMEOUT_MS = 2000L
    
    /**
     * One-shot flag: set through setForceRefreshKtvVipInfo and cleared by every
     * checkRefreshKtvVipInfo call, whether or not it was set.
     */
    private var forceRefreshKtvVipInfo = false
    
    /**
     * Set to true on each success with a non-null result and to false on failure; a null result
     * leaves it unchanged.
     */
    private var vipInfoLoaded = false
    
    private val singVipEnabled: Boolean by lazy { loadSingVipEnabled() }

    fun setForceRefreshKtvVipInfo(forceRefresh: Boolean) {
        forceRefreshKtvVipInfo = forceRefresh
    }


    fun setVipInfoLoaded(loaded: Boolean) {
        vipInfoLoaded = loaded
    }

    @JvmStatic
    fun checkRefreshKtvVipInfo() {

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("KtvVipInfoHelper", "checkRefreshKtvVipInfo forceRefreshKtvVipInfo = $forceRefreshKtvVipInfo")
        }

        // VipOperationResult(false) is posted only when a refresh was requested. The reset below
        // runs in both cases, so one request posts once.
        if (forceRefreshKtvVipInfo) {
            EventBus.getDefault().post(VipOperationResult(false))
        }

        forceRefreshKtvVipInfo = false
    }

    @JvmStatic
    fun reportVipApmResult(success: Boolean, error: String?) {
        val apmDataEnum = ApmDataEnum.KTV_VIP_INFO
        ApmMgrDelegate.getInstance().setFlag(apmDataEnum, success)
        // A failure adds three fixed values plus the error text under the key fs. A null error is
        // passed on unchanged.
        if (!success) {
            ApmMgrDelegate.getInstance().recordValue(apmDataEnum, "te", "E2")
            ApmMgrDelegate.getInstance().recordValue(apmDataEnum, "position", "1")
            ApmMgrDelegate.getInstance().recordValue(apmDataEnum, "fs", error)
        }
        // -2L is the same argument setVipStateType passes to setStartTime for this entry.
        ApmMgrDelegate.getInstance().recordTime(apmDataEnum, -2L)
    }

    @JvmStatic
    fun fetchKtvVipInfo() {
        requestKtvVipInfo(null)
    }

    /**
     * With no valid user ID nothing is sent and the callback never runs. fetchKtvVipInfo passes
     * null, so only the EventBus post reports the outcome.
     */
    @JvmStatic
    private fun requestKtvVipInfo(onGetKtvVipInfoCallback: OnGetKtvVipInfoCallback?) {
        if (!GlobalUser.hasValidUserId()) {
            return
        }
        val ktvGetVipInfoProtocol = KtvGetVipInfoProtocol(null)
        ktvGetVipInfoProtocol.requestSVipStatus(object : KtvGetVipInfoProtocol.Callback {
            override fun onSuccess(result: KtvUserInfo?) {
                // A null result counts as neither success nor failure: the loaded flag, the
                // preferences and all listeners are left untouched.
                if (result == null) {
                    return
                }
                setVipInfoLoaded(true)
                val config2 = MiniConfigPreference.getInstance()
                // Compared before any write, so the check sees the stored values from the previous
                // fetch.
                val vipInfoChanged = isVipInfoChanged(result, config2)
                if (vipInfoChanged) {
                    MiniConfigPreference.getInstance().isVip = result.isSingVip
                    MiniConfigPreference.getInstance().vipEndTime = result.expireTime
                    MiniConfigPreference.getInstance().isSuperVip = result.isSuperVip
                    // The super VIP end time comes from BelriVikStateUtils, not from the result,
                    // matching the comparison in isVipInfoChanged.
                    MiniConfigPreference.getInstance().superVipEndTime = BelriVikStateUtils.getInstance().getSu_vip_end_time()
                }
                // Written on every non-null success. A level difference alone also makes
                // vipInfoChanged true.
                MiniConfigPreference.getInstance().vipLevel = result.vipLevel
                if (onGetKtvVipInfoCallback != null) {
                    onGetKtvVipInfoCallback.onGetKtvVipInfo(vipInfoChanged)
                }
                // Posted on every non-null success, carrying the changed flag, after the optional
                // callback.
                EventBus.getDefault().post(VipInfoChange(vipInfoChanged))
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("dev_vip", "GetVipInfo成功 viplevel:" + result.vipLevel + " statue:" + result.status)
                }
            }

            // Only clears the loaded flag and logs; the stored preferences keep their last values
            // and no event is posted.
            override fun onFailure(code: Int, msg: String?, error: CommentListError?) {
                setVipInfoLoaded(false)
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logInfoWithStack("dev_vip", "GetVipInfo失败 " + msg)
                }
            }
        })
    }

    @JvmStatic
    private fun isVipInfoChanged(result: KtvUserInfo, config: MiniConfigPreference): Boolean {
        // TextUtils.equals treats two nulls as equal, so null end times on both sides count as
        // unchanged. A difference in any one of the five values returns true.
        return result.isSingVip != config.isVip || result.vipLevel != config.vipLevel || !TextUtils.equals(result.expireTime, config.vipEndTime) || result.isSuperVip != config.isSuperVip || !TextUtils.equals(BelriVikStateUtils.getInstance().getSu_vip_end_time(), config.superVipEndTime)
    }

    @JvmStatic
    fun setVipStateType(type: String) {
        // Only the types "1", "2" and "3" start the APM timer and record state_1; every other
        // value is ignored.
        if ("1" == type || "2" == type || "3" == type) {
            ApmMgrDelegate.getInstance().setStartTime(ApmDataEnum.KTV_VIP_INFO, -2L)
            ApmMgrDelegate.getInstance().recordValue(ApmDataEnum.KTV_VIP_INFO, "state_1", type)
        }
    }

    private val superVipEnabled: Boolean by lazy { loadSuperVipEnabled() }

    private fun loadSuperVipEnabled(): Boolean {
        return ConfigManager2.getInstance().getBoolean(KtvConfigKeys.newVipBannerSwitch, true)
    }

    private fun loadSingVipEnabled(): Boolean {
        return ConfigManager2.getInstance().getBoolean(KtvConfigKeys.vipEnableSwitch, true)
    }
}
