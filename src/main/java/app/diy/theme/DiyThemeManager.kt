/*
 * Loads the DIY player theme and applies it, keeping all of its state in this one object.
 * loadTheme reads the saved components, background and slideshow URLs on an IO thread. It then
 * applies them on the main thread: it rebuilds componentMap, recomputes the colors and downloads
 * every http image the components name. Each image is tried through Glide first, then through a
 * direct HTTP download into the DIY cache dir, and the shared pendingCount posts
 * PlayerDiyFinishedEvent when the last image of a round is counted off. When an update is
 * requested, fetchTheme gets the user or default theme from the network, and BgWorker saves the
 * result and calls loadTheme again without an update, so the local path runs once more from the
 * saved data.
 */
package app.diy.theme

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.TextUtils
import androidx.annotation.IntRange
import app.context2.AppState
import app.eq.BatchPhase
import app.holder.PlayerDiyFinishedEvent
import app.user.CommonEnvManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.zaltatro.android.app.player.data.PlayerCachePool
import com.zaltatro.android.app.player.diy.ComponentEntity
import com.zaltatro.android.app.player.diy.DiyPlayerPrefs
import com.zaltatro.android.app.player.diy.PlayerRightSideDiyPreference
import com.zaltatro.android.app.player.diy.ThemeEntity
import com.zaltatro.android.app.player.utils.DiyModeChecker
import com.zaltatro.common.callback.OnVoidCallback
import com.zaltatro.common.constant.GlobalEnv
import com.zaltatro.common.entity.CommonResponse
import com.zaltatro.common.network.download.DownloadUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.utils.Md5Hasher
import com.zaltatro.common.utils.PathFile
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.framework.setting.operator.SettingPrefs
import com.zaltatro.skinlib.utils.SyviTiaColorUtil
import de.greenrobot.event.EventBus
import ixvezo.Logger2
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Call
import org.json.JSONObject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers
import app.account3.SubscriptionUtils

/**
 * 主题管理类
 */
object DiyThemeManager {
    /**
     * Components keyed by class id, never holding entities marked isDefaultTheme. applyLocalTheme
     * and fetchTheme clear and rebuild it, and every color and extra-param getter reads from it,
     * so colors must be recomputed after each rebuild.
     */
    private val componentMap: MutableMap<Int, ComponentEntity> = LinkedHashMap()
    /**
     * Maps a cache key such as "5-play" to a local file path once that image is downloaded or
     * found in the DIY cache dir. It is cleared at the start of each download round.
     */
    private val cachedPaths = LinkedHashMap<String, String>()
    /**
     * Glide targets of the current round that have not finished yet, keyed like cachedPaths, so
     * that the next round can clear them before it starts.
     */
    private val pendingTargets = LinkedHashMap<String, SimpleTarget<File>>()
    /**
     * Direct HTTP downloads still in flight, keyed like cachedPaths. They are cancelled at the
     * start of each download round.
     */
    private var pendingCalls: MutableMap<String, Call> = LinkedHashMap()
    /**
     * Number of images still open in the current round. downloadAllResources sets it to the URL
     * count, and the callback whose decrement reaches zero posts the finish event.
     */
    private val pendingCount = AtomicInteger(0)

    /**
     * Stores an empty expiry bean. refreshThemeState queues this when every component is usable.
     */
    private fun clearSavedTheme() {
        DiyPlayerPrefs.getInstance().setDiyExpiredBean("")
    }

    /**
     * Set only for loads with source 2, at the moment the load starts.
     */
    private var loadStartTime: Long = 0

