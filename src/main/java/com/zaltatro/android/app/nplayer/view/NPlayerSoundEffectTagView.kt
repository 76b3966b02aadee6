/*
 * Shows a tag naming the current sound effect (standard, 3D or 3D Plus); each click moves to the
 * next effect and applies it to the playback service. State shared across tags sits in the
 * companion object: the shown type, the pending selection, the preparing flag and the animation
 * token. Every attached tag is therefore redrawn together through activeTagInstances.
 * refreshEffect chooses the label from, in order, a pending selection, a running tag animation,
 * the scheduler's default type, or the effects the service reports. selectEffectType applies a
 * choice. 3D Plus may first need its runtime prepared on a background task, and counters drop
 * stale results. PagControllerPool plays one-shot PAG animations in a full-screen popup.
 */
package com.zaltatro.android.app.nplayer.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import com.zaltatro.android.app.clipboardcmd.DialogScheduler
import com.zaltatro.android.app.eq.EqManager
import com.zaltatro.android.app.eq.SoundEffectHelper
import com.zaltatro.android.app.eq.entity.ViperOfficialEffect
import com.zaltatro.android.app.eq.soundeffect.SoundEffect
import com.zaltatro.android.app.eq.soundeffect.SoundEffectTagResourceManager
import com.zaltatro.android.app.eq.soundeffect.Stereo3DSoundEffect
import com.zaltatro.android.app.eq.soundeffect.ThreeDLiyinPlusRuntimeManager
import com.zaltatro.android.app.eq.soundeffect.ThreeDLiyinPlusSoundEffect
import com.zaltatro.android.app.eq.soundeffect.WrapSoundEffect
import com.zaltatro.common.dialog.control.ControlDialog
import com.zaltatro.common.utils.DeviceInfoUtils
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.widget.KGTransTextView
import com.zaltatro.common.widget.LoadingImageView
import com.zaltatro.framework.service.ipc.core.ServiceBridge
import com.zaltatro.framework.service.util.PlaybackServiceUtil
import com.zaltatro.pag.PAGViewListener
import app.pag3.PagController
import app.nplayer.card.PlayerEventReporter
import app.resources3.LayoutResources
import app.resources3.ViewResources
import app.resources3.ColorResources
import app.user.CommonEnvManager

