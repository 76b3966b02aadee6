/*
 * Drives a skin preview and apply flow for a DelegateFragment. The companion builds a preview URL
 * from a Bundle and opens either a web fragment or the native SkinPreviewActivity. An instance
 * registers with the shared background downloader, the skin loader and EventBus as soon as it is
 * built, and release() must be called to undo all three. selectTheme and applyTheme choose a path
 * by theme kind: solid colour, free, online, downloaded, or needing a download. Download and load
 * callbacks report results through notifyStatus, which reads the type, themeId, themeType,
 * progress and currentTheme fields those calls left behind.
 */
package com.zaltatro.android.skin.widget

import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils
import app.theme.SkinFeatureSwitch
import app.theme.ThemeDownTask
import app.user.CommonEnvManager
import app.dialog3.MessageDialog
import app.stats.EasyTraceReporter
import app.realtime.ConfigManager2
import app.context2.AppState
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.skin.SkinApplyHelper
import com.zaltatro.android.skin.SkinPreviewActivity
import com.zaltatro.android.skin.SkinThemeManager
import com.zaltatro.android.skin.base.SkinBgDownloader
import com.zaltatro.android.skin.entity.ThemeItem
import com.zaltatro.android.skin.listener.IOneClickSettingsDressUPSkinInterface
import com.zaltatro.android.skin.protocol.SkinUploadCloundProtocol
import com.zaltatro.common.R
import com.zaltatro.common.exceptionreport.ERM
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.skinpro.engine.SkinLoader
import com.zaltatro.common.statistics.StatisticsDispatcher
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ErrorReporter
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent
import com.zaltatro.framework.statistics.easytrace.task.ThemeRequestTask
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import com.zaltatro.friend.common.NetResponseWrapperModel1
import de.greenrobot.event.EventBus
import skinevent.SkinChangedEvent
import skinevent.SkinEvent
import app.skin.TraceReporter
import app.skin.VipBadgeUtil
import skinstat.SkinStatistics
import skinload.SkinLoadInfo
import skinentity.SkinStyleExtra
import nightmode.NightModeUtils
import skincommon.SkinColors
import skinconfig.SkinPaths
import app.skin2.SkinFileManager
import org.json.JSONObject
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import skin.custom.CustomSkin
import skin.custom.SkinManager
import skin.custom.SkinManager2
import ugc.ui.DownloadStatus
import java.net.URLEncoder

/**
 * 皮肤预览页的业务逻辑代理类。
 * 包含：皮肤类型判断、下载管理、JSBridge回调、埋点上报、应用皮肤等逻辑。
 */
