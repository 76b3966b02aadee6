/*
 * Keeps one registry of fee-related resources, each keyed by a string id, with a built-in address
 * that remote config can override. The init block fills the registry once, through loadResInfos,
 * when the object is first used. preloadResources and downloadResources resolve ids to addresses
 * and start fetching them. onResDownloaded then records the local path on every entry with a
 * matching address and wakes the weakly held listeners. notifyDownloadFinished reports the end of
 * a download only to listeners of the success-or-fail type. Every method first checks the
 * SwordProxy switch and returns early when the proxy handles the call.
 */
package app.fee.resource

import app.context2.AppState
import app.realtime.ConfigManager2
import com.bumptech.glide.Glide
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.framework.valrenix.oblevel.voiceplayer.IFeeResDownloadCallback
import com.zaltatro.framework.valrenix.oblevel.voiceplayer.IFeeResDownloadSucessOrFailCallback
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

object FeeResDownloadManager {
    /**
     * Keyed by resource id. This declaration must come before the init block because Kotlin runs
     * property initializers and init blocks in textual order. The map is filled only during init.
     * onResDownloaded later changes the stored entries in place, but it never adds or removes
     * keys.
     */
    private val resInfoMap = HashMap<String, FeeResInfo>()
    private val callbacks =
        ConcurrentHashMap<Int, WeakReference<IFeeResDownloadCallback?>>()
    private val observer = FeeResDownloadListener()

