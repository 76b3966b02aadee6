/*
 * Reports cases where the quality used for a download or a play differs from a default quality
 * that AudioQualityHelper classes as Dolby or Viper. Reports go out as WidgetTraceTask events with
 * code QUALITY_DEFECT_CHECK, limited to users passing isUnicomVipLevel. The public check methods
 * gate on isEnabled, then hand the report work to ThreadUtils2.executeOnScheduler, so database and
 * trace calls run off the caller's thread. Download reports set svar1 to 1 and listen reports set
 * it to 2, which tells the two kinds apart under the shared code.
 */
package app.belrivik

import app.config6.AudioQualityHelper
import app.context2.AppState
import app.realtime.ConfigManager2
import app.stats.EasyTraceReporter
import app.user.CommonEnvManager
import kotlin.lazy
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.common.entity.QualityEntityUtil
import com.zaltatro.android.common.utils.MusicFileQualityUtils
import com.zaltatro.common.entity.AudioQuality
import com.zaltatro.common.filemanager.entity.KGFile
import com.zaltatro.common.setting.DefaultPrefs
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.framework.database.KugouSongsDao
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import ixvezo.Logger2

object QualityDefectCheckUtils {

    /**
     * Evaluated once on first use, so a later change to the remote switch or to log settings is
     * not seen for the rest of the process.
     */
    private val enabledLazy : Lazy<Boolean> = lazy { computeEnabled() }

    private fun isEnabled(): Boolean {
        val swordBooleanResult = if (SwordSwitches.switches2 == null) {
            null
        } else {
            val swordProxy = SwordProxy.proxy0Arg(this, 172863844768791L)
            if (swordProxy.isSupported) swordProxy.result as Boolean else null
        }
        // A supported proxy result wins on every call; otherwise the cached value is used.
        return swordBooleanResult ?: enabledLazy.value
    }

    @JvmStatic
    fun isQualityInMap(
        @androidx.annotation.IntRange(
            from = -2147483648L
        ) qualityMap: Long, @androidx.annotation.IntRange(
            from = -2147483648L
        ) quality: Int
    ): Boolean {
        if (SwordSwitches.switches2 != null) {
            val swordProxy = SwordProxy.proxy2Arg(qualityMap, quality, null, 172876729671186L)
            if (swordProxy.isSupported) return swordProxy.result as Boolean
        }
        // Maps each of five known quality types to a single-bit mask and sends any other type as
        // -1. Example: QUALITY_DOLBY maps to 1024, so a qualityMap of 1025 has that bit set.
        val qualityCode = when {
            quality == AudioQuality.QUALITY_VIPER_MASTERTAPE.type -> 16777216L
            AudioQuality.QUALITY_VIPER_CLEAR.type == quality -> 268435456L
            AudioQuality.QUALITY_VIPER_HIFI.type == quality -> 281474976710656L
            AudioQuality.QUALITY_VIPER.type == quality -> 32768L
            AudioQuality.QUALITY_DOLBY.type == quality -> 1024L
            else -> -1L
        }
        return QualityEntityUtil.hasAllBits(qualityMap, qualityCode)
    }

    private fun computeEnabled(): Boolean {
        val booleanResult = if (SwordSwitches.switches2 == null) {
            null
        } else {
            val swordProxy = SwordProxy.proxy0Arg(null, 172881024638483L)
            if (swordProxy.isSupported) swordProxy.result as Boolean else null
        }
        // With both any-logging and file logging on, the check is forced on regardless of
        // vip_check_defect_switch.
        return booleanResult ?: if (DebugLog.anyLogEnabled && DebugLog.getFileLogEnabled()) {
            true
        } else ConfigManager2.getInstance().getBoolean(KGConfigKeys.vip_check_defect_switch)
    }

    @JvmStatic
    fun checkDownloadQuality(files: Array<KGFile>?) {
        val isSupported = if (SwordSwitches.switches2 == null) {
            false
        } else {
            val swordProxy = SwordProxy.proxy1Arg(files, null, 172868139736592L)
            swordProxy.isSupported
        }
        if (isSupported) return
        if (!isEnabled()) return
        // Null or empty arrays stop here, after the enabled check.
        if (files.isNullOrEmpty()) return
        // The default quality is read on the calling thread and passed in, so the background task
        // compares against the setting as it was at call time.
        val basicQuality =
            DefaultPrefs.getInstance().defaultQualitySelect
        ThreadUtils2.executeOnScheduler { reportDownloadDefect(basicQuality, files) }
    }