class SkinPreviewWebDelegate(private val fragment: DelegateFragment) {
    companion object {
        /**
         * Maps the bundle's "from" value to a label and URL-encodes it as UTF-8; a missing key
         * reads as -1 and takes the else label. Example: from = 4 gives the encoded form of "歌手页".
         */
        private fun getSourceParam(bundle: Bundle): String {
            val from = bundle.getInt("from", -1)
            val source = URLEncoder.encode(
                when (from) {
                    0 -> "侧边栏"
                    1 -> "设置"
                    4 -> "歌手页"
                    else -> "其他"
                }, "UTF-8"
            )

            return source
        }

        /**
         * 主题id合集
         */
        private fun getThemeSeriesIds(bundle: Bundle): String {
            // Returns an empty string unless check_category is true, and buildPreviewUrl then
            // leaves out the themeSeriesIds parameter entirely.
            val checkCategory = bundle.getBoolean("check_category", false)
            if (!checkCategory) {
                return ""
            }

            val mCurrentCategoryItem = mutableListOf<ThemeItem>()
            // from == 4 reads the featured list from the alternate manager instance; any other
            // source reads it from the default instance. A null or empty list leaves the
            // collection empty, which enables the fallback below.
            if (bundle.getInt("from", -1) == 4) {
                if (SkinThemeManager.getAltInstance().getFeaturedItems() == null || SkinThemeManager.getAltInstance().getFeaturedItems().isEmpty()) {

                } else {
                    mCurrentCategoryItem.addAll(SkinThemeManager.getAltInstance().getFeaturedItems())
                }
            } else {
                if (SkinThemeManager.getInstance().getFeaturedItems() == null || SkinThemeManager.getInstance().getFeaturedItems()
                        .isEmpty()
                ) {

                } else {
                    mCurrentCategoryItem.addAll(SkinThemeManager.getInstance().getFeaturedItems())
                }
            }

            // Falls back to rank-based lists only when nothing featured was found and
            // preview_source (default 1) is not 3. Ranks MIN_VALUE, -4 and -2 add nothing; -3 and
            // -1 merge flagged and extra items; any other rank is used as a type key for
            // getItemsByType.
            val previewSource = bundle.getInt("preview_source", 1)
            if (mCurrentCategoryItem.isEmpty() && previewSource != 3) {
                // The cast throws if "item" is not a ThemeItem; showPreview checks the type before
                // calling, and its catch logs any exception thrown under it.
                when ((bundle.get("item") as ThemeItem).getLastRank()) {
                    Integer.MIN_VALUE -> {}
                    -4 -> {}
                    -3, -1 -> {
                        val flaggedItems = SkinThemeManager.getInstance().getFlaggedItems()
                        val extraItems = SkinThemeManager.getInstance().getExtraItems()
                        // The switch only changes the order: when enabled, flagged items come
                        // first, then extra items; when disabled, extra items come first. A null
                        // flagged list is skipped in both orders.
                        if (SkinFeatureSwitch.enabled) {
                            if (flaggedItems != null) {
                                mCurrentCategoryItem.addAll(flaggedItems)
                            }
                            mCurrentCategoryItem.addAll(extraItems)
                        } else {
                            mCurrentCategoryItem.addAll(extraItems)
                            if (flaggedItems != null) {
                                mCurrentCategoryItem.addAll(flaggedItems)
                            }
                        }
                    }
                    -2 -> {}
                    else -> {
                        SkinThemeManager.getInstance().getItemsByType((bundle.get("item") as ThemeItem).getLastRank())?.let { mCurrentCategoryItem.addAll(it) }
                    }
                }
            }

            val builder = java.lang.StringBuilder()
            // Ids are joined only when there are at least two items, so a single theme yields ""
            // and no series parameter. Example: ids 7, 9, 12 become "7,9,12".
            if (mCurrentCategoryItem.size > 1) {
                mCurrentCategoryItem.forEach { themeItem ->
                    if (builder.isNotEmpty()) {
                        builder.append(",")
                    }
                    builder.append(themeItem.getThemeId())
                }
            }

            return builder.toString()
        }

        /**
         * A blank configured URL gives a built-in default page. A configured value that does not
         * begin with "http" or "HTTP" gives "", and showPreview then opens the native page.
         * Parameters are appended with "&", so the configured URL is expected to already carry a
         * query string.
         */
        fun buildPreviewUrl(bundle: Bundle): String {
            val previewUrl: String? = ConfigManager2.getInstance()
                .getString(KGConfigKeysBase.SKIN_PREVIEW_URL)
            if (previewUrl.isNullOrEmpty()) {
                return "https://h5.skinhub.example/decocenter/v-e2954ae1/skin.html?isHideTitleBar=1"
            }
            if (!previewUrl.startsWith("http") && !previewUrl.startsWith("HTTP")) {
                return ""
            }

            val themeItem = bundle.get("item") as ThemeItem
            //参数说明：themeSeriesId：主题系列id；source：来源；
            val builder = java.lang.StringBuilder(previewUrl)
            // Example: themeId 123 with from = 1 appends "&themeSeriesId=123&source=" followed by
            // the encoded label for "设置".
            builder.append("&themeSeriesId=")
                .append(themeItem.getThemeId())
                .append("&source=")
                .append(getSourceParam(bundle))

            val themeSeriesIds = getThemeSeriesIds(bundle)
            if (themeSeriesIds.isNotEmpty()) {
                builder.append("&themeSeriesIds=")
                    .append(themeSeriesIds)
            }

            // sourceType=1 is added only when autoUpdate is set in the bundle.
            if (bundle.getBoolean("autoUpdate", false)) {
                builder.append("&sourceType=1")
            }

            return builder.toString()
        }

        /**
         * 显示皮肤详情页
         */
        @JvmStatic
        fun showPreview(bundle: Bundle) {
            // Every failure inside, including a bad cast or an error while opening a fragment, is
            // logged and swallowed, so the caller never sees an exception.
            try {
                // Without a ThemeItem under "item" nothing is opened.
                if (bundle.get("item") !is ThemeItem) {
                    return
                }
                val previewUrl: String = buildPreviewUrl(bundle)

                // An empty URL opens the native activity with the caller's own bundle, plus
                // need_blur. Otherwise the web fragment gets a fresh bundle that holds only the
                // URL and the playing-bar flag, so the original extras are not passed on.
                if (previewUrl.isEmpty()) {
                    bundle.putBoolean("need_blur", true)
                    TopFragmentProvider.openFragment(
                        SkinPreviewActivity::class.java,
                        bundle
                    )
                } else {
                    Bundle().apply {
                        putString("web_url", previewUrl)
                        putBoolean("felxo_fragment_has_playing_bar", false)
                        TopFragmentProvider.openFragment(KGFelxoWebFragment::class.java, this)
                    }
                }
            } catch (e: Exception) {
                DebugLog.logErrorPair("skin", "显示皮肤详情页失败")
            }

        }
    }