    init {
        //高品质Viper动效
        loadResInfos(
            resInfoMap, KGConfigKeysBase.viperQualityAnimRes,
            FeeResInfo(
                "7", "https://res1.example/cf5cddb91065543c0944af3ad80c9023.json"
            ),
            FeeResInfo(
                "8", "https://res1.example/b091c1d5309ca23e0b21b0639d84338b.json"
            )
        )
        //母带Viper动效
        loadResInfos(
            resInfoMap, KGConfigKeysBase.viperMastertapeAnimRes,
            FeeResInfo(
                "15", "https://res1.example/492c2ad50eb1896b5554848ddf8b2e8b.json"
            )
        )
        //杜比动效
        loadResInfos(
            resInfoMap, KGConfigKeysBase.viperDolbyAnimRes,
            FeeResInfo(
                "17",
                "https://img.example/commendpic/20231129/20231129100911659341.png"
            ),
            FeeResInfo(
                "18", "https://res1.example/cc409049e6eae4b28802db3a355ed9e0.zip"
            ),
            FeeResInfo(
                "19",
                "https://img.example/commendpic/20231128/20231128200252615505.png"
            ),
            FeeResInfo(
                "20",
                "https://img.example/commendpic/20231128/20231128200342269450.png"
            ),
            FeeResInfo(
                "21", "https://res1.example/bea4f61c1c3fe9d103702d66ddd0472e.json"
            )
        )
        //音质降级动效
        loadResInfos(
            resInfoMap, KGConfigKeysBase.qualityLostAnimRes,
            FeeResInfo(
                "22", "https://res1.example/3036a79ee68e187c3e32c537d442cbf3.json"
            ),
            FeeResInfo(
                "23", "https://res1.example/1afcf126fecfadcc9d6c17ff559d4a00.json"
            ),
            FeeResInfo(
                "24", "https://res1.example/b28cc3be4a9ad69a105b9bae96b0e0b4.json"
            ),
            FeeResInfo(
                "25", "https://res1.example/96085a7d1ecef3e0f773c9e4255f2f97.json"
            )
        )
        //Viper Clear动效
        loadResInfos(
            resInfoMap, KGConfigKeysBase.viperClearAnimRes,
            FeeResInfo(
                "46", "https://res1.example/c02ec8c06e923b453025b636d54b81aa.zip"
            ),
            FeeResInfo(
                "47",
                "https://res2.example/52f813b800a2409b70e7075018674c0a.png"
            ),
            FeeResInfo(
                "48",
                "https://img.example/commendpic/20240429/20240429145730334625.png"
            ),
            FeeResInfo(
                "49",
                "https://img.example/commendpic/20240521/20240521193718294881.png"
            ),
            FeeResInfo(
                "27", "https://res1.example/c603222e09e2a4e9be4dd60847feeb00.zip"
            ),
            FeeResInfo(
                "28",
                "https://img.example/commendpic/20240520/20240520175624505442.png"
            ),
            FeeResInfo(
                "29",
                "https://img.example/commendpic/20240429/20240429145730334625.png"
            ),
            FeeResInfo(
                "30",
                "https://img.example/commendpic/20240521/20240521193718294881.png"
            )
        )
        //品质切换动效
        loadResInfos(
            resInfoMap, KGConfigKeysBase.qulityClipAnimRes,
            FeeResInfo(
                "32", "https://res1.example/78075f2d9c90fd6e132d1a74d125a5ce.json"
            ),
            FeeResInfo(
                "31", "https://res1.example/032d43877047c2a48e5e02e9dc8dad50.json"
            )
        )
        //SSVIP音质引导动效
        loadResInfos(
            resInfoMap, KGConfigKeysBase.ssvipQulaityGuideAnim,
            FeeResInfo(
                "9", "https://res1.example/f8a2da2fdcb15afdb239f86f0ab8b890.zip"
            ),
            FeeResInfo(
                "1", "https://res1.example/7ce8ea6e6a41b696f623eda3290e268b.zip"
            ),
            FeeResInfo(
                "26", "https://res1.example/234892745432ad5aea7912e8f6ec21ea.zip"
            ),
            FeeResInfo(
                "45", "https://res1.example/516a205779bb46c7680781f663f65653.zip"
            ),
            FeeResInfo(
                "3",
                "https://img.example/commendpic/20241029/20241029140835366436.png"
            ),
            FeeResInfo(
                "12",
                "https://img.example/commendpic/20240620/20240620182632453454.png"
            ),
            FeeResInfo(
                "11", "https://res1.example/d7a806d8573e70669edff7dd746e752b.json"
            ),
            FeeResInfo(
                "4", "https://res1.example/8643411962ca3520f64eaaf94bd87010.zip"
            ),
            FeeResInfo(
                "5",
                "https://img.example/commendpic/20241029/20241029142506280408.png"
            ),
            FeeResInfo(
                "6",
                "https://img.example/commendpic/20241029/20241029142521266692.png"
            ),
            FeeResInfo(
                "13",
                "https://img.example/commendpic/20240620/20240620123639759807.png"
            ),
            FeeResInfo(
                "14",
                "https://img.example/commendpic/20240620/20240620123633858253.png"
            )
        )

        // 3D音效
        loadResInfos(resInfoMap, KGConfigKeysBase.effect3dRes, FeeResInfo(
            "33", "https://img.example/commendpic/20241030/20241030170413979586.png"
        ), FeeResInfo(
            "34", "https://img.example/commendpic/20241030/20241030170403992749.png"
        ), FeeResInfo(
            "35", "https://img.example/commendpic/20241031/20241031164731630249.png"
        )
        )
        // VIP弹窗资源
        loadResInfos(
            resInfoMap, KGConfigKeysBase.vipDialogRes,
            FeeResInfo("36", "https://img.example/commendpic/20241213/20241213193349533369.png"),
            FeeResInfo("37", "https://img.example/commendpic/20241213/20241213193342718068.png"),
            FeeResInfo("38", "https://img.example/commendpic/20241213/20241213193356305590.png")
        )
        // Viper增强动效
        loadResInfos(
            resInfoMap,
            KGConfigKeysBase.vipViperEnhanceAnimRes,
            FeeResInfo("39", "https://res1.example/59ec69ff1f3d98f9b2dc55c6e005cdbf.zip"),
            FeeResInfo("40", "https://res1.example/0f5d8c9d750ea3e51cd442ebc6d6937d.zip")
        )
        // 固定资源，不读取配置
        resInfoMap["41"] = FeeResInfo(
            "41", "https://res1.example/12efbdfabb9216b5d37f9090102504a6.json"
        )
        // Like 41 above, these ids never receive a config override, so getUrl always returns the
        // built-in address for them.
        resInfoMap["42"] = FeeResInfo(
            "42", "https://res1.example/14ea78723b6cd04259595c74072b0b05.json"
        )
        resInfoMap["43"] = FeeResInfo(
            "43", "https://files.example/71df6898c823c08cdebf7d810a4796f9.json"
        )
        resInfoMap["44"] = FeeResInfo(
            "44", "https://files.example/687639fd4d45f9c7362ed584ce65c7b8.json"
        )
        resInfoMap["50"] = FeeResInfo(
            "50", "https://res1.example/afb22d45de11dda59e6a0e1e0730a63a.zip"
        )
        resInfoMap["51"] = FeeResInfo(
            "51", "https://res1.example/c59eb2f83a4b90ee3ec046b4cdfaf7b7.zip"
        )
        // 播放器音质动画资源
        loadResInfos(
            resInfoMap,
            ConfigKey("listen.quality.player_anim_res_config"),
            FeeResInfo(
                "52", "https://res1.example/03093a661456fdda8a62dc74353f2823.pag"),
                FeeResInfo("53", "https://res1.example/f948881ca29126e2c2dd3f362bb50203.pag"),
            FeeResInfo("54", "https://res1.example/6dcf5aa1922008fed6eb4c8b65fa505d.pag"))

    }