    /**
     * Glide download target for one URL entry. The entry key is the cache key, and the value pairs
     * the component id with the remote URL.
     */
    private class ThemeImageTarget(
        private val entry: MutableMap.MutableEntry<String, Pair<Int, String>>,
        private val source: Int
    ) : SimpleTarget<File>() {
        override fun onResourceReady(resource: File, glideAnimation: GlideAnimation<in File>?) {
            // If Glide produced a real file, its path is recorded and copied into the DIY cache
            // dir under the name that downloadResource checks first in later rounds. The image is
            // then counted off, and its MD5 is checked off-thread. A missing file falls back to
            // downloadResource.
            if (FileUtil.fileExists(resource.path)) {
                cachedPaths.put(entry.key, resource.path)
                val path = resource.path
                scheduleCopyToDiyDir(path, entry)
                pendingTargets.remove(entry.key)
                if (pendingCount.decrementAndGet() == 0) {
                    postThemeChangeEvent(source)
                }
                verifyCachedFile(resource.path, entry.value)
            } else {
                downloadResource(entry, source)
            }
        }

        /**
         * Glide failed, so the failure is logged with position 2. The image goes to
         * downloadResource, which either finds the cached copy or starts an HTTP download;
         * pendingCount is decremented there, not here.
         */
        override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
            super.onLoadFailed(e, errorDrawable)
            traceError(2, "glide 图片下载失败: $e", entry.value.second)
            downloadResource(entry, source)
        }
    }

    /**
     * Result of the IO-thread read in loadTheme, which applyThemeParams uses on the main thread.
     * Null JSON, empty maps and empty lists mean there is nothing saved to apply.
     */
    private class ThemeLoadParams(
        val localParams: JSONObject?,
        val saveMap: Map<Int, ComponentEntity>,
        val update: Boolean,
        val diyBackground: String,
        val bgUrls: List<String>,
        val logout: Boolean
    )

    /**
     * Callback for the direct HTTP fallback download of one image.
     */
    private class ThemeDownloadListener(private val entry: MutableMap.MutableEntry<String, Pair<Int, String>>, private val source: Int) : DownloadUtils.DownloadFileListener {
        override fun onSuccess(path: String?) {
            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(TAG, "downloadByUtil. path: $path")
            pendingTargets.remove(entry.key)
            // On a real file, the path is recorded, the image is counted and its MD5 is verified.
            // Without a file, the image is counted off and reported with needRetry false, so no
            // theme reload starts.
            if (FileUtil.fileExists(path)) {
                cachedPaths.put(entry.key, path!!)
                if (pendingCount.decrementAndGet() == 0) {
                    postThemeChangeEvent(source)
                }
                verifyCachedFile(path, entry.value)
            } else {
                pendingCount.decrementAndGet()
                retryLoadResource(entry.value.second, false)
            }
        }

        /**
         * The HTTP download failed: the failure is logged with position 3, the entry is dropped
         * and the image is counted off. It is reported without triggering a reload.
         */
        override fun onFail() {
            traceError(3, "http 图片下载失败.", entry.value.second)
            pendingTargets.remove(entry.key)
            pendingCount.decrementAndGet()
            retryLoadResource(entry.value.second, false)
        }
    }

    /**
     * Hands the MD5 check to TaskExecutor so hashing does not run on the calling thread. A null
     * path is skipped.
     */
    private fun verifyCachedFile(filePath: String?, value: Pair<Int, String>) {
        if (filePath != null) {
            TaskExecutor.execute { checkFileMd5(value, filePath) }
        }
    }

    /**
     * Runs only for http URLs. The download counts as good when the URL string contains the file's
     * MD5 hex digest, which means the remote file name must embed its hash. A mismatch is reported
     * without a reload, while an invalid file or a null hash skips the check.
     */
    private fun checkFileMd5(pair: Pair<Int, String>, filePath: String) {
        if (pair.second.contains("http")) {
            val pathFile = PathFile(filePath)
            if ((FileUtil.isValidFile(pathFile))) {
                val md5 = Md5Hasher.getFileMd5(pathFile)
                if (md5 == null) return
                if ((pair.second.contains(md5))) {
                    DebugLog.logDebugPair(TAG, "checkMD5 校验成功: " + md5 + ", url : " + pair.second)
                } else {
                    DebugLog.logDebugPair(TAG, "checkMD5 校验不成功: " + md5 + ", url : " + pair.second)
                    retryLoadResource(pair.second, false)
                }
            }
        }
    }

    /**
     * The copy target is the DIY cache dir plus componentId, "-" and the cache key; component 12
     * with key "5-play" gives "12-5-play". downloadResource looks for the same name and downloads
     * to it.
     */
    private fun scheduleCopyToDiyDir(path: String, url: MutableMap.MutableEntry<String, Pair<Int, String>>) {
        val componentId = url.value.first
        val cachePath = GlobalEnv.DIY_THEME_CACHE_DIR + componentId + "-" + url.key
        TaskExecutor.execute { copyFileIfMissing(cachePath, path) }
    }

    /**
     * Copies only when the target does not exist yet, so an earlier copy is never overwritten.
     */
    private fun copyFileIfMissing(target: String, source: String?) {
        if (!FileUtil.fileExists(target)) {
            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(TAG, "copyFileToDiyDir. s: " + source + ", t: " + target)
            FileUtil.copyFile(source, target)
        }
    }

    /**
     * In-memory copy of the id that setOfficialThemeId also writes to settings.
     */
    private var officialThemeId: Int? = null

    /**
     * Persists the id under "DIY_OFFICIAL_THEME_ID" and keeps it in memory.
     */
    fun setOfficialThemeId(officialThemeId: Int) {
        DebugLog.logDebugPair(TAG, "setOfficialThemeId. $officialThemeId")
        SettingPrefs.getInstance().putInt("DIY_OFFICIAL_THEME_ID", officialThemeId)
        this.officialThemeId = officialThemeId
    }

    /**
     * bgUrlIndex is reset to 0 whenever the slideshow list is replaced. slideSpeed comes from the
     * last fetched theme.
     */
    private var bgUrlIndex: Int = 0
    private var slideSpeed: Int = 0

    /**
     * Fallback after Glide. A file already at the cache path counts the image as done at once, as
     * a Glide success would. Otherwise an http URL starts a download whose file name matches that
     * cache path, and its Call is kept so the next round can cancel it.
     */
    private fun downloadResource(
        url: MutableMap.MutableEntry<String, Pair<Int, String>>,
        source: Int
    ) {
        val componentId = url.value.first
        val cachePath = GlobalEnv.DIY_THEME_CACHE_DIR + componentId + "-" + url.key
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(TAG, "downloadByUtil. cachePath: $cachePath")
        if (FileUtil.fileExists(cachePath)) {
            pendingTargets.remove(url.key)
            cachedPaths.put(url.key, cachePath)
            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(TAG, "downloadByUtil. hit cache: $cachePath")
            if (pendingCount.decrementAndGet() == 0) {
                postThemeChangeEvent(source)
                if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(TAG, "downloadByUtil. postThemeChangeEvent")
            }
            verifyCachedFile(cachePath, url.value)
        } else {
            // Entries reaching this point were already filtered to http URLs in
            // downloadAllResources; this check repeats that rule.
            if (url.value.second.contains("http")) {
                val call = DownloadUtils.downloadFile(
                    url.value.second,
                    GlobalEnv.DIY_THEME_CACHE_DIR,
                    componentId.toString() + "-" + url.key,
                    2000 + 8018,
                    ThemeDownloadListener(url, source)
                )
                pendingCalls.put(url.key, call)
            }
        }
    }

    /**
     * Starts one download round: colors are recomputed, old paths are forgotten and the URL list
     * is built. The previous round's targets and calls are cancelled, and the counter is set to
     * the URL count before any request starts, so no callback of this round reads a stale count.
     */
    private fun downloadAllResources(source: Int) {
        updateThemeColors()
        cachedPaths.clear()

        val urls = LinkedHashMap<String, Pair<Int, String>>()
        // URLs are collected only in DIY avatar mode; otherwise the list stays empty and the
        // finish event posts at once. Each entry maps "classId-key" to (component id, content
        // URL), and addUrlEntry reads the component content, not cachedPaths.
        if (PlayerCachePool.isDiyAvatar()) {
            addUrlEntry(urls, 1, "bg")
            addUrlEntry(urls, 2, "cover")
            addUrlEntry(urls, 2, "mask")
            addUrlEntry(urls, 9, "pendant")
            addUrlEntry(urls, 5, "pause")
            addUrlEntry(urls, 5, "play")
            addUrlEntry(urls, 5, "nextsong")
            addUrlEntry(urls, 5, "previoussong")
            addUrlEntry(urls, 5, "dislike")
            addUrlEntry(urls, 4, "progressbackground")
            addUrlEntry(urls, 4, "progresspoint")
            addUrlEntry(urls, 4, "progresshaveplay")
            addUrlEntry(urls, 3, "packup")
            addUrlEntry(urls, 3, "share")
            addUrlEntry(urls, 10, "like")
            addUrlEntry(urls, 10, "like_num")
            addUrlEntry(urls, 10, "more")
            addUrlEntry(urls, 10, "notlike")
            addUrlEntry(urls, 10, "review")
            addUrlEntry(urls, 10, "review_num")
            addUrlEntry(urls, 7, "float_1")
            addUrlEntry(urls, 7, "float_2")
            addUrlEntry(urls, 7, "float_3")
            addUrlEntry(urls, 7, "float_4")
            addUrlEntry(urls, 7, "float_5")
            addUrlEntry(urls, 6, "music")
        }

        // Drops entries whose value is empty or lacks "http". A component with no "play" key
        // yields "" and is removed, so only real downloads are counted.
        val iterator = urls.entries.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (TextUtils.isEmpty(next.value.second) || !next.value.second.contains("http")) {
                iterator.remove()
            }
        }

        cancelPendingTargets()
        cancelPendingCalls()
        pendingCount.set(urls.size)

        // With nothing to download, the round finishes immediately.
        if (pendingCount.get() == 0) {
            postThemeChangeEvent(source)
        } else {
            for (entry in urls.entries) {
                val target = ThemeImageTarget(entry, source)
                pendingTargets.put(entry.key, target)
                Glide.with(AppState.getContext()).load(entry.value.second).downloadOnly(target)
            }
        }
    }

    /**
     * When useDefault is true, cachedPaths is skipped and the value comes from the component's
     * content JSON under key. Otherwise a non-empty cached local path wins. Either way the
     * component must exist with canUse 1, or the result is "".
     */
    private fun getComponentString(classId: Int, key: String, useDefault: Boolean): String {
        var string = ""
        val cached: String? = if (useDefault) {
            ""
        } else {
            cachedPaths.get(buildCacheKey(classId, key))
        }
        val entity = componentMap.get(classId)
        if (cached != null && cached != "") {
            if (entity != null && entity.canUse == 1) {
                string = cached
            }
        } else {
            if (entity != null && entity.canUse == 1) {
                val content: String? = entity.content.optString(key)
                if (content != null) {
                    string = content
                }
            }
        }
        return string
    }

    /**
     * Background URL. When it is non-empty and the class-1 component is enabled, updateThemeColors
     * switches to light default colors.
     */
    private var defaultBackground = ""

    private val bgUrls: MutableList<String> = ArrayList()

    private var textColor: Int = Color.parseColor("#00000a")

    private var iconColor: Int = Color.parseColor("#000000")

    private var progressPointColor: Int = Color.parseColor("#000000")

    private var tagColor: Int = Color.parseColor("#FAFDFF")

    private var highlightColor: Int = Color.parseColor("#FFFFFF")

    /**
     * Starts equal to textColor. It can differ only on the background branch of updateThemeColors,
     * where its fallback is black.
     */
    private var darkTextColor: Int = textColor

    private var statusBarLight: Boolean = true

    /**
     * Allows a single reload from onResourceLoadFailed; nothing in this object sets it back to
     * true.
     */
    private var canRetry: Boolean = true

    /**
     * Entry point of a theme load. Source 2 marks loading and records the start time. Sources 2
     * and 4 also refresh the expiry state when a round finishes, and source 5 is the retry load.
     * The saved state is read on the IO thread and applied on the main thread, after which
     * fetchTheme runs.
     */
    @JvmOverloads
    fun loadTheme(
        updateComponent: Boolean,
        logout: Boolean,
        @IntRange(from = 0L) source: Int = 1,
        callback: OnVoidCallback? = null
    ) {
        if (source == 2) {
            isLoading.set(true)
            loadStartTime = SystemClock.elapsedRealtime()
        }

        // The pair carries the same two flags; buildThemeParams takes logout from the closure and
        // updateComponent from p.first.
        Observable.just(Pair(updateComponent, logout))
            .map(object : Func1<Pair<Boolean, Boolean>, ThemeLoadParams> {
                override fun call(p: Pair<Boolean, Boolean>): ThemeLoadParams {
                    return buildThemeParams(logout, updateComponent, p)
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Action1<ThemeLoadParams> {
                override fun call(params: ThemeLoadParams) {
                    applyThemeParams(source, callback, params)
                }
            }, object : Action1<Throwable> {
                override fun call(throwable: Throwable) {
                    onLoadError(callback, source, throwable)
                }
            })
    }

    /**
     * When DIY mode is unsupported, empty params with update false are returned, so no network
     * fetch follows. On logout, empty local state is returned but updateComponent is kept, so the
     * default theme can still be fetched. Otherwise the saved components, background and slideshow
     * of the current user are read.
     */
    private fun buildThemeParams(logout: Boolean, updateComponent: Boolean, p: Pair<Boolean, Boolean>): ThemeLoadParams {
        if (DiyModeChecker.isDiyModeSupported()) {
            if (logout) {
                return ThemeLoadParams(null, emptyMap(), updateComponent, "", emptyList(), true)
            }
            return ThemeLoadParams(
                DiyThemeManager2.getComponentsJson(),
                DiyThemeManager2.getLocalComponentDetails(),
                p.first,
                DiyThemeManager2.getBackgroundUrl(CommonEnvManager.getUserId()),
                DiyThemeManager2.getSlideShowUrls(CommonEnvManager.getUserId()),
                false
            )
        }
        return ThemeLoadParams(null, emptyMap(), false, "", emptyList(), true)
    }

    /**
     * The local apply always runs before the fetch, so saved data is shown first. For source 2
     * without an update, loading ends here; with an update it ends in fetchTheme's error handler
     * or in BgWorker.
     */
    private fun applyThemeParams(from: Int, callback: OnVoidCallback?, params: ThemeLoadParams) {
        applyLocalTheme(params.localParams, params.saveMap, params.diyBackground, params.bgUrls, from)
        fetchTheme(params.update, params.logout, from, callback)

        if (from == 2 && !params.update) {
            isLoading.set(false)
        }
    }

    /**
     * The callback is still called on failure so callers are not left waiting, and loading is
     * cleared for source 2.
     */
    private fun onLoadError(callback: OnVoidCallback?, from: Int, throwable: Throwable) {
        if (callback != null) callback.call()
        throwable.printStackTrace()
        if (from == 2) {
            isLoading.set(false)
        }
    }

    /**
     * Defers the failure handling through TaskExecutor.post.
     */
    fun retryLoadResource(url: String?, needRetry: Boolean = false) {
        TaskExecutor.post { onResourceLoadFailed(url, needRetry) }
    }

    /**
     * Empty URLs are ignored. With needRetry, the first failure alone reloads the theme. Logged-in
     * users get loadTheme(false, false, 5), which reapplies the saved data; others get
     * loadTheme(true, true, 5), which fetches the default theme.
     */
    private fun onResourceLoadFailed(url: String?, needRetry: Boolean) {
        if (TextUtils.isEmpty(url)) {
            return
        }

        cachedPaths.remove(url)
        if (canRetry && needRetry) {
            canRetry = false
            val isVip = CommonEnvManager.isLoggedIn()
            loadTheme(!isVip, !isVip, 5)
            Logger2.logForce("diySkinModeLog", "loadResFail retry Onec.")
        }
        Logger2.logForce("diySkinModeLog", "loadResFail" + url + ", diyMode: " + PlayerCachePool.isDiyAvatar())
    }

    /**
     * For example, class 5 and key "play" give "5-play".
     */
    private fun buildCacheKey(classId: Int, key: String): String {
        return classId.toString() + "-" + key
    }

    /**
     * Replaces the background and slideshow, and rebuilds componentMap from the saved map without
     * default-theme entities. Colors are recomputed only after the map is in place, because the
     * color getters read it. An empty map posts the finish event directly, otherwise a download
     * round starts; BatchPhase is posted in both cases.
     */
    private fun applyLocalTheme(
        localParams: JSONObject?,
        saveMap: Map<Int, ComponentEntity>,
        background: String,
        bgUrls: List<String>,
        source: Int
    ) {
        defaultBackground = background
        bgUrlIndex = 0
        this.bgUrls.clear()
        this.bgUrls.addAll(bgUrls)

        componentMap.clear()
        for ((key, value) in saveMap) {
            if (!value.isDefaultTheme) {
                componentMap.put(key, value)
            }
        }
        DebugLog.logDebugPair(
            TAG,
            "重新设置cacheData的内容 handleLocal() called with: centerY = " + getExtraInt(
                2,
                "y_axis",
                375
            ) + " radius = " + getExtraInt(2, "radius", 346)
        )
        // A non-empty thumb_img marks the DIY component as on and stores it as the fallback URL.
        // The pending state code is the id of the class-0 entity, or -2 when there is none.
        val thumbImg: String = localParams?.optString("thumb_img") ?: ""
        if (thumbImg.length > 0) {
            DiyPlayerPrefs.getInstance().setDiyComponent(true)
            PlayerCachePool.setFallbackUrl(localParams?.optString("thumb_img"))
            val entity = saveMap[0]
            PlayerCachePool.setPendingStateCode(entity?.id ?: -2)
        }
        updateThemeColors()
        cachedPaths.clear()

        if (componentMap.isEmpty()) {
            postThemeChangeEvent(source)
        } else {
            downloadAllResources(source)
        }
        EventBus.getDefault().post(BatchPhase())
    }

    /**
     * Order-sensitive comparison: the same URLs in a different order count as a change.
     */
    private fun isSameBgUrls(oldUrls: List<String>, newUrls: List<String>): Boolean {
        if (oldUrls.size != newUrls.size) {
            return false
        }
        return oldUrls == newUrls
    }

    /**
     * Posts the finish event with its source. Sources 2 and 4 also re-check whether any component
     * has become unusable.
     */
    private fun postThemeChangeEvent(source: Int) {
        EventBus.getDefault().post(PlayerDiyFinishedEvent(source))
        if (source == 2 || source == 4) {
            refreshThemeState()
        }
    }

    /**
     * With a background and an enabled class-1 component, text, icon and tag colors default to
     * white and the status bar defaults to not light. Otherwise they default to dark values and a
     * light status bar. The class-1 extra params override these, and the progress point color
     * comes from class 4. A malformed color string makes Color.parseColor throw.
     */
    private fun updateThemeColors() {
        if (!TextUtils.isEmpty(defaultBackground) && (TextUtils.isEmpty(defaultBackground) || isBgComponentEnabled())) {
            textColor = Color.parseColor(getExtraString(1, "TextColor", "#ffffff"))
            iconColor = Color.parseColor(getExtraString(1, "IconColor", "#ffffff"))
            tagColor = Color.parseColor(getExtraString(1, "TagColor", "#ffffff"))
            darkTextColor = Color.parseColor(getExtraString(1, "TextColor", "#000000"))
            statusBarLight = getExtraInt(1, "status_bar_light", 0) == 1
        } else {
            textColor = Color.parseColor(getExtraString(1, "TextColor", "#00000a"))
            iconColor = Color.parseColor(getExtraString(1, "IconColor", "#000000"))
            tagColor = Color.parseColor(getExtraString(1, "TagColor", "#FAFDFF"))
            darkTextColor = textColor
            statusBarLight = getExtraInt(1, "status_bar_light", 1) == 1
        }

        progressPointColor = Color.parseColor(getExtraString(4, "ProgressPointcolor", "#000000"))
        highlightColor = Color.parseColor(getExtraString(1, "Highlight", "#FFFFFF"))
    }

    /**
     * Without an update, only the callback runs. Logout fetches the default theme, otherwise the
     * user's themes are fetched. On a response, the callback fires before the data is processed.
     */
    private fun fetchTheme(updateComponent: Boolean, logout: Boolean, from: Int, callback: OnVoidCallback?) {
        if (!updateComponent) {
            if (callback != null) callback.call()
            return
        }

        val network = if (logout) DefaultThemeFetcher().fetchDefaultTheme() else
            DiyThemeRepository().fetchUserThemes()

        network.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Action1<CommonResponse<ThemeEntity>> {
                override fun call(response: CommonResponse<ThemeEntity>) {
                    if (callback != null) callback.call()
                    // A non-empty thumb turns the DIY component on. The right-side skin id becomes
                    // -2 with the thumb stored when the id is 0 or subThemeId is positive;
                    // otherwise it becomes the theme id.
                    if (response.isSuccess() && response.getData() != null) {
                        val thumbImg = response.getData().thumb
                        if (thumbImg.length > 0) {
                            DiyPlayerPrefs.getInstance().setDiyComponent(true)
                            PlayerCachePool.setFallbackUrl(thumbImg)
                            PlayerCachePool.setPendingStateCode(response.getData().id)
                            if (response.getData().id == 0 || (response.getData().subThemeId > 0)) {
                                PlayerRightSideDiyPreference.getInstance().setThumbImg(thumbImg)
                                PlayerRightSideDiyPreference.getInstance().setSkinId(-2)
                            } else {
                                PlayerRightSideDiyPreference.getInstance().setSkinId(response.getData().id)
                            }
                        } else {
                            DiyPlayerPrefs.getInstance().setDiyComponent(false)
                        }

                        // Rebuilds componentMap from the response with the same default-theme
                        // filter that applyLocalTheme uses.
                        componentMap.clear()
                        for (entity in response.getData().list) {
                            if (!entity.isDefaultTheme) {
                                componentMap.put(entity.classId, entity)
                            }
                        }
                        DebugLog.logDebugPair(
                            TAG,
                            "重新设置cacheData的内容 updateComponent() called centerY = " + getExtraInt(
                                2,
                                "y_axis",
                                375
                            ) + " radius = " + getExtraInt(
                                2,
                                "radius",
                                346
                            )
                        )
                        if (defaultBackground != response.getData().defBg) {
                            defaultBackground = response.getData().defBg
                        }

                        // The slideshow position is reset only when the list actually changed, so
                        // an unchanged list keeps its index.
                        if (!isSameBgUrls(bgUrls, response.getData().bgUrls)) {
                            bgUrls.clear()
                            bgUrls.addAll(response.getData().bgUrls)

                            bgUrlIndex = 0
                        }
                        slideSpeed = response.getData().slideSpeed

                        // Copied so that BgWorker saves this response's components even if
                        // componentMap is rebuilt before the worker runs.
                        val holder: MutableMap<Int, ComponentEntity> = LinkedHashMap()
                        holder.putAll(componentMap)

                        TaskExecutor.execute(BgWorker(holder, from))
                    }
                }
            }, object : Action1<Throwable> {
                // Network failure: the callback runs and loading ends for source 2; the locally
                // applied theme stays as it is.
                override fun call(throwable: Throwable) {
                    if (callback != null) callback.call()
                    throwable.printStackTrace()
                    if (from == 2) {
                        isLoading.set(false)
                    }
                }
            })
    }

    /**
     * Set only for source 2 loads and cleared by whichever path ends that load.
     */
    private var isLoading: AtomicBoolean = AtomicBoolean(false)

    /**
     * Persists the fetched components, background and slideshow for the current user. It then ends
     * loading for source 2 and calls loadTheme with update false, so the saved data is applied and
     * downloaded without a second fetch.
     */
    private class BgWorker(private val holder: Map<Int, ComponentEntity>, private val from: Int) : Runnable {
        override fun run() {
            DiyThemeManager2.saveComponentDetails(holder)
            DiyThemeManager2.saveBackground(
                CommonEnvManager.getUserId(),
                DiyThemeManager.defaultBackground
            )
            DiyThemeManager2.saveSlideShow(
                CommonEnvManager.getUserId(),
                DiyThemeManager.bgUrls
            )
            if (from == 2) {
                isLoading.set(false)
            }
            loadTheme(false, false, from)
        }
    }

    /**
     * Stores the entry under "classId-key" with the component id and its content URL, which is ""
     * when the component is missing or unusable.
     */
    private fun addUrlEntry(urls: MutableMap<String, Pair<Int, String>>, classId: Int, key: String) {
        urls.put(buildCacheKey(classId, key), Pair(getComponentId(classId), getComponentString(classId, key, true)))
    }

    /**
     * Cancels every in-flight HTTP call of the previous round and empties the map.
     */
    private fun cancelPendingCalls() {
        if (!pendingCalls.isEmpty()) {
            for (call in pendingCalls.values) {
                call.cancel()
            }
        }
        pendingCalls.clear()
    }

    /**
     * Clears every unfinished Glide target of the previous round through Glide.clear and empties
     * the map.
     */
    private fun cancelPendingTargets() {
        if (!pendingTargets.isEmpty()) {
            for (target in pendingTargets.values) {
                Glide.clear(target)
            }
        }
        pendingTargets.clear()
    }

    /**
     * Returns 0 when there is no component for the class; canUse is not checked here.
     */
    fun getComponentId(classId: Int): Int {
        val entity = componentMap.get(classId)
        return entity?.id ?: 0
    }

    /**
     * The default is returned when the component is missing, unusable or has no extraParams.
     * optInt also returns it when the key is absent.
     */
    fun getExtraInt(classId: Int, key: String, defaultValue: Int): Int {
        val entity = componentMap.get(classId)
        if (entity == null || entity.canUse != 1) {
            return defaultValue
        }
        val extraParams = entity.extraParams
        return extraParams?.optInt(key, defaultValue) ?: defaultValue
    }

    /**
     * Same fallbacks as getExtraInt; optString returns defaultValue when the key is absent.
     */
    fun getExtraString(classId: Int, key: String, defaultValue: String): String {
        var defaultValue = defaultValue
        val entity = componentMap.get(classId)
        if ((entity == null) || entity.canUse != 1) return defaultValue
        val extraParams = entity.extraParams ?: return defaultValue
        val string: String? = extraParams.optString(key, defaultValue)
        if (string != null) {
            defaultValue = string
        }
        return defaultValue
    }

    /**
     * An alpha of exactly 1 returns the stored color unchanged; any other value goes through
     * SyviTiaColorUtil.getReplacedAlphaColor.
     */
    fun getProgressPointColor(alpha: Float): Int {
        return if (alpha == 1f) progressPointColor else SyviTiaColorUtil.getReplacedAlphaColor(progressPointColor, alpha)
    }

    fun getTextColor(alpha: Float): Int {
        return if (alpha == 1f) textColor else SyviTiaColorUtil.getReplacedAlphaColor(textColor, alpha)
    }

    /**
     * True only when the class-1 component exists and has canUse 1.
     */
    fun isBgComponentEnabled(): Boolean {
        val entity = componentMap.get(1)
        return entity != null && entity.canUse == 1
    }

    /**
     * True when any component has canUse other than 1; an empty map gives false.
     */
    private fun hasUnusableComponent(): Boolean {
        for ((_, value) in componentMap) {
            if (value.canUse != 1) {
                return true
            }
        }
        return false
    }

    /**
     * When a component is unusable, the popup info is fetched: type 0 clears the stored expiry
     * bean, any other type stores the response's string form, and errors are ignored. When all
     * components are usable, the bean is cleared on the task queue.
     */
    private fun refreshThemeState() {
        if (hasUnusableComponent()) {
            UserThemePopupApi().fetchThemePopup()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action1<CommonResponse<UserThemePopupApi.ThemePopupInfo>> {
                    override fun call(response: CommonResponse<UserThemePopupApi.ThemePopupInfo>) {
                        if (response.isSuccess()) {
                            if (response.getData().type == 0) {
                                DiyPlayerPrefs.getInstance().setDiyExpiredBean("")
                            } else {
                                DiyPlayerPrefs.getInstance().setDiyExpiredBean(response.getData().toString())
                            }
                        }
                    }
                }, SubscriptionUtils.emptyErrorAction)
        } else {
            TaskExecutor.enqueue { clearSavedTheme() }
        }
    }

    /**
     * pos names the failing step: 2 for Glide and 3 for the direct HTTP download. The message is
     * always written to the forced log, and to the debug log only when logging is enabled.
     */
    fun traceError(pos: Int, error: String?, url: String?) {
        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair(TAG, "traceError. pos: $pos, url: $url, error: $error")
        Logger2.logForce("diySkinModeLog", "manager traceError. pos: $pos, url: $url, error: $error")
    }

    private val TAG: String = "DiyPlayerThemeManager"
}