    /**
     * When non-null, notifyStatus hands raw values to this interface instead of calling into the
     * web page.
     */
    private var skinInterface: IOneClickSettingsDressUPSkinInterface? = null

    /**
     * Operation label from selectTheme. "use" makes a finished download get applied. "download"
     * turns on duplicate-progress suppression in notifyStatus. onLoadFailed forces it back to
     * "use".
     */
    private var type: String? = null//  下载 使用
    private var themeId: String? = null
    private var themeType: Int? = null
    /**
     * Last progress value sent by notifyStatus, kept so an unchanged value can be skipped during
     * downloads.
     */
    private var progress: Int? = null

    private val bgDownloader: SkinBgDownloader = SkinBgDownloader.getInstance()
    /**
     * Theme whose download was last started by applyTheme. The download callbacks check against
     * it, read its progress from it, and pass it to operateListener.
     */
    private var currentTheme: ThemeItem? = null

    // Callback to notify the host of skin operation results
    private var operateListener: SkinOperateListener? = null

    /**
     * Host callback for the outcome of a download started from this delegate.
     */
    interface SkinOperateListener {
        fun onDownloadSuccess(downloadSuccessTheme: ThemeItem?)
        fun onDownloadFailed(downloadSuccessTheme: ThemeItem?)
    }

    /**
     * Icon edge length in pixels, re-read from resources on every access and used as the square
     * size for Glide preloading.
     */
    private val progressBarIconSize: Float
        get() =
            AppState.getContext().getResources()
                .getDimension(R.dimen.player_fragment_seek_bar_icon_size)

    /**
     * Built on first use, so fragment.context must be non-null when the first update event
     * arrives.
     */
    private val dialogLazy: Lazy<MessageDialog> = lazy {
        val messageDialog = MessageDialog(fragment.context)
        messageDialog.setButtonMode(0)
        messageDialog.setTitle(R.string.skin_update_dialog_title)
        messageDialog.setMessageResId(R.string.skin_update_dialog_message)
        messageDialog.setNegativeHint(
            fragment.context!!.getString(R.string.skin_update_dialog_negative)
        )
        messageDialog
    }

    private val updateDialog: MessageDialog
        get() = dialogLazy.value

    /**
     * Bridges shared-downloader events into status messages for the page and callbacks for the
     * host.
     */
    private val downloadListener: SkinBgDownloader.ISkinBgDownloadProgress =
        object : SkinBgDownloader.ISkinBgDownloadProgress {
            // Reports status 1 with progress 0. If the type is "download" and the last progress
            // was already 0, notifyStatus drops it.
            override fun onDownloadStart(task: ThemeDownTask) {
                notifyStatus(1, 0, null)
                DebugLog.logInfoWithStack("DownloaderListener", "onStart:$task")
            }

            // Records the finish time under the save path. An empty URL only logs and sends
            // nothing to the page. A URL ending in ".ks" is applied on the UI thread, and the host
            // is told about success afterwards. Any other URL is reported as a failure with status
            // 0.
            override fun onDownloadSuccess(task: ThemeDownTask) {
                DebugLog.logInfoWithStack("DownloaderListener", "notifySuccess:$task")
                task.let {
                    SkinStatistics.getInstance().recordTime(it.getSavePath(), 2, System.currentTimeMillis())
                    SkinFileManager.logSkinMessage("皮肤完成，皮肤信息：$task", "下载皮肤", false)
                    if (TextUtils.isEmpty(it.getDownUrl())) {
                        SkinFileManager.logSkinMessage("下载地址为空，换肤失败", "下载皮肤", false)
                        return
                    }
                    if (it.getDownUrl().endsWith(".ks")) {
                        SkinFileManager.logSkinMessage("", "下载皮肤", false)
                        fragment.context!!.runOnUiThread {
                            handleDownloadComplete(it)
                            operateListener?.onDownloadSuccess(currentTheme)
                        }
                    } else {
                        val errorMsg = "下载地址异常，换肤失败。地址：" + it.getDownUrl()
                        notifyStatus(0, null, errorMsg)
                        SkinFileManager.logSkinMessage(errorMsg, "下载皮肤", false)
                        operateListener?.onDownloadFailed(currentTheme)
                    }
                }
            }