    /**
     * 预读资源
     *
     * @param resIds 资源ID数组
     */
    @JvmStatic
    fun preloadResources(vararg resIds: String) {
        // When switches2 is set and SwordProxy reports the call as supported for this method's id,
        // the method returns at once and its own body never runs. Every method below opens with
        // the same guard.
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy1Arg(
                resIds,
                null,
                179675663002129L
            ).isSupported
        ) {
            return
        }
        // An empty call does nothing. Each id is looked up on its own, and an unknown id yields a
        // null address that is passed to the downloader unchanged.
        if (resIds.isEmpty()) return
        for (resId in resIds) {
            val resInfo = resInfoMap[resId]
            LormeTecDownloader.downloadVoiceFile(resInfo?.getUrl())
        }
    }

    /**
     * 下载资源
     */
    @JvmStatic
    fun downloadResources(vararg resIds: String) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy1Arg(
                resIds,
                null,
                179679957969426L
            ).isSupported
        ) {
            return
        }
        // Unlike preloadResources, this path fetches through Glide's preload into Glide's caches
        // rather than through the voice downloader. It also skips unknown ids and empty addresses
        // instead of passing them on.
        if (resIds.isEmpty()) return
        for (resId in resIds) {
            val resInfo = resInfoMap[resId]
            val url = resInfo?.getUrl()
            if (!url.isNullOrEmpty()) {
                Glide.with(AppState.getContext())
                    .load(url)
                    .preload()
            }
        }
    }

    private fun notifyDownloadCallbacks() {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy0Arg(this, 179718612675603L).isSupported
        ) {
            return
        }
        // The update carries no details, so a listener must query afterwards for whatever it
        // needs. Weak references that are already cleared are skipped.
        val entries = callbacks.entries
        for ((_, value) in entries) {
            value?.get()?.onResUpdated()
        }
    }

    /**
     * Overrides the default address of each given entry from one JSON object in remote config,
     * looked up by the entry's id. It then registers every entry, whether or not the override
     * worked.
     */
    private fun loadResInfos(
        resInfoMap: HashMap<String, FeeResInfo>,
        configKey: ConfigKey,
        vararg resInfos: FeeResInfo
    ) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy3Arg(
                resInfoMap, configKey, resInfos, this, 179671368034832L
            ).isSupported
        ) {
            return
        }
        // A null or empty config leaves configUrl at its constructor default of "", so getUrl
        // falls back to defaultUrl.
        val strJson = ConfigManager2.getInstance().getString(configKey)
        if (strJson != null && strJson.isNotEmpty()) {
            try {
                val jsonObject = JSONObject(strJson)
                for (resInfo in resInfos) {
                    // optString returns "" for a missing key, which again means the default
                    // address. Only the JSONObject constructor can throw here, so a malformed
                    // config leaves every entry of the group on its default.
                    resInfo.setConfigUrl(jsonObject.optString(resInfo.getKey()))
                }
            } catch (e: Exception) {
                // ignore
            }
        }
        // A repeated id, within this call or across groups, would replace the entry stored
        // earlier.
        for (resInfo in resInfos) {
            resInfoMap[resInfo.getKey()] = resInfo
        }
    }

    /**
     * 下载结束，通知[IFeeResDownloadSucessOrFailCallback]监听
     */
    @JvmStatic
    fun notifyDownloadFinished(resUrl: String?) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy1Arg(resUrl, null, 179714317708306L).isSupported
        ) {
            return
        }
        // Plain IFeeResDownloadCallback listeners are skipped; only the success-or-fail subtype
        // hears this. The address is passed on as given, including null, and no entry in
        // resInfoMap changes.
        val entries = callbacks.entries
        for ((_, value) in entries) {
            val callback: IFeeResDownloadCallback? = value?.get()
            if (callback is IFeeResDownloadSucessOrFailCallback) {
                callback.onDownloadFinished(resUrl)
            }
        }
    }

    /**
     * 记录与地址匹配的资源的本地路径，并通知回调
     */
    @JvmStatic
    fun onResDownloaded(resUrl: String?, savePath: String?) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy2Arg(
                resUrl,
                savePath,
                null,
                179710022741009L
            ).isSupported
        ) {
            return
        }
        // Matching is by resolved address, not by id, so every entry that shares an address is
        // updated at once. For example, ids 29 and 48 point to the same image, so one download
        // sets the path on both. Listeners are notified even when no entry matched.
        val entries = resInfoMap.entries
        for ((_, value) in entries) {
            // getUrl is evaluated again here, so any config override decides which address counts
            // as a match. A null resUrl never matches, because getUrl returns a non-null String.
            if (value.getUrl() == resUrl) {
                value.setFilePath(savePath)
            }
        }
        notifyDownloadCallbacks()
    }

    /**
     * Holds one resource's id, its built-in address, an optional config override and, once the
     * download is known, its local path.
     */
    private class FeeResInfo(
        private val key: String,
        private val defaultUrl: String,
        private val autoDownload: Boolean = false,
        private var configUrl: String? = ""
    ) {
        private var filePath: String? = null

        fun getKey(): String {
            if (SwordSwitches.switches2 != null) {
                val proxy: SwordProxyResult = SwordProxy.proxy0Arg(
                    this,
                    179637008295952L
                )
                // Unlike the methods with no return value, the getters hand back the proxy's
                // result, cast to String, in place of their own field.
                if (proxy.isSupported) {
                    return proxy.result as String
                }
            }
            return key
        }

        fun getUrl(): String {
            if (SwordSwitches.switches2 != null) {
                val proxy: SwordProxyResult = SwordProxy.proxy0Arg(
                    this,
                    179667073067031L
                )
                if (proxy.isSupported) {
                    return proxy.result as String
                }
            }
            // A null override and an empty one both count as absent. So setConfigUrl(null) or
            // setConfigUrl("") brings back the default address.
            return if (configUrl == null || configUrl!!.isEmpty()) defaultUrl else configUrl as String
        }

        fun setConfigUrl(configUrl: String?) {
            if (SwordSwitches.switches2 != null
                && SwordProxy.proxy1Arg(
                    configUrl,
                    this,
                    179654188165140L
                ).isSupported
            ) {
                return
            }
            this.configUrl = configUrl
        }

        fun setFilePath(filePath: String?) {
            if (SwordSwitches.switches2 != null
                && SwordProxy.proxy1Arg(
                    filePath,
                    this,
                    179662778099734L
                ).isSupported
            ) {
                return
            }
            // In this code it is set only from onResDownloaded, and a null path is stored as
            // given.
            this.filePath = filePath
        }
    }
}
