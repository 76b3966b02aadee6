/*
 * Decides whether a track's initiator page is a limited or recommend-model page and, if so, strips
 * its primary tracker info while keeping a copy that restoreTrackerInfo can put back. Page ids
 * come from each wrapper's initiatorInfo and are checked against two lookups that are built lazily
 * once. One is a flat set of limited page ids; the other maps recommend models 1 to 3 to their
 * page ids. Both are read from cloud config, with built-in ids used when the config is empty. Auth
 * data is stored in a preference as Gson JSON, and click or expose events are sent to the trace
 * reporter.
 */
package fee.recommend.limited

import android.util.Log
import com.google.gson.Gson
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.CmtUtils
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.valrenix.limited.LanleLixUtils
import com.zaltatro.framework.valrenix.limitedintercep.recommendlimted.entity.FeeRecommendLimitedAuth
import com.zaltatro.framework.service.entity.KGTalleRel
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import valbenia.timeout.VipCommonFeePreference
import app.feelimit.LanleLixInterceptUtils
import ixvezo.Logger2
import kotlin.jvm.JvmStatic
import app.belrivik.VipPopupHelper
import org.json.JSONObject
import app.realtime.ConfigManager2
import app.stats.EasyTraceReporter

object FeeRecommendLimitedPlayerDelegate2 {
    private const val TAG = "FeeRecommendLimitedPlayerDelegateLog"

    /**
     * Built on first access only, so later cloud config changes are not picked up while this
     * object lives.
     */
    private val limitedTrackIds by lazy {
        buildLimitedTrackIds()
    }

    /**
     * Keys are recommend models 1, 2 and 3, read by isFromRecommendation and
     * getRecommendPageIndex.
     */
    private val recommendPageIdSets by lazy {
        buildRecommendPageIdSets()
    }

    @JvmStatic
    fun cleanTrackerInfos(songs: List<KGTalleRel>?) {
        // With the feature flag off, no song is touched.
        if (!FeeRecommendLimitedConfig.isRecommendLimitedEnabled()) {
            return
        }

        // Each song is cleaned with resetPermission true, so matching songs also have their
        // extraInfo tracker data cleared and the part flag set. A null list does nothing.
        songs?.forEach { item ->
            cleanRecommendLimitedTrackerInfo(item, true)
        }
    }