            // errorType 1 becomes the no-network text, 2 the SD-card text, and anything else a
            // generic download error. The toast is posted to the UI thread, while the status
            // message and host callback run on the calling thread. Statistics then get the end
            // time and the error codes and are reported, all keyed by save path.
            override fun onDownloadError(
                task: ThemeDownTask,
                errorType: Int,
                errorCode: Int,
            ) {
                SkinFileManager.logSkinMessage("皮肤下载异常，errorType：$errorType-errorCode :$errorCode-皮肤信息：${task}", "下载异常", false)
                val errorMsg = when (errorType) {
                    1 -> fragment.context!!.getString(R.string.no_network)
                    2 -> fragment.context!!.getString(R.string.sdcard_missing_title)
                    else -> fragment.context!!.getString(R.string.download_bg_error)
                }
                fragment.context!!.runOnUiThread {
                    fragment.showFailToast(errorMsg)
                }
                notifyStatus(0, null, errorMsg)
                operateListener?.onDownloadFailed(currentTheme)
                task.let {
                    SkinStatistics.getInstance().recordTime(it.getSavePath(), 2, System.currentTimeMillis())
                    SkinStatistics.getInstance().recordError(it.getSavePath(), errorType.toString(), errorCode.toString())
                    SkinStatistics.getInstance().report(it.getSavePath())
                }
            }

            // Resends the current theme's progress from the downloader store, keyed by its file
            // path. It does nothing when there is no current theme, no store or an empty path.
            override fun refresh() {
                currentTheme?.let { theme ->
                    bgDownloader?.getSkinStore()?.let { store ->
                        theme.getThemeFilePath()?.takeIf { it.isNotEmpty() }?.let { path ->
                            val progress = store.getValue(theme.getThemeFilePath())
                            notifyStatus(1, progress, null)
                        }
                    }
                }
                DebugLog.logInfoWithStack("DownloaderListener", "refresh")
            }
        }

    /**
     * Turns skin-load failures into a toast, statistics and a status-0 message.
     */
    private val skinLoadListener: SkinLoader.SkinLoadListener =
        object : SkinLoader.SkinLoadListener {
            // The "default_skin" path is ignored. Both branches record the inner version and the
            // error under category "4"; one specific error code is also sent to the exception
            // reporter together with the theme id and path. The toast runs on the UI thread, and
            // the rest runs on the caller's thread.
            override fun onLoadFailed(skinPath: String, themeId: Int, skinResultEntity: SkinLoadInfo) {
                if ("default_skin" == skinPath) {
                    return
                }
                fragment.runOnUITread {
                    if (skinResultEntity.getErrorCode() == 4407) {
                        SkinStatistics.getInstance().put(skinPath, "inner_version", skinResultEntity.getInnerVersion())
                        SkinStatistics.getInstance().recordError(skinPath, "4", skinResultEntity.getErrorCode().toString())
                        ERM.getInstance()
                            .report(
                                11251983,
                                themeId.toString() +
                                        "--P:" +
                                        skinPath
                            )
                        fragment.showFailToast("皮肤更换失败")
                    } else {
                        SkinStatistics.getInstance().put(skinPath, "inner_version", skinResultEntity.getInnerVersion())
                        SkinStatistics.getInstance().recordError(skinPath, "4", skinResultEntity.getErrorCode().toString())
                        fragment.showFailToast("皮肤更换失败")
                    }
                }

                SkinStatistics.getInstance().report(skinPath)
                type = "use"
                notifyStatus(0, null, "皮肤更换失败")
                EventBus.getDefault().post(SkinChangedEvent())
            }

            // Successful loads produce no status message from this class.
            override fun onLoadSuccess(
                resources: Resources?,
                skinPath: String,
                skinResultEntity: SkinLoadInfo,
                customSkinConfigEntiry: CustomSkin?,
            ) {
            }
        }

    /**
     * Registers with two shared singletons and the default EventBus. Until release() runs, they
     * keep this delegate and its fragment reachable and keep sending it callbacks.
     */
    init {
        bgDownloader.addProgressListener(downloadListener)
        SkinManager2.getInstance().addSkinLoadListener(skinLoadListener)
        // EventBus finds onEventMainThread by name and delivers SkinEvent to it on the main
        // thread.
        EventBus.getDefault().register(this)
    }