class NPlayerSoundEffectTagView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The pool is an inner class because it needs this view's context to build its container and
     * popup, and it reads the companion's tokens.
     */
    private val pagControllers = PagControllerPool()

    private var effectTextView: KGTransTextView? = null
    private var loadingImageView: LoadingImageView? = null
    /**
     * Created on the first call to showPopupView and reused after that; hidePopupView only
     * dismisses it.
     */
    private var popupWindow: PopupWindow? = null
    // 标签动画所在的全屏容器
    private var contentLayout: FrameLayout? = null
    /**
     * inflateLayout attaches the layout to this view, so this field ends up holding the tag view
     * itself rather than a separate child.
     */
    private var inflatedLayout: FrameLayout? = null

    // 标记是否正在准备3D丽音Plus资源
    private var isPreparingThreeDLiyinPlus = false
    // 用于取消过期的准备请求
    private var preparingRequestId = 0
    // 标记当前是否正在监听播放事件
    private var isListeningPlaybackEvent = false
    // 监听播放事件的回调
    private val playbackEventListener = Runnable { post { checkPlaybackStateOnAttach() } }


    /**
     * Runs after the field initializers above, so pagControllers and the view fields already exist
     * when initView and refreshEffect use them.
     */
    init {
        initView(context)
    }

    private fun initView(context: Context) {
        inflatedLayout = inflateLayout(context) as FrameLayout
        effectTextView = inflatedLayout?.findViewById(ViewResources.soundEffectTagText)
        loadingImageView = inflatedLayout?.findViewById<LoadingImageView>(ViewResources.soundEffectTagLoading)?.apply {
            setLoadingType(4)
        }
        // 设置点击事件
        setOnClickListener(this)

        // 初始刷新效果状态
        refreshEffect()
    }

    /**
     * Called on attach. It creates the animation controllers in advance so the first switch does
     * not have to load a PAG file before refreshing the label.
     */
    private fun preloadAndRefresh() {
        pagControllers.prepareControllers(getSoundEffectConfigs())
        refreshEffect()
    }

    /**
     * Public way to rebuild the controllers and the label, for example after VIP status changes
     * which 3D Plus text and PAG file are used.
     */
    fun reloadEffectTag() {
        pagControllers.prepareControllers(getSoundEffectConfigs())
        refreshEffect()
    }

    /**
     * The list order is the click order: standard → 3D → 3D Plus → standard. The list is rebuilt
     * on every call, so the VIP branch reflects the status at call time; only text and file name
     * differ, never the type.
     */
    private fun getSoundEffectConfigs(): List<SoundEffectTagConfig> = listOf(
        SoundEffectTagConfig(TYPE_STANDARD, "标准"),
        SoundEffectTagConfig(TYPE_THREE_D, "3D丽音", "cylevel_effect_guide.pag"),
        if (CommonEnvManager.isVip()) {
            SoundEffectTagConfig(TYPE_THREE_D_PLUS, "3D丽音Plus", "sound_effect_3d_plus_vip.pag")
        } else {
            SoundEffectTagConfig(TYPE_THREE_D_PLUS, "限免｜3D丽音Plus", "sound_effect_3d_plus.pag")
        }
    )

    private fun findConfigByType(effectType: Int): SoundEffectTagConfig? =
        getSoundEffectConfigs().firstOrNull { it.type == effectType }

    /**
     * 查找列表中位于指定音效之前的配置，没有时返回null。
     */
    private fun findPreviousConfig(effectType: Int): SoundEffectTagConfig? {
        // Examples: 3D Plus is at index 2, so this returns 3D at index 1. Standard is at index 0,
        // so getOrNull(-1) gives null. An unknown type gives index -1, so getOrNull(-2) gives
        // null.
        val index = getSoundEffectConfigs().indexOfFirst { it.type == effectType }
        return getSoundEffectConfigs().getOrNull(index - 1)
    }

    /**
     * 查找列表中位于指定音效之后的配置，末尾时回到第一个。
     */
    private fun findNextConfig(effectType: Int = currentEffectType): SoundEffectTagConfig {
        val index = getSoundEffectConfigs().indexOfFirst { it.type == effectType }
        // Examples: from 3D Plus at index 2, (2 + 1) % 3 = 0 returns standard. From 3D, index 2
        // returns 3D Plus. An unknown type restarts at index 0.
        val nextIndex = if (index >= 0) (index + 1) % getSoundEffectConfigs().size else 0
        return getSoundEffectConfigs()[nextIndex]
    }

    /**
     * 刷新效果。
     * 在view挂载或音效状态变化时调用，确定当前应显示的音效标签。
     */
    fun refreshEffect() {
        // 3D丽音Plus准备中，保持加载状态
        if (flagValue && currentEffectType == TYPE_THREE_D_PLUS) {
            // flagValue is true only while 3D Plus is being prepared, so the label and spinner
            // stay in place until the background task reports.
            applyEffectType(TYPE_THREE_D_PLUS)
            return
        }

        // The service may nest wrappers, so the innermost effect is unwrapped before the Stereo3D
        // type check.
        val soundEffect = unwrapSoundEffect(PlaybackServiceUtil.getSoundEffect())
        val is3DEnabled = soundEffect is Stereo3DSoundEffect && soundEffect.isEnable
        // The service's effect-enabled flag is read here as meaning 3D Plus is on.
        val isThreeDLiyinPlusEnabled = PlaybackServiceUtil.isEffectEnabled()

        // 存在尚未确认生效的音效选择
        val pendingType = selectedEffectType
        // A pending choice keeps its label even before the service reflects it. It is cleared only
        // once isEffectActive finds the service matching, so later refreshes fall through to the
        // other rules.
        if (pendingType != -1) {
            if (isEffectActive(pendingType, is3DEnabled, isThreeDLiyinPlusEnabled)) {
                selectedEffectType = -1
            }
            applyEffectType(pendingType)
            return
        }

        // 标签动画播放中
        if (currentRequestId != 0L) {
            applyEffectType(currentEffectType)
            return
        }

        val existingSessionType = DialogScheduler.getDefaultEffectType()
        // For -2 from the scheduler the label is left unchanged for now. A listener on playback
        // events runs this method again later.
        if (existingSessionType == -2) {
            registerPlaybackEventListener()
            return
        }
        // For -1 the type comes from the service's play status instead. A status of -2 leaves
        // everything unchanged.
        if (existingSessionType == -1) {
            val effectTypeSession = PlaybackServiceUtil.getPlayStatus()
            if (effectTypeSession == -2) return
            // lastMode makes the one-time handling (fallback and animation-end signal) run once
            // per distinct scheduler value. It starts at -3, so the first value always differs.
            if (lastMode != existingSessionType) {
                lastMode = existingSessionType
                // Example: status 2 (3D Plus) on a device without support falls back to 3D,
                // selected without toast, as a default switch and with no tag animation.
                if (effectTypeSession == TYPE_THREE_D_PLUS && !SoundEffectHelper.isThreeDLiyinPlusSupported()) {
                    // 不支持3D丽音Plus时退回上一个音效
                    val soundEffectConfig = findPreviousConfig(effectTypeSession)
                    if (soundEffectConfig != null) {
                        selectEffectType(soundEffectConfig.type, false, true, false)
                        DialogScheduler.onSoundEffectAnimationEnd()
                        return
                    }
                }
                DialogScheduler.onSoundEffectAnimationEnd()
            }
            applyEffectType(effectTypeSession)
            return
        }

        if (lastMode != existingSessionType) {
            // When the tag is not shown, lastMode is left unchanged, so the new default is applied
            // on a later refresh once the view is visible.
            if (!isShown) return
            lastMode = existingSessionType
            // The scheduler's value is applied as a default switch: no toast, and on failure the
            // fallback goes to the previous effect.
            applyDefaultEffect(existingSessionType)
            return
        }

        // 根据播放服务中实际生效的音效显示标签
        if (isThreeDLiyinPlusEnabled) {
            applyEffectType(TYPE_THREE_D_PLUS)
        } else if (is3DEnabled) {
            applyEffectType(TYPE_THREE_D)
        } else {
            applyEffectType(TYPE_STANDARD)
        }
    }

    /**
     * 判断指定音效是否已在播放服务中生效。
     */
    private fun isEffectActive(effectType: Int, isStereo3d: Boolean, isThreeDLiyinPlus: Boolean): Boolean =
        when (effectType) {
            // Types outside the three known ones count as active, so an unknown pending type is
            // cleared on the first refresh.
            TYPE_STANDARD -> !isStereo3d && !isThreeDLiyinPlus
            TYPE_THREE_D -> isStereo3d && !isThreeDLiyinPlus
            TYPE_THREE_D_PLUS -> isThreeDLiyinPlus
            else -> true
        }

    /**
     * Follows wrappers to any depth and returns the first non-wrapper effect, or null when the
     * input is null.
     */
    private fun unwrapSoundEffect(playbackSoundEffect: WrapSoundEffect?): SoundEffect? {
        var effect: SoundEffect? = playbackSoundEffect
        while (effect is WrapSoundEffect) {
            effect = effect.soundEffect
        }
        return effect
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Joining the shared set lets selections and flag changes made from any tag redraw this
        // one too. Removal on detach stops updates to views no longer on screen.
        activeTagInstances.add(this)
        preloadAndRefresh()
    }

    override fun onDetachedFromWindow() {
        activeTagInstances.remove(this)
        // Dropped on detach so the posted refresh cannot run against a detached view.
        unregisterPlaybackEventListener()
        hideLoading()
        super.onDetachedFromWindow()
    }

    /**
     * 注册播放“状态-事件变化”监听
     */
    private fun registerPlaybackEventListener() {
        // The flag prevents a second registration, and detached views never register.
        if (!isListeningPlaybackEvent && isAttachedToWindow) {
            isListeningPlaybackEvent = true
            // The listener posts to this view's queue, so checkPlaybackStateOnAttach runs on the
            // view's thread.
            ServiceBridge.addKeyedListenerOnce("@2:@manual:PlaybackManager", playbackEventListener)
        }
    }

    /**
     * 注销播放“状态-事件变化”监听
     */
    private fun unregisterPlaybackEventListener() {
        if (!isListeningPlaybackEvent) return
        ServiceBridge.removeKeyedListener("@2:@manual:PlaybackManager", playbackEventListener)
        isListeningPlaybackEvent = false
    }

    /**
     * 检查播放状态，更新当前音效
     */
    private fun checkPlaybackStateOnAttach() {
        // Cleared first so that a later -2 reading inside refreshEffect can register the listener
        // again.
        isListeningPlaybackEvent = false
        if (!isAttachedToWindow) return
        refreshEffect()
    }

    /**
     * 应用一个音效选择。
     * 当用户点击或程序设置状态时相应调用。
     * @param effectType 音效类型
     * @param showStandardToast 切换至标准音效时是否显示Toast提示
     * @param isDefaultSwitch 是否为默认音效切换
     * @param playTagAnimation 是否播放标签动画
     */
    private fun selectEffectType(
        effectType: Int,
        showStandardToast: Boolean = true,
        isDefaultSwitch: Boolean = false,
        playTagAnimation: Boolean = true
    ) {
        val soundEffectConfig = findConfigByType(effectType) ?: return
        // Bumping updateCount makes any outstanding resource callback from ensureResourceThenApply
        // see a mismatch and do nothing.
        updateCount++
        selectedEffectType = effectType
        currentEffectType = effectType
        // Picking any non-Plus type bumps this tag's preparing request id and the shared version.
        // A 3D Plus preparation still running then returns early when it finishes instead of
        // overriding this choice.
        if (effectType != TYPE_THREE_D_PLUS) {
            // 使进行中的3D丽音Plus准备失效，并刷新标签文字
            preparingRequestId++
            versionIdentifier++
            isPreparingThreeDLiyinPlus = false
            setSoundEffectText(soundEffectConfig.text)
        }
        // 根据音效类型，调用专门的应用方法
        when (effectType) {
            TYPE_STANDARD -> applyStandard3DEffect(showStandardToast)
            TYPE_THREE_D -> applyThreeDEffect(soundEffectConfig, playTagAnimation)
            TYPE_THREE_D_PLUS -> applyThreeDLiyinPlusSelection(soundEffectConfig, isDefaultSwitch)
        }

        // Pushes the new type to every attached tag, including this one, so labels stay in sync
        // across screens.
        activeTagInstances.forEach { view ->
            view.applyEffectType(currentEffectType)
        }
    }

    /**
     * 处理3D丽音Plus的选择：不支持时退回其他音效，运行库未就绪时先准备。
     */
    private fun applyThreeDLiyinPlusSelection(config: SoundEffectTagConfig, isDefaultSwitch: Boolean) {
        // 3D Plus was chosen again while already preparing. If the runtime became ready meanwhile,
        // the request id bump makes the background result be ignored and the effect is applied
        // now; otherwise the spinner just stays.
        if (isPreparingThreeDLiyinPlus) {
            setSoundEffectFlagAndUpdateDisplay(true)
            setSoundEffectText(config.text)
            if (ThreeDLiyinPlusRuntimeManager.isReady()) {
                preparingRequestId++
                isPreparingThreeDLiyinPlus = false
                hideLoading()
                applyThreeDPlusEffect(config)
            } else {
                showLoadingImage()
            }
            return
        }
        if (!SoundEffectHelper.isThreeDLiyinPlusSupported()) {
            // A default switch falls back to the previous entry (3D). A click moves on to the next
            // (standard), so neither fallback re-enters this branch.
            val fallbackConfig = if (isDefaultSwitch) {
                findPreviousConfig(config.type)
            } else {
                findNextConfig(config.type)
            }
            if (fallbackConfig == null) {
                // No fallback exists, so the pending 3D Plus choice is dropped and the scheduler
                // gets its end signal.
                clearEffectIfCurrent(config.type)
                return
            }
            selectEffectType(fallbackConfig.type, isDefaultSwitch = isDefaultSwitch)
            return
        }
        if (ThreeDLiyinPlusRuntimeManager.isReady()) {
            applyThreeDPlusEffect(config)
        } else {
            startPreparingThreeDLiyinPlus(config, isDefaultSwitch)
        }
    }

    /**
     * 应用3D丽音Plus音效，并播放标签动画。
     */
    private fun applyThreeDPlusEffect(config: SoundEffectTagConfig) {
        // Bumping the shared version makes a preparation started earlier, from this or another
        // tag, take its stale path on completion.
        versionIdentifier++
        setSoundEffectFlagAndUpdateDisplay(false)
        selectedEffectType = TYPE_THREE_D_PLUS
        currentEffectType = TYPE_THREE_D_PLUS
        setSoundEffectText(config.text)
        // The tag animation starts before the effect is sent to the service.
        pagControllers.showController(config)
        applyPlaybackEffect()
        enableThreeDLiyinPlusEffect()
    }

    private fun enableThreeDLiyinPlusEffect() {
        SoundEffectHelper.wrapAndPlayEffect(true, false, false, createThreeDLiyinPlusEffect(), true)
    }

    /**
     * Only the 3D tag animation depends on this resource. Standard has no animation, and 3D Plus
     * is handled by the pool's readiness check.
     */
    private fun ensureResourceThenApply(config: SoundEffectTagConfig) {
        val type = SoundEffectTagResourceManager.Resource.THREE_D
        if (SoundEffectTagResourceManager.isReady(type)) {
            // 资源已就绪，直接播放标签动画
            pagControllers.showController(config)
            return
        }
        // The updateCount captured here lets the callback tell whether another selection happened
        // while the download ran.
        val requestId = updateCount
        SoundEffectTagResourceManager.ensureResource(type) { success ->
            if (requestId != updateCount) {
                return@ensureResource
            }
            // The animation plays only if the download succeeded and 3D is still current.
            // Otherwise the scheduler is told the animation ended so it does not wait.
            if (success && currentEffectType == TYPE_THREE_D) {
                pagControllers.showController(config)
            } else {
                // 下载失败或类型已经改变，不再播放动画
                DialogScheduler.onSoundEffectAnimationEnd()
            }
        }
    }

    private fun startPreparingThreeDLiyinPlus(config: SoundEffectTagConfig, automation: Boolean) {
        // Both counters are pre-incremented and captured. On completion, the request id detects a
        // newer request from this tag, and the shared version detects a switch made anywhere.
        val requestId = ++preparingRequestId
        val versionId = ++versionIdentifier
        isPreparingThreeDLiyinPlus = true
        setSoundEffectFlagAndUpdateDisplay(true)
        setSoundEffectText(config.text)
        showLoadingImage()
        // Preparation blocks, so it runs on the executor. Any Throwable leaves
        // preparedSuccessfully false and is handled as a failure.
        TaskExecutor.execute {
            var preparedSuccessfully = false
            try {
                preparedSuccessfully = ThreeDLiyinPlusRuntimeManager.prepareBlocking()
            } catch (_: Throwable) {
            }
            ThreadUtils2.runOnIoThread {
                // A newer preparation or a non-Plus choice on this tag owns the state now, so this
                // result is discarded untouched.
                if (requestId != preparingRequestId) return@runOnIoThread
                // The version is shared by all tags while the request id is per tag, so a
                // selection made through another tag or a direct apply ends up here.
                if (versionId != versionIdentifier) {
                    // 准备期间已切换过音效
                    isPreparingThreeDLiyinPlus = false
                    refreshEffect()
                    return@runOnIoThread
                }
                isPreparingThreeDLiyinPlus = false
                // Clearing the shared flag redraws every tag without the Plus spinner.
                setSoundEffectFlagAndUpdateDisplay(false)
                if (preparedSuccessfully) {
                    hideLoading()
                    // The config is looked up again so the VIP text and file reflect the status at
                    // completion time.
                    val updateConfig = findConfigByType(config.type)
                        ?: config
                    applyThreeDPlusEffect(updateConfig)
                } else {
                    // 3d+加载失败
                    hideLoading()
                    // Dropping the pending choice keeps refreshEffect from showing 3D Plus after
                    // the failure.
                    selectedEffectType = -1
                    // Default switches fall back quietly to the previous effect. A user click
                    // shows the failure toast and moves on to the next effect (standard).
                    val fallbackConfig = if (automation) {
                        findPreviousConfig(config.type)
                    } else {
                        showDownloadFailedToast()
                        findNextConfig(config.type)
                    }
                    if (fallbackConfig != null) {
                        selectEffectType(fallbackConfig.type, isDefaultSwitch = automation)
                    } else {
                        // 没有找到可用的音效
                        clearEffectIfCurrent(config.type)
                        // Recomputes the label from the service, since no fallback was applied.
                        refreshEffect()
                    }
                }
            }
        }
    }

    /**
     * 应用默认音效。
     * @param type 要应用的默认音效的类型。
     */
    private fun applyDefaultEffect(type: Int) {
        // A type missing from the config list is not applied; the scheduler still gets its end
        // signal.
        if (findConfigByType(type) == null) {
            clearEffectIfCurrent(type)
            return
        }
        selectEffectType(type, showStandardToast = false, isDefaultSwitch = true)
        // Standard has no tag animation, so clearEffectIfCurrent is called only for its end signal
        // to the scheduler.
        if (type == TYPE_STANDARD) {
            clearEffectIfCurrent(type)
        }
    }

    /**
     * 切换至标准音效。
     */
    private fun applyStandard3DEffect(showToast: Boolean) {
        // Clears the preparing flag for all tags and hides this tag's spinner before applying.
        setSoundEffectFlagAndUpdateDisplay(false)
        hideLoading()

        applyPlaybackEffect()
        if (showToast) ToastUtil.show("已切换至标准音效")
    }

    /**
     * 应用 3D 丽音，并按需播放标签动画。
     */
    private fun applyThreeDEffect(config: SoundEffectTagConfig, playTagAnimation: Boolean) {
        setSoundEffectFlagAndUpdateDisplay(false)
        hideLoading()
        applyPlaybackEffect()
        PlaybackServiceUtil.setDolbyEnabled(false)
        // Installs a fresh wrapped Stereo3D effect in the service as the 3D choice.
        PlaybackServiceUtil.setSoundEffect2(WrapSoundEffect(Stereo3DSoundEffect.newInstance()))
        if (playTagAnimation) {
            ensureResourceThenApply(config)
        }
    }

    private fun applyPlaybackEffect() {
        PlaybackServiceUtil.setDolbyEnabled(false)
        val effect = PlaybackServiceUtil.getSoundEffect()
        // When the service has no effect yet, a new wrapped Stereo3D effect is applied in its
        // place.
        PlaybackServiceUtil.applySoundEffect(effect ?: WrapSoundEffect(Stereo3DSoundEffect.newInstance()))
    }

    /**
     * 获取或创建用于承载标签动画的全屏容器。
     */
    private fun getOrCreateContainer(): FrameLayout? {
        // One container is cached per tag and shared by all of its PAG controllers.
        contentLayout?.let { return it }
        // Without a hosting activity no container is built, so createController returns null and
        // no animation plays.
        val activity = DeviceInfoUtils.getActivityFromContext(context) ?: return null
        val layout = FrameLayout(activity).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundResource(ColorResources.maskBackground)
            isClickable = true
            isFocusable = true
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            // Starts hidden; onAnimationStart makes it visible just before the popup is shown.
            visibility = GONE
        }
        contentLayout = layout
        return layout
    }

    /**
     * 在PopupWindow中显示标签动画容器。
     */
    private fun showPopupView(contentView: FrameLayout?) {
        // A null container means there is nothing to show.
        if (contentView == null) {
            return
        }
        val activity = DeviceInfoUtils.getActivityFromContext(context)
        if (activity == null) {
            return
        }
        contentView.visibility = VISIBLE
        // One popup per tag, created lazily and reused for every animation.
        var window = popupWindow
        if (window == null) {
            window = PopupWindow(activity).apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.MATCH_PARENT
                // Not touchable or focusable, so the overlay does not take input away from the
                // screen underneath while it plays.
                this.isTouchable = false
                this.isFocusable = false
                this.isOutsideTouchable = false
                // Clipping is disabled so the window may extend past the screen edges and cover
                // the whole display.
                this.isClippingEnabled = false
                inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
                // A transparent background is set on the popup.
                setBackgroundDrawable(ColorDrawable(0))
            }
            popupWindow = window
        }
        // A view can have only one parent, so the container is first removed from any other
        // parent; setting it as popup content would otherwise fail.
        if (contentView.parent is ViewGroup && contentView.parent !== window.contentView) {
            (contentView.parent as ViewGroup).removeView(contentView)
        }
        if (window.contentView !== contentView) {
            window.contentView = contentView
        }
        // A popup already showing is resized to full screen in place instead of being shown a
        // second time.
        if (!window.isShowing) {
            window.showAtLocation(activity.window.decorView.rootView, Gravity.NO_GRAVITY, 0, 0)
        } else {
            window.update(activity.window.decorView.rootView, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * 隐藏音效效果PopupWindow。
     */
    private fun hidePopupView() {
        // Hides the container as well, so its next appearance waits for onAnimationStart.
        contentLayout?.visibility = GONE
        popupWindow?.dismiss()
    }

    /**
     * 显示加载图标动画。
     */
    private fun showLoadingImage() {
        val loadingView = loadingImageView ?: return
        loadingView.visibility = VISIBLE
    }

    /**
     * 设置音效文字显示。
     * @param text 要显示的文字。
     */
    private fun setSoundEffectText(text: String) {
        effectTextView?.text = text
    }

    /**
     * 隐藏加载图标动画。
     */
    private fun hideLoading() {
        // The running animation is cleared before the spinner is hidden.
        loadingImageView?.clearAnimation()
        loadingImageView?.visibility = View.GONE
    }

    /**
     * 按音效类型刷新标签文字和加载状态。
     */
    private fun applyEffectType(effectType: Int) {
        // Unknown types are ignored. The spinner shows only for 3D Plus while the shared preparing
        // flag is set.
        val config = findConfigByType(effectType) ?: return
        currentEffectType = config.type
        setSoundEffectText(config.text)
        if (config.type == TYPE_THREE_D_PLUS && flagValue) {
            showLoadingImage()
        } else {
            hideLoading()
        }
    }

    private fun reportEvent(effectName: String) {
        // Sends the effect name and the current playback wrapper to the event reporter.
        PlayerEventReporter.reportSoundEffect(effectName, PlaybackServiceUtil.getCurrentWrapper())
    }

    override fun onClick(v: View?) {
        // 点击切换到下一个效果，标签动画播放中不响应
        if (currentRequestId == 0L) {
            // findNextConfig defaults to the shared current type, so every tag cycles from the
            // same position.
            val nextConfig = findNextConfig()
            val currentConfig = findConfigByType(currentEffectType)
            // The reported text is that of the effect being left, not the one chosen; if the
            // current type is unknown, the next effect's text is used.
            val currentEffectText = currentConfig?.text ?: nextConfig.text
            reportEvent(currentEffectText)
            selectEffectType(nextConfig.type)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Redraws the label and hides the overlay, and the current type's controller is stopped
        // and hidden.
        applyEffectType(currentEffectType)
        hidePopupView()
        pagControllers.hideController(currentEffectType)
    }

    /**
     * 显示下载失败的Toast提示。
     */
    private fun showDownloadFailedToast() {
        ToastUtil.show("3D丽音Plus下载失败，请稍后再试")
    }

    /**
     * 清除挂起的3D丽音Plus选择。
     * 仅当传入的音效类型为3D丽音Plus且与挂起的选择一致时才清除。
     *
     * @param effectType 当前正在处理的音效类型。
     */
    private fun clearEffectIfCurrent(effectType: Int) {
        // Only a pending 3D Plus choice matching the given type is cleared, yet the scheduler's
        // end signal is sent on every call.
        if (selectedEffectType == effectType && effectType == TYPE_THREE_D_PLUS) {
            selectedEffectType = -1
        }
        DialogScheduler.onSoundEffectAnimationEnd()
    }


    /**
     * 创建3D丽音Plus音效实例。
     * @return ThreeDLiyinPlusSoundEffect 实例。
     */
    private fun createThreeDLiyinPlusEffect(): ThreeDLiyinPlusSoundEffect = ThreeDLiyinPlusSoundEffect(
        ViperOfficialEffect().apply {
            effectId = -21
            title = EqManager.getEffectName(-21)
            commentId = "A18"
            state = 2
        }
    )

    private fun inflateLayout(context: Context): View {
        val inflater = LayoutInflater.from(context)
        // With a non-null root, inflate attaches the layout to this view and returns the root,
        // which is this FrameLayout.
        return inflater.inflate(LayoutResources.soundEffectTagLayout, this)
    }

    /**
     * 音效标签 PAG 动画的管理器。
     * 负责创建、缓存和播放与音效标签绑定的 PAG 动画。
     */
    private inner class PagControllerPool {
        /**
         * Keyed by PAG file name, so the VIP and non-VIP 3D Plus files each get their own
         * controller.
         */
        private val pagControllerMap = mutableMapOf<String, PagController>()
        // 音效类型与其动画令牌的对应关系
        private val updateCountMap = mutableMapOf<Int, Long>()

        /**
         * 为所有可用音效配置提前初始化 PAG 控制器，避免首次切换延迟。
         */
        fun prepareControllers(configs: List<SoundEffectTagConfig>) {

            configs.forEach { soundEffectConfig: SoundEffectTagConfig ->
                val fileName = soundEffectConfig.pagName ?: return@forEach

                // The 3D Plus animation is skipped until its resource is ready; showController can
                // still create it lazily later.
                if (soundEffectConfig.type == TYPE_THREE_D_PLUS &&
                    !SoundEffectTagResourceManager.isReady(SoundEffectTagResourceManager.Resource.PLUS)
                ) {
                    return@forEach
                }


                // Existing controllers are kept, so calling this on every attach does not create
                // duplicates.
                if (pagControllerMap.containsKey(fileName)) return@forEach

                createController(soundEffectConfig)?.let { controller ->
                    pagControllerMap[fileName] = controller
                }
            }
        }

        /**
         * 播放音效对应的PAG动画
         */
        fun showController(oldSoundEffectConfig: SoundEffectTagConfig) {
            val fileName = oldSoundEffectConfig.pagName ?: return
            // Controllers not created in advance are created and cached now.
            val controller = pagControllerMap[fileName] ?: createController(oldSoundEffectConfig)?.apply {
                pagControllerMap[fileName] = this
            }
            // Without a controller (file missing or no activity), the scheduler is told right away
            // that no animation will run.
            if (controller == null) {
                DialogScheduler.onSoundEffectAnimationEnd()
                return
            }

            // 取消正在播放的旧动画
            val hadPendingAction = cancelAction != null
            if (hadPendingAction) {
                DialogScheduler.onSoundEffectAnimationStart()
            }

            cancelAction?.invoke()
            // activeToken only grows and starts at 0, so the first token is 1 and 0 stays free to
            // mean "no animation" in currentRequestId.
            val token = ++activeToken
            currentRequestId = token
            // Records which token belongs to this type; onAnimationStart and onAnimationDone
            // compare it with currentRequestId.
            updateCountMap[oldSoundEffectConfig.type] = token
            // The closure stops this controller if a later animation replaces it.
            cancelAction = {
                stopController(controller)
            }
            if (!hadPendingAction) {
                DialogScheduler.onSoundEffectAnimationStart()
            }
            // The controller becomes visible just before playing; the popup itself appears in
            // onAnimationStart.
            controller.setPagVisiable(VISIBLE)
            controller.play()
        }

        /**
         * 停止并隐藏目标 PAG 控制器，通常在切换音效时调用。
         */
        fun hideController(config: Int) {
            // The parameter holds an effect type. Types without a PAG file, such as standard,
            // return at once.
            val pagName = findConfigByType(config)?.pagName ?: return
            pagControllerMap[pagName]?.stop()
            pagControllerMap[pagName]?.setPagVisiable(GONE)
        }

        fun onAnimationDone(
            config: Int,
            controller: PagController,
            contentLayout: FrameLayout,
        ) {
            // remove makes completion run once per token. If both cancel and end fire, the second
            // finds no entry and returns.
            val myVersion = updateCountMap.remove(config) ?: return
            controller.setPagVisiable(GONE)
            // A replaced animation hides the overlay only when the current token's animation has
            // also finished, so it does not cut off the newer one.
            if (myVersion != currentRequestId) {
                // 自己不是当前动画，当前动画也已结束时才隐藏容器
                if (!updateCountMap.containsValue(currentRequestId)) {
                    hidePopupView()
                    contentLayout.visibility = GONE
                }
                DialogScheduler.onSoundEffectAnimationEnd()
                return
            }
            hidePopupView()
            contentLayout.visibility = GONE
            // Resetting the token lets clicks and normal refreshes resume.
            currentRequestId = 0L
            cancelAction = null
            DialogScheduler.onSoundEffectAnimationEnd()
        }


        private fun stopController(controller: PagController) {
            controller.stop()
            controller.setPagVisiable(GONE)
        }

        private fun createController(oldSoundEffectConfig: SoundEffectTagConfig): PagController? {
            val pagFileName = oldSoundEffectConfig.pagName ?: return null
            // A null path means the PAG file is not available locally, so no controller is made.
            val filePath = SoundEffectTagResourceManager.getPagFile(pagFileName)?.absolutePath ?: return null
            val layout = getOrCreateContainer() ?: return null
            val controller = PagController()
            controller.initModule()
            var layoutParams: FrameLayout.LayoutParams

            val dialogWidth = ControlDialog.getDialogWidth("D-NPlayer")
            // Width order: dialog width if positive, else the container's width, else its measured
            // width. Example: a container never laid out has 0 for both, so without a dialog width
            // the view falls back to WRAP_CONTENT.
            layoutParams = FrameLayout.LayoutParams(
                if (dialogWidth > 0) dialogWidth else if (layout.width > 0) layout.width else layout.measuredWidth,
                if (layout.height > 0) layout.height else layout.measuredHeight
            ).apply {
                if (width <= 0) width = ViewGroup.LayoutParams.WRAP_CONTENT
                if (height <= 0) height = ViewGroup.LayoutParams.WRAP_CONTENT
                gravity = Gravity.CENTER
            }
            // Each controller draws into its own child FrameLayout inside the shared container.
            val cacheView = FrameLayout(layout.context)
            layout.addView(cacheView, layoutParams)

            controller.loadPag(layout.context, filePath, cacheView, layoutParams, false, true, false)
            val controllerTemp = controller
            // Cancel and end both go through onAnimationDone, so cleanup and the scheduler's end
            // signal happen either way.
            controller.addPagViewListener(object : PAGViewListener {
                override fun onAnimationCancel() {
                    onAnimationDone(oldSoundEffectConfig.type, controllerTemp, layout)
                }

                override fun onAnimationEnd() {
                    onAnimationDone(oldSoundEffectConfig.type, controllerTemp, layout)
                }

                override fun onAnimationStart() {
                    // 保险判断
                    val token = updateCountMap[oldSoundEffectConfig.type]
                    // A start whose token has already been replaced stops the controller instead
                    // of showing the overlay over the newer animation.
                    if (token == null || token != currentRequestId) {
                        // 已被新的动画覆盖
                        controllerTemp.stop()
                        return
                    }
                    layout.visibility = VISIBLE
                    showPopupView(layout)
                }
            })
            // Plays once, so onAnimationEnd fires after a single run.
            controller.setPagRepeatCount(1)
            controller.setPagVisiable(GONE)
            return controller
        }
    }

    /**
     * pagName is null for standard, which gives that type no tag animation.
     */
    private data class SoundEffectTagConfig(
        val type: Int,
        val text: String,
        val pagName: String? = null
    )

    companion object {
        private const val TYPE_STANDARD = 0
        private const val TYPE_THREE_D = 1
        private const val TYPE_THREE_D_PLUS = 2

        // 当前显示的音效类型
        private var currentEffectType = 0
        // 已选择但尚未确认生效的音效类型
        private var selectedEffectType = -1
        /**
         * Holds only attached tags: added in onAttachedToWindow, removed in onDetachedFromWindow.
         */
        private val activeTagInstances = mutableSetOf<NPlayerSoundEffectTagView>()
        // 3D丽音Plus是否处于准备中
        private var flagValue = false
        /**
         * Any value the scheduler can return differs from -3, so the first refresh always takes
         * the one-time branch.
         */
        private var lastMode = -3
        /**
         * Shared by all tags, unlike each tag's preparing request id, so a selection anywhere
         * invalidates every preparation in progress.
         */
        private var versionIdentifier = 0
        /**
         * Shared counter bumped on every selection; resource callbacks compare against it.
         */
        private var updateCount = 0L
        // 取消当前标签动画的回调
        private var cancelAction: (() -> Unit)? = null
        // 当前播放中的标签动画令牌，0表示没有动画
        private var currentRequestId = 0L
        private var activeToken = 0L

        /**
         * 设置音效标识，并刷新所有标签的显示。
         */
        private fun setSoundEffectFlagAndUpdateDisplay(newFlagState: Boolean) {
            // currentEffectType is shared, so every tag shows the same type, with the spinner set
            // by the new flag.
            flagValue = newFlagState
            activeTagInstances.forEach { view ->
                view.applyEffectType(currentEffectType)
            }
        }
    }

}
