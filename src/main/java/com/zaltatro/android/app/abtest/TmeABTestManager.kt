/*
 * Manages A/B test values. It reads the set of test keys from a checksummed raw resource and from
 * plugins, decides whether cached results are still fresh, fetches new results from the server
 * when they are not, and serves values by key. load() drives the flow: loadFromServer runs
 * fetchAndDecide off the main thread and fills testCache from the disk cache, then either marks
 * success or calls startRequest, whose response reaches onResponse. Every path shares testCache,
 * manualCache, keyList and manualKeyList. Manual tests are merged after server data, so server
 * values win. Failed requests are retried through retryIfNeeded.
 */
package com.zaltatro.android.app.abtest

import app.alarm.store.AdConfig
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.util.Pair
import app.context2.AppState
import app.broadcast.BroadcastUtils
import com.zaltatro.android.app.abtest.TmeABTestEntity.AbTestParams
import com.zaltatro.android.app.abtest.response.TmeABTestResponse
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.common.R
import com.zaltatro.common.apm.auto.AutoApmStatsPrimary
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.config.SwitchConfig
import com.zaltatro.common.network.Utils
import com.zaltatro.common.preferences.KeyValueStore
import com.zaltatro.common.preferences.SharedPreferencesForeProcess
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.ACache
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.utils.Md5Hasher
import com.zaltatro.common.utils.SpUtils
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.moduleplugin.ModulePluginController
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import de.greenrobot.event.EventBus
import app.logging.Logger2
import prefs.PreferencesProvider
import app.realtime.ConfigManager2
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import app.account3.SubscriptionUtils
import app.stats.EasyTraceReporter
import java.io.ByteArrayOutputStream
import java.io.InputStream
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object TmeABTestManager { // 实验管理器
    @Volatile
    private var state = 0L
    /**
     * Counts the retries started by retryIfNeeded. It is capped at 3, no method here resets it,
     * and it selects the delay returned by getRetryInterval.
     */
    private var retryCount = 0

    //记录最后一次请求时间，用以做重试间隔
    private var lastRequestTime = 0L
    /**
     * Holds only the subscription made by startRequest; release() and clearAll() cancel it. The
     * loadFromServer subscription is not kept.
     */
    private var loadSubscription: Subscription? = null

    //缓存
    private var cacheEnabled: Boolean? = null
    /**
     * Current value per key, served by getTestValue. It is rebuilt from the disk cache or the
     * server response, then topped up from manualCache.
     */
    private var testCache = hashMapOf<String, AbTestParams>()
    /**
     * Manually added tests, kept in insertion order and persisted under LocalAddTmeAbTestResponse.
     * They enter testCache only for keys the server data lacks.
     */
    private var manualCache = linkedMapOf<String, AbTestParams>()
    /**
     * Keys the manager accepts: server and disk-cache data for any other key is dropped. Filled
     * from the raw config or plugin keys, plus manual keys.
     */
    private val keyList = mutableListOf<String>()
    /**
     * Keys added by hand. Unlike keyList, additions here are not checked for duplicates.
     */
    private val manualKeyList = mutableListOf<String>()
    /**
     * Version string of the raw config. fetchAndDecide compares it with the stored version to
     * decide whether a fresh request is needed.
     */
    private var configVersion: String? = null

    /**
     * Each plugin declares an abKey. In report mode plugin keys seed keyList, and after each
     * applied response every plugin is told the value for its key.
     */
    private val pluginController = ModulePluginController<TmeABTestResponse>("Module_Name_TmeABTest")

    /**
     * Read once when the object initialises. When false, load() and release() do nothing and
     * getTestValue() returns null.
     */
    private var enabled = true

    /**
     * Created on the first access to preferences, not at object initialisation.
     */
    private val preferencesLazy = lazy { createPreferences() } // 本地存储

    /**
     * One receiver handles both broadcasts. It is registered globally for connectivity and locally
     * for login and logout, so release() unregisters it both ways.
     */
    private var connectionReceiver: BroadcastReceiver? = null //网络与登录状态广播

    init {
        enabled = SwitchConfig.getInstance().getBoolean("listen.otherparam.tme_abtest_enabled", true)
        if (enabled) {
            connectionReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // Each method in this object first calls SwordProxy when
                    // SwordSwitches.switches2 is set. If the call reports isSupported, the method
                    // returns at once, with result.result as its value where it has one, and the
                    // body below is skipped.
                    if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy2Arg(context, intent, this, 153214369097232L).isSupported
                    ) {
                        return
                    }
                    when (intent.action) {
                        // A connectivity change can start a pending retry after a failed request.
                        ConnectivityManager.CONNECTIVITY_ACTION -> retryIfNeeded()
                        "com.zaltatro.android.user_login_success", "com.zaltatro.android.user_logout" -> {
                            val loginMode = intent.getIntExtra("key_login_mode", -1)
                            // Any positive login mode other than 2 drops the stored request time.
                            // The next fetchAndDecide then reads lastCacheTime as 0 and asks for a
                            // request.
                            if (loginMode > 0 && loginMode != 0 && loginMode != 2) {
                                SpUtils.getDefault().remove("key_req_tme_abtest_time")
                                log("remove KEY_REQ_TIME key  $loginMode")
                            }
                        }
                    }
                }
            }

            val intentFilter = IntentFilter()
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
            BroadcastUtils.registerGlobalReceiver(connectionReceiver, intentFilter)

            val intentFilter2 = IntentFilter()
            intentFilter2.addAction("com.zaltatro.android.user_login_success")
            intentFilter2.addAction("com.zaltatro.android.user_logout")
            BroadcastUtils.registerLocalReceiver(connectionReceiver, intentFilter2)
        }
    }

    private fun log(str: String) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(str, this, 153368987921940L).isSupported) {
            return
        }
        if (DebugLog.getReportLogEnabled()) {
            Logger2.debug("TmeABTestManager", str)
        }
    }

    private fun createPreferences(): KeyValueStore {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(null, 153381872823831L)
            if (result.isSupported) {
                return result.result as KeyValueStore
            }
        }
        // Store named ABTest; reached only through preferencesLazy.
        return PreferencesProvider.get("ABTest")
    }

    //本地保存的部分实验值
    private val preferences: KeyValueStore
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 153248728836112L)
                if (result.isSupported) {
                    return result.result as KeyValueStore
                }
            }
            return preferencesLazy.value
        }

    /**
     * 是否可以加载实验
     */
    fun canLoad(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 153308858378774L)
            if (result.isSupported) return result.result as Boolean
        }
        // Both must hold: a network connection and AdConfig.isAdFreeUser(). retryIfNeeded checks
        // this before each retry.
        return SystemUtils.isNetworkAvailable(AppState.getContext()) && AdConfig.isAdFreeUser()
    }

    val isCacheEnabled: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 153377577856534L)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            // The remote config is read on the first call only, defaulting to true. Later calls
            // return the stored value.
            cacheEnabled ?: kotlin.run {
                cacheEnabled = ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.abtestManualAddEnable, true)
            }
            return cacheEnabled!!
        }

    /**
     * 加载数据
     */
    fun load() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 153257318770706L).isSupported) {
            return
        }
        if (!enabled) {
            log(" abtest框架未开启")
            return
        }
        // Only the idle state gets past this check. A load in flight, a finished load and a failed
        // load all return here; failures are retried through retryIfNeeded instead.
        if (state == State.STATE_LOADING || state == State.STATE_SUCCESS || state == State.STATE_FAIL) {
            log(" loading or loadsuccess $state")
            return
        }
        state = State.STATE_LOADING
        log(" 开始load....")

        // Freshness window in seconds, default 7200. fetchAndDecide compares it with timestamps
        // stored in seconds.
        val interval =
            ConfigManager2.getInstance().getInt(CommonConfigKeys.tmeAbtestInterval, 7200)
        loadFromServer(interval)
    }

    fun release() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 153313153346071L).isSupported) {
            return
        }
        // When disabled no receiver was registered, so there is nothing to undo.
        if (!enabled) return
        SubscriptionUtils.unsubscribeArray(loadSubscription)
        BroadcastUtils.unregisterGlobalReceiver(connectionReceiver)
        BroadcastUtils.unregisterReceiver(connectionReceiver)
    }

    /**
     * 移除ab实验key
     */
    fun removeKey(key: String) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(key, this, 153338923150357L).isSupported) {
            return
        }
        // Removes the key from all four collections and rewrites both disk caches. saveCache
        // writes nothing when testCache has become empty, so the last stored array stays on disk.
        keyList.remove(key)
        manualKeyList.remove(key)
        manualCache.remove(key)
        testCache.remove(key)

        saveManualCache()
        saveCache()
    }

    /**
     * 重设ab测试值
     */
    fun clearAll() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 153253023803409L).isSupported) {
            return
        }
        // Returns to idle so load() can run again. With the stored request time and the server
        // cache removed, the next fetchAndDecide has no disk values and requests. The manual cache
        // file and the preferences entries stay.
        state = State.STATE
        testCache.clear()
        keyList.clear()
        manualKeyList.clear()
        manualCache.clear()
        pluginController.clearPlugins()
        SpUtils.getDefault().remove("key_req_tme_abtest_time")
        ACache.get(AppState.getContext(), "TmeAbTestData").remove("TmeAbTestResponse")
        loadSubscription?.unsubscribe()
    }

    /**
     * 设置本地值，只支持特定key
     */
    fun setLocalValue(key: String?, value: AbTestParams?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(key, value, this, 153321743281169L).isSupported) {
            return
        }
        // Only keys in AbTestKeys.keys are stored, and a null value deletes the key. getTestValue
        // reads this store only when testCache has no entry.
        if (key == null || key !in AbTestKeys.keys) return
        if (value != null) {
            preferences.putString(key, value.toString())
        } else {
            preferences.remove(key)
        }
    }

    /**
     * 手动添加实验
     */
    fun addManualTest(key: String, value: AbTestParams) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(key, value, this, 153334628183060L).isSupported) {
            return
        }
        try {
            // Repeating a key appends it to both lists again while the maps overwrite the entry.
            // The value takes effect at once in testCache and is kept across restarts through the
            // manual cache.
            manualKeyList.add(key)
            keyList.add(key)
            manualCache[key] = value
            testCache[key] = value
            saveManualCache()
            saveCache()
        } catch (e: JSONException) {
        }
    }

    fun getTestCache(): HashMap<String, AbTestParams> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 153218664064529L)
            if (result.isSupported) {
                return result.result as HashMap<String, AbTestParams>
            }
        }
        // Returns the live map, not a copy, so changes made by a caller affect later reads and
        // saves.
        return testCache
    }

    fun getKeyList(): List<String> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 153235843933717L)
            if (result.isSupported) {
                return result.result as List<String>
            }
        }
        // Returns the backing mutable list, typed as List.
        return keyList
    }

    fun getManualCache(): LinkedHashMap<String, AbTestParams> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 153227253999123L)
            if (result.isSupported) {
                return result.result as LinkedHashMap<String, AbTestParams>
            }
        }
        return manualCache
    }

    fun getManualKeyList(): List<String> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 153240138901014L)
            if (result.isSupported) {
                return result.result as List<String>
            }
        }
        return manualKeyList
    }

    fun getPluginController(): ModulePluginController<TmeABTestResponse> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 153244433868311L)
            if (result.isSupported) {
                return result.result as ModulePluginController<TmeABTestResponse>
            }
        }
        return pluginController
    }

    /**
     * 获取实验值
     */
    fun getTestValue(key: String?): AbTestParams? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(key, this, 153287383542289L)
            if (result.isSupported) {
                return result.result as AbTestParams?
            }
        }
        if (!enabled) {
            return null
        }
        if (key == null) return null
        // Every read can start a retry if the last request failed.
        retryIfNeeded()
        var value = testCache[key]
        // Cold-start fallback. Only keys in AbTestKeys.keys are looked up in preferences, where
        // onResponse and setLocalValue write them. An empty or malformed string leaves the result
        // null.
        if (value == null && key in AbTestKeys.keys) {
            try {
                preferences.getString(key, null)
                    ?.takeIf { it.isNotEmpty() }
                    ?.let {
                        value = AbTestParams.fromJson(JSONObject(it))
                    }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return value
    }

    /**
     * 获取实验值
     * 过期接口，如果调用实际比框架还早，要将对应 key 注册在 TmeABTestMiniKeys.miniCacheKeys 中
     */
    @Deprecated(message = "如果调用实际比框架还早，要将对应 key 注册在 TmeABTestMiniKeys.miniCacheKeys")
    fun getTestValueDeprecated(key: String?): AbTestParams? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(key, this, 153291678509586L)
            if (result.isSupported) {
                return result.result as AbTestParams?
            }
        }
        return getTestValue(key)
    }

    private fun startRequest() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 153274498639894L).isSupported) {
            return
        }
        // Marks the state as loading so that retryIfNeeded, which only acts on a failed state,
        // starts no second request while this one runs.
        state = State.STATE_LOADING
        lastRequestTime = System.currentTimeMillis()
        // The fetch runs on the io scheduler. With no observeOn, onResponse also runs on that io
        // thread. An error marks the state failed so that retryIfNeeded can try again.
        loadSubscription = Observable.fromCallable {
            reportStart()
            val response = TmeABTestProtocol().fetchTmeAbtest()
            reportResult(response)
            response
        }
            .subscribeOn(Schedulers.io())
            .subscribe({
                onResponse(it)
            }, {
                DebugLog.logErrorWithTrace("TmeABTestManager", it)
                log("getTmeAbtest 失败：${it.message}")
                state = State.STATE_FAIL
            })
    }

    private fun loadFromServer(interval: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(interval, this, 153261613738003L).isSupported) {
            return
        }
        lastRequestTime = System.currentTimeMillis()
        // fetchAndDecide runs on io and its result is handled on the main thread. A non-empty
        // disk-cache map replaces testCache before manual tests are merged in.
        Observable.fromCallable {
            fetchAndDecide(interval)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ pair ->
            val cacheMap = pair.first
            val isNeedRequest = pair.second
            cacheMap?.let {
                if (it.isNotEmpty()) {
                    testCache.clear()
                    testCache.putAll(it)
                }
            }
            mergeManualIntoCache()
            log("是否发送请求：$isNeedRequest")
            // When no request is needed, the disk-cache values are final and the load counts as a
            // success.
            if (isNeedRequest) {
                startRequest()
            } else {
                state = State.STATE_SUCCESS
            }
        }, {
            DebugLog.logErrorWithTrace("TmeABTestManager", it)
            log("load 失败：${it.message}")
            state = State.STATE_FAIL
            // With report logging on, a TmeABTestException, such as the one addResponseKey throws
            // for an empty plugin key, is rethrown from the error callback.
            if (DebugLog.getReportLogEnabled() && it is TmeABTestException) {
                throw it
            }
        })
    }

    private fun isIntervalExpired(interval: Long): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(interval, this, 153304563411477L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Both sides are milliseconds. For example, lastRequestTime 100000 with interval 60000
        // expires once the clock passes 160000.
        return System.currentTimeMillis() - lastRequestTime > interval
    }

    private fun reportStart() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 153278793607191L).isSupported) {
            return
        }
        // Queried before the network fetch starts. reportResult records under the same id
        // afterwards.
        AutoApmStatsPrimary.getInstance().getStringValue("112337")
    }

    private fun reportResult(response: TmeABTestEntity?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(response, this, 153283088574992L).isSupported) {
            return
        }

        // A response counts as a success only when it is non-null and isSuccess is true. Otherwise
        // state 0 is recorded with an error type and code chosen below.
        if (response != null && response.isSuccess) {
            AutoApmStatsPrimary.getInstance().recordWithDetail("112337", "state", "1")
        } else {
            AutoApmStatsPrimary.getInstance().recordWithDetail("112337", "state", "0")
            val errorInfo = response?.getErrorInfo()
            // There are three failure branches. An exception with errorInfo records type E4 and
            // the error code. errorInfo alone records its own type and fs. Neither records E1 and
            // the raw errcode, which becomes the text null when the response itself is null.
            if (response?.getException() != null && errorInfo != null) {
                AutoApmStatsPrimary.getInstance().recordWithDetail("112337", "te", "E4")
                AutoApmStatsPrimary.getInstance()
                    .recordWithDetail("112337", "fs", errorInfo.getErrorCode().toString())
            } else if (errorInfo != null) {
                AutoApmStatsPrimary.getInstance().recordWithDetail("112337", "te", errorInfo.getErrorType())
                AutoApmStatsPrimary.getInstance().recordWithDetail("112337", "fs", errorInfo.getFs())
            } else {
                AutoApmStatsPrimary.getInstance().recordWithDetail("112337", "te", "E1")
                AutoApmStatsPrimary.getInstance()
                    .recordWithDetail("112337", "fs", response?.getErrcode().toString())
            }
            AutoApmStatsPrimary.getInstance().recordWithDetail("112337", "position", "01")
        }
        // The configured endpoint, or the built-in default, is recorded for success and failure
        // alike before the event is sent.
        AutoApmStatsPrimary.getInstance().recordWithDetail(
            "112337",
            "interfaceurl",
            Utils.getConfigOrDefault(
                CommonConfigKeys.URL_TME_ABTEST_CYLEVEL,
                "https://mapi.norratra.com/server/abtest/cylevel/ui/info"
            )
        )
        AutoApmStatsPrimary.getInstance().recordEvent("112337")
    }

    private fun onResponse(entity: TmeABTestEntity?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(entity, this, 153317448313872L).isSupported) {
            return
        }
        // The state starts as failed and is raised to success only when the entity has data. A
        // response with data but an empty mapTestInfo still counts as a success, yet leaves
        // testCache untouched.
        state = State.STATE_FAIL
        entity ?: log("请求失败：entity null")
        if (entity != null) {
            if (DebugLog.getReportLogEnabled()) {
                log("请求结果：$entity")
            }
            try {
                val data = entity.getData()
                if (data != null) {
                    state = State.STATE_SUCCESS
                    val configStr = data.optString("mapTestInfo") ?: return
                    if (configStr.isNotEmpty()) {
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("TmeABTestManager", "TmeABTestManager onResponse ：$configStr")
                        }
                        // mapTestInfo is itself a JSON string holding an object of key to params
                        // JSON, so it is parsed a second time here.
                        val configs = JSONObject(configStr)
                        if (configs.length() > 0) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("TmeABTestManager", "TmeABTestManager configs ：$configs")
                            }
                            state = State.STATE_SUCCESS
                            // Request time, app version and config version are stored only when
                            // usable configs arrived. They feed the next freshness check in
                            // fetchAndDecide.
                            saveRequestInfo()
                            // testCache is rebuilt from scratch, so keys missing from the new
                            // response lose their old value unless a manual test supplies one.
                            testCache.clear()
                            val sb = StringBuilder()

                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("TmeABTestManager", "TmeABTestManager keyList forEach 前  ：${keyList.size}")
                            }
                            // Only keys in keyList are taken from the response. Each match appends
                            // its test id to sb, followed by a comma.
                            keyList.forEach { key ->
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair("TmeABTestManager", "TmeABTestManager keyList forEach  ：${key}")
                                }

                                val testParams = parseConfig(configs, key)
                                testParams?.apply {
                                    testCache[key] = this
                                    log("key : $key  -- testValue $this")
                                    sb.append(this.getTestId()).append(",")
                                }
                            }
                            // Plugins are notified before manual tests are merged, so they see
                            // only server values for their key.
                            pluginController.iteratePlugins { response ->
                                notifyResponse(response)
                            }

                            //缓存部分ab的值，便于冷启动获取
                            for (key in AbTestKeys.keys) {
                                // Each key in AbTestKeys.keys is either written to preferences or
                                // removed, so the fallback in getTestValue mirrors the latest
                                // applied response.
                                testCache[key]?.apply {
                                    preferences.putString(key, this.toString())
                                } ?: kotlin.run {
                                    preferences.remove(key)
                                }
                            }
                            mergeManualIntoCache()
                            saveCache()

                            if (sb.isNotEmpty()) {
                                // Drops the trailing comma, so 11,12, becomes 11,12.
                                val result = sb.delete(sb.length - 1, sb.length)
                                EasyTraceReporter.reportDefault(
                                    FunctionTraceTask(AppState.getContext(), EasyTraceKeys2.TME_ABTEST_IDS)
                                        .setSvar1(result.toString())
                                )
                            }
                            // BatchPhase is posted only when configs were applied. AbTestMarker
                            // below is posted after every response, even a null or failed one.
                            EventBus.getDefault().post(BatchPhase())
                        }
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                DebugLog.logErrorWithTrace("TmeABTestManager", e)
                log("onResponse 失败：${e.message}")
            }
        }
        EventBus.getDefault().post(AbTestMarker())
    }

    /**
     * A plugin whose key has a value in testCache gets onResponse with that value; otherwise its
     * onResetDefault is called.
     */
    private fun notifyResponse(response: TmeABTestResponse) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(response, null, 153424822497809L).isSupported) {
            return
        }
        testCache[response.abKey]?.also {
            log("TmeABTestManager ${response.javaClass.simpleName} -${response.abKey}- 回调实验业务 ：$it")
            response.onResponse(it)
        } ?: kotlin.run {
            log("TmeABTestManager ${response.javaClass.simpleName} -${response.abKey}- 回调未命中实验业务 ：onResetDefault()")
            response.onResetDefault()
        }
    }

    private fun retryIfNeeded() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 153295973476883L).isSupported) {
            return
        }
        //必须是失败后且根据需要进行重试
        if (state == State.STATE_FAIL && keyList.isNotEmpty()) {

            //frequency：retry频率限制
            if (canLoad() && retryCount < 3 && isIntervalExpired(getRetryInterval(retryCount))) {
                // A retry needs a failed state, a non-empty keyList, canLoad(), fewer than 3
                // earlier retries and the delay for the current count; with retryCount 1 that is
                // more than 180000 ms since lastRequestTime. The count rises after startRequest,
                // so the first retry uses the 60000 ms delay.
                startRequest()
                retryCount++
            }
        }
    }

    /**
     * @return
     * pair.first: cache HashMap<String, AbTestParams>
     * pair.second: isNeedRequest  实验需要更新时就为true
     */
    private fun fetchAndDecide(interval: Int): Pair<HashMap<String, AbTestParams>?, Boolean> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(interval, this, 153265908705300L)
            if (result.isSupported) return result.result as Pair<HashMap<String, AbTestParams>?, Boolean>
        }
        var interval = interval
        // initConfig fills keyList from the raw config or from plugins before anything else runs.
        initConfig()
        // keyList emptiness is captured before manual keys are loaded, so manual tests alone never
        // cause a disk-cache read or a request. The same variable is later reused to mean that a
        // request is needed.
        var isKeyListEmpty = keyList.isEmpty()
        if (isCacheEnabled) {
            //本地缓存Key读取
            loadManualCache()
        }
        val cacheMap: HashMap<String, AbTestParams>? = if (!isKeyListEmpty) {
            // A negative interval falls back to 7200 seconds, while zero always forces a request.
            if (interval < 0) interval = 7200
            val lastAppVersion = SpUtils.getDefault().getInt("key_req_app_version", -1)
            val lastCacheTime = SpUtils.getDefault().getLong("key_req_tme_abtest_time", 0L)
            val lastABTestVersion = SpUtils.getDefault().getString("key_req_tme_abtest_version", "")
            val thisABTestVersion = configVersion
            val longs = System.currentTimeMillis() / 1000
            // No request is made only if all of these hold: the app version is unchanged, the
            // interval is non-zero, a stored time lies within the window, and the config versions
            // are non-blank and equal. With interval 7200 and lastCacheTime 1000, now 8000 gives
            // 7000 and no request; now 8300 gives 7300 and a request.
            isKeyListEmpty = !(SystemUtils.getVersionCode(AppState.getContext()) == lastAppVersion && interval != 0 &&
                    lastCacheTime > 0L && longs - lastCacheTime <= interval &&
                    !thisABTestVersion.isNullOrBlank() && !lastABTestVersion.isNullOrBlank()
                    && thisABTestVersion == lastABTestVersion)
            log(
                "是否发送请求:" + (isKeyListEmpty)
                        + "，interval=" + interval + " ,lastCacheTime=" + lastCacheTime + " ,lastABTestVersion" + lastABTestVersion
            )
            //数组都没有就不自动发请求,最近请求时间不在有效期没有就需要发请求; 版本更变了就需要请求
            readCachedTests()
        } else {
            // With no keys there is neither cached data nor a request, and load then counts as a
            // success.
            isKeyListEmpty = false
            null
        }
        return Pair(cacheMap, isKeyListEmpty)
    }

    /**
     * Reads the array saveCache writes, one single-key object per entry, keeping only keys in
     * keyList. A missing or empty array gives null, and an element that is not an object ends the
     * whole read with null through the catch.
     */
    private fun readCachedTests(): HashMap<String, AbTestParams>? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 153356103020049L)
            if (result.isSupported) return result.result as HashMap<String, AbTestParams>?
        }
        val array = ACache.get(
            AppState.getContext(),
            "TmeAbTestData",
        ).getAsJSONArray("TmeAbTestResponse") ?: return null
        return try {
            if (array.length() > 0) {
                val cacheMap = hashMapOf<String, AbTestParams>()
                val length = array.length()
                for (i in 0 until length) {
                    val data = array.optJSONObject(i)
                    val keys = data.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        if (keyList.contains(key)) {
                            val testParams = parseConfig(data, key)
                            testParams?.apply {
                                cacheMap[key] = this
                            }
                        }
                    }
                }
                if (DebugLog.getReportLogEnabled()) {
                    log("读取本地缓存的实验组数据：$cacheMap")
                }
                return cacheMap
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Rebuilds manualCache from its disk array and registers each key. keyList gets the key only
     * if missing, but manualKeyList gets it every time. A missing or empty array leaves
     * manualCache as it was.
     */
    private fun loadManualCache(): HashMap<String, AbTestParams>? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 153347513084951L)
            if (result.isSupported) return result.result as HashMap<String, AbTestParams>?
        }
        val array = ACache.get(
            AppState.getContext(), "TmeAbTestData",
        ).getAsJSONArray("LocalAddTmeAbTestResponse") ?: return null
        log("loadManualConfig : $array")
        return try {
            if (array.length() > 0) {
                val cacheMap = hashMapOf<String, AbTestParams>()
                val length = array.length()
                for (i in 0 until length) {
                    val data = array.optJSONObject(i)
                    val keys = data.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        parseConfig(data, key)?.also {
                            cacheMap[key] = it
                            manualKeyList.add(key)
                            if (!keyList.contains(key)) {
                                keyList.add(key)
                            }
                        }
                    }
                }
                if (DebugLog.getReportLogEnabled()) {
                    log("读取手动添加的本地缓存的实验组数据：$cacheMap")
                }
                manualCache.clear()
                manualCache.putAll(cacheMap)
                cacheMap
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun saveCache() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 153330333215763L).isSupported) {
            return
        }
        try {
            // An empty testCache writes nothing, so any earlier stored array stays in place.
            if (testCache.isNotEmpty()) {
                val array = JSONArray()
                for ((key, value) in testCache) {
                    val data = JSONObject()
                    data.put(key, AbTestParams.toJson(value))
                    array.put(data)
                }
                if (DebugLog.getReportLogEnabled()) {
                    log("缓存实验组数据：$testCache")
                }
                ACache.get(
                    AppState.getContext(),
                    "TmeAbTestData",
                ).put(
                    "TmeAbTestResponse",
                    array,
                    604800
                ) //7*24*60*60s
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun saveManualCache() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 153343218117654L).isSupported) {
            return
        }
        try {
            //缓存测试数据
            val array = JSONArray()
            // Written even when empty, so removing the last manual test also clears the stored
            // array.
            for ((key, value) in manualCache) {
                val data = JSONObject()
                data.put(key, AbTestParams.toJson(value))
                array.put(data)
            }
            if (DebugLog.getReportLogEnabled()) {
                log("手动添加缓存实验组数据：$manualCache")
            }
            ACache.get(AppState.getContext(), "TmeAbTestData",
            ).put("LocalAddTmeAbTestResponse", array, 604800) //7*24*60*60s
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 手动添加的实验在服务器数据未包含该key时补入
    private fun mergeManualIntoCache() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 153351808052752L).isSupported) {
            return
        }
        for ((key, value) in manualCache) {
            // Server and disk-cache values take precedence; manual values fill in only keys that
            // are missing.
            if (!testCache.containsKey(key)) {
                testCache[key] = value
            }
        }
    }

    private fun getRetryInterval(retryCount: Int): Long {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(retryCount, this, 153300268444180L)
            if (result.isSupported) {
                return result.result as Long
            }
        }
        // retryIfNeeded stops after 3 retries, so only counts 0 to 2 reach here from that path.
        return when (retryCount) {
            0 -> {
                60 * 1000L
            } // 1min
            1 -> {
                180 * 1000L
            } // 3min
            else -> {
                300 * 1000L
            } // 5min
        }
    }

    @Throws(JSONException::class)
    private fun parseConfig(configJson: JSONObject?, key: String): AbTestParams? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(configJson, key, this, 153360397987346L)
            if (result.isSupported) {
                return result.result as AbTestParams?
            }
        }
        // A missing key yields the empty string from optString and so null, and params whose
        // isEmpty is true also give null. A value that is not valid JSON throws JSONException to
        // the caller.
        return configJson?.optString(key)?.takeIf { it.isNotEmpty() }?.let {
            AbTestParams.fromJson(JSONObject(it)).takeIf { t -> !t.isEmpty }
        }
    }

    private fun saveRequestInfo() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 153326038248466L).isSupported) {
            return
        }

        // 保存请求参数
        SpUtils.getDefault().putLong(
            "key_req_tme_abtest_time",
            System.currentTimeMillis() / 1000
        )
        SpUtils.getDefault().putInt(
            "key_req_app_version",
            SystemUtils.getVersionCode(
                AppState.getContext()
            )
        )
        // A null configVersion leaves the stored version untouched. fetchAndDecide then requests
        // anyway, since the current version is blank.
        configVersion?.also {
            SpUtils.getDefault().putString("key_req_tme_abtest_version", it)
        }
        log("请求成功 saveTime:" + System.currentTimeMillis() / 1000)
    }

    private fun initConfig(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 153270203672597L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // When SharedPreferencesForeProcess.isTmeAbtestDisabled() is true, the calling io thread
        // pauses 100 ms before the configs are read.
        val debugTmeAbtest = SharedPreferencesForeProcess.isTmeAbtestDisabled()
        if (debugTmeAbtest) {
            Thread.sleep(100L)
            if (DebugLog.anyLogEnabled) {
                log("延迟100秒，保持Debug状态同步")
            }
        }

        // In report mode (report logging plus that flag), keyList is built only from plugin keys;
        // otherwise only from the data of the raw config. Plugin keys are validated either way, so
        // an empty key throws.
        val report = DebugLog.getReportLogEnabled() && debugTmeAbtest
        //从本地读取abTestKey
        val configs = readConfig()
        if (configs == null) {
            log("tmeABTestConfig 解析失败")
        }
        configVersion = configs?.version
        // Plugins are loaded here, so pluginController has plugins only after the first
        // fetchAndDecide.
        pluginController.loadPlugins()
        pluginController.iteratePlugins { response ->
            addResponseKey(report, response)
        }
        if (!report) {
            // Keys are appended with no duplicate check, so each run of initConfig appends the
            // full list again.
            configs?.data?.takeIf { it.isNotEmpty() }?.forEachIndexed { index, key ->
                keyList.add(key)
                log("init key， data[$index]:$key")
            }
        }
        return report
    }

    private fun addResponseKey(debug: Boolean, response: TmeABTestResponse) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(debug, response, null, 153403347660820L).isSupported) {
            return
        }
        // An empty abKey throws TmeABTestException, which ends fetchAndDecide and fails the whole
        // load.
        if (response.abKey.isEmpty()) {
            throw TmeABTestException("key is not empty")
        }
        log("response key is ${response.abKey}")
        if (debug) {
            keyList.add(response.abKey)
        }
    }

    /**
     * 解析数据
     */
    fun readConfig(): TmeABTestResponse2? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 153364692954643L)
            if (result.isSupported) {
                return result.result as TmeABTestResponse2?
            }
        }
        var result: TmeABTestResponse2?
        var ins: InputStream? = null
        var os: ByteArrayOutputStream? = null
        try {
            // Reads the raw abtest_config resource fully into memory, then parses it as UTF-8 JSON
            // with version, checksum and data fields.
            ins =
                AppState.getContext().resources.openRawResource(R.raw.abtest_config)
            os = ByteArrayOutputStream()
            val buf = ByteArray(1024)
            var len = 0
            while (ins.read(buf).also { len = it } != -1) {
                os.write(buf, 0, len)
            }
            result = TmeABTestResponse2()
            val json = JSONObject(os.toString("UTF-8"))
            result.version = json.optString("version")
            json.optString("checksum")?.also {
                result.checksum = it
            } ?: run {
                return null
            }
            val data = json.optJSONArray("data") ?: return null
            val keys = mutableListOf<String>()
            for (i in 0 until data.length()) {
                val value = data.optString(i)
                value?.also {
                    keys.add(it)
                }
            }
            // The checksum is the MD5 of the version, then the sorted keys, then the version
            // again. Version 3 with keys b and a hashes the string 3ab3. A mismatch, or a missing
            // data array, returns null.
            keys.sort()
            val builder = StringBuffer()
            builder.append(result.version)
            for (key in keys) {
                builder.append(key)
            }
            builder.append(result.version)
            val md5 = Md5Hasher.getMd5(builder.toString())
            if (result.checksum != md5) {
                log("数据不合法  checksum=${result.checksum}  md5=${md5} ")
                return null
            }
            result.data = keys
        } catch (t: Throwable) {
            // Any failure, such as bad JSON or a missing resource, is reported and gives null.
            // Both streams are closed in every case.
            DebugLog.reportException(t)
            result = null
        } finally {
            FileUtil.closeQuietly(os)
            FileUtil.closeQuietly(ins)
        }
        return result
    }

    /**
     * Plain Long constants grouped under a source-only annotation: 0 idle, 1 loading, 2 success, 3
     * failed.
     */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
    annotation class State {
        companion object {
            const val STATE = 0L
            const val STATE_LOADING = 1L
            const val STATE_SUCCESS = 2L
            const val STATE_FAIL = 3L
        }
    }

    /**
     * Thrown for an empty plugin key; loadFromServer rethrows it when report logging is on.
     */
    class TmeABTestException(message: String) : Exception(message)

}