    /**
     * Runs on the UI thread after a ".ks" download. It always sends progress 100 and preloads the
     * icons. If the type is not "use", it only reports statistics and returns without posting
     * SkinEvent(2). Otherwise it applies the skin only if the task URL matches the current theme's
     * package or backup URL.
     */
    private fun handleDownloadComplete(task: ThemeDownTask) {
        notifyStatus(1, 100, null)
        val themeInfo: String = currentTheme?.toString() ?: "皮肤为空"
        SkinFileManager.logSkinMessage("皮肤下载完毕，使用，皮肤信息：$themeInfo", "下载皮肤", false)
        preloadProgressBarIcon(task)
        if ("use" != type) {
            SkinStatistics.getInstance().report(task.getSavePath())
            return
        }

        currentTheme?.let { theme ->
            if (!TextUtils.isEmpty(task.getDownUrl()) &&
                (task.getDownUrl() == theme.getThemePackage() ||
                        task.getDownUrl() == theme.getBackupDownUrl())
            ) {
                SkinFileManager.logSkinMessage("皮肤信息有效，准备使用", "下载皮肤", false)
                //地址正确，绑定数据
                NightModeUtils.savePrivileges(theme.getThemeId(), theme.getPrivilegesString())
                NightModeUtils.saveDownloadInfoFlag(theme.getThemeId(), theme.hasDownloadInfo())
                // An update task wipes the app's files/skin/ directory before the downloaded skin
                // is applied with the update flag.
                if (task.isUpdateTask()) {
                    FileUtil.deleteFiles(fragment.context!!.getFilesDir().toString() + "/skin/")
                }
                SkinManager2.getInstance().applyDownloadedSkin(theme.getThemeFilePath(), task.isUpdateTask())
                // replace removes every occurrence of the backup root, not just a leading one.
                // Example: root + "a.ks" is saved as "a.ks".
                val theme2 =
                    theme.getThemeFilePath().replace(SkinPaths.SKIN_BACKUP_PATH, "")
                NightModeUtils.saveRelativeSkinPath(theme2)
                CommonSettingPrefs.getInstance().setSkinVersionCode(theme.getVersionCode())
                CommonSettingPrefs.getInstance().setSkinPrivilege(
                    VipBadgeUtil.applyBadgePrefix(theme, theme.getThemeFilePath()),
                    theme.getPrivilegesString()
                )
                NightModeUtils.setSkinTag("")
                StatisticsDispatcher.dispatchAsync(
                    ThemeRequestTask(
                        fragment.applicationContext, NightModeUtils.getSkinName(
                            theme.getThemeFilePath()
                        ), theme.getThemeFilePath()
                    )
                )
            } else {
                notifyStatus(0, null, "换肤失败")
                SkinFileManager.logSkinMessage("下载地址异常，换肤失败。地址：" + task.getDownUrl(), "下载皮肤", false)
            }
        }
        // Posted after both the matched and the mismatched case, so listeners refresh even when
        // applying was refused.
        postUpdateEvent()
    }

    /**
     * SkinEvent type 2 tells subscribers that skin state changed; type 1 is the one
     * onEventMainThread turns into the update dialog.
     */
    private fun postUpdateEvent() {
        EventBus.getDefault().post(SkinEvent(2))
    }

    /**
     * Loads the javascript: URL on the UI thread only if the fragment implements the web callback
     * interface; any other fragment receives nothing.
     */
    private fun notifyWebStatus(url: String) {
        fragment.runOnUITread(Runnable {
            (fragment as? com.zaltatro.common.web.IKugouBaseWebCallback)?.loadUrl(url)
        })
    }

    /**
     * While the type is "download", a call with the same progress as the last one is dropped.
     * Example: two refreshes at 40 send one message. Because null equals null, a second
     * progress-less status, such as a repeated error, is dropped as well.
     */
    private fun notifyStatus(status: Int, progress: Int?, error: String?) {
        if ("download" == this.type && this.progress == progress) {
            return
        }

        // org.json removes a key when put is given null, so a null themeType, themeId or type is
        // left out of the message.
        val js = JSONObject()
        js.put("status", status)
        js.put("themeType", themeType)
        js.put("themeId", themeId)
        js.put("type", type)

        if (progress != null) {
            js.put("progress", progress.toInt())
        }
        // Stored even when null, so an error or status without progress resets the comparison
        // baseline.
        this.progress = progress

        if (error != null) {
            js.put("error", error)
        }

        // Only one target is notified: the interface when it is set, otherwise the page through
        // onThemeStatus with the JSON object inlined as a literal.
        if (this.skinInterface != null) {
            skinInterface?.onThemeStatus(status, progress, error)
        } else {
            notifyWebStatus("javascript:KgWebMobileCall.onThemeStatus($js)")
        }
    }

    /**
     * Reads style_extra from the task's info JSON, maps it with Gson, and warms Glide's disk cache
     * with both progress-bar icons at the square icon size. It logs the elapsed server time. Any
     * parse or load exception is only logged, so applying the skin continues.
     */
    private fun preloadProgressBarIcon(skinDownloadInfo: ThemeDownTask) {
        try {
            val size = progressBarIconSize.toInt()
            if (!TextUtils.isEmpty(skinDownloadInfo.getInfoJson())) {
                val skins = JSONObject(skinDownloadInfo.getInfoJson())
                val style = skins.optJSONObject("style_extra")
                if (style != null) {
                    val time = SystemUtils.getServerTime()
                    val extra =
                        Gson().fromJson(style.toString(), SkinStyleExtra::class.java)
                    val memoryCacheStrategy = DiskCacheStrategy.ALL
                    Glide.with(AppState.getContext()).load(extra.firstIconUrl).diskCacheStrategy(memoryCacheStrategy)
                        .dontAnimate().preload(size, size)
                    Glide.with(AppState.getContext()).load(extra.secondIconUrl).diskCacheStrategy(memoryCacheStrategy)
                        .dontAnimate().preload(size, size)
                    DebugLog.logDebugPair(
                        "SkinBridgeHandler",
                        "SkinBridgeHandler::preDownloadProgressBarIcon() called with: 预缓存结束 time=" + (SystemUtils.getServerTime() - time)
                    )
                }
            }
        } catch (e: Exception) {
            SkinFileManager.logSkinMessage(
                "皮肤下载完毕，使用，预下载ProgressBarIcon失败 皮肤信息：" + skinDownloadInfo.getInfoJson() + " 错误原因：" + e.localizedMessage,
                "下载皮肤",
                false
            )
        }
    }

