/*
 * Records the quality level a user picks into a preferences store, keyed by user, network state
 * and VIP type. reportMusicQuality checks a config gate, moves to the RxJava io scheduler, wraps
 * the level in JSON and passes it to saveQualityRecord. saveQualityRecord refuses user id "0" and
 * writes under a key built by buildCacheKey. Every method first asks SwordProxy when
 * SwordSwitches.switches2 is set, and a result flagged isSupported replaces the rest of that
 * method's body.
 */
package app.belrivik

import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.setting.operator.SettingPrefs2
import app.degrade.PlayConfigUtil
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import org.json.JSONObject
import rx.Observable
import rx.functions.Action1
import rx.schedulers.Schedulers
import app.user.CommonEnvManager

object MusicQualityReporter {
    /**
     * Created once with the singleton object and shared by every save.
     */
    private val qualityStore = QualitySettingStore()

    private fun buildCacheKey(userId: String, networkState: String, vipType: String): String {
        if (SwordSwitches.switches2 != null) {
            val sword = SwordProxy.proxy3Arg(userId, networkState, vipType, this, 173383535819792L)
            if (sword.isSupported) {
                return sword.result as String
            }
        }
        // Vip type comes before network state in the key, although the parameters arrive the other
        // way round. User "123", network "2" and vip "1" give "##123##1##2". Reordering the parts
        // would stop already stored entries from being found.
        return "##$userId##$vipType##$networkState"
    }

    @JvmStatic
    fun reportMusicQuality(networkType: Int, qualityType: Int) {
        if (SwordSwitches.switches2 != null) {
            val sword = SwordProxy.proxy2Arg(networkType, qualityType, null, 173370650917397L)
            if (sword.isSupported) {
                return
            }
        }
        // Nothing is recorded unless the "musicQualityBanned" config check passes.
        if (!PlayConfigUtil.isAllowedByConfig("musicQualityBanned")) {
            return
        }
        val saveQuality: (Int?) -> Unit = save@{ quality ->
            if (SwordSwitches.switches2 != null) {
                val sword2 = SwordProxy.proxy2Arg(networkType, quality, null, 173409305623574L)
                if (sword2.isSupported) {
                    return@save
                }
            }
            // The stored value is JSON text such as {"quality":3}. The !! could throw only on
            // null, and the Int passed in from reportMusicQuality is never null.
            val json = JSONObject().put("quality", quality!!)
            // User id and VIP type are read when the save runs on the io thread, not when
            // reportMusicQuality was called.
            saveQualityRecord(CommonEnvManager.getUserId().toString(), networkType.toString(), CommonEnvManager.getVipUserType2().toString(), json.toString())
        }
        // observeOn(Schedulers.io()) moves the preference write off the caller's thread, so
        // reportMusicQuality returns before the record is saved.
        Observable.just(qualityType).observeOn(Schedulers.io()).subscribe(Action1<Int?> { value ->
            if (SwordSwitches.switches2 != null) {
                val sword2 = SwordProxy.proxy2Arg(saveQuality, value, null, 173413600590871L)
                if (sword2.isSupported) {
                    return@Action1
                }
            }
            saveQuality(value)
        }, Action1 { error: Throwable ->
            if (SwordSwitches.switches2 != null) {
                val sword2 = SwordProxy.proxy1Arg(error, null, 173417895558672L)
                if (sword2.isSupported) {
                    return@Action1
                }
            }
            // Failures are always reported through DebugLog, and their stack trace is also logged
            // only in debug builds.
            DebugLog.reportException(error)
            if (DebugLog.isDebug) {
                DebugLog.logErrorWithTrace("log.test.PersonalMusicQualityUtils", error)
            }
        })
    }

    private fun saveQualityRecord(userId: String, networkState: String, vipType: String, qualityType: String) {
        if (SwordSwitches.switches2 != null) {
            val sword = SwordProxy.proxy4Arg(userId, networkState, vipType, qualityType, null, 173374945884694L)
            if (sword.isSupported) {
                return
            }
        }
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair(
                "log.test.PersonalMusicQualityUtils",
                "\u8bb0\u5f55 - \u7528\u6237id\uff1a" + userId + ", \u7f51\u7edc\u7c7b\u578b\uff1a" + (if (networkState == "2") "WIFI" else "\u975eWIFI") + ", vip\u7c7b\u578b\uff1a" + vipType + ", \u97f3\u8d28\u7c7b\u578b\uff1a" + qualityType
            )
        }
        // User id "0" is treated as invalid, so nothing is stored for it.
        if ("0" == userId) {
            if (DebugLog.isDebug) {
                DebugLog.logDebugPair("log.test.PersonalMusicQualityUtils", "\u7528\u6237id\uff1a0\uff0c\u65e0\u6548")
            }
            return
        }
        val key = buildCacheKey(userId, networkState, vipType)
        if (DebugLog.isDebug) {
            DebugLog.logDebugPair("log.test.PersonalMusicQualityUtils", "KEY: $key, qualityType:$qualityType")
        }
        // A later call with the same user, VIP type and network state overwrites the earlier
        // value.
        qualityStore.putString3(key, qualityType)
    }

    /**
     * Records live in the preferences file named by this string, so renaming it leaves earlier
     * records unread.
     */
    private class QualitySettingStore : SettingPrefs2("PersonalMusicQualityUtils.sp.quality")
}