    private fun reportDownloadDefect(defaultQuality: Int, files: Array<KGFile>) {
        val isSupported = if (SwordSwitches.switches2 == null) {
            false
        } else {
            val swordProxy = SwordProxy.proxy2Arg(defaultQuality, files, null, 172885319605780L)
            swordProxy.isSupported
        }
        if (isSupported) return
        // Skips users who fail isUnicomVipLevel, and default qualities that are not Dolby or Viper
        // types.
        if (!CommonEnvManager.isUnicomVipLevel() || !AudioQualityHelper.isDolbyOrViperType(defaultQuality)) return

        val mixIds = StringBuilder()
        var size = 0
        var fo = ""
        for (file in files)  {
            // Files already at the default quality are not defects and are skipped.
            if (file.qualityType == defaultQuality) {
                continue
            }
            if (size > 0) {
                mixIds.append(",")
            }
            mixIds.append(file.mixId)
            // fo keeps the source of the first mismatching file only.
            if (fo.isEmpty()) {
                fo = file.source
            }
            // size is incremented before the comparison, so the loop stops right after the 301st
            // id is appended.
            if (++size > 300) break // 上报的mixid超过300个时停止，防御一下
        }
        // Nothing is reported when every file matches the default quality.
        if (mixIds.isNotEmpty()) {
            // allSize counts all input files, matching ones included, and is used only in the log
            // line.
            val allSize = files.size
            WidgetTraceTask(EasyTraceCodes.QUALITY_DEFECT_CHECK).apply {
                setScidAlbumid(mixIds.toString())
                setFo(fo)
                setSvar1("1")
                setSvar2(defaultQuality.toString())
                EasyTraceReporter.reportDefault(this)
            }
            if (DebugLog.anyLogEnabled) {
                Logger2.logForce("QualityDefectCheckUtilsLog", "qualityDefectCheckDownload defaultQuality:$defaultQuality, fo:$fo, size:$allSize")
            }
        }
    }

    @JvmStatic
    fun checkListenQuality(mixid: Long, fo: String?, pageid: String?, playQuality: Int, isc: Int) {
        val isSupported = if (SwordSwitches.switches2 == null) {
            false
        } else {
            val swordProxy = SwordProxy.proxy5Arg(mixid, fo, pageid, playQuality, isc, null, 172872434703889L)
            swordProxy.isSupported
        }
        if (isSupported) return
        if (!isEnabled()) return
        // The arguments are captured now; the report runs later on the scheduler.
        ThreadUtils2.executeOnScheduler({ reportListenDefect(playQuality, mixid, pageid, isc, fo) })
    }

    private fun reportListenDefect(playQuality: Int, mixId: Long, pageId: String?, isc: Int, fo: String?) {
        val isSupported = if (SwordSwitches.switches2 == null) {
            false
        } else {
            val swordProxy = SwordProxy.proxy5Arg(playQuality, mixId, pageId, isc, fo, null, 172889614573077L)
            swordProxy.isSupported
        }
        if (isSupported) return
        if (!CommonEnvManager.isUnicomVipLevel()) return
        val songQuality =
            MusicFileQualityUtils.getDefaultQuality(AppState.getContext())!!
        // Stops unless the default quality is Dolby or Viper and the track played at a different
        // quality. Example: a Dolby default with playQuality also Dolby returns here.
        if (!AudioQualityHelper.isDolbyOrViperQuality(songQuality) || songQuality.type == playQuality) return

        // The track's quality map, looked up in the database by mixId with an empty string as the
        // second argument.
        val qualityMap = KugouSongsDao.getQualityMap(mixId, "")

        // s5 is 1 when the track's map has the bit for the default quality and 0 otherwise; the
        // log line repeats the same check.
        val s5 = if (isQualityInMap(qualityMap, songQuality.type)) "1" else "0"

        WidgetTraceTask(EasyTraceCodes.QUALITY_DEFECT_CHECK).apply {
            setScidAlbumid(mixId.toString())
            setFo(fo)
            setSvar1("2")
            setSvar2(songQuality.type.toString())
            setAbsSvar3(pageId)

            setSvar4(playQuality.toString())
            setAbsSvar5(s5)
            setAbsSvar6(isc.toString())
            EasyTraceReporter.reportDefault(this)
        }

        if (DebugLog.anyLogEnabled) {
            Logger2.logForce("QualityDefectCheckUtilsLog", "qualityDefectCheckListen mixid:$mixId,playQuality:$playQuality, songQuality:${songQuality.type},qualityMap:$qualityMap,${isQualityInMap(qualityMap, songQuality.type)},pageid:$pageId,isc:$isc,fo:$fo")
        }
    }
}