    /**
     * Undoes all three registrations made in init; call it when the fragment goes away.
     */
    fun release() {
        SkinBgDownloader.getInstance().removeProgressListener(downloadListener)
        SkinManager2.getInstance().removeSkinLoadListener(skinLoadListener)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Stores the label and ids that later status messages carry; themeId comes from getId(), not
     * getThemeId(). Without network it shows the default dialog and stops, unless the theme is
     * already USE or USING, default, or online.
     */
    fun selectTheme(theme: ThemeItem, type: String, themeType: Int) {
        this.type = type
        themeId = theme.getId().toString()
        this.themeType = themeType

        if (!CommonEnvManager.checkNetMode() && theme.getThemeState() != DownloadStatus.USE && theme.getThemeState() != DownloadStatus.USING && !theme.isDefaultType && !theme.isOnlineType()) {
            SystemUtils.showDefaultDialog(fragment.context)
            return
        }

        applyTheme(theme)
    }

    /**
     * Branches are checked in order: solid or placeholder, free, online, downloaded and ready,
     * then download. The one-element arrays act as mutable flags that decide which trace
     * reportTrace sends.
     */
    fun applyTheme(theme: ThemeItem) {
        ErrorReporter.markSkinApply()
        val needReportTheme = booleanArrayOf(true)
        val reportDownloadTask = booleanArrayOf(false)
        val originalSkinPath = NightModeUtils.getCurrentSkinPath()
        val skinFilePath = theme.getThemeFilePath()
        // Skips work when the target equals the current skin path, or when the current path is
        // "default_skin" and the target is the first solid-colour path. Otherwise it saves and
        // applies the solid skin, clears the custom config and stores the relative path.
        if (theme.isDefaultType || theme.isPlaceholderType) {
            if (!TextUtils.isEmpty(originalSkinPath) && (originalSkinPath == skinFilePath || "default_skin" == originalSkinPath && skinFilePath == SkinPaths.SOLID_COLOR_PATHS[0])) {
                DebugLog.logErrorPair(
                    "SkinCenter",
                    "相同纯色皮肤，不处理。"
                )
                return
            }
            trackSkinSetup(theme)
            CommonSettingPrefs.getInstance().setPureColorSkinPath(skinFilePath)
            SkinManager.getInstance().refresh()
            SkinFileManager.logSkinMessage("保存纯色皮肤-setupCustomTheme", "纯色换肤点击保存", false)
            SkinManager2.getInstance().applySkin(skinFilePath)
            StatisticsDispatcher.dispatchAsync(
                ThemeRequestTask(
                    AppState.getContext(),
                    NightModeUtils.getSkinName(skinFilePath),
                    skinFilePath
                )
            )
            CommonSettingPrefs.getInstance().setCustomSkinConfig("")
            NightModeUtils.saveRelativeSkinPath(skinFilePath.replace(SkinPaths.SKIN_BACKUP_PATH, ""))
            EasyTraceReporter.reportDefault(
                WidgetTraceTask(
                    fragment.context,
                    EasyTraceEvent.APPLY_SKIN
                )
            )
            reportTrace(theme, needReportTheme[0], reportDownloadTask[0])
            // For logged-in users the cloud skin record is cleared when a solid or free skin is
            // applied.
            if (CommonEnvManager.isLoggedIn()) {
                SkinUploadCloundProtocol.clearRecord()
            }
        } else if (theme.isFreeOrDefaultType) {
            needReportTheme[0] = true
            reportSkinUse(skinFilePath)
            CommonSettingPrefs.getInstance().setCustomSkinConfig("")
            NightModeUtils.setSkinTag("")
            theme.setThemeState(DownloadStatus.USING)
            postUpdateEvent()
            reportTrace(theme, needReportTheme[0], reportDownloadTask[0])
            if (CommonEnvManager.isLoggedIn()) {
                SkinUploadCloundProtocol.clearRecord()
            }
        } else if (theme.isOnlineType()) {
            // Only CloneNotSupportedException is caught here; it is printed, and tracing and the
            // cloud record still run.
            try {
                SkinApplyHelper.applyTheme(theme, 1)
            } catch (e2: CloneNotSupportedException) {
                e2.printStackTrace()
            }

            reportTrace(theme, needReportTheme[0], reportDownloadTask[0])

            // Online skins are saved to the cloud as type 1 with their skin code; the result and
            // any error are ignored.
            val recordSaveParams = SkinUploadCloundProtocol.SkinRecordSaveParams()
            recordSaveParams.currentThemeId = theme.getSkinCode()
            recordSaveParams.currentThemeType = 1
            if (CommonEnvManager.isLoggedIn()) {
                SkinUploadCloundProtocol.recordSave2(recordSaveParams).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        object : Action1<NetResponseWrapperModel1<SkinUploadCloundProtocol.SkinRecordSaveResult>> {
                            override fun call(t: NetResponseWrapperModel1<SkinUploadCloundProtocol.SkinRecordSaveResult>) {}
                        }, object : Action1<Throwable> {
                            override fun call(throwable: Throwable) {
                            }
                        }
                    )
            }
        } else if (FileUtil.isFileExist(skinFilePath) && theme.getThemeState() == DownloadStatus.USE) {
            val recordSaveParams = SkinUploadCloundProtocol.SkinRecordSaveParams()
            recordSaveParams.currentThemeId = "" + theme.getThemeId()
            recordSaveParams.currentThemeType = 2
            recordSaveParams.currentThemeVersion = theme.getSkinVersion()?.getVersion()
            if (CommonEnvManager.isLoggedIn()) {
                SkinUploadCloundProtocol.recordSave2(recordSaveParams).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        object : Action1<NetResponseWrapperModel1<SkinUploadCloundProtocol.SkinRecordSaveResult>> {
                            override fun call(t: NetResponseWrapperModel1<SkinUploadCloundProtocol.SkinRecordSaveResult>) {}
                        }, object : Action1<Throwable> {
                            override fun call(throwable: Throwable) {
                            }
                        }
                    )
            }
            trackOnlineSkin(theme)

            needReportTheme[0] = true

            saveSkinPath(skinFilePath)
            NightModeUtils.savePrivileges(theme.getThemeId(), theme.getPrivilegesString())
            NightModeUtils.saveDownloadInfoFlag(theme.getThemeId(), theme.hasDownloadInfo())
            CommonSettingPrefs.getInstance().setSkinVersionCode(theme.getVersionCode())
            CommonSettingPrefs.getInstance().setSkinPrivilege(VipBadgeUtil.applyBadgePrefix(theme, skinFilePath), theme.getPrivilegesString())
            postUpdateEvent()

            if (theme.hasAnyPrivilege()) {
                EasyTraceReporter.reportDefault(
                    WidgetTraceTask(fragment.context, EasyTraceEvent.APPLY_PRIVILEGE_SKIN)
                )
            } else {
                EasyTraceReporter.reportDefault(
                    WidgetTraceTask(fragment.context, EasyTraceEvent.APPLY_SKIN)
                )
            }

            reportTrace(theme, needReportTheme[0], reportDownloadTask[0])
        } else {
            // Other states only send the trace. Reaching USE here means the file was missing,
            // because the branch above needs it on disk. Any state other than USE swaps the flags,
            // so the trace is the download one, not the theme-use one.
            if (theme.getThemeState() == DownloadStatus.USE || theme.getThemeState() == DownloadStatus.DOWNLOAD || theme.getThemeState() == DownloadStatus.UPDATE || theme.getThemeState() == DownloadStatus.UPDATE_USING) {
                if (theme.getThemeState() != DownloadStatus.USE) {
                    reportDownloadTask[0] = true
                    needReportTheme[0] = false
                }

                val themeID = theme.getThemeId()
                val downloadInfo = ThemeDownTask()
                downloadInfo.setThemeId(themeID)
                // The task is created paused before being given to startDownload.
                downloadInfo.setPaused(true)

                if (theme.getThemeState() == DownloadStatus.UPDATE || theme.getThemeState() == DownloadStatus.UPDATE_USING) {
                    EasyTraceReporter.reportDefault(
                        WidgetTraceTask(fragment.context, EasyTraceEvent.UPDATE_SKIN)
                    )
                    downloadInfo.setUpdateTask(true)
                }

                // Set before the path and network checks, so later callbacks refer to this theme
                // even when no download starts.
                currentTheme = theme
                // An empty backup directory means nothing is downloaded and only the trace is
                // sent.
                if (TextUtils.isEmpty(theme.getBackupDirPath())) {
                    //路径为空，忽略
                } else {
                    val downloadUrl = theme.getThemePackage()

                    if (!CommonEnvManager.checkNetMode()) {
                        SystemUtils.showDefaultDialog(fragment.context)
                    } else {
                        // An empty package URL skips the download silently; the backup URL is only
                        // passed along as a fallback inside the task.
                        if (!TextUtils.isEmpty(downloadUrl)) {
                            downloadInfo.setDownUrl(downloadUrl)
                            downloadInfo.setToRefresh(true)
                            downloadInfo.setSavePath(theme.getThemeFilePath())
                            downloadInfo.setInfoJson(theme.getJsonStr())
                            downloadInfo.setInfoCachePath(theme.getInfoPath())
                            downloadInfo.setBackupDownUrl(theme.getBackupDownUrl())
                            downloadInfo.setFileSize(theme.getPackageSize())
                            downloadInfo.setListener(theme.getSkinVersion())
                            downloadInfo.setPriority(1)
                            bgDownloader.startDownload(downloadInfo)
                        }
                    }
                }
            }

            reportTrace(theme, needReportTheme[0], reportDownloadTask[0])
        }
    }

    /**
     * Shows the lazily built update dialog only for SkinEvent type 1; null and other types are
     * ignored.
     */
    fun onEventMainThread(event: SkinEvent?) {
        if (event != null && event.type == 1) {
            updateDialog.show()
        }
    }

    fun getOperateListener(): SkinOperateListener? {
        return operateListener
    }

    /**
     * 保存 皮肤路径
     */
    private fun saveSkinPath(path: String) {
        // Applies first, then saves the path with the backup root removed, dispatches the request
        // statistic and clears the skin tag.
        SkinManager2.getInstance().applySkin(path)
        NightModeUtils.saveRelativeSkinPath(path.replace(SkinPaths.SKIN_BACKUP_PATH, ""))
        StatisticsDispatcher.dispatchAsync(ThemeRequestTask(fragment.applicationContext, NightModeUtils.getSkinName(path), path))
        NightModeUtils.setSkinTag("")
    }

    /**
     * Dispatches the request statistic before applying, with the skin name taken from the same
     * path.
     */
    private fun reportSkinUse(skinFilePath: String) {
        StatisticsDispatcher.dispatchAsync(
            ThemeRequestTask(
                fragment.applicationContext, NightModeUtils.getSkinName(
                    skinFilePath
                ), skinFilePath
            )
        )
        SkinManager2.getInstance().applySkin(skinFilePath)
    }

    /**
     * Opens a statistics session keyed by the skin path with para1 "4" for solid skins.
     * trackOnlineSkin uses "3". The source is the current skin source prefixed with "-2,".
     */
    private fun trackSkinSetup(skinInfo: ThemeItem) {
        val skinPath = skinInfo.getThemeFilePath()
        SkinStatistics.getInstance().start(skinPath)
        SkinStatistics.getInstance().put(skinPath, "para2", "1")
        SkinStatistics.getInstance().put(skinPath, "para1", "4")
        SkinStatistics.getInstance().put(skinPath, "inner_version", NightModeUtils.getInnerVersion())
        SkinStatistics.getInstance().put(skinPath, "state_1", "2")
        SkinStatistics.getInstance().put(skinPath, "buf_cnt", "0")
        SkinStatistics.getInstance().put(skinPath, "source", "-2," + NightModeUtils.getSkinSource(skinPath))
        SkinStatistics.getInstance().put(skinPath, "source", "-2," + NightModeUtils.getSkinSource(skinPath))
    }

    /**
     * Statistics session for an already downloaded skin; source is the theme id, and extra_version
     * comes from the skin version object.
     */
    private fun trackOnlineSkin(skinInfo: ThemeItem) {
        val skinPath = skinInfo.getThemeFilePath()
        SkinStatistics.getInstance().start(skinPath)
        SkinStatistics.getInstance().put(skinPath, "para2", "1")
        SkinStatistics.getInstance().put(skinPath, "para1", "3")
        SkinStatistics.getInstance().put(skinPath, "source", skinInfo.getThemeId().toString() + "")
        SkinStatistics.getInstance().put(skinPath, "state_1", "2")
        SkinStatistics.getInstance().put(skinPath, "buf_cnt", "0")
        SkinStatistics.getInstance().put(skinPath, "extra_version", skinInfo.getSkinVersion().getVersion())
    }


    /**
     * Online themes are reported with id -1. "from" falls back to -1 when the fragment has no
     * arguments. Example: a theme in DOWNLOAD state arrives with needReportTheme false and
     * reportDownloadTask true, so only reportDefault runs.
     */
    private fun reportTrace(
        theme: ThemeItem,
        needReportTheme: Boolean,
        reportDownloadTask: Boolean,
    ) {
        val themeId = (if (theme.isOnlineType()) -1 else theme.getThemeId())
        val from = fragment.arguments?.getInt("from", -1) ?: -1
        if (needReportTheme) {
            TraceReporter.reportWithParam(themeId, from, theme.getThemeFilePath())
        }
        if (reportDownloadTask) {
            TraceReporter.reportDefault(themeId, from)
        }
    }
}
