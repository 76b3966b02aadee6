/*
 * Shows one recommend capsule for the bound song (mixId). In owner mode it can also rotate through
 * several capsules, sliding one out and the next in every 15 s. bindSong is the entry point: it
 * reuses the per-view timestamped cache or a request already in flight, and otherwise fetches with
 * NPlayerRecommendCapsuleProtocol on the io scheduler and applies the result on the main thread
 * through applyInfos. applyInfos picks capsules for owner or guest mode, writes the chosen one
 * into the shared RecommendCapsuleCache and binds it through setCapsuleInfo → bindInfo →
 * applyCapsule. A generation counter, bumped by cancelRotation, makes pending animation callbacks
 * drop out after any list change. Clicks resolve a capsule type to an edit page, a recommend
 * request or a page opening, and only handled clicks reach clickCallback; visibility flips go to
 * onStateChanged.
 */
package com.zaltatro.android.app.nplayer.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.evlelio.capsule.RecommendCapsuleCache
import app.evlelio.capsule.RecommendCapsuleCache.CapsuleEvent
import com.bumptech.glide.Glide
import com.zaltatro.android.app.config.KGConfigKeys
import com.zaltatro.android.app.nplayer.protocol.NPlayerRecommendCapsuleProtocol
import com.zaltatro.android.app.nplayer.protocol.NPlayerRecommendCapsuleProtocol.CapsuleInfo
import com.zaltatro.android.app.nplayer.protocol.NPlayerRecommendCapsuleProtocol.MyTextInfo
import com.zaltatro.android.app.player.utils.SongPlayInfoLoader
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.android.evvivo.event.EvvivoDialogStatusEvent
import com.zaltatro.android.evvivo.event.EvvivoJsCallEvent
import com.zaltatro.common.R
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.UrlParamsBuilder
import com.zaltatro.uilib.widget.imageview.KGUIImageView
import com.zaltatro.uilib.widget.textview.KGUITextView
import app.realtime.ConfigManager2
import de.greenrobot.event.EventBus
import app.evvivo.launcher.EvvivoPageLauncher
import app.assistant.InputPopupWindow
import app.core2.PageNavigator
import network2.NetworkChecker
import org.json.JSONObject
import app.resources3.DrawableResources
import app.resources3.LayoutResources
import app.resources3.ViewResources
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import app.user.CommonEnvManager

/**
 * 主态播放器推荐胶囊组件。
 *
 * 维护当前歌曲的胶囊数据、自轮播和曝光上报，并对外提供展示和交互回调入口。
 */
class NPlayerRecommendCapsuleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    companion object {
        /** 主态下保留在轮播列表中的胶囊类型；客态下这些类型会被过滤掉。 */
        private val displayTypes = setOf(1, 3, 4, 5)
    }

    /**
     * Rotation list. Only owner-mode paths fill it; guest mode and showInfo leave it empty, so no
     * rotation runs there.
     */
    private var infos: List<CapsuleInfo> = emptyList()
    /**
     * Index into infos of the shown capsule; rotateRunnable advances it modulo the size, e.g. with
     * 3 capsules it goes 0, 1, 2, 0.
     */
    private var displayedInfoIndex = 0
    /**
     * Incremented by every cancelRotation. animateOut captures it, and animateIn and
     * scheduleRotationIfCurrent compare against it, so an animation started before a reset or song
     * change does nothing when it ends.
     */
    private var generation = 0

    /**
     * Returns true when the host accepted the exposure; only then does trackExposure record the
     * key, so a false return lets the same capsule be tried again later.
     */
    private var exposureCallback: ((CapsuleInfo) -> Boolean)? = null
    /**
     * Gets the capsule and the label string of a handled click; unhandled clicks never call it.
     */
    private var clickCallback: ((CapsuleInfo, String) -> Unit)? = null
    /**
     * Set on each bindSong and run through notifyChanged after visibility flips or list changes.
     */
    private var onStateChanged: (() -> Unit)? = null
    /**
     * Used only by type 6 clicks; when null the click counts as unhandled and gives no label.
     */
    private var adaptClickListener: (() -> Unit)? = null

    /**
     * Keyboard-height popup created when the edit dialog opens. It is released before a new one is
     * made, on the matching dialog status event, on detach and on destroy.
     */
    private var keyboardProvider: InputPopupWindow? = null
    /**
     * URL of the edit dialog that receives keyboard heights; also matched against
     * EvvivoDialogStatusEvent.url.
     */
    private var keyboardTargetUrl: String? = null
    /**
     * 0 means no song is bound; page openers and requests return early for values <= 0.
     */
    private var mixId = 0L
    private var songName: String? = null
    private var ownerMode = false
    /**
     * Capsule being shown; null makes updateVisibility hide the view.
     */
    private var currentInfo: CapsuleInfo? = null

    /**
     * Pending changeStatus request. openRecommendPage starts a new one only while this is null or
     * already unsubscribed, so repeated taps do not send duplicates.
     */
    private var requestSubscription: Subscription? = null
    /**
     * Pending ugcId lookup for openVkg; each new tap unsubscribes the previous one.
     */
    private var lyricSubscription: Subscription? = null
    /**
     * Capsule fetches keyed by mixId, so preloads for several songs can run at once; each entry is
     * removed when its fetch succeeds or fails.
     */
    private val subscriptions = mutableMapOf<Long, Subscription>()
    /**
     * Per-view timestamped capsule lists; only non-empty results are stored. bindSong and preload
     * reuse entries up to 3000 ms old without refetching.
     */
    private val cache = mutableMapOf<Long, CapsuleCacheEntry>()
    /**
     * Songs with a fetch in flight; bindSong, preload and refreshInfos check it so a second
     * request is not started.
     */
    private val loadingMixIds = mutableSetOf<Long>()
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Posted with a delay, so by the time it runs the list may have shrunk or the view may be
     * detached; both are checked before advancing.
     */
    private val rotateRunnable = Runnable {
        if (infos.size > 1 && isAttachedToWindow) {
            displayedInfoIndex = (displayedInfoIndex + 1) % infos.size
            animateOut(infos[displayedInfoIndex], generation)
        }
    }

    /**
     * "mixId_type" keys whose exposure was accepted. Cleared on detach, so capsules count as
     * exposed again after reattaching.
     */
    private val exposedKeys = mutableSetOf<String>()

    /**
     * Must run before the findViewById property initializers below, which run in textual order and
     * need the inflated layout.
     */
    init {
        LayoutInflater.from(context).inflate(LayoutResources.recommendCapsuleLayout, this, true)
    }

    /**
     * Containers for one, two and three avatars; bindAvatars shows the one at index count - 1.
     */
    private val capsuleViews: List<View> = listOf(
        findViewById(ViewResources.avatarContainerSingle),
        findViewById(ViewResources.avatarContainerDouble),
        findViewById(ViewResources.avatarContainerTriple)
    )
    /**
     * Parallel to capsuleViews: group i holds the i + 1 image views inside container i.
     */
    private val avatarViewGroups: List<List<KGUIImageView>> = listOf(
        listOf(findViewById(ViewResources.avatarSingle)),
        listOf(
            findViewById(ViewResources.avatarDoubleFirst),
            findViewById(ViewResources.avatarDoubleSecond)
        ),
        listOf(
            findViewById(ViewResources.avatarTripleFirst),
            findViewById(ViewResources.avatarTripleSecond),
            findViewById(ViewResources.avatarTripleThird)
        )
    )
    private val nameView: KGUITextView = findViewById(ViewResources.nameText)
    private val userContainer: View = findViewById(ViewResources.userContainer)
    private val promptView: View = findViewById(ViewResources.promptContainer)
    private val adaptContainer: View = findViewById(ViewResources.adaptContainer)
    private val adaptText: TextView = findViewById(ViewResources.adaptText)
    private val adaptIcon: ImageView = findViewById(ViewResources.adaptIcon)
    private val userIcon: ImageView = findViewById(ViewResources.userIcon)
    private val userMoreIcon: ImageView = findViewById(ViewResources.userMoreIcon)
    private val dismissIcon: ImageView = findViewById(ViewResources.dismissIcon)

    /**
     * Listeners are set only after every view property is resolved; onClick tells the sources
     * apart by identity.
     */
    init {
        dismissIcon.setOnClickListener(this)
        userContainer.setOnClickListener(this)
        promptView.setOnClickListener(this)
        adaptContainer.setOnClickListener(this)
    }

    /**
     * Shows one capsule outside rotation. In owner mode a type 0 prompt is not shown: the shared
     * entry is removed and the prompt is cleared instead.
     */
    private fun showInfo(info: CapsuleInfo) {
        if (ownerMode && info.type == 0) {
            clearCurrent()
            return
        }
        // Cancel before emptying the list so a pending rotation cannot index into a stale list.
        cancelRotation()
        infos = emptyList()
        displayedInfoIndex = 0
        currentInfo = info
        // Mirrors the capsule into the shared cache, with a null type stored as 0, so isDisplayed
        // and hasRecommendOwner see it.
        RecommendCapsuleCache.putCapsule(
            mixId,
            info.type ?: 0,
            info.text,
            info.recommendUserName,
            info.recommendKugouId,
            info.recommendUserAvatars
        )
        updateVisibility()
        trackExposure(info)
    }

    /**
     * Fetches on io and handles the result on main. The result is cached even if the song changed
     * meanwhile, but it is applied only while that mixId is still bound.
     */
    private fun loadMix(mixId: Long) {
        loadingMixIds.add(mixId)
        subscriptions[mixId] = NPlayerRecommendCapsuleProtocol.fetchCapsuleInfo(mixId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                subscriptions.remove(mixId)
                loadingMixIds.remove(mixId)
                // Keeps entries with content only when status is 1. For example, status 0 with
                // three items yields an empty list.
                val nextInfos = response.data
                    ?.filter { it.hasContent() }
                    ?.takeIf { response.status == 1 }
                    .orEmpty()
                // An empty result leaves both the cache and the view as they were.
                if (nextInfos.isEmpty()) {
                    return@subscribe
                }

                cache[mixId] = CapsuleCacheEntry(System.currentTimeMillis(), nextInfos)
                // Compared with the field because the user may have switched songs during the
                // request.
                if (this.mixId == mixId) {
                    applyInfosWithVisibility(nextInfos, ownerMode)
                }
            }, { error ->
                subscriptions.remove(mixId)
                loadingMixIds.remove(mixId)
                DebugLog.printException(error)
            })
    }

    /**
     * Picks the capsules to show. Guest mode keeps the first capsule whose type is outside
     * displayTypes, skipping type 0 while isMatchedKugouId holds; e.g. types [1, 7, 8] → [7].
     * Owner mode puts the user's own type 2 (from the new list or else the old one) first, adds
     * displayTypes entries, drops type 1 when an owner match or own recommend exists, and keeps
     * the first of each type; e.g. [2 self, 1, 3, 3] → [2, 3].
     */
    private fun applyInfos(nextInfos: List<CapsuleInfo>, owner: Boolean) {
        // Every type 2 entry is written to the shared cache as a self recommend before filtering,
        // in both modes.
        nextInfos.filter { it.type == 2 }.forEach { info ->
            RecommendCapsuleCache.putSelfRecommend(
                mixId,
                info.text,
                info.recommendKugouId
            )
        }
        val displayInfos = if (!owner) {
            nextInfos.filter { info ->
                val type = info.type
                type != null && type !in displayTypes &&
                    !(type == 0 && RecommendCapsuleCache.isMatchedKugouId(mixId))
            }.take(1)
        } else {
            val hasOwner = RecommendCapsuleCache.isMatchedKugouId(mixId)
            val recommendText = if (hasOwner) {
                null
            } else {
                nextInfos.firstOrNull { it.type == 2 && it.recommendKugouId.isSelfKugouId() }
                    ?: infos.firstOrNull { it.type == 2 && it.recommendKugouId.isSelfKugouId() }
            }
            (listOfNotNull(recommendText) + nextInfos.filter { info ->
                val type = info.type
                type != null && type in displayTypes && !((hasOwner || recommendText != null) && type == 1)
            }).distinctBy { it.type }
        }
        // The shared cache holds a type 0 entry for this song, so a leading type 6 capsule leaves
        // the view untouched.
        if (hasRecommendOwner(mixId) && displayInfos.firstOrNull()?.type == 6) {
            return
        }
        // The user's own type 2/9 recommend at the front, with the song matched, leaves the
        // current view as it is.
        if (displayInfos.firstOrNull().isExpiredInfo()) {
            return
        }
        // If a capsule equal to the shown one per the shared cache exists, nothing is rebound.
        // Owner mode only swaps the list and keeps the index, so the rotation continues without
        // restarting.
        val displayedIndex = displayInfos.indexOfFirst { it.isDisplayed() }
        if (displayedIndex >= 0) {
            if (owner) {
                updateInfos(displayInfos, displayedIndex)
            }
            return
        }
        if (owner) {
            infos = displayInfos
            displayedInfoIndex = 0
        } else {
            cancelRotation()
            infos = emptyList()
        }
        val next = displayInfos.firstOrNull()
        // reportExposure stores types 1–9 and returns true; an empty list or a leading type 0
        // hides the view instead.
        if (reportExposure(mixId, next)) {
            setCapsuleInfo(next)
            scheduleRotation()
        } else {
            setCapsuleInfo(null)
        }
    }

    /**
     * Notifies only when applyInfos flipped visibility, e.g. VISIBLE → GONE.
     */
    private fun applyInfosWithVisibility(nextInfos: List<CapsuleInfo>, owner: Boolean) {
        val wasVisible = visibility == View.VISIBLE
        applyInfos(nextInfos, owner)
        if (wasVisible != (visibility == View.VISIBLE)) {
            notifyChanged()
        }
    }

    /**
     * Owner mode after the recommend was removed: a type 1 placeholder goes in front of the list
     * without self-recommend entries and is shown at once.
     */
    private fun insertPlaceholder() {
        val placeholder = CapsuleInfo(type = 1)
        cancelRotation()
        infos = listOf(placeholder) + infos.filterNot { it.isSelfRecommend() }
        displayedInfoIndex = 0
        showInfoNow(placeholder)
        scheduleRotation()
    }

    /**
     * A null type falls back to the type stored in the shared cache for mixId.
     */
    private fun bindInfo(info: CapsuleInfo?) {
        if (info == null) return
        val type = info.type ?: RecommendCapsuleCache.getCapsuleType(mixId)
        applyCapsule(info, type, buildConfig(info, type))
    }

    /**
     * Returns the given text per type, or a fixed text when it is blank. Type 2 with "abc" gives
     * the fixed label, "：" and "abc". Type 9 always ignores recommendText, and types above 9 or
     * below 0 use buildUserText.
     */
    private fun buildText(type: Int, userName: String, recommendText: String): String {
        return when (type) {
            1 -> if (recommendText.isBlank()) "\u63a8\u8350\u81ea\u5df1\u7684\u4f5c\u54c1" else recommendText
            2 -> {
                if (recommendText.isBlank()) "\u63a8\u8350" else "\u63a8\u8350：${recommendText}"
            }
            3 -> if (recommendText.isBlank()) "\u4fee\u6539\u5c01\u9762" else recommendText
            4 -> if (recommendText.isBlank()) "\u6dfb\u52a0\u8bdd\u9898\uff0c\u63d0\u5347\u5438\u5f15\u529b" else recommendText
            5 -> if (recommendText.isBlank()) "\u8fd9\u4e48\u68d2\u7684\u4f5c\u54c1\u5feb\u53bb\u53d1\u884c\u5427" else recommendText
            6 -> if (recommendText.isBlank()) "\u6539\u7f16\u8fd9\u9996\u6b4c" else recommendText
            7 -> buildUserRecommend(userName, recommendText)
            8 -> if (recommendText.isBlank()) "\u63a8\u8350" else recommendText
            9 -> defaultRecommendText(userName)
            else -> buildUserText(userName, recommendText)
        }
    }

    /**
     * Type 0 uses PROMPT; 1, 3, 4, 5 and 6 use ADAPT, with avatars except for type 1; 7 and 8 use
     * USER with an icon, with dismiss for 8 and more for 7; 2, 9 and any other type use USER with
     * more. showCard follows isSpecialType.
     */
    private fun buildConfig(info: CapsuleInfo, type: Int): CapsuleUiConfig {
        val isSystem = type.isSpecialType(info.recommendKugouId)
        return when (type) {
            0 -> CapsuleUiConfig(CapsuleLayout.PROMPT)
            1, 3, 4, 5, 6 -> CapsuleUiConfig(
                CapsuleLayout.ADAPT,
                showAvatars = type != 1,
                showCard = isSystem
            )
            7, 8 -> CapsuleUiConfig(
                CapsuleLayout.USER,
                showIcon = true,
                showAvatars = true,
                showDismiss = type == 8,
                showMore = type != 8,
                showCard = isSystem
            )
            else -> CapsuleUiConfig(
                CapsuleLayout.USER,
                showMore = true,
                showCard = isSystem
            )
        }
    }

    /**
     * A type 0 prompt whose song already matches; resolveClickAction ignores clicks on it.
     */
    private fun Int.isPromptBlocked(): Boolean {
        return this == 0 && RecommendCapsuleCache.isMatchedKugouId(mixId)
    }

    /**
     * Blank text → default text; blank name → text alone; otherwise the name, a fixed label and
     * the text.
     */
    private fun buildUserText(userName: String, recommendText: String): String {
        return when {
            recommendText.isBlank() -> defaultRecommendText(userName)
            userName.isBlank() -> recommendText
            else -> "$userName \u63a8\u8350：$recommendText"
        }
    }

    /**
     * True only for a type 2 or 9 capsule from the logged-in user while the song is matched; null
     * gives false.
     */
    private fun CapsuleInfo?.isExpiredInfo(): Boolean {
        if (this == null || (type != 2 && type != 9)) return false
        return recommendKugouId.isSelfKugouId() && RecommendCapsuleCache.isMatchedKugouId(mixId)
    }

    /**
     * hasRecommend 0 maps to type 0; 1 with blank or long text maps to 9; any other 1 maps to 2;
     * other values map to 0. Text is kept for type 2 and for long content. Types 2 and 9 carry the
     * current user's avatar, name and id. Example: hasRecommend 1, short "hi" → type 2 with "hi".
     */
    private fun MyTextInfo.buildInfo(): CapsuleInfo {
        val editType = when {
            hasRecommend == 0 -> 0
            hasRecommend == 1 && recommendText.isNullOrBlank() -> 9
            hasRecommend == 1 && RecommendCapsuleCache.isLongContent(recommendText) -> 9
            hasRecommend == 1 -> 2
            else -> 0
        }
        val currentUser = editType == 2 || editType == 9
        val text = recommendText.takeIf {
            editType == 2 || RecommendCapsuleCache.isLongContent(recommendText)
        }
        return CapsuleInfo(
            type = editType,
            text = text,
            recommendUserAvatars = if (currentUser) listOf(CommonEnvManager.getUserHeadUrl().orEmpty()) else emptyList(),
            recommendUserName = if (currentUser) getCurrentUserName() else null,
            recommendKugouId = if (currentUser) CommonEnvManager.getUserId().toString() else null
        )
    }

    /**
     * Needs isMatchedKugouId; then types 7 and 8, or a type 2 from another user, open the edit
     * page.
     */
    private fun shouldShowEdit(capsuleType: Int?, recommendKugouId: String?): Boolean {
        if (!RecommendCapsuleCache.isMatchedKugouId(mixId)) return false
        return capsuleType == 7 || capsuleType == 8 ||
            (capsuleType == 2 && !recommendKugouId.isSelfKugouId())
    }

    private fun buildUserRecommend(userName: String, recommendText: String): String {
        val text = if (recommendText.isBlank()) "\u63a8\u8350" else recommendText
        return if (userName.isBlank()) text else "$userName $text"
    }

    /**
     * Type 7 goes straight to buildUserRecommend, the same result buildText would give for it.
     */
    private fun buildDisplayText(info: CapsuleInfo, type: Int): String {
        val user = getNameText(info, type)
        val recommend = info.text.orEmpty()
        return if (type == 7) {
            buildUserRecommend(user, recommend)
        } else {
            buildText(type, user, recommend)
        }
    }

    /**
     * Types 1 and 9, and a type 2 owned per isOwnerKugou, get the card background in the USER
     * layout.
     */
    private fun Int.isSpecialType(recommendKugouId: String?): Boolean {
        return this == 1 || this == 9 ||
            (this == 2 && recommendKugouId.isOwnerKugou())
    }

    private fun defaultRecommendText(userName: String): String {
        return if (userName.isBlank()) "\u63a8\u8350" else "$userName \u63a8\u8350"
    }

    /**
     * Writes the capsule to the shared cache, binds it and forces it visible before trackExposure,
     * which only records visible capsules.
     */
    private fun showInfoNow(info: CapsuleInfo) {
        currentInfo = info
        reportExposure(mixId, info)
        bindInfo(info)
        visibility = View.VISIBLE
        trackExposure(info)
    }

    /**
     * Slides up by the view height, or by 25 dp before layout (75 px at density 3), while fading
     * out. The next capsule comes in with the captured generation.
     */
    private fun animateOut(info: CapsuleInfo, currentGeneration: Int) {
        val distance = height.takeIf { it > 0 }?.toFloat() ?: (resources.displayMetrics.density * 25f)
        animate()
            .translationY(-distance)
            .alpha(0f)
            .setDuration(250L)
            .setInterpolator(AccelerateInterpolator())
            .withEndAction { animateIn(currentGeneration, info, distance) }
            .start()
    }

    /**
     * cancelRotation or detaching during the slide-out makes this a no-op, so a stale capsule is
     * not bound.
     */
    private fun animateIn(currentGeneration: Int, info: CapsuleInfo, distance: Float) {
        if (currentGeneration != generation || !isAttachedToWindow) {
            return
        }
        showInfoNow(info)
        // Starts below its resting place and transparent, then moves up to 0 and fades in.
        translationY = distance
        alpha = 0f
        animate()
            .translationY(0f)
            .alpha(1f)
            .setDuration(250L)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction { scheduleRotationIfCurrent(currentGeneration) }
            .start()
    }

    /**
     * Last step of the rotation chain rotateRunnable → animateOut → animateIn → here, which posts
     * the next turn.
     */
    private fun scheduleRotationIfCurrent(currentGeneration: Int) {
        if (currentGeneration == generation && isAttachedToWindow) {
            handler.postDelayed(rotateRunnable, 15000L)
        }
    }

    /**
     * Cancels first, which also bumps generation; posts only with at least two capsules while
     * attached.
     */
    private fun scheduleRotation() {
        cancelRotation()
        if (infos.size > 1 && isAttachedToWindow) {
            handler.postDelayed(rotateRunnable, 15000L)
        }
    }

    private fun cancelRotation() {
        // Bumping the generation turns pending end actions into no-ops; alpha and translation are
        // reset so the view is not left half-faded.
        generation++
        handler.removeCallbacks(rotateRunnable)
        animate().cancel()
        alpha = 1f
        translationY = 0f
    }

    /**
     * Only writes types 1–9 into the shared cache and returns true; a null info, a null type, 0 or
     * anything outside that range returns false.
     */
    private fun reportExposure(mixId: Long, info: CapsuleInfo?): Boolean {
        val type = info?.type ?: return false
        if (type in 1..9) {
            RecommendCapsuleCache.putCapsule(
                mixId,
                type,
                info.text,
                info.recommendUserName,
                info.recommendKugouId,
                info.recommendUserAvatars
            )
            return true
        }
        return false
    }

    private fun release() {
        keyboardProvider?.release()
        keyboardProvider = null
        keyboardTargetUrl = null
    }

    /**
     * The key joins song and type, e.g. mixId 42 and type 3 give "42_3". An exposure is counted
     * only while visible, if not yet recorded and if a callback is set.
     */
    private fun trackExposure(info: CapsuleInfo?) {
        if (info == null) return
        val type = info.type ?: return
        val key = "${mixId}_$type"
        if (visibility == View.VISIBLE && !exposedKeys.contains(key)) {
            val callback = exposureCallback ?: return
            if (callback(info)) {
                exposedKeys.add(key)
            }
        }
    }

    /**
     * Uses the configured URL, or the built-in one when the setting is empty, and appends songid
     * and sn. The keyboard provider is set up with the final URL before the dialog opens, so later
     * status events can match it.
     */
    private fun openEditPage(): Boolean {
        if (mixId <= 0L) return false
        var baseUrl = ConfigManager2.getInstance().getString(KGConfigKeys.recommendCapsuleEditUrl)
        if (StringUtils2.isEmpty(baseUrl)) {
            baseUrl = "https://miniapp.music.example/node/v2?type=3&id=379&isDelete=1&uitype=editRecommend&pre_load=1"
        }
        val params = mapOf(
            "songid" to mixId.toString(),
            "sn" to songName.orEmpty()
        )
        val url = UrlParamsBuilder.appendParams(baseUrl!!, params)
        val bundle = Bundle().apply {
            putBoolean("KEY_NO_BOTTOM_VIEW", true)
            putBoolean("KEY_NO_PLAYING_BAR", true)
            putBoolean("KEY_WEB_HANDLES_IME", true)
        }
        setupRecommendDialogKeyboardProvider(url)
        EvvivoPageLauncher.openWebDialogWithUrl(url, bundle)
        return true
    }

    /**
     * No-op while the song is matched or when the network/login check fails; not logged in opens
     * login. Returns true as soon as changeStatus(mixId, 1) is sent; a later status 1 shows the
     * user's type 9 capsule.
     */
    private fun openRecommendPage(): Boolean {
        if (RecommendCapsuleCache.isMatchedKugouId(mixId)) return false
        if (!NetworkChecker.checkNetworkAndLogin(context)) return false
        if (!CommonEnvManager.isLoggedIn()) {
            KGSystemUtil.startLoginFragment(context, false, "主态播放器")
            return false
        }
        if (mixId > 0L && requestSubscription?.isUnsubscribed != false) {
            requestSubscription = NPlayerRecommendCapsuleProtocol.changeStatus(mixId, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    requestSubscription = null
                    if (response.status == 1) {
                        showInfo(CapsuleInfo(
                            type = 9,
                            recommendUserAvatars = listOf(CommonEnvManager.getUserHeadUrl().orEmpty()),
                            recommendUserName = getCurrentUserName(),
                            recommendKugouId = CommonEnvManager.getUserId().toString()
                        ))
                    }
                }, { error ->
                    requestSubscription = null
                    DebugLog.printException(error)
                })
            return true
        }
        return false
    }

    /**
     * A type 9 capsule without avatars shows the current user's head image.
     */
    private fun getAvatars(info: CapsuleInfo, type: Int): List<String> {
        return if (type == 9 && info.recommendUserAvatars.isNullOrEmpty()) {
            listOf(CommonEnvManager.getUserHeadUrl().orEmpty())
        } else {
            info.recommendUserAvatars.orEmpty()
        }
    }

    /**
     * A type 9 capsule without a name shows the current user's name.
     */
    private fun getNameText(info: CapsuleInfo, type: Int): String {
        return if (type == 9 && info.recommendUserName.isNullOrBlank()) {
            getCurrentUserName()
        } else {
            info.recommendUserName.orEmpty()
        }
    }

    /** 查询歌曲对应的 AI 翻唱作品 id。 */
    private fun loadUgcId(requestMixId: Long): String? {
        // Called from openVkg on the io scheduler.
        val infoMap = SongPlayInfoLoader().fetchPlayInfoMap(listOf(requestMixId))
        return infoMap?.get(requestMixId.toString())?.vmSongInfo?.ugcId
    }

    /**
     * Dismiss-icon path: checks login, then handles types 1, 2, 7, 8 and 9 only, without the
     * prompt-blocked check.
     */
    private fun buildClickAction(info: CapsuleInfo): String? {
        if (!checkLogin()) return null
        val type = info.type ?: return null
        return if (type == 1 || type == 2 || type == 7 || type == 8 || type == 9) {
            buildActionText(info, type)
        } else {
            null
        }
    }

    /**
     * Swaps the list and keeps the shown index. Rotation starts when the size grows from ≤1 to >1
     * (e.g. 1 → 3) and stops when it drops from >1 to ≤1; otherwise the posted turn is kept.
     */
    private fun updateInfos(nextInfos: List<CapsuleInfo>, displayedIndex: Int) {
        val oldSize = infos.size
        infos = nextInfos
        displayedInfoIndex = displayedIndex
        if (oldSize <= 1 && nextInfos.size > 1) {
            scheduleRotation()
        } else if (oldSize > 1 && nextInfos.size <= 1) {
            cancelRotation()
        }
    }

    /**
     * Returns a label only when an action ran. Type 3 counts as handled once the ugcId lookup
     * starts, even if it later finds nothing.
     */
    private fun resolveClickAction(info: CapsuleInfo): String? {
        val type = info.type ?: return null
        if (type.isPromptBlocked() || !checkLogin()) {
            return null
        }
        return when (type) {
            0, 1, 2, 7, 8, 9 -> buildActionText(info, type)
            3 -> "推荐".textIfHandled(openVkg())
            4 -> "推荐".textIfHandled(openUrl("https://miniapp.music.example/node/v2?type=3&id=379&uitype=editTopic&useCache=0"))
            5 -> "推荐".textIfHandled(openUrl("https://miniapp.music.example/node/v2?type=3&id=377"))
            6 -> "推荐".textIfHandled(invokeAdaptClick())
            else -> null
        }
    }

    private fun buildActionText(info: CapsuleInfo, capsuleType: Int): String? {
        // Edit takes priority whenever shouldShowEdit holds, regardless of the type cases below.
        if (shouldShowEdit(capsuleType, info.recommendKugouId)) {
            return "编辑".textIfHandled(openEditPage())
        }
        return when (capsuleType) {
            0, 7, 8 -> "推荐".textIfHandled(openRecommendPage())
            1, 9 -> "编辑".textIfHandled(openEditPage())
            2 -> {
                if (info.recommendKugouId.isOwnerKugou()) "编辑".textIfHandled(openEditPage())
                else "推荐".textIfHandled(openRecommendPage())
            }
            else -> null
        }
    }

    private fun hideAvatarGroups() {
        capsuleViews.forEach { it.visibility = View.GONE }
    }

    private fun invokeAdaptClick(): Boolean {
        val listener = adaptClickListener ?: return false
        listener.invoke()
        return true
    }

    /**
     * True if the id is the current user's, or if the shared cache entry for this song carries the
     * current user's id.
     */
    private fun String?.isOwnerKugou(): Boolean {
        return this.isSelfKugouId() ||
            RecommendCapsuleCache.getCapsuleInfo(mixId).recommendKugouId.isSelfKugouId()
    }

    /**
     * Prefers the real name, then the nickname, then a fixed fallback.
     */
    private fun getCurrentUserName(): String {
        val realName = CommonEnvManager.getUserRealName9()
        if (!realName.isNullOrBlank()) return realName
        val nickname = CommonEnvManager.getUserNickname()
        return if (nickname.isNullOrBlank()) "\u6211" else nickname
    }

    /**
     * The shared cache holds a type 0 entry for this song.
     */
    private fun hasRecommendOwner(mixId: Long): Boolean {
        return RecommendCapsuleCache.hasCapsule(mixId) &&
            RecommendCapsuleCache.getCapsuleType(mixId) == 0
    }

    /**
     * Compares this capsule with the shared cache entry, treating blank text, name and id as null
     * and dropping blank avatars; e.g. text "" matches a stored null. It returns false while
     * hidden or with nothing shown.
     */
    private fun CapsuleInfo.isDisplayed(): Boolean {
        if (visibility != View.VISIBLE || currentInfo == null) return false
        if (!RecommendCapsuleCache.hasCapsule(mixId)) return false
        val capsuleInfo = RecommendCapsuleCache.getCapsuleInfo(mixId)
        val normalizedIds = recommendUserAvatars.orEmpty().filter { avatar -> !avatar.isNullOrBlank() }
        return capsuleInfo.capsuleType == type &&
            capsuleInfo.content == text.takeUnless { item -> item.isNullOrBlank() } &&
            capsuleInfo.recommendUserName == recommendUserName.takeUnless { item -> item.isNullOrBlank() } &&
            capsuleInfo.recommendKugouId == recommendKugouId.takeUnless { item -> item.isNullOrBlank() } &&
            capsuleInfo.recommendUserAvatars == normalizedIds
    }

    /**
     * Trims before comparing, so " 123 " matches user 123; null never matches.
     */
    private fun String?.isSelfKugouId(): Boolean {
        return this?.trim() == CommonEnvManager.getUserId().toString()
    }

    /**
     * Type 1 always counts; types 2 and 9 count only with the current user's id.
     */
    private fun CapsuleInfo.isSelfRecommend(): Boolean {
        return type == 1 ||
            ((type == 2 || type == 9) && recommendKugouId.isSelfKugouId())
    }

    /**
     * A blank URL sets the default avatar directly; otherwise Glide loads the URL with the same
     * drawable as placeholder and error image.
     */
    private fun loadAvatar(view: KGUIImageView, url: String?) {
        if (url.isNullOrBlank()) {
            view.setImageResource(R.drawable.tt_icon_def_avatar)
        } else {
            Glide.with(view.context)
                .load(url)
                .placeholder(R.drawable.tt_icon_def_avatar)
                .error(R.drawable.tt_icon_def_avatar)
                .into(view)
        }
    }

    /**
     * Posts a JS call to the dialog opened for keyboardTargetUrl; e.g. height 300 sends
     * {"height":300}. JSON failures are only logged.
     */
    private fun notifyImeChanged(height: Int) {
        try {
            val payload = JSONObject().apply {
                put("height", height)
            }
            EventBus.getDefault().post(
                EvvivoJsCallEvent("javascript:KgWebMobileCall.imeChanged($payload)", keyboardTargetUrl)
            )
        } catch (error: Exception) {
            DebugLog.printException(error)
        }
    }

    private fun notifyChanged() {
        onStateChanged?.invoke()
    }

    /**
     * Appends songid and opens the page without the playing bar; returns false when no song is
     * bound.
     */
    private fun openUrl(baseUrl: String): Boolean {
        val mixId = this.mixId
        if (mixId <= 0L) return false
        val changed = UrlParamsBuilder.appendParams(
            baseUrl,
            mapOf("songid" to mixId.toString())
        )
        val bundle = Bundle().apply {
            putBoolean("KEY_NO_PLAYING_BAR", true)
        }
        EvvivoPageLauncher.openUrlInFragment(changed, bundle)
        return true
    }

    private fun openCylevel(ugcId: String) {
        val baseUrl = "https://venus.music.example/n3/venus/pages/cross_ai_cover/cylevel.html?isHideTitleBar=1&isHideAppPlayBar=1&from=qmx-mytab-more&entry=cylevel_mine"
        val params = mapOf(
            "ugc_id" to ugcId
        )
        val url = UrlParamsBuilder.appendParams(baseUrl, params)
        val bundle = Bundle().apply {
            putBoolean("felxo_fragment_has_playing_bar", false)
        }
        PageNavigator.openVkgWeb(url, bundle)
    }

    /**
     * The local mixId is compared in the callback with the field to spot a song change. Errors are
     * dropped silently.
     */
    private fun openVkg(): Boolean {
        val mixId = this.mixId
        if (mixId <= 0L) return false
        lyricSubscription?.unsubscribe()
        lyricSubscription = Observable.fromCallable { loadUgcId(mixId) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ugcId ->
                // 查询期间切歌则不再跳转
                if (this.mixId == mixId && !ugcId.isNullOrBlank()) {
                    openCylevel(ugcId)
                }
            }, { })
        return true
    }

    /**
     * Runs the network/login check, then opens login when the user is still not logged in.
     */
    private fun checkLogin(): Boolean {
        if (!NetworkChecker.checkNetworkAndLogin(context)) return false
        if (!CommonEnvManager.isLoggedIn()) {
            KGSystemUtil.startLoginFragment(context, false, "主态播放器")
            return false
        }
        return true
    }

    /**
     * Turns a label into null when the action did not run, so onClick skips clickCallback.
     */
    private fun String.textIfHandled(handled: Boolean): String? {
        return if (handled) this else null
    }

    /**
     * Releases any earlier popup first. Without an Activity in the context chain, no provider is
     * made and the URL stays null.
     */
    private fun setupRecommendDialogKeyboardProvider(targetUrl: String) {
        release()
        val activity = findActivity(context) ?: return
        keyboardTargetUrl = targetUrl
        keyboardProvider = InputPopupWindow(activity).apply {
            setHeightListener { height, _ -> notifyImeChanged(height) }
            show()
        }
    }

    /**
     * Unwraps ContextWrapper layers until an Activity appears; null if the chain ends first.
     */
    private fun findActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    private fun applyCapsule(info: CapsuleInfo, capsuleType: Int, config: CapsuleUiConfig) {
        // Exactly one of the three containers stays visible.
        promptView.visibility = if (config.layout == CapsuleLayout.PROMPT) View.VISIBLE else View.GONE
        adaptContainer.visibility = if (config.layout == CapsuleLayout.ADAPT) View.VISIBLE else View.GONE
        userContainer.visibility = if (config.layout == CapsuleLayout.USER) View.VISIBLE else View.GONE
        dismissIcon.visibility = if (config.showDismiss) View.VISIBLE else View.GONE
        when (config.layout) {
            CapsuleLayout.PROMPT -> Unit
            CapsuleLayout.ADAPT -> {
                adaptText.text = buildDisplayText(info, capsuleType)
                adaptIcon.visibility = if (config.showIcon) View.VISIBLE else View.GONE
            }
            CapsuleLayout.USER -> {
                // The card background gets white text; otherwise the background is white and the
                // text black.
                if (config.showCard) {
                    userContainer.setBackgroundResource(DrawableResources.capsuleCardBackground)
                } else {
                    userContainer.setBackgroundColor(Color.WHITE)
                }
                nameView.setTextColor(if (!config.showCard) Color.BLACK else Color.WHITE)
                userIcon.visibility = if (config.showIcon) View.VISIBLE else View.GONE
                userMoreIcon.visibility = if (config.showMore) View.VISIBLE else View.GONE
                if (config.showAvatars) {
                    bindAvatars(getAvatars(info, capsuleType))
                } else {
                    hideAvatarGroups()
                }
                nameView.text = buildDisplayText(info, capsuleType)
            }
        }
    }

    private fun updateVisibility() {
        bindInfo(currentInfo)
        visibility = if (hasCurrentInfo()) View.VISIBLE else View.GONE
    }

    /**
     * Drops blank URLs and keeps at most 3; count is at least 1. For example, 5 URLs use the
     * triple container, and 0 URLs use the single one with the default avatar.
     */
    private fun bindAvatars(avatarIds: List<String>) {
        val normalizedIds = avatarIds.filterNot { it.isNullOrBlank() }.take(3)
        val count = normalizedIds.size.coerceAtLeast(1)
        capsuleViews.forEachIndexed { index, view ->
            view.visibility = if (index == count - 1) View.VISIBLE else View.GONE
        }
        avatarViewGroups[count - 1].forEachIndexed { index, view ->
            loadAvatar(view, normalizedIds.getOrNull(index))
        }
    }

    /**
     * Returns whether the shown capsule itself was removed. If it was not, the index is looked up
     * again in the filtered list, falling back to 0.
     */
    private fun removeSelfRecommend(): Boolean {
        val current = currentInfo
        val removeSelf = current?.isSelfRecommend() == true
        infos = infos.filterNot { info -> info.isSelfRecommend() }
        if (!removeSelf) {
            displayedInfoIndex = current?.let { infos.indexOf(it).takeIf { index -> index >= 0 } ?: 0 } ?: 0
            return false
        }
        cancelRotation()
        displayedInfoIndex = 0
        val next = infos.firstOrNull()
        // Nothing is left to rotate to, so the view hides.
        if (next == null) {
            currentInfo = null
            updateVisibility()
        } else {
            showInfoNow(next)
            scheduleRotation()
        }
        return true
    }

    /**
     * A capsule without content is treated as null and hides the view.
     */
    fun setCapsuleInfo(info: CapsuleInfo?) {
        currentInfo = info?.takeIf { it.hasContent() }
        val current = currentInfo
        if (current != null) {
            bindInfo(current)
            visibility = View.VISIBLE
            trackExposure(currentInfo)
        } else {
            updateVisibility()
        }
    }

    /**
     * Like removeSelfRecommend, but type 1 counts only in owner mode and the list is filtered only
     * in owner mode. Changes are reported only when the shown capsule was removed.
     */
    fun removeOwnerCapsules() {
        val current = currentInfo
        val removeSelf = current != null && ((ownerMode && current.type == 1) ||
            ((current.type == 2 || current.type == 9) && current.recommendKugouId.isSelfKugouId()))
        if (ownerMode) {
            infos = infos.filterNot { info -> info.isSelfRecommend() }
        }
        if (!removeSelf) {
            displayedInfoIndex = current?.let { infos.indexOf(it).takeIf { index -> index >= 0 } ?: 0 } ?: 0
            return
        }
        cancelRotation()
        displayedInfoIndex = 0
        val next = infos.firstOrNull()
        if (next == null) {
            currentInfo = null
            updateVisibility()
        } else {
            showInfoNow(next)
            scheduleRotation()
        }
        notifyChanged()
    }

    /**
     * A matched song drops its cache entry (and a shown prompt) instead of showing a new type 0
     * prompt.
     */
    fun showPrompt() {
        if (RecommendCapsuleCache.isMatchedKugouId(mixId)) {
            clearCurrent()
        } else {
            showInfo(CapsuleInfo(type = 0))
        }
    }

    /**
     * Call on every song change or rebind; mode, name and the state callback are updated even when
     * nothing else changes.
     */
    fun bindSong(
        mixId: Long,
        ownerMode: Boolean,
        songName: String?,
        onStateChanged: (() -> Unit)?
    ) {
        this.onStateChanged = onStateChanged
        this.ownerMode = ownerMode
        this.songName = songName
        // A non-positive id cancels everything and hides.
        if (mixId <= 0L) {
            reset()
            return
        }
        // The same song keeps its rotation list, so rebinding does not restart it.
        val changedMix = mixId != this.mixId
        if (changedMix) {
            cancelRotation()
            infos = emptyList()
            displayedInfoIndex = 0
        }
        this.mixId = mixId

        val cacheEntry = cache[mixId]
        // A fetch is already running: apply its cached list, show a prompt for an owner entry, or
        // clear only on a song change. No second request starts.
        if (mixId in loadingMixIds) {
            if (cacheEntry != null) {
                applyInfosWithVisibility(cacheEntry.infos, ownerMode)
            } else if (hasRecommendOwner(mixId)) {
                val wasVisible = visibility == View.VISIBLE
                showPrompt()
                if (wasVisible != (visibility == View.VISIBLE)) {
                    notifyChanged()
                }
            } else if (changedMix) {
                val wasVisible = visibility == View.VISIBLE
                setCapsuleInfo(null)
                if (wasVisible != (visibility == View.VISIBLE)) {
                    notifyChanged()
                }
            }
            return
        }

        val now = System.currentTimeMillis()
        // A fresh entry (cached at t, bound at t + 2500 ms) is reused with no fetch; at t + 4000
        // ms it is applied below and fetched again.
        if (cacheEntry != null && now - cacheEntry.timestamp <= 3000L) {
            applyInfosWithVisibility(cacheEntry.infos, ownerMode)
            return
        }

        // Captured before plain applyInfos so one notification covers both the apply and the
        // prompt steps.
        val wasVisible = visibility == View.VISIBLE
        if (cacheEntry != null) {
            applyInfos(cacheEntry.infos, ownerMode)
        } else if (changedMix) {
            setCapsuleInfo(null)
        }
        // Prompt only for a newly bound song with no local cache but a type 0 entry in the shared
        // cache.
        if (cacheEntry == null && changedMix && hasRecommendOwner(mixId)) {
            showPrompt()
        }
        if (wasVisible != (visibility == View.VISIBLE)) {
            notifyChanged()
        }
        loadMix(mixId)
    }

    fun applyMyText(info: MyTextInfo) {
        showInfo(info.buildInfo())
    }

    fun setCallbacks(
        exposure: ((CapsuleInfo) -> Boolean)?,
        click: ((CapsuleInfo, String) -> Unit)?
    ) {
        exposureCallback = exposure
        clickCallback = click
    }

    fun hasCurrentInfo(): Boolean {
        return currentInfo != null
    }

    /**
     * Cancels fetches and the recommend request and forgets the song. The per-view cache, the
     * lyric lookup and the keyboard popup are kept, so rebinding within 3000 ms reuses cached
     * capsules.
     */
    fun reset() {
        subscriptions.values.forEach { it.unsubscribe() }
        subscriptions.clear()
        loadingMixIds.clear()
        requestSubscription?.unsubscribe()
        requestSubscription = null
        cancelRotation()
        infos = emptyList()
        displayedInfoIndex = 0
        ownerMode = false
        mixId = 0L
        songName = null
        setCapsuleInfo(null)
    }

    /**
     * Also clears the cache, the lyric lookup and the keyboard popup; currentInfo and visibility
     * are left as they are.
     */
    fun destroy() {
        subscriptions.values.forEach { it.unsubscribe() }
        subscriptions.clear()
        loadingMixIds.clear()
        cache.clear()
        requestSubscription?.unsubscribe()
        requestSubscription = null
        lyricSubscription?.unsubscribe()
        lyricSubscription = null
        cancelRotation()
        infos = emptyList()
        displayedInfoIndex = 0
        ownerMode = false
        release()
    }

    fun hide() {
        visibility = View.GONE
        cancelRotation()
    }

    /** 移除当前歌曲的胶囊缓存；当前展示的是提示胶囊时一并清空并隐藏。 */
    fun clearCurrent() {
        val removingPrompt = currentInfo?.type == 0
        RecommendCapsuleCache.removeCapsule(mixId)
        // The shared entry is removed in every case; view state changes only when a prompt was
        // shown.
        if (!removingPrompt) return
        cancelRotation()
        infos = emptyList()
        displayedInfoIndex = 0
        currentInfo = null
        updateVisibility()
        notifyChanged()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registers for onEventMainThread, resumes rotation and retries exposure, since detaching
        // cleared exposedKeys.
        EventBus.getDefault().register(this)
        scheduleRotation()
        trackExposure(currentInfo)
    }

    override fun onClick(v: View?) {
        val info = currentInfo ?: return
        // Dismiss uses buildClickAction; the other areas use resolveClickAction. A null label
        // means not handled, so no callback runs.
        val clickedText = when (v) {
            dismissIcon -> buildClickAction(info)
            userContainer -> resolveClickAction(info)
            promptView -> resolveClickAction(info)
            adaptContainer -> resolveClickAction(info)
            else -> null
        } ?: return
        clickCallback?.invoke(info, clickedText)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelRotation()
        // Cleared so the capsule can be exposed again after reattaching.
        exposedKeys.clear()
        EventBus.getDefault().unregister(this)
        requestSubscription?.unsubscribe()
        requestSubscription = null
        lyricSubscription?.unsubscribe()
        lyricSubscription = null
        release()
        cancelRotation()
    }

    fun onEventMainThread(event: EvvivoDialogStatusEvent) {
        // Releases the keyboard popup only for status 2 of the dialog it was created for.
        if (event.status == 2 && event.url == keyboardTargetUrl) {
            release()
        }
    }

    fun setAdaptClickListener(listener: (() -> Unit)?) {
        adaptClickListener = listener
    }

    fun editRecommend() {
        openEditPage()
    }

    /**
     * Fetches the bound song's capsule list again, past the 3000 ms cache (after its recommend
     * was removed); nothing without a bound song or while its request is in flight.
     */
    fun refreshInfos() {
        if (mixId <= 0L || mixId in loadingMixIds) return
        cache.remove(mixId)
        loadMix(mixId)
    }

    /**
     * Skips when a fetch is in flight or a list under 3000 ms old exists. The result is cached,
     * and applied only if that song is bound.
     */
    fun preload(mixId: Long) {
        if (mixId <= 0L || mixId in loadingMixIds) return
        val cacheTime = cache[mixId]?.timestamp ?: 0L
        if (System.currentTimeMillis() - cacheTime <= 3000L) return
        loadMix(mixId)
    }

    fun onCapsuleChanged(event: CapsuleEvent) {
        // Events for other songs are ignored.
        if (event.evleLioId != mixId) return
        // hasRecommend 0: owner mode puts back the type 1 placeholder, and guest mode shows the
        // prompt or clears it.
        if (event.hasRecommend == 0) {
            if (ownerMode) {
                insertPlaceholder()
            } else {
                showPrompt()
            }
            notifyChanged()
            return
        }
        val content = event.content
        val info = CapsuleInfo(
            type = event.capsuleInfo.capsuleType,
            text = content?.takeUnless { it.isBlank() },
            recommendUserAvatars = event.capsuleInfo.recommendUserAvatars,
            recommendUserName = event.capsuleInfo.recommendUserName,
            recommendKugouId = event.capsuleInfo.recommendKugouId
        )
        // When the shared cache says matched, or the content is long, the own-recommend entries
        // are dropped instead of showing the event's capsule.
        if (RecommendCapsuleCache.isMatchedKugouId(event.evleLioId) || RecommendCapsuleCache.isLongContent(content)) {
            removeSelfRecommend()
            notifyChanged()
            return
        }
        currentInfo = info
        // The owner's own type 2 replaces every type 1 and type 2 entry at the front of the
        // rotation and is shown at once.
        if (ownerMode && event.capsuleInfo.capsuleType == 2 && event.capsuleInfo.recommendKugouId.isSelfKugouId()) {
            val ownerInfo = CapsuleInfo(
                type = event.capsuleInfo.capsuleType,
                text = event.capsuleInfo.content,
                recommendUserAvatars = event.capsuleInfo.recommendUserAvatars,
                recommendUserName = event.capsuleInfo.recommendUserName,
                recommendKugouId = event.capsuleInfo.recommendKugouId
            )
            cancelRotation()
            infos = listOf(ownerInfo) + infos.filterNot { item ->
                item.type == 2 || item.type == 1
            }
            displayedInfoIndex = 0
            showInfoNow(ownerInfo)
            scheduleRotation()
        } else {
            updateVisibility()
            trackExposure(currentInfo)
        }
        notifyChanged()
    }
}
