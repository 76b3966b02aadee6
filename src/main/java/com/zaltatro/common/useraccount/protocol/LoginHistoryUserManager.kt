/*
 * Keeps the list of accounts that have logged in on this device, in memory, in a disk cache and on
 * a remote service. Reads go through getAllHistoryUserCache, which fills historyCache from stored
 * JSON. requestHistory posts a signed, partly encrypted body, parseHistoryList turns the reply
 * into UserAccountInfo objects, and saveHistory writes them back. Each of these paths passes
 * through normalizeHistory, which drops stale entries, sorts newest first and puts the logged-in
 * user on top. A separate pending state (pendingUser, addingAccount, dialogMode) is set before a
 * switch or an add, read by showSwitchResult to pick a toast, and then cleared.
 */
package com.zaltatro.common.useraccount.protocol

import android.os.SystemClock
import account.UserAccountInfo
import app.account3.AesCipher
import app.account3.BelriVikStateUtils
import app.account3.SignUtils
import app.context2.AppState
import app.realtime.ConfigManager2
import app.user.CommonEnvManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.network.Utils
import com.zaltatro.common.player.kugouplayer.NativeParams
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.setting.DefaultPrefs
import com.zaltatro.common.useraccount.delegate.SwitchUserDelegate
import com.zaltatro.common.useraccount.entity.UserData
import com.zaltatro.common.utils.ACache
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import device.info.DeviceInfo2
import login.presenter.FeatureGate
import kotlin.jvm.JvmStatic
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.MultiUrlRetrofitBuilder
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.QueryMap
import rx.Observable
import rx.schedulers.Schedulers
import java.io.IOException

/**
 * 历史账号管理
 */
object LoginHistoryUserManager {

    /**
     * Set to true only when a reply has status 1, a non-empty data.list and parses without error.
     * requestHistory resets it to false before each request, so callers read it right afterwards
     * to tell whether the latest fetch succeeded.
     */
    private var loaded = false

    /**
     * In-memory copy of the last user id; 0 means not yet read, so getLastUserId goes back to the
     * disk cache.
     */
    private var lastUserId: Long = 0L

    /**
     * Stamp from SystemClock.elapsedRealtime, which counts from boot, so it can only be compared
     * with other values from that clock.
     */
    private var lastFetchTime: Long = 0L

    /**
     * 是否正在添加账号操作，只有添加账号时才打上此标志
     */
    private var addingAccount: Boolean = false
    /**
     * Target of a switch in progress; non-null makes hasPendingSwitch true and makes
     * showSwitchResult show the switch toast.
     */
    private var pendingUser: UserAccountInfo? = null
    /**
     * Normalized history kept in memory; an empty list counts as not loaded, so
     * getAllHistoryUserCache reads the disk cache again while it is empty.
     */
    private var historyCache: List<UserAccountInfo> = emptyList()
    /**
     * Lazy, so the ACache is built from the app context only on the first use of cache.
     */
    private val cacheHolder = lazy { createCache() }

    /**
     * 是否从弹窗中操作，为 true 时添加账号后不提示添加成功
     */
    private var dialogMode: Boolean = false

    @JvmStatic
    fun setPendingUser(user: UserAccountInfo?) {
        pendingUser = user
    }

    @JvmStatic
    fun getPendingUser(): UserAccountInfo? {
        return pendingUser
    }

    /**
     * Returns historyCache when it has entries, otherwise parses the stored JSON. A parse failure
     * is logged and leaves an empty list, but normalizeHistory can still add the logged-in user,
     * so the result may hold one entry even with unreadable data.
     */
    fun getAllHistoryUserCache(): List<UserAccountInfo> {
        if (historyCache.isNotEmpty()) {
            return historyCache
        }
        var result: List<UserAccountInfo> = ArrayList()
        val json = cache.getAsString("KEY_HISTORY_USER")
        // With no stored JSON the result stays empty, and the logged-in user is not added on this
        // path.
        if (!json.isNullOrEmpty()) {
            val list = ArrayList<UserAccountInfo>()
            try {
                list.addAll(Gson().fromJson(json, object : TypeToken<List<UserAccountInfo>>() {}.getType()))
            } catch (e: Exception) {
                DebugLog.logThrowable(e)
            }
            result = normalizeHistory(list)
            // Only a non-empty result is kept in memory, so an empty one leads to another disk
            // read on the next call.
            if (result.isNotEmpty()) {
                historyCache = result
            }
        }
        return result
    }

