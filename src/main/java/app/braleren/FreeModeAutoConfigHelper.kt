/*
 * Decides whether an auto-start dialog may appear and counts how often it has appeared. The counts
 * are kept as daily exposure records in SharedPreferencesForeProcess, each a "<millis>#<count>"
 * string. The canAutoStart... checks read a limit from ConfigManager2, parse the matching record,
 * and refuse once today's count reaches that limit; the updateRecord... methods bump or restart
 * the same records after a showing. canAutoStartDialogShowWhenClickSong also requires the
 * song-type check to pass, so the click path is bounded by both limits. Every method lets the
 * proxy answer first when SwordSwitches.switches2 is set and its result is supported.
 */
package app.braleren

import ads.DateUtils2
import app.sydevo.RewardAdObleVelProtocol
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.common.msgcenter.utils.MsgTimeUtils
import com.zaltatro.common.preferences.SharedPreferencesForeProcess
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.CmtUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject
import app.realtime.ConfigManager2

object FreeModeAutoConfigHelper {
    private const val TAG = "FreeModeAutoConfigHelper "

    @JvmStatic
    fun canAutoStartDialogShowBySongType(isMusicPkgSong: Boolean): Boolean {
        if (SwordSwitches.switches2 != null) {
            val swordReturnData = SwordProxy.proxy1Arg(isMusicPkgSong, null, 180221123856912L)
            if (swordReturnData.isSupported) return swordReturnData.result as Boolean
        }
        val limit: Int = getAutoStartLimitBySongType(isMusicPkgSong)
        // A limit of 0 or less turns the dialog off for this song type before any record is read.
        if (limit <= 0) {
            return false
        }
        // true reads the Vip record and false reads the NonVip one, matching the limit that
        // getAutoStartLimitBySongType chose.
        val record = if (isMusicPkgSong)
            SharedPreferencesForeProcess.getAutoFreeModeDialogRecordVip()
        else
            SharedPreferencesForeProcess.getAutoFreeModeDialogRecordNonVip()
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(
                TAG,
                "canAutoStartDialogShowBySongType musicPkgSong:" + isMusicPkgSong + " , limit:" + limit + ", record : " + record + ":"
            )
        }
        val strs: Array<String> = record!!.split("#").toTypedArray()
        var lastShowTime: Long = 0
        var exposureNum = 0
        // A record with fewer than two '#'-separated parts leaves lastShowTime at 0 and the count
        // at 0.
        if (strs.size > 1) {
            lastShowTime = CmtUtils.parseLong(strs.get(0))
            exposureNum = CmtUtils.parseInt(strs.get(1))
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(
                TAG,
                "canAutoStartDialogShowBySongType exposureCount : " + exposureNum + "  limit:" + limit + ":"
            )
        }
        // The count only blocks on the same day as the stored timestamp. With limit 2, a record
        // "T#2" with T today returns false, while the same record from yesterday returns true,
        // because the update methods restart the count on a new day.
        val isSameDay: Boolean = DateUtils2.isSameDay(lastShowTime, System.currentTimeMillis())
        if (isSameDay && exposureNum >= limit) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair(
                    TAG,
                    "canAutoStartDialogShowBySongType can not show today, freq limit:"
                )
            }
            return false
        }
        return true
    }

    @JvmStatic
    fun canAutoStartDialogShowWhenClickSong(isMusicPkgSong: Boolean): Boolean {
        if (SwordSwitches.switches2 != null) {
            val swordReturnData = SwordProxy.proxy1Arg(isMusicPkgSong, null, 180203943987220L)
            if (swordReturnData.isSupported) return swordReturnData.result as Boolean
        }
        // The click limit passes 2 as its config default; 0 or less turns the click path off
        // entirely.
        val limit: Int = getAutoStartLimit4ClickSong()
        if (limit <= 0) {
            return false
        }
        // This is true when the song-type check allows a showing, so false means that quota is
        // spent or disabled.
        val isOverLimitBySongType: Boolean = canAutoStartDialogShowBySongType(isMusicPkgSong)
        if (!isOverLimitBySongType) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair(
                    TAG,
                    "canAutoStartDialogShowWhenClickSong song-type:$isMusicPkgSong: over limit"
                )
            }
            return false
        }
        // The click record is separate from the song-type records. For both limits to advance, one
        // showing has to be counted through both updateRecordDataWhenClickSong and
        // updateRecordDataBySongType.
        val record = SharedPreferencesForeProcess.getAutoFreeModeClickDialogRecord()
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, "canAutoStartDialogShowWhenClickSong record : " + record + ":")
        }
        val strs: Array<String> = record!!.split("#").toTypedArray()
        var lastShowTime: Long = 0
        var exposureNum = 0
        if (strs.size > 1) {
            lastShowTime = CmtUtils.parseLong(strs.get(0))
            exposureNum = CmtUtils.parseInt(strs.get(1))
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(
                TAG,
                "canAutoStartDialogShowWhenClickSong exposureCount : " + exposureNum + "  limit:" + limit + ":"
            )
        }
        val isSameDay: Boolean = DateUtils2.isSameDay(lastShowTime, System.currentTimeMillis())
        // Example: with limit 2 and a record "T#1" with T today, 1 < 2, so a showing is allowed.
        if (isSameDay && exposureNum >= limit) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair(
                    TAG,
                    "canAutoStartDialogShowWhenClickSong can not show today, freq limit:"
                )
            }
            return false
        }
        return true
    }

    @JvmStatic
    fun canSetAutoStartFromServer(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val swordReturnData = SwordProxy.proxy0Arg(null, 180225418824209L)
            if (swordReturnData.isSupported) return swordReturnData.result as Boolean
        }
        // set_by_server is read from the same freeModeAutostartConfig JSON that holds the per-type
        // limits. Text that fails to parse as JSON gives false.
        val config: String = ConfigManager2.getInstance()
            .getConfig(KGConfigKeysBase.freeModeAutostartConfig)
        var setFromServer: Boolean
        try {
            setFromServer = JSONObject(config).optBoolean("set_by_server")
        } catch (e: JSONException) {
            e.printStackTrace()
            setFromServer = false
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(TAG, " canSetAutoStartFromServer: setFromServer :" + setFromServer)
        }
        return setFromServer
    }

    private fun getAutoStartLimit4ClickSong(): Int {
        if (SwordSwitches.switches2 != null) {
            val swordReturnData = SwordProxy.proxy0Arg(this, 180199649019923L)
            if (swordReturnData.isSupported) return swordReturnData.result as Int
        }
        // 2 is passed as the default for when the config has no value.
        val periodDamp: Int = ConfigManager2.getInstance()
            .getInt(KGConfigKeysBase.freeModeAutoStartLimit, 2)
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(
                TAG,
                "getAutoStartLimit4ClickSong getFreeModeAutoStartTotalSwitcher: :" + periodDamp
            )
        }
        return periodDamp
    }

    private fun getAutoStartLimitBySongType(isMusicPkgSong: Boolean): Int {
        if (SwordSwitches.switches2 != null) {
            val swordReturnData: SwordProxyResult = SwordProxy.proxy1Arg(
                isMusicPkgSong,
                this,
                180216828889111L
            )
            if (swordReturnData.isSupported) return swordReturnData.result as Int
        }
        val config: String = ConfigManager2.getInstance()
            .getConfig(KGConfigKeysBase.freeModeAutostartConfig)
        // Both limits start at 1, and optInt also falls back to 1 for a missing key. A config that
        // fails to parse or lacks a key therefore still allows one showing per day for that song
        // type.
        var limit4Vip: Int = 1
        var limit4NonVip: Int = 1
        try {
            limit4Vip = JSONObject(config).optInt("vip_limit", 1)
            limit4NonVip = JSONObject(config).optInt("non_vip_limit", 1)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfoWithStack(
                TAG,
                " getAutoStartLimitBySongType: limit4Vip :" + limit4Vip + "  limit4NonVip :" + limit4NonVip
            )
        }
        return if (isMusicPkgSong) limit4Vip else limit4NonVip
    }

    /**
     * 首次同步后台 免流模式开关配置, 设置自动免流
     */
    @JvmStatic
    fun initAutoOpenFm(is_auto_open_fm: Int) {
        if (SwordSwitches.switches2 != null) {
            val swordReturnData = SwordProxy.proxy1Arg(is_auto_open_fm, null, 180229713791506L)
            if (swordReturnData.isSupported) return
        }
        // The synced flag makes this one-shot: the server value is passed to updateUserConfig only
        // on the first call, and later calls do nothing.
        if (!SharedPreferencesForeProcess.isAutoFreeModeStatusSync()) {
            RewardAdObleVelProtocol.updateUserConfig(is_auto_open_fm)
            SharedPreferencesForeProcess.setAutoFreeModeStatusSync(true)
        }
    }

    @JvmStatic
    fun updateRecordDataByDefault() {
        if (SwordSwitches.switches2 != null) {
            val swordReturnData = SwordProxy.proxy0Arg(null, 180182469150231L)
            if (swordReturnData.isSupported) return
        }
        // Uses the same counting rule as the other update methods but writes the meta-dialog
        // record.
        val s: String = SharedPreferencesForeProcess.getAutoFreeModeMetaDialogRecord()
        val st: Array<String> = s.split("#").toTypedArray()
        var time: Long = 0
        var num = 0
        var text: String
        //string size > 1 说明上次弹窗曝光有数据
        if (st.size > 1) {
            time = CmtUtils.parseLong(st.get(0))
            num = CmtUtils.parseInt(st.get(1))
        }
        // On a new day, the timestamp becomes now and the count restarts at 1. On the same day,
        // the stored timestamp is kept and only the count grows. Example: "T#2" with T earlier
        // today becomes "T#3", while yesterday's "Y#5" becomes "<now>#1". Keeping the first
        // timestamp anchors the day to its first showing.
        if (!DateUtils2.isSameDay(time, System.currentTimeMillis())) {
            time = System.currentTimeMillis()
            num = 1
            text = time.toString() + "#" + 1
        } else {
            text = time.toString() + "#" + (num + 1)
            num += 1
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(
                TAG,
                "记录曝光，曝光时间:" + MsgTimeUtils.formatFullDateTime(time) + ",曝光次数：" + num
            )
        }
        SharedPreferencesForeProcess.setAutoFreeModeMetaDialogRecord(text)
    }

    @JvmStatic
    fun updateRecordDataBySongType(isMusicPkgSong: Boolean) {
        if (SwordSwitches.switches2 != null) {
            val swordReturnData = SwordProxy.proxy1Arg(isMusicPkgSong, null, 180212533921814L)
            if (swordReturnData.isSupported) return
        }
        // Reads and later writes the same Vip or NonVip record that
        // canAutoStartDialogShowBySongType checks. Calling this after each showing is what makes
        // that limit advance.
        val record = if (isMusicPkgSong)
            SharedPreferencesForeProcess.getAutoFreeModeDialogRecordVip()
        else
            SharedPreferencesForeProcess.getAutoFreeModeDialogRecordNonVip()
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, " updateRecordDataBySongType 记录曝光，record:" + record)
        }
        val st: Array<String> = record!!.split("#").toTypedArray()
        var time: Long = 0
        var num = 0
        var text: String
        //string size > 1 说明上次弹窗曝光有数据
        if (st.size > 1) {
            time = CmtUtils.parseLong(st.get(0))
            num = CmtUtils.parseInt(st.get(1))
        }
        // Same reset-or-increment rule as updateRecordDataByDefault: a new day gives "<now>#1",
        // and the same day gives the count plus one.
        if (!DateUtils2.isSameDay(time, System.currentTimeMillis())) {
            time = System.currentTimeMillis()
            num = 1
            text = time.toString() + "#" + 1
        } else {
            text = time.toString() + "#" + (num + 1)
            num += 1
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(
                TAG,
                "updateRecordDataBySongType 记录曝光，曝光时间:" + MsgTimeUtils.formatFullDateTime(time) + ",曝光次数：" + num
            )
        }
        if (isMusicPkgSong) {
            SharedPreferencesForeProcess.setAutoFreeModeDialogRecordVip(text)
        } else {
            SharedPreferencesForeProcess.setAutoFreeModeDialogRecordNonVip(text)
        }
    }

    @JvmStatic
    fun updateRecordDataWhenClickSong() {
        if (SwordSwitches.switches2 != null) {
            val swordReturnData = SwordProxy.proxy0Arg(null, 180208238954517L)
            if (swordReturnData.isSupported) return
        }
        // Advances the record that canAutoStartDialogShowWhenClickSong reads.
        val record = SharedPreferencesForeProcess.getAutoFreeModeClickDialogRecord()
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(TAG, "updateRecordDataWhenClickSong 记录曝光，record:" + record)
        }
        val st: Array<String> = record!!.split("#").toTypedArray()
        var time: Long = 0
        var num = 0
        var text: String
        //string size > 1 说明上次弹窗曝光有数据
        if (st.size > 1) {
            time = CmtUtils.parseLong(st.get(0))
            num = CmtUtils.parseInt(st.get(1))
        }
        if (!DateUtils2.isSameDay(time, System.currentTimeMillis())) {
            time = System.currentTimeMillis()
            num = 1
            text = time.toString() + "#" + 1
        } else {
            text = time.toString() + "#" + (num + 1)
            num += 1
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair(
                TAG,
                "updateRecordDataWhenClickSong 记录曝光，曝光时间:" + MsgTimeUtils.formatFullDateTime(time) + ",曝光次数：" + num
            )
        }
        SharedPreferencesForeProcess.setAutoFreeModeClickDialogRecord(text)
    }

    /**
     * 保存首次弹窗时间
     */
    fun saveLastShowTime() {
        if (SwordSwitches.switches2 != null) {
            val swordReturnData = SwordProxy.proxy0Arg(this, 180195354052626L)
            if (swordReturnData.isSupported) return
        }
        // Stores a plain timestamp with no count in a first-dialog record, separate from the three
        // "<millis>#<count>" records.
        SharedPreferencesForeProcess.setAutoFreeModeFirstDialogRecord(System.currentTimeMillis())
    }
}
