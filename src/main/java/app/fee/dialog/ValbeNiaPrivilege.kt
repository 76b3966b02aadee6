/*
 * Sets up the fee check for ValbeNiaContract.BaseFeeActivity. initPrivilege resets the six item
 * lists, prepares activity and stores its privilege in two fields. It then either calls
 * onPrivilegeGranted, or shows the intercept and reports the end of the check to both APM
 * reporters. onDestroyUi posts a privilege failure before the base teardown. Each method returns
 * early when SwordProxy reports the call as supported.
 */
package app.fee.dialog

import app.download4.DebugLogger
import com.zaltatro.android.common.utils.MusicFileQualityUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.service.util.PlayAllApmReporter
import com.zaltatro.framework.service.util.PlayAllApmReporter2
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class ValbeNiaPrivilege : ValbeNiaContract.BaseFeeActivity() {

    /**
     * 是否已有权限（当前固定返回 false）
     */
    private val hasPrivilege: Boolean
        get() {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy0Arg(this, 55422258812943L)
                if (result.isSupported) {
                    // Without a supported proxy result this getter is false, so initPrivilege
                    // takes the intercept path.
                    return result.result as Boolean
                }
            }
            return false
        }

    public override fun initPrivilege() {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy0Arg(this, 55417963845646L).isSupported) {
                return
            }
        }
        feeItems = ArrayList()
        skipItems = ArrayList()
        unlockItems = ArrayList()
        vipItems = ArrayList()
        waitItems = ArrayList()
        excludedItems = ArrayList()

        activity.prepare()
        // prepare() runs first, and the privilege read afterwards is kept in both privilegeValue
        // and privilegeFlag.
        privilegeValue =
                activity.getPrivilege().also {
                    privilegeFlag = it
                }

        if (hasPrivilege) {
            onPrivilegeGranted()
            // Because of this return, the APM end-of-check reports below run only on the intercept
            // path.
            return
        }

        showIntercept()

        // 权限校验结束
        PlayAllApmReporter.getInstance().endCheckFee(true)
        PlayAllApmReporter2.getInstance().endCheckFee(true)
        if (DebugLog.isDebug) DebugLogger.log(
            "ValbeNiaWebActivityLog",
            "checkPrivilege finish"
        )
    }

    override fun onPrepareUi() {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy0Arg(this, 55430848748041L).isSupported) {
                return
            }
        }
        super.onPrepareUi()
    }

    override fun onDestroyUi() {
        if (SwordSwitches.switches1 != null) {
            if (SwordProxy.proxy0Arg(this, 55426553780744L).isSupported) {
                return
            }
        }
        MusicFileQualityUtils.postMusicPrivilegeFail()
        super.onDestroyUi()
    }
}