    /**
     * A positive cached value is returned as is. A missing key makes the !! throw and a
     * non-numeric string makes toLong throw; both are logged and the earlier value, 0 or less, is
     * returned.
     */
    fun getLastUserId(): Long {
        if (lastUserId > 0L) {
            return lastUserId
        }
        try {
            val string = cache.getAsString("KEY_LAST_USERID")
            lastUserId = string!!.toLong()
        } catch (e: Exception) {
            DebugLog.logThrowable(e)
        }
        return lastUserId
    }

    fun getLastFetchTime(): Long {
        return lastFetchTime
    }

    /**
     * Enabled unless the remote config value is exactly "0"; any other value, including none,
     * counts as enabled.
     */
    fun isLoginHistoryEnabled(): Boolean {
        val loginHistoryEnable = ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.listenSwitchparamLoginHistoryUserEnable)
        return "0" != loginHistoryEnable
    }

    @JvmStatic
    fun isAddingAccount(): Boolean {
        return addingAccount
    }

    fun isLoaded(): Boolean {
        return loaded
    }

    /**
     * True while a switch target is set or an add is in progress; clearPendingState clears both
     * together.
     */
    @JvmStatic
    fun hasPendingSwitch(): Boolean {
        return getPendingUser() != null || isAddingAccount()
    }

    /**
     * Looks only at the in-memory cache, so it returns false for any id before the history has
     * been loaded.
     */
    @JvmStatic
    fun containsUser(userId: Long): Boolean {
        return historyCache.any { it.userId == userId }
    }

    /**
     * Turns a service reply into accounts. Anything other than status 1 with a non-empty data.list
     * gives an empty list and leaves loaded false. On success the list is also saved, and loaded
     * and lastFetchTime are set. An exception part way through is logged, and the entries built so
     * far are returned without being saved.
     */
    private fun parseHistoryList(json: String?): List<UserAccountInfo> {
        val resultList: MutableList<UserAccountInfo> = ArrayList()
        if (json.isNullOrEmpty()) {
            return resultList
        }
        try {
            val jsonObject = JSONObject(json)
            val status = jsonObject.optInt("status", 0)
            val data = jsonObject.optJSONObject("data")
            if (status != 1 || data == null) {
                return resultList
            }
            val listArray = data.optJSONArray("list")
            if (listArray == null || listArray.length() == 0) {
                return resultList
            }
            val size = listArray.length()
            for (i in 0..<size) {
                val item = listArray.getJSONObject(i) ?: continue
                val info = UserAccountInfo()
                info.userId = item.optLong("userid")
                // The isNull checks leave the field's default in place when the key is absent or
                // JSON null.
                if (!item.isNull("nickname")) {
                    info.nickname = item.optString("nickname")
                }
                if (!item.isNull("username")) {
                    info.username = item.optString("username")
                }
                if (!item.isNull("photo")) {
                    info.photo = item.optString("photo")
                }
                if (!item.isNull("login_type")) {
                    info.loginType = item.optString("login_type")
                }
                info.loginTime = item.optLong("logintime")
                // Read without an isNull check, so a missing m_str gives an empty string.
                info.extraStr = item.optString("m_str")

                val vipInfo = item.optJSONObject("vipinfo")
                if (vipInfo != null) {
                    info.vipStatus = vipInfo.optInt("vip_statu")
                    info.vipType = vipInfo.optInt("vip_type")
                    info.userType = vipInfo.optInt("user_type")
                    info.userYType = vipInfo.optInt("user_y_type")
                    // svip level and score fall back to -1 when absent, while the other vip fields
                    // fall back to 0 or an empty string.
                    info.svipLevel = vipInfo.optInt("svip_level", -1)
                    info.svipScore = vipInfo.optInt("svip_score", -1)
                    info.nameplateId = vipInfo.optInt("nameplate_id")
                    info.nameplateUrl = vipInfo.optString("nameplate_url")
                    info.nameplateDynamic = vipInfo.optString("nameplate_dynamic")
                    info.nameplateType = vipInfo.optInt("nameplate_type")
                    info.nameplateUrlV1 = vipInfo.optString("nameplate_url_v1")
                    info.nameplateDynamicV1 = vipInfo.optString("nameplate_dynamic_v1")
                    info.loversPic = vipInfo.optString("lovers_pic")
                }

                val gradeInfo = item.optJSONObject("grade_info")
                if (gradeInfo != null) {
                    val userId = gradeInfo.optLong("userid")
                    val duration = gradeInfo.optLong("duration")
                    val pGrade = gradeInfo.optInt("p_grade")
                    info.gradeInfo = UserAccountInfo.GradeInfo(userId, duration, pGrade)
                }

                val fxData = item.optJSONObject("fxdata")
                if (fxData != null) {
                    val fxInfo = UserAccountInfo.FxData()
                    if (!fxData.isNull("nickname")) {
                        fxInfo.nickname = fxData.optString("nickname")
                    }
                    if (!fxData.isNull("userLogo")) {
                        fxInfo.userLogo = fxData.optString("userLogo")
                    }
                    if (!fxData.isNull("remark")) {
                        fxInfo.remark = fxData.optString("remark")
                    }
                    fxInfo.fansCount = fxData.optInt("fansCount")
                    val richInfo = fxData.optJSONObject("richLevel")
                    if (richInfo != null) {
                        fxInfo.richLevel = richInfo.optInt("richlevel")
                    }
                    info.fxInfo = fxInfo
                }

                // bak_login is set only when the array has elements; a non-numeric element makes
                // getInt throw, which ends the whole parse through the outer catch.
                val bakLogin = item.optJSONArray("bak_login")
                if (bakLogin != null && bakLogin.length() > 0) {
                    val logins = ArrayList<Int>()
                    val loginSize = bakLogin.length()
                    for (idx in 0..<loginSize) {
                        logins.add(bakLogin.getInt(idx))
                    }
                    info.setBakLogin(logins)
                }
                resultList.add(info)
            }
            // saveHistory normalizes, merges fxInfo from the old cache and replaces historyCache.
            // The raw parsed list is still what this method returns, and requestHistory normalizes
            // it again.
            saveHistory(resultList)
            loaded = true
            lastFetchTime = SystemClock.elapsedRealtime()
        } catch (e: Exception) {
            DebugLog.logThrowable(e)
        }
        return resultList
    }

    /**
     * Normalizes the list, copies fxInfo from the old cache into any entry that arrived without
     * it, then replaces both historyCache and the disk copy, which expires after 30*24*60*60
     * seconds. A reply with no fxdata for a user therefore keeps the one already cached. A null
     * list changes nothing; an empty one is still normalized and stored.
     */
    fun saveHistory(list: List<UserAccountInfo>?) {
        if (list == null) {
            return
        }
        val normalized = normalizeHistory(list)
        if (historyCache.isNotEmpty()) {
            for (item in normalized) {
                if (item.fxInfo == null) {
                    val local = historyCache.firstOrNull { it.userId == item.userId }
                    item.fxInfo = local?.fxInfo
                }
            }
        }
        historyCache = normalized
        cache.put("KEY_HISTORY_USER", Gson().toJson(normalized), 30 * 24 * 60 * 60)
    }

    /**
     * Puts the user first and removes any older entry with the same id. The cap is the larger of
     * the current size and 4: with 4 entries and a new user, 5 are built and the last is cut; with
     * 6 entries the cap is 6. saveHistory then sorts by loginTime again, so the final order
     * follows loginTime, not insertion. Nothing is added while the history is empty.
     */
    fun addUserToHistory(user: UserAccountInfo?) {
        if (user == null) {
            return
        }
        val currentList = getAllHistoryUserCache()
        if (currentList.isEmpty()) {
            return
        }
        val maxCount = Math.max(currentList.size, 4)
        val updated = currentList.filter { it.userId != user.userId }.toMutableList()
        updated.add(0, user)
        val trimmed = if (updated.size > maxCount) updated.subList(0, maxCount) else updated
        saveHistory(trimmed)
    }

    /**
     * 0 is ignored so it never overwrites a stored id; addLoginHistory passes 0 for a null user.
     */
    fun setLastUserId(userId: Long) {
        if (userId == 0L) {
            return
        }
        lastUserId = userId
        cache.put("KEY_LAST_USERID", userId.toString())
    }

    fun deleteUser(userId: Long): Boolean {
        return deleteUserWithAuth(userId, true)
    }

    /**
     * Asks the service to remove userId from this device's history and blocks the calling thread
     * until the reply arrives. With withAuth false the body carries userid 0 and an empty token.
     * Returns true only for a reply with status 1; an IO failure or an empty body gives false. The
     * local cache is not changed here.
     */
    fun deleteUserWithAuth(userId: Long, withAuth: Boolean): Boolean {
        val client = MultiUrlRetrofitBuilder()
            .name("LoginHistoryUser")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.deleteHistoryUserUrl, "https://gateway.musicservice.example/updateservice/v1/delete_dev_user"))
            .applyDefaults().build()
            .create(LoginHistoryUserService::class.java)

        val rootJsonObject = JSONObject()
        val headMap: MutableMap<String, String> = ParamGenerator.newBuilder()
            .add("Content-Type", "application/json")
            .build()

        val clienttimeMs = System.currentTimeMillis()

        // Generated per call. The same key goes into pk, encrypted with the configured public key,
        // and params are encrypted with it, so both must come from this one call.
        val srv_key: String = SignUtils.generateKey()
        val publicKey: String = ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.tunedAppRsa)
        try {
            rootJsonObject.put("plat", 1)
            rootJsonObject.put("gitversion", DeviceInfo2.getLocalIdHex())
            rootJsonObject.put("userid", if (withAuth) CommonEnvManager.getUserId() else 0L)
            rootJsonObject.put("clienttime_ms", clienttimeMs)

            val pkSubJsonObject = JSONObject()
            pkSubJsonObject.put("clienttime_ms", clienttimeMs)
            pkSubJsonObject.put("key", srv_key)
            rootJsonObject.put("pk", AesCipher.encrypt(pkSubJsonObject.toString(), publicKey))

            val paramsSubJsonObject = JSONObject()
            paramsSubJsonObject.put("token", if (withAuth) CommonEnvManager.getUnicomAccountTokenOrName() else "")
            paramsSubJsonObject.put("del_userid", userId)
            rootJsonObject.put("params", SignUtils.encrypt(paramsSubJsonObject.toString(), srv_key))
        } catch (e: JSONException) {
            DebugLog.logThrowable(e)
        }

        val jsonString: RequestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), rootJsonObject.toString())
        // Built from the finished body text, so any field added to rootJsonObject after this line
        // would not be reflected in it.
        val paramsMap = ParamGenerator.newBuilder()
            .withBody(rootJsonObject.toString())
            .build()
        val call = client.deleteHistoryUser(headMap, paramsMap, jsonString)
        var stringResult: String? = null
        val response = try {
            call.execute()
        } catch (e: IOException) {
            DebugLog.logThrowable(e)
            null
        }
        if (response != null) {
            val body = response.body()
            if (body != null) {
                stringResult = body.string()
            }
        }

        if (stringResult.isNullOrEmpty()) {
            return false
        }
        return JSONObject(stringResult).optInt("status", 0) == 1
    }

    /**
     * Each subscription runs a new blocking request on the io scheduler and emits its list once;
     * the list is empty when the request fails.
     */
    fun observeHistory(needFXData: Boolean): Observable<List<UserAccountInfo>> {
        return Observable.create<List<UserAccountInfo>> { subscriber ->
            subscriber.onNext(requestHistory(needFXData))
            subscriber.onCompleted()
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Emits up to two lists. The cached history comes first if there is any. The remote list
     * follows when nothing was cached or forceRequest is set, and only if the fetch succeeded. Fx
     * data is requested only when source equals the LIVE scene value.
     */
    fun observeHistoryBySource(source: String, forceRequest: Boolean): Observable<List<UserAccountInfo>> {
        return Observable.create<List<UserAccountInfo>> { subscriber ->
            val needFxData = source == SwitchUserDelegate.SwitchScene.LIVE.value
            val cachedList = getAllHistoryUserCache()
            var hasData = false
            if (cachedList.isNotEmpty()) {
                subscriber.onNext(cachedList)
                hasData = true
            }
            if (!hasData || forceRequest) {
                val remoteList = requestHistory(needFxData)
                // loaded reflects the request just made, since requestHistory resets it at its
                // start.
                if (loaded) {
                    subscriber.onNext(remoteList)
                    hasData = true
                }
            }
            // Fallback used only when nothing was emitted: a one-entry list holding the logged-in
            // user.
            if (!hasData && CommonEnvManager.isLoggedIn()) {
                val currentUser = buildCurrentUser()
                if (currentUser != null) {
                    subscriber.onNext(listOf(currentUser))
                }
            }
            subscriber.onCompleted()
        }.subscribeOn(Schedulers.io())
    }

    @JvmStatic
    fun clearPendingState() {
        setPendingUser(null)
        setAddingAccount(false)
    }

    @JvmStatic
    fun setAddingAccount(isAdd: Boolean) {
        addingAccount = isAdd
    }

    @JvmStatic
    fun addFromUserData(userData: UserData, preLoginType: Int, loginType: Int) {
        val info = UserAccountInfo()
        info.userId = userData.userid
        info.nickname = userData.nickname
        info.photo = userData.imageUrl
        // preLoginType 1 gives "0" when loginType is also 1 and "1" otherwise; 2 and 3 keep their
        // numbers, 4 gives "5", 5 gives "9" and anything else gives "0".
        info.loginType = when (preLoginType) {
            1 -> {
                if (loginType == 1) 0.toString() else "1"
            }
            2 -> 2.toString()
            3 -> 3.toString()
            4 -> 5.toString()
            5 -> 9.toString()
            else -> 0.toString()
        }
        info.loginTime = userData.loginTime
        // As in buildCurrentUser, vipStatus is 1 only for vipType 6.
        info.vipStatus = if (userData.vipType == 6) 1 else 0
        info.vipType = userData.vipType
        info.userType = userData.vipUserType
        info.userYType = userData.vipUserYType
        info.nameplateId = userData.nameplate_id
        info.nameplateUrl = userData.nameplate_url
        info.nameplateDynamic = userData.nameplate_dynamic
        addLoginHistory(info)
    }

    @JvmStatic
    fun setDialogMode(isDialog: Boolean) {
        dialogMode = isDialog
    }

    /**
     * Shows the switch toast when a target user was set. Otherwise, during an add, it shows the
     * add toast only if dialogMode is off and the now-current user is not yet in historyCache. If
     * that user reaches the cache first, the add toast is skipped. Pending state is cleared in
     * every case.
     */
    @JvmStatic
    fun showSwitchResult() {
        when {
            getPendingUser() != null -> {
                ToastUtil.show("切换成功")
            }
            isAddingAccount() && !containsUser(CommonEnvManager.getUserId()) -> {
                if (!dialogMode) {
                    ToastUtil.show("添加账号成功")
                }
            }
        }
        clearPendingState()
    }

    /**
     * Runs setLastUserId and then addUserToHistory on the io scheduler and returns at once; errors
     * are only logged. A null user still reaches both calls, and each ignores it.
     */
    @JvmStatic
    fun addLoginHistory(user: UserAccountInfo?) {
        Observable.create<Any> { subscriber ->
            LoginHistoryUserManager.setLastUserId(user?.userId ?: 0L)
            LoginHistoryUserManager.addUserToHistory(user)
            subscriber.onCompleted()
        }.subscribeOn(Schedulers.io())
            .subscribe({
            }, {
                DebugLog.logThrowable(it)
            })
    }

    private val cache: ACache
        get() = cacheHolder.value

    private fun createCache(): ACache {
        return ACache.get(AppState.getContext())
    }

    /**
     * Works on a copy so the caller's list is not reordered. Keeps entries whose loginTime in
     * seconds is at most 2592000 behind server time, the same span as the disk expiry. At
     * now=3000000, an entry at 500000 (2500000 behind) stays and one at 300000 (2700000 behind) is
     * dropped; a future loginTime gives a negative gap and stays. The list is then sorted newest
     * first, and a logged-in user missing from it is inserted at index 0.
     */
    private fun normalizeHistory(list: List<UserAccountInfo>): List<UserAccountInfo> {
        val safeList = ArrayList(list)
        val now = SystemUtils.getServerTime() / 1000
        val filtered = safeList.filter { now - it.loginTime <= 2592000L }.toMutableList()
        if (filtered.size > 1) {
            filtered.sortWith(compareByDescending { it.loginTime })
        }
        if (CommonEnvManager.isLoggedIn()) {
            val hasCurrent = filtered.any { it.userId == CommonEnvManager.getUserId() }
            if (!hasCurrent) {
                val current = buildCurrentUser()
                if (current != null) {
                    filtered.add(0, current)
                }
            }
        }
        return filtered
    }

    /**
     * Snapshot of the logged-in user from local settings, stamped with the current server time in
     * seconds; null when logged out. Unknown previous login type names map to "0".
     */
    private fun buildCurrentUser(): UserAccountInfo? {
        if (!CommonEnvManager.isLoggedIn()) {
            return null
        }
        val info = UserAccountInfo()
        info.userId = CommonEnvManager.getUserId()
        info.nickname = CommonEnvManager.getNickname()
        info.photo = CommonEnvManager.getUserHeadUrl()
        info.loginType = when (DefaultPrefs.getInstance().getPreviousLoginType()) {
            "PHONE_PWD" -> {
                "1"
            }

            "PHONE_PWD2",
            "ACCOUND_PWD" -> "0"
            "PLATFORM_WECHAT" -> "2"
            "PLATFORM_SINA" -> "5"
            "PLATFORM_QQ" -> "3"
            "PLATFORM_KUGOU" -> "9"
            else -> "0"
        }
        info.loginTime = SystemUtils.getServerTime() / 1000
        val vipType = CommonSettingPrefs.getInstance().getVipType()
        info.vipStatus = if (vipType == 6) 1 else 0
        info.vipType = vipType
        val mSvipInfo = BelriVikStateUtils.getSvipInfo()
        info.userType = mSvipInfo.getVipUserType()
        info.userYType = mSvipInfo.getVipUserYType()
        info.nameplateId = mSvipInfo.getNameplate_id()
        info.nameplateUrl = mSvipInfo.getNameplate_url()
        info.nameplateDynamic = mSvipInfo.getNameplate_dynamic()
        return info
    }

    /**
     * Fetches this device's history and returns it. loaded is cleared first and set only by a
     * successful parse. On success the list is normalized again and replaces historyCache. On
     * failure the unnormalized, usually empty, parse result is returned and the cache is left as
     * it was.
     */
    private fun requestHistory(needFXData: Boolean): List<UserAccountInfo> {
        loaded = false
        val client = MultiUrlRetrofitBuilder()
            .name("LoginHistoryUser")
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.devUserAikstarUrl, "https://gateway.musicservice.example/updateservice/v1/get_dev_user_aikstar"))
            .applyDefaults().build()
            .create(LoginHistoryUserService::class.java)

        var aikstar = ""
        var timeStamp = ""
        val clienttimeMs = System.currentTimeMillis()
        // A failure reading the device id or timestamp is reported and leaves that header as an
        // empty string, so the request is still sent.
        try {
            val prefs = CommonSettingPrefs.getInstance()
            aikstar = NativeParams.getMachineIdCode(prefs)
            try {
                timeStamp = NativeParams.getTimeStamp(prefs)
            } catch (e: Exception) {
                DebugLog.reportException(e)
            }
        } catch (e: Exception) {
            DebugLog.reportException(e)
        }

        val headMap: MutableMap<String, String> = ParamGenerator.newBuilder()
            .add("Content-Type", "application/json")
            .add("KG-DEVID", aikstar)
            .add("KG-CLIENTTIMEMS", timeStamp)
            .build()

        val rootJsonObject = JSONObject()
        try {
            val gitVersion = DeviceInfo2.getLocalIdHex()
            val userId = CommonEnvManager.getUserId()

            val srv_key: String = SignUtils.generateKey()
            val publicKey: String = ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.tunedAppRsa)
            rootJsonObject.put("plat", 1)
            rootJsonObject.put("gitversion", gitVersion)
            rootJsonObject.put("userid", userId)
            rootJsonObject.put("clienttime_ms", clienttimeMs)

            val pkSubJsonObject = JSONObject()
            pkSubJsonObject.put("clienttime_ms", clienttimeMs)
            pkSubJsonObject.put("key", srv_key)
            rootJsonObject.put("pk", AesCipher.encrypt(pkSubJsonObject.toString(), publicKey))
            // need_fxdata is added only when asked for, bak_login is always requested, and
            // new_login_type follows FeatureGate.
            if (needFXData) {
                rootJsonObject.put("need_fxdata", 1)
            }
            rootJsonObject.put("bak_login", 1)
            if (FeatureGate.isEnabled) {
                rootJsonObject.put("new_login_type", 1)
            }

            val paramsSubJsonObject = JSONObject()
            paramsSubJsonObject.put("token", CommonEnvManager.getUnicomAccountTokenOrName())
            rootJsonObject.put("params", SignUtils.encrypt(paramsSubJsonObject.toString(), srv_key))
        } catch (e: JSONException) {
            DebugLog.logThrowable(e)
        }

        val jsonString: RequestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), rootJsonObject.toString())
        val paramsMap = ParamGenerator.newBuilder()
            .withBody(rootJsonObject.toString())
            .build()
        val call = client.getHistoryUser(headMap, paramsMap, jsonString)
        var stringResult: String? = null
        val response = try {
            call.execute()
        } catch (e: IOException) {
            DebugLog.logThrowable(e)
            null
        }
        if (response != null) {
            val body = response.body()
            if (body != null) {
                stringResult = body.string()
            }
        }
        val parsed = parseHistoryList(stringResult)
        val result = if (loaded) normalizeHistory(parsed) else parsed
        if (loaded) {
            historyCache = result
        }
        return result
    }

    /**
     * Retrofit interface shared by both requests; each returns a raw Call, so callers run it
     * synchronously with execute and parse the body text themselves.
     */
    interface LoginHistoryUserService {
        @POST
        fun getHistoryUser(
            @HeaderMap headerMap: MutableMap<String, String>,
            @QueryMap map: MutableMap<String, String?>?,
            @Body jsonString: RequestBody?
        ): Call<ResponseBody>

        @POST
        fun deleteHistoryUser(
            @HeaderMap headerMap: MutableMap<String, String>,
            @QueryMap map: MutableMap<String, String?>?,
            @Body jsonString: RequestBody?
        ): Call<ResponseBody>
    }
}