    @JvmStatic
    fun cleanLimitedTrackerInfo(wrapper: KGTalleRel?, resetPermission: Boolean) {
        // Acts only when the V2 test hits and the tracker info is valid; otherwise the wrapper is
        // left unchanged.
        if (LanleLixUtils.isHitV2TestByMusic(wrapper) && TrackerInfo.isValid(wrapper?.trackerInfo)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, "cleanLimitedTrackerInfo ${wrapper?.getMixId()}: ${wrapper?.songDisplayName}, resetPermission: $resetPermission")
            }
            // The tracker info is copied into the extra slot before the primary is nulled, so
            // restoreTrackerInfo can bring it back.
            wrapper?.setExtraTrackerInfo(wrapper?.trackerInfo)
            wrapper?.primaryTrackerInfo = null
            wrapper?.music?.musicTransParamEnenty?.freePlays = 0
            wrapper?.music?.musicTransParamEnenty?.setIgnoreObleVel(false)
            // Unlike the recommend variant, extraInfo backs up its tracker data whatever
            // resetPermission is.
            wrapper?.music?.extraInfo?.backupTrackerInfo()
            if (resetPermission) {
                wrapper?.setPartFlag(true)
            }
        }
    }

    @JvmStatic
    fun cleanRecommendLimitedTrackerInfo(wrapper: KGTalleRel?, resetPermission: Boolean) {
        // This gate is wider than in cleanLimitedTrackerInfo: a V2 test hit, a recommend-model
        // page or a limited page id is enough. In every case the tracker info must still be valid.
        if (
            (LanleLixUtils.isHitV2TestByMusic(wrapper)
                    || isFromRecommendation(wrapper)
                    || isRecommendLimitedTrack(wrapper))
            && TrackerInfo.isValid(wrapper?.trackerInfo)
        ) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack(TAG, "cleanRecommendLimtedTrackerInfo ${wrapper?.getMixId()}: ${wrapper?.songDisplayName}, resetPermission: $resetPermission")
            }
            wrapper?.setExtraTrackerInfo(wrapper?.trackerInfo)
            wrapper?.primaryTrackerInfo = null

            wrapper?.music?.musicTransParamEnenty?.freePlays = 0
            wrapper?.music?.musicTransParamEnenty?.setIgnoreObleVel(false)
            // Only a permission reset clears extraInfo's tracker data and sets the part flag.
            if (resetPermission) {
                wrapper?.music?.extraInfo?.clearTrackerInfo()
                wrapper?.setPartFlag(true)
            }
        }
    }

    @JvmStatic
    fun isAnyRecommendLimited(songs: Array<KGTalleRel?>?): Boolean {
        if (songs.isNullOrEmpty()) {
            return false
        }

        // Null entries are skipped. The result is true as soon as one track's page id is in
        // limitedTrackIds, with no feature-flag check.
        return songs.any { item ->
            return@any item != null && isLimitedTrack(item)
        }
    }

    @JvmStatic
    fun getSystemTimeValue(): Long {
        return SystemUtils.getServerTime()
    }

    @JvmStatic
    fun isLimitedTrack(wrapper: KGTalleRel?): Boolean {
        // initiatorInfo serves as the page id. A null wrapper or a null id gives false.
        val pageId = wrapper?.initiatorInfo ?: return false
        return limitedTrackIds.contains(pageId.toLong())
    }

    @JvmStatic
    fun getRecommendPageIndex(wrapper: KGTalleRel?): Int {
        // Returns the model key whose set holds the page id, or -1 when none does. With the
        // built-in sets, 885197162 gives 2.
        val pageId = wrapper?.initiatorInfo ?: return -1
        recommendPageIdSets.forEach {
            if (it.value.contains(pageId.toLong())) {
                return it.key
            }
        }

        return -1
    }

    private fun buildLimitedTrackIds(): HashSet<Long> {
        val pageIds = HashSet<Long>()
        // A non-empty cloud array replaces the built-in ids completely.
        val cloudArray = ConfigManager2.getInstance().getStringArray(KGConfigKeys.limited_recommend_freemode_page_id)

        if (cloudArray.isNullOrEmpty()) {
            // Built-in page ids used when the cloud config is missing
            pageIds.add(641187264)
            pageIds.add(849528141)
            pageIds.add(625976477)
            pageIds.add(965281691)
            pageIds.add(422688418)
            pageIds.add(885197162)
            pageIds.add(958959317)
            pageIds.add(827100528)
            pageIds.add(976301454)
            pageIds.add(134217728)
        } else {

            // An entry that fails toLong is printed and skipped, so the other entries are still
            // added.
            cloudArray.forEach {
                try {
                    pageIds.add(it.toLong())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        return pageIds
    }

    private fun buildRecommendPageIdSets(): HashMap<Int, HashSet<Long>> {
        val recommendPageIdSet = HashMap<Int, HashSet<Long>>()

        // All three model sets are created up front, so lookups for models 1 to 3 never find a
        // missing key.
        recommendPageIdSet[1] = HashSet<Long>()
        recommendPageIdSet[2] = HashSet<Long>()
        recommendPageIdSet[3] = HashSet<Long>()

        // Expected to be a JSON object that maps a model number to a comma-separated id list. For
        // example, {"2":"11,22"} adds 11 and 22 to set 2.
        val cloudPageIdsJSON = ConfigManager2.getInstance().getString(KGConfigKeys.limited_recommend_model_page_id)

        if (cloudPageIdsJSON.isNullOrEmpty()) {
            // Built-in page ids per recommend model used when the cloud config is missing
            val modelSet1 = recommendPageIdSet[1]
            modelSet1?.add(641187264)
            modelSet1?.add(849528141)
            modelSet1?.add(625976477)
            modelSet1?.add(965281691)
            modelSet1?.add(422688418)

            val modelSet2 = recommendPageIdSet[2]
            modelSet2?.add(885197162)
            modelSet2?.add(958959317)
            modelSet2?.add(827100528)
            modelSet2?.add(885197162)
            modelSet2?.add(976301454)

            val modelSet3 = recommendPageIdSet[3]
            modelSet3?.add(134217728)

            Logger2.logForce(TAG, "recommendPageIdSet local hashSet:$recommendPageIdSet")
        } else {
            try {
                val jsonObj = JSONObject(cloudPageIdsJSON)
                val iterator = jsonObj.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    // Keys that do not parse to 1, 2 or 3 find no set and are ignored.
                    val pageIds = recommendPageIdSet[CmtUtils.parseInt(key)]

                    if (pageIds != null) {
                        val pageIdsString = jsonObj.optString(key)
                        pageIdsString.split(",").forEach {
                            val pageId = CmtUtils.parseLong(it)
                            // Only positive parsed ids are kept.
                            if (pageId > 0) {
                                pageIds.add(pageId)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Logger2.logForce(TAG, "recommendPageIdSet e:${Log.getStackTraceString(e)}")
            }

            Logger2.logForce(TAG, "recommendPageIdSet config hashSet:$recommendPageIdSet")
        }

        return recommendPageIdSet
    }

    @JvmStatic
    fun reportRecommendLimitedClick(click: Boolean, source: Int) {
        // A click uses the click key, and anything else uses the expose key. The source goes into
        // svar1 as text.
        val task: FunctionTraceTask = WidgetTraceTask(if (click) EasyTraceKeys2.RECOMMEND_LIMITED_CLICK else EasyTraceKeys2.RECOMMEND_LIMITED_EXPOSE)
        task.svar1 = source.toString()
        EasyTraceReporter.reportDefault(task)
    }

    @JvmStatic
    fun isFromRecommendation(wrapper: KGTalleRel?): Boolean {
        if (!FeeRecommendLimitedConfig.isRecommendLimitedEnabled()) {
            return false
        }

        if (VipPopupHelper.isCopyrightRestricted(wrapper?.musicTransParam)) {
            return false
        }

        // getMaxCount's value is used as the model number, so values outside 1 to 3 give false.
        val model = FeeRecommendLimitedConfig.getMaxCount()
        if (!isRecommendModel(model)) {
            return false
        }

        if (DebugLog.anyLogEnabled && DebugLog.getFileLogEnabled()) {
            DebugLog.logInfoWithStack(
                TAG,
                "wrapperFromRecommendation name:${wrapper?.songDisplayName},model:$model, pageKey:${wrapper?.initiatorInfo}," +
                        "pagePath:${wrapper?.pagePath},source:${wrapper?.source}"
            )
        }
        val pageId = wrapper?.initiatorInfo ?: return false

        val pageIds = recommendPageIdSets[model]
        return pageIds?.contains(pageId.toLong()) ?: false
    }

    @JvmStatic
    fun isRecommendLimitedTrack(wrapper: KGTalleRel?): Boolean {
        // Gated by LanleLixInterceptUtils eligibility, whereas isLimitedTrack checks the same set
        // with no gate.
        if (!LanleLixInterceptUtils.isLanleLixInterceptEligible()) {
            return false
        }
        if (VipPopupHelper.isCopyrightRestricted(wrapper?.musicTransParam)) {
            return false
        }

        val pageId = wrapper?.initiatorInfo ?: return false

        return limitedTrackIds.contains(pageId.toLong())
    }

    fun getLocalSaveAuth(): FeeRecommendLimitedAuth? {
        val localSaveJson = VipCommonFeePreference.getInstance().getRecommendLimitedAuthData()

        // Nothing stored, or JSON that Gson cannot parse, gives null.
        if (!localSaveJson.isNullOrEmpty()) {
            try {
                return Gson().fromJson(localSaveJson, FeeRecommendLimitedAuth::class.java)
            } catch (e: Exception) {
                Logger2.logForce(TAG, "getLocalSaveAuth e:${Log.getStackTraceString(e)}")
            }
        }

        return null
    }

    fun restoreTrackerInfo(wrapper: KGTalleRel?) {
        // The primary slot changes only when an extra copy exists.
        if (wrapper?.extraTrackerInfo != null) {
            wrapper.primaryTrackerInfo = wrapper.extraTrackerInfo
        }
    }

    /**
     * 保存鉴权 数据到本地
     */
    fun saveLocalAuth(auth: FeeRecommendLimitedAuth?) {
        // A null auth or a failed serialization stores an empty string, which getLocalSaveAuth
        // reads back as null.
        val json = if (auth != null) {
            try {
                Gson().toJson(auth)
            } catch (e: Exception) {
                Logger2.logForce(TAG, "saveAuth e:${Log.getStackTraceString(e)}")
                ""
            }
        } else {
            ""
        }
        VipCommonFeePreference.getInstance().setRecommendLimitedAuthData(json)
    }

    fun isRecommendModel(model: Int): Boolean {
        // Matches exactly the keys that buildRecommendPageIdSets creates.
        return model == 1 || model == 2 || model == 3
    }
}
