/*
 * Binds a list of card materials into a RecyclerView of fixed-size, round-cornered cards, and
 * drives their video playback, clicks and reporting. Each bind fills one holder's image and video
 * flag, advertiser icon, title, subtitle, ad-mark and close views, and voice button. Each view is
 * styled from its optional template params, with built-in defaults where a value is missing. The
 * bound holder is kept in holderMap under its position. Binding a list that has video starts one
 * timed polling task, which starts the current card's video or, once that video completes,
 * auto-scrolls to the next card. Layout-manager callbacks move currentPosition, pause the card
 * that was left and start the card that settles. release stops polling and releases every tracked
 * holder.
 */
package com.norratra.ad.tmead.nativead.template.slidercard

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.RectF
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norratra.ad.adsdata.AdImageInfo
import com.norratra.ad.base.widget.CircleImageView
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.image.ImageLoader
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.log.LogUtils
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.slidercard.SliderCardMediaManager
import com.norratra.ad.slidercard.SliderCardReportManager
import com.norratra.ad.slidercard.SliderCardViewHolder
import com.norratra.ad.text.MessageBuilder
import com.norratra.ad.thread.PollingTask
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.tmead.core.madmodel.SliderCardMaterialInfo
import com.norratra.ad.storage2.DimenUtils
import com.norratra.ad.utils.FileUtils
import com.norratra.ad.utils.ViewUtils
import com.norratra.ad.viewability.ViewVisibilityChecker
import java.util.concurrent.ConcurrentHashMap
import app.resources5.DrawableRes2
import app.resources5.LayoutRes2

/**
 * Also acts as the layout manager's scroll listener, so onItemScrolled and onItemIdle are the only
 * places that move currentPosition and clear isAutoScrolling.
 */
class SliderCardAdapter(
    private val sliderCardWidgetConfig: SliderCardWidgetConfig,
    private val recyclerView: SliderCardRecyclerView
) : RecyclerView.Adapter<SliderCardViewHolder>(), SliderCardLayoutManager.OnItemScrollListener {

    /**
     * Index of the card the layout manager last scrolled to. The poller, the close-click handlers,
     * reportCardClick's callback and startVideo all act on the holder at this index. It is
     * volatile so that writes from the scroll callbacks are seen by the polling callback.
     */
    @Volatile
    private var currentPosition: Int = 0
    /**
     * Created at most once by startScrollTask. It stays null for lists without video, and it is
     * never reset after release.
     */
    @Volatile
    private var scrollTask: PollingTask? = null
    /**
     * Set only by release. After that, checkAndPlayVideo does nothing and startScrollTask refuses
     * to create a task.
     */
    @Volatile
    private var released: Boolean = false
    /**
     * True from the moment an auto-scroll is requested until onItemIdle reports the new card
     * settled. While it is set, the poller skips its work, so it cannot request a second scroll
     * during the animation.
     */
    @Volatile
    private var isAutoScrolling: Boolean = false
    /**
     * Time of the last video start made through pollingStartVideo. A new polling start is refused
     * within 500 ms of it.
     */
    @Volatile
    private var lastPollingStartVideoTime: Long = 0L
    /**
     * Set by every card, title and advertiser-icon click. pollingStartVideo refuses to start a
     * video within 1000 ms of it.
     */
    @Volatile
    private var lastClickTime: Long = 0L
    /**
     * Cleared after the first bind at any position. If that first bind is not position 0, this
     * method never reports card 0's exposure.
     */
    private var isFirstBind: Boolean = true
    /**
     * Maps a position to the holder last bound there. A recycled holder rebound elsewhere is not
     * removed from its old key, so two keys can point to the same holder.
     */
    private val holderMap = HashMap<Int, SliderCardViewHolder>()
    /**
     * Last video start time per position. It is shared by pollingStartVideo and onItemIdle so that
     * the two paths do not both start the same card within 500 ms.
     */
    private val scrollTimeCache = ConcurrentHashMap<Int, Long>()
    /**
     * Shared mutable state: the adapter writes autoPlayAtBegin and videoMute here, and the other
     * readers of this object see those writes.
     */
    private val sliderCardInfo: SliderCardInfo = sliderCardWidgetConfig.sliderCardInfo

    init {
        CoreLog.logInfo(TAG, "checkVisibility: ${sliderCardInfo.checkVisibility}")
    }

    /**
     * Per-view style overrides. A null params object, or a null value inside one, means the
     * built-in default given at each use.
     */
    private val templateParams: TMETemplateParams = sliderCardWidgetConfig.templateParams

    // Called by the polling task: scrolls on when the current video is complete, else starts it.
    fun checkAndPlayVideo() {
        // A null autoPlayAtBegin counts as enabled. pauseVideo sets it to false, which stops all
        // polling-driven playback until startVideo sets it back to true.
        if (!released && sliderCardInfo.autoPlayAtBegin != false) {
            val position = currentPosition
            val holder = holderMap[position]
            if (holder != null) {
                val videoUrl = holder.videoUrl
                // Only a card with a non-empty video URL is handled, and nothing is done while an
                // auto-scroll is in flight.
                if (videoUrl != null && videoUrl.isNotEmpty() && !isAutoScrolling) {
                    // With visibility checking on, the RecyclerView's parent must pass
                    // ViewVisibilityChecker. A missing parent gives null, and the final check
                    // treats null the same as not visible.
                    val visible: Boolean? = if (sliderCardInfo.checkVisibility) {
                        val group = recyclerView.parent as? ViewGroup
                        if (group != null) {
                            ViewVisibilityChecker.isVisible(group, 1, true, true, true)
                        } else {
                            null
                        }
                    } else {
                        true
                    }
                    if (visible == true) {
                        // A finished video advances to the next card and wraps at the end. For
                        // example, with itemCount 3 and position 2 the target is (2 + 1) % 3 = 0.
                        // isAutoScrolling is set on the UI thread just before the scroll request.
                        if (holder.videoComplete) {
                            TaskExecutor.runOnUiOrPost {
                                isAutoScrolling = true
                                recyclerView.autoScrollToPosition((position + 1) % itemCount)
                            }
                        } else if (!holder.isPlaying()) {
                            pollingStartVideo(holder, position)
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the holder at a position in a fixed order, records it in holderMap and ensures the
     * polling task exists. Any exception is logged and swallowed, so a failing card stays partly
     * bound instead of crashing layout.
     */
    override fun onBindViewHolder(holder: SliderCardViewHolder, position: Int) {
        try {
            CoreLog.logInfo(TAG, "onBindViewHolder, position:$position")
            // When data is null, lastIndex is -1 and every position is rejected.
            val lastIndex = (sliderCardInfo.data?.size ?: 0) - 1
            if (position > lastIndex) {
                CoreLog.logError(
                    TAG,
                    "onBindViewHolder error, position:$position bigger than data size:${sliderCardInfo.data?.size}."
                )
                return
            }
            // The holder is reset before it is filled, so state left from the position it last
            // showed does not carry over.
            holder.reset()
            val info = sliderCardInfo.data?.get(position) ?: return
            holder.currentPosition = position
            holderMap[position] = holder
            // A plain click passes no coordinates, so callOnClick counts it as a card click.
            holder.itemView.setOnClickListener { callOnClick(position) }
            val hasVideo = bindImageAndVideo(info, holder)
            // The advertiser icon must be bound before the title, because bindTitle picks the
            // title's left margin from the icon container's visibility.
            bindAdvertiserIcon(holder, position)
            bindTitle(holder, position)
            bindSubtitle(info, holder)
            bindAdMarkAndClose(holder)
            bindVoiceView(hasVideo, holder)
            // Safe to call on every bind: the task is created only once, and only when the list
            // has video and the adapter is not released.
            startScrollTask()
            if (position == 0 && isFirstBind) {
                SliderCardReportManager.recordExposeIndex(0, 0)
                // If sliderCardType is null, the !! throws here; the catch below logs the error
                // and the rest of this bind is skipped.
                SliderCardReportManager.reportCardExpose(position, sliderCardInfo.sliderCardType!!)
            }
            isFirstBind = false
        } catch (e: Throwable) {
            CoreLog.logException(TAG, "onBindViewHolder error", e)
        }
    }

    /**
     * Every card is inflated from the same layout, at the fixed pixel size taken from
     * sliderCardInfo, whatever the parent's size.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SliderCardViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutRes2.sliderCardItem, parent, false)
        // The outline gives the card rounded corners, using cardRadius or 8 dp. Setting
        // clipToOutline below makes the children, such as the image and video, clip to those
        // corners too.
        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                if (view != null && outline != null) {
                    outline.setRoundRect(
                        0, 0, view.width, view.height,
                        templateParams.cardRadius ?: DimenUtils.dpToPx(8.0f)
                    )
                }
            }
        }
        view.clipToOutline = true
        view.layoutParams = ViewGroup.LayoutParams(sliderCardInfo.cardWidthPx, sliderCardInfo.cardHeightPx)
        return SliderCardViewHolder(sliderCardInfo, templateParams, view)
    }

    /**
     * Runs the gates for a polling-driven video start. The first two run on the calling thread;
     * the rest run on the UI thread, because clicks, scrolls or onItemIdle may change the state
     * before the posted block runs.
     */
    fun pollingStartVideo(holder: SliderCardViewHolder, position: Int) {
        // When visibility checking is off, the poller never starts a video through here. Videos
        // then start only through onItemIdle or startVideo.
        if (!sliderCardInfo.checkVisibility) {
            CoreLog.logInfo(TAG, "polling start video, return check false")
            return
        }
        if (System.currentTimeMillis() - lastPollingStartVideoTime < 500L) {
            LogUtils.logWithValue(
                StringBuilder("polling start video, return check lastPollingStartVideoTime:"),
                lastPollingStartVideoTime,
                TAG
            )
            return
        }
        // The UI-thread gates, in order: no click in the last 1000 ms, the card is still current,
        // and this position has not been started in the last 500 ms.
        TaskExecutor.runOnUiOrPost {
            val interval = System.currentTimeMillis() - lastClickTime
            // For example, a click at t=10000 followed by a poll at t=10400 gives an interval of
            // 400, so the start is skipped and a video paused by the click stays paused.
            if (interval < 1000L) {
                LogUtils.logWithValue(
                    StringBuilder("polling start video, return check lastClickTime:"),
                    lastClickTime,
                    TAG
                )
                return@runOnUiOrPost
            }
            if (position != currentPosition) {
                CoreLog.logInfo(TAG, "polling start video, return check currentPosition:$currentPosition $position")
                return@runOnUiOrPost
            }
            if (System.currentTimeMillis() - (scrollTimeCache[position] ?: 0L) < 500L) {
                CoreLog.logInfo(
                    TAG,
                    "polling start video, return check scrollTimeCache:" + scrollTimeCache[position].toString()
                )
                return@runOnUiOrPost
            }
            CoreLog.logInfo(TAG, "polling start video, click time interval:$interval")
            // The start time is recorded before start(), so an onItemIdle that fires during the
            // start sees it and skips its own start.
            scrollTimeCache[position] = System.currentTimeMillis()
            holder.start()
            lastPollingStartVideoTime = System.currentTimeMillis()
        }
    }

    /**
     * Ensures the single polling task exists. The task calls checkAndPlayVideo on each tick until
     * release quits it.
     */
    fun startScrollTask() {
        if (!sliderCardInfo.hasVideo) {
            CoreLog.logInfo(TAG, "startScrollTask fail. no video.")
            return
        }
        if (released) {
            CoreLog.logInfo(TAG, "startScrollTask fail, released.")
            return
        }
        if (scrollTask == null) {
            val task = TaskExecutor.createTimedTask(100L, "SlideCard") { checkAndPlayVideo() }
            task.startPolling(null)
            CoreLog.logInfo(TAG, "startScrollTask success.")
            scrollTask = task
        }
    }

    /**
     * Reports a click to the card listener with a 1-based card index and a running total that adds
     * SliderCardReportManager.sumIndex. For example, position 2 with sumIndex 5 gives index 3 and
     * sumIndex 8. The last flag is false only for sliderCardType 2.
     */
    fun reportCardClick(position: Int, context: Context, isClickCard: Boolean) {
        val index = position + 1
        val sumIndex = SliderCardReportManager.sumIndex + index
        val sliderCardListener = sliderCardInfo.sliderCardListener
        if (sliderCardListener != null) {
            val scrollFromFling = recyclerView.isScrollFromFling()
            // The listener's callback marks the holder at currentPosition as really clicked, using
            // the position current when the callback runs. A null click type is passed on as 0.
            sliderCardListener.reportCardClick(
                context, sumIndex, index, scrollFromFling, isClickCard,
                sliderCardInfo.sliderCardType != 2
            ) { clickType: Int? ->
                holderMap[currentPosition]?.realClicked(clickType ?: 0)
            }
        }
    }

    /**
     * Shows the voice (mute) button only on cards that have video and only when it is enabled. It
     * is enabled by voiceIconParams when those are given, otherwise when muteBtnFlag is null or 1.
     */
    fun bindVoiceView(hasVideo: Boolean, holder: SliderCardViewHolder) {
        val voiceIconParams = templateParams.voiceIconParams
        val enable = if (voiceIconParams != null) {
            voiceIconParams.enable()
        } else {
            val muteBtnFlag = sliderCardInfo.uiInfo?.muteBtnFlag
            muteBtnFlag == null || muteBtnFlag == 1
        }
        if (hasVideo && enable) {
            // The button is created once per holder and styled only at creation. Later binds of
            // the same holder reuse it, so changes to the style params after that point do not
            // reach it.
            if (holder.voiceImageView == null) {
                val view = SafeDrawImageView(holder.itemView.context)
                view.setPadding(
                    templateParams.voiceIconParams?.paddingLeft() ?: 0,
                    templateParams.voiceIconParams?.paddingTop() ?: 0,
                    templateParams.voiceIconParams?.paddingRight() ?: 0,
                    templateParams.voiceIconParams?.paddingBottom() ?: 0
                )
                templateParams.voiceIconParams?.backgroundDrawable()?.let { view.background = it }
                templateParams.voiceIconParams?.alpha()?.let { view.alpha = it.toFloat() }
                templateParams.voiceIconParams?.scaleType()?.let { view.scaleType = it }
                SliderCardMediaManager.setVoiceImage(
                    view,
                    sliderCardWidgetConfig.templateParams,
                    sliderCardInfo.videoMute
                )
                holder.voiceImageView = view
                val layoutParams = createFrameLayoutParams(
                    templateParams.voiceIconParams,
                    DimenUtils.dpToIntPx(20.0f), DimenUtils.dpToIntPx(14.0f),
                    DimenUtils.dpToIntPx(12.0f), DimenUtils.dpToIntPx(11.5f),
                    DimenUtils.dpToIntPx(12.0f), DimenUtils.dpToIntPx(18.0f),
                    8388693
                )
                (holder.itemView as FrameLayout).addView(holder.voiceImageView!!, layoutParams)
            }
            val voiceImageView = holder.voiceImageView
            if (voiceImageView != null) {
                voiceImageView.visibility = View.VISIBLE
                // The listener is set again on every bind. Each tap flips the shared mute flag,
                // redraws the icon, reports the change and applies the new mute state to every
                // tracked holder through setVideoMute.
                voiceImageView.setOnClickListener {
                    sliderCardInfo.videoMute = !sliderCardInfo.videoMute
                    SliderCardMediaManager.setVoiceImage(voiceImageView, templateParams, sliderCardInfo.videoMute)
                    sliderCardInfo.sliderCardListener?.reportCardMute(sliderCardInfo.videoMute)
                    setVideoMute(sliderCardInfo.videoMute)
                }
            }
        } else {
            // Cards without video, or with the button disabled, hide any button kept from an
            // earlier bind.
            holder.voiceImageView?.visibility = View.GONE
        }
    }

    /**
     * Shows the card material's own title as the subtitle, enabled by default. A null or empty
     * title hides the view.
     */
    fun bindSubtitle(info: SliderCardMaterialInfo, holder: SliderCardViewHolder) {
        if (templateParams.subtitleParams?.enable() ?: true) {
            val title = info.title
            if (!title.isNullOrEmpty()) {
                holder.subTitleTextView.visibility = View.VISIBLE
                val subTitleTextView = holder.subTitleTextView
                // Unlike the lazily created views, this view's layout, padding and style are
                // reapplied on every bind.
                subTitleTextView.layoutParams = createFrameLayoutParams(
                    templateParams.subtitleParams, -2, -2,
                    DimenUtils.dpToIntPx(13.0f), 0, 0, DimenUtils.dpToIntPx(38.0f), 80
                )
                subTitleTextView.setPadding(
                    templateParams.subtitleParams?.paddingLeft() ?: 0,
                    templateParams.subtitleParams?.paddingTop() ?: DimenUtils.dpToIntPx(2.0f),
                    templateParams.subtitleParams?.paddingRight() ?: DimenUtils.dpToIntPx(2.0f),
                    templateParams.subtitleParams?.paddingBottom() ?: DimenUtils.dpToIntPx(2.0f)
                )
                templateParams.subtitleParams?.backgroundDrawable()?.let { subTitleTextView.background = it }
                templateParams.subtitleParams?.alpha()?.let { subTitleTextView.alpha = it.toFloat() }
                templateParams.subtitleParams?.typeface()?.let { subTitleTextView.typeface = it }
                subTitleTextView.text = info.title
                subTitleTextView.textSize = templateParams.subtitleParams?.textSize() ?: 16.0f
                val textColor = templateParams.subtitleParams?.textColor()
                // A colour is accepted only if Color.parseColor succeeds on it. A missing or
                // malformed value falls back to "#FFFFFFFF".
                val isTextColorValid = if (textColor != null) {
                    try {
                        Color.parseColor(textColor)
                        true
                    } catch (e: Throwable) {
                        false
                    }
                } else {
                    false
                }
                val color = if (isTextColorValid) templateParams.subtitleParams?.textColor()!! else "#FFFFFFFF"
                subTitleTextView.setTextColor(Color.parseColor(color))
            } else {
                holder.subTitleTextView.visibility = View.GONE
            }
        } else {
            holder.subTitleTextView.visibility = View.GONE
        }
    }

    /**
     * Lays out the ad-mark label and the close control. Depending on the flags below, these go
     * into a LinearLayout container, into a combined text, or straight into the card's
     * FrameLayout. The views are created lazily per holder and detached and re-added on each bind.
     */
    fun bindAdMarkAndClose(holder: SliderCardViewHolder) {
        // The ad mark needs all of the following: the mark is enabled (the default),
        // enableIconText is 1, and iconText is non-empty.
        val showAdMark = if (templateParams.adMarkTextParams?.enable() ?: true) {
            sliderCardInfo.uiInfo?.enableIconText == 1 && !sliderCardInfo.uiInfo?.iconText.isNullOrEmpty()
        } else {
            false
        }
        // The close icon is off by default, but it is turned on when neither the close icon nor
        // the close text is configured.
        var showCloseIcon = templateParams.closeIconParams?.enable() ?: false
        var showCloseText = templateParams.closeTextParams?.enable() ?: false
        // Without a configured close view the close icon is used.
        if (!showCloseIcon && !showCloseText) {
            showCloseIcon = true
        }
        // Any enableClose other than 0, including a null uiInfo, hides both close views.
        if (sliderCardInfo.uiInfo?.enableClose != 0) {
            showCloseIcon = false
            showCloseText = false
        }
        // With nothing to show, the method returns before any view is touched.
        if (!showAdMark && !showCloseIcon && !showCloseText) {
            return
        }
        val useContainer = templateParams.adMarkAndCloseContainerParams?.enable() == true

        if (showAdMark && holder.adMarkText == null) {
            val view = TextView(holder.itemView.context)
            view.setPadding(
                templateParams.adMarkTextParams?.paddingLeft() ?: 0,
                templateParams.adMarkTextParams?.paddingTop() ?: 0,
                templateParams.adMarkTextParams?.paddingRight() ?: 0,
                templateParams.adMarkTextParams?.paddingBottom() ?: 0
            )
            templateParams.adMarkTextParams?.backgroundDrawable()?.let { view.background = it }
            templateParams.adMarkTextParams?.alpha()?.let { view.alpha = it.toFloat() }
            templateParams.adMarkTextParams?.typeface()?.let { view.typeface = it }
            view.textSize = templateParams.adMarkTextParams?.textSize() ?: 12.0f
            val textColor = templateParams.adMarkTextParams?.textColor()
            val isTextColorValid = if (textColor != null) {
                try {
                    Color.parseColor(textColor)
                    true
                } catch (e: Throwable) {
                    false
                }
            } else {
                false
            }
            val color = if (isTextColorValid) templateParams.adMarkTextParams?.textColor()!! else "#FFFFFFFF"
            view.setTextColor(Color.parseColor(color))
            holder.adMarkText = view
        }

        if (showCloseIcon && holder.closeIconView == null) {
            val view = SafeDrawImageView(holder.itemView.context)
            view.setPadding(
                templateParams.closeIconParams?.paddingLeft() ?: 0,
                templateParams.closeIconParams?.paddingTop() ?: 0,
                templateParams.closeIconParams?.paddingRight() ?: 0,
                templateParams.closeIconParams?.paddingBottom() ?: 0
            )
            templateParams.closeIconParams?.backgroundDrawable()?.let { view.background = it }
            templateParams.closeIconParams?.alpha()?.let { view.alpha = it.toFloat() }
            templateParams.closeIconParams?.scaleType()?.let { view.scaleType = it }
            // The close bitmap comes from the params, or else is decoded from the bundled
            // resource. The context for decoding is AdSdkCore's, else SdkEnv.application, else the
            // application found by reflection on ActivityThread.currentApplication, which is then
            // cached in SdkEnv. If all of these fail, an IllegalStateException is thrown, which
            // onBindViewHolder catches.
            var bitmap: Bitmap? = templateParams.closeIconParams?.defaultBitmap()
            if (bitmap == null) {
                val context: Context = if (AdSdkCore.context == null) {
                    try {
                        if (SdkEnv.application != null) {
                            SdkEnv.application!!
                        } else {
                            val method = Class.forName("android.app.ActivityThread")
                                .getDeclaredMethod("currentApplication")
                            method.isAccessible = true
                            val application = method.invoke(null)
                            Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                            SdkEnv.application = application as Application
                            application
                        }
                    } catch (e: Throwable) {
                        throw IllegalStateException("sdk not init. context is null")
                    }
                } else {
                    AdSdkCore.context!!
                }
                bitmap = BitmapFactory.decodeResource(context.resources, DrawableRes2.closeIcon)
            }
            // A recycled bitmap is not set, and the icon view stays empty.
            if (bitmap != null) {
                if (!bitmap.isRecycled) {
                    view.setImageBitmap(bitmap)
                } else {
                    CoreLog.logWarn(TAG, "initCloseIcon, set close icon bitmap fail, recycled.")
                }
            }
            holder.closeIconView = view
        }

        if (showCloseText && holder.closeTextView == null) {
            val view = TextView(holder.itemView.context)
            view.setPadding(
                templateParams.closeTextParams?.paddingLeft() ?: 0,
                templateParams.closeTextParams?.paddingTop() ?: 0,
                templateParams.closeTextParams?.paddingRight() ?: 0,
                templateParams.closeTextParams?.paddingBottom() ?: 0
            )
            templateParams.closeTextParams?.backgroundDrawable()?.let { view.background = it }
            templateParams.closeTextParams?.alpha()?.let { view.alpha = it.toFloat() }
            templateParams.closeTextParams?.typeface()?.let { view.typeface = it }
            view.textSize = templateParams.closeTextParams?.textSize() ?: 12.0f
            val textColor = templateParams.closeTextParams?.textColor()
            val isTextColorValid = if (textColor != null) {
                try {
                    Color.parseColor(textColor)
                    true
                } catch (e: Throwable) {
                    false
                }
            } else {
                false
            }
            val color = if (isTextColorValid) templateParams.closeTextParams?.textColor()!! else "#FFFFFFFF"
            view.setTextColor(Color.parseColor(color))
            holder.closeTextView = view
        }

        if (useContainer && holder.adMarkAndCloseContainer == null) {
            val layout = LinearLayout(holder.itemView.context)
            layout.setPadding(
                templateParams.adMarkAndCloseContainerParams?.paddingLeft() ?: 0,
                templateParams.adMarkAndCloseContainerParams?.paddingTop() ?: 0,
                templateParams.adMarkAndCloseContainerParams?.paddingRight() ?: 0,
                templateParams.adMarkAndCloseContainerParams?.paddingBottom() ?: 0
            )
            templateParams.adMarkAndCloseContainerParams?.backgroundDrawable()?.let { layout.background = it }
            // The orientation defaults to 0 when none is configured.
            val orientation = templateParams.adMarkAndCloseContainerParams?.orientation()
            var orientationValue = 0
            if (orientation != null) {
                orientationValue = orientation.toInt()
                if (layout.orientation != 1 && layout.orientation != 0) {
                    orientationValue = 0
                }
            }
            layout.orientation = orientationValue
            holder.adMarkAndCloseContainer = layout
        }

        // LinearLayout params are built only when the ad mark sits in the container; every other
        // case positions the views directly in the card's FrameLayout.
        val adMarkLayoutParams: ViewGroup.MarginLayoutParams = if (showAdMark && useContainer) {
            createLinearLayoutParams(
                templateParams.adMarkTextParams, -2, -2,
                DimenUtils.dpToIntPx(12.0f), DimenUtils.dpToIntPx(8.5f),
                DimenUtils.dpToIntPx(12.0f), DimenUtils.dpToIntPx(8.5f), 3
            )
        } else {
            createFrameLayoutParams(
                templateParams.adMarkTextParams, -2, -2,
                DimenUtils.dpToIntPx(12.0f), DimenUtils.dpToIntPx(8.5f),
                DimenUtils.dpToIntPx(12.0f), DimenUtils.dpToIntPx(8.5f), 3
            )
        }
        val closeTextLayoutParams: ViewGroup.MarginLayoutParams = if (showAdMark && useContainer) {
            createLinearLayoutParams(
                templateParams.closeTextParams, -2, -2,
                DimenUtils.dpToIntPx(12.0f), DimenUtils.dpToIntPx(8.5f),
                DimenUtils.dpToIntPx(12.0f), DimenUtils.dpToIntPx(8.5f), 5
            )
        } else {
            createFrameLayoutParams(
                templateParams.closeTextParams, -2, -2,
                DimenUtils.dpToIntPx(12.0f), DimenUtils.dpToIntPx(8.5f),
                DimenUtils.dpToIntPx(12.0f), DimenUtils.dpToIntPx(8.5f), 5
            )
        }
        val closeIconLayoutParams: ViewGroup.MarginLayoutParams = if (showAdMark && useContainer) {
            createLinearLayoutParams(
                templateParams.closeIconParams,
                DimenUtils.dpToIntPx(14.0f), DimenUtils.dpToIntPx(14.0f),
                DimenUtils.dpToIntPx(12.0f), DimenUtils.dpToIntPx(8.5f),
                DimenUtils.dpToIntPx(12.0f), DimenUtils.dpToIntPx(8.5f), 5
            )
        } else {
            createFrameLayoutParams(
                templateParams.closeIconParams,
                DimenUtils.dpToIntPx(14.0f), DimenUtils.dpToIntPx(14.0f),
                DimenUtils.dpToIntPx(12.0f), DimenUtils.dpToIntPx(8.5f),
                DimenUtils.dpToIntPx(12.0f), DimenUtils.dpToIntPx(8.5f), 5
            )
        }
        // The container is always positioned in the card with FrameLayout params.
        val containerLayoutParams = createFrameLayoutParams(
            templateParams.adMarkAndCloseContainerParams, -2, -2,
            DimenUtils.dpToIntPx(12.0f), DimenUtils.dpToIntPx(8.5f),
            DimenUtils.dpToIntPx(12.0f), DimenUtils.dpToIntPx(8.5f), 3
        )

        // Both views are detached first, because addView throws for a child that already has a
        // parent. The close views are not detached here; bindCloseView instead skips them when
        // they are already attached.
        holder.adMarkText?.let { ViewUtils.removeFromParent(it) }
        holder.adMarkAndCloseContainer?.let { ViewUtils.removeFromParent(it) }

        // The default label is shown when uiInfo gives no iconText.
        var adMarkTitle = "\u5e7f\u544a"
        // When the ad mark uses the container and close text is wanted, the ad-mark view itself
        // turns into a combined "iconText | close" label. It takes the container's padding,
        // background and alpha, is placed directly in the card and closes the card when tapped.
        // Without close text, the ad mark and the close icon share the container, and a tap
        // anywhere on the container closes the card.
        if (showAdMark && useContainer) {
            if (showCloseText) {
                val adMarkText = holder.adMarkText
                if (adMarkText != null) {
                    adMarkText.setPadding(
                        templateParams.adMarkAndCloseContainerParams?.paddingLeft() ?: 0,
                        templateParams.adMarkAndCloseContainerParams?.paddingTop() ?: 0,
                        templateParams.adMarkAndCloseContainerParams?.paddingRight() ?: 0,
                        templateParams.adMarkAndCloseContainerParams?.paddingBottom() ?: 0
                    )
                    templateParams.adMarkAndCloseContainerParams?.backgroundDrawable()?.let {
                        adMarkText.background = it
                    }
                    templateParams.adMarkAndCloseContainerParams?.alpha()?.let { adMarkText.alpha = it.toFloat() }
                    adMarkText.layoutParams = containerLayoutParams
                    (holder.itemView as FrameLayout).addView(adMarkText)
                    val iconText = sliderCardInfo.uiInfo?.iconText
                    adMarkText.text = if (!iconText.isNullOrEmpty()) "$iconText | \u5173\u95ed" else "\u5173\u95ed"
                    adMarkText.setOnClickListener {
                        // The close is reported for the holder at currentPosition, not for the
                        // position this view was bound at.
                        holderMap[currentPosition]?.reportOnClose()
                        sliderCardInfo.sliderCardListener?.reportCardClose()
                    }
                }
            } else {
                val container = holder.adMarkAndCloseContainer
                if (container != null) {
                    container.layoutParams = containerLayoutParams
                    val adMarkText = holder.adMarkText
                    if (adMarkText != null) {
                        container.addView(adMarkText, adMarkLayoutParams)
                        val iconText = sliderCardInfo.uiInfo?.iconText
                        if (iconText != null) {
                            adMarkTitle = iconText
                        }
                        adMarkText.text = adMarkTitle
                    }
                    // The icon is detached first, because an earlier bind may have attached it to
                    // the card or to the container.
                    holder.closeIconView?.let { ViewUtils.removeFromParent(it) }
                    holder.closeIconView?.let { container.addView(it, closeIconLayoutParams) }
                    (holder.itemView as ViewGroup).addView(container)
                    container.setOnClickListener {
                        holderMap[currentPosition]?.reportOnClose()
                        sliderCardInfo.sliderCardListener?.reportCardClose()
                    }
                }
            }
        } else {
            // Without the container, the ad mark goes straight into the card, and bindCloseView
            // places a separate close text or close icon.
            if (showAdMark) {
                val adMarkText = holder.adMarkText
                if (adMarkText != null) {
                    adMarkText.layoutParams = adMarkLayoutParams
                    (holder.itemView as FrameLayout).addView(adMarkText)
                    val iconText = sliderCardInfo.uiInfo?.iconText
                    if (iconText != null) {
                        adMarkTitle = iconText
                    }
                    adMarkText.text = adMarkTitle
                }
            }
            bindCloseView(showCloseText, holder, closeTextLayoutParams, closeIconLayoutParams)
        }
    }

    /**
     * Shows the title built by getTitleText, enabled by default. Its left margin depends on
     * whether the advertiser icon is visible, so bindAdvertiserIcon must run first.
     */
    fun bindTitle(holder: SliderCardViewHolder, position: Int) {
        if (templateParams.titleTextParams?.enable() ?: true) {
            holder.titleTextView.visibility = View.VISIBLE
            // Styling and the click listener are applied only when the shown text differs. A
            // rebind with the same text keeps the earlier setup.
            if (holder.titleTextView.text != getTitleText()) {
                val advertiserIconVisible = holder.advertiserIconContainer.visibility == View.VISIBLE
                val titleTextView = holder.titleTextView
                // The margin is 37 dp when the advertiser icon is visible; otherwise it is the
                // advertiser icon's configured left margin, or 13 dp.
                val leftMargin = if (advertiserIconVisible) {
                    DimenUtils.dpToIntPx(37.0f)
                } else {
                    templateParams.advertiserIconParams?.marginLeft() ?: DimenUtils.dpToIntPx(13.0f)
                }
                titleTextView.layoutParams = createFrameLayoutParams(
                    templateParams.titleTextParams, -2, -2, leftMargin, 0, 0, DimenUtils.dpToIntPx(12.5f), 80
                )
                titleTextView.setPadding(
                    templateParams.titleTextParams?.paddingLeft() ?: 0,
                    templateParams.titleTextParams?.paddingTop() ?: DimenUtils.dpToIntPx(2.0f),
                    templateParams.titleTextParams?.paddingRight() ?: DimenUtils.dpToIntPx(2.0f),
                    templateParams.titleTextParams?.paddingBottom() ?: DimenUtils.dpToIntPx(2.0f)
                )
                templateParams.titleTextParams?.backgroundDrawable()?.let { titleTextView.background = it }
                templateParams.titleTextParams?.alpha()?.let { titleTextView.alpha = it.toFloat() }
                templateParams.titleTextParams?.typeface()?.let { titleTextView.typeface = it }
                titleTextView.text = getTitleText()
                titleTextView.textSize = templateParams.titleTextParams?.textSize() ?: 14.0f
                val textColor = templateParams.titleTextParams?.textColor()
                val isTextColorValid = if (textColor != null) {
                    try {
                        Color.parseColor(textColor)
                        true
                    } catch (e: Throwable) {
                        false
                    }
                } else {
                    false
                }
                val color = if (isTextColorValid) templateParams.titleTextParams?.textColor()!! else "#FFFFFFFF"
                titleTextView.setTextColor(Color.parseColor(color))
                // A title tap is reported as not a card click. It also sets lastClickTime, which
                // holds off polling-driven video starts for 1000 ms.
                titleTextView.setOnClickListener { view ->
                    lastClickTime = System.currentTimeMillis()
                    reportCardClick(position, view.context, false)
                    CoreLog.logInfo(TAG, "bindTitleView click title")
                }
            }
        } else {
            holder.titleTextView.visibility = View.GONE
        }
    }

    /**
     * Attaches one close view to the card the first time only. If either close view already has a
     * parent, the method returns, so its listener and layout params are not set again.
     */
    fun bindCloseView(
        showCloseText: Boolean,
        holder: SliderCardViewHolder,
        closeTextLayoutParams: ViewGroup.MarginLayoutParams,
        closeIconLayoutParams: ViewGroup.MarginLayoutParams
    ) {
        if (holder.closeTextView?.parent != null) {
            return
        }
        if (holder.closeIconView?.parent != null) {
            return
        }
        // Close text gets the fixed close label. Otherwise the close icon is used, if one was
        // created.
        if (showCloseText) {
            val closeTextView = holder.closeTextView
            if (closeTextView != null) {
                closeTextView.layoutParams = closeTextLayoutParams
                (holder.itemView as FrameLayout).addView(closeTextView)
                closeTextView.text = "\u5173\u95ed"
                closeTextView.setOnClickListener {
                    holderMap[currentPosition]?.reportOnClose()
                    sliderCardInfo.sliderCardListener?.reportCardClose()
                }
            }
        } else {
            val closeIconView = holder.closeIconView
            if (closeIconView != null) {
                closeIconView.layoutParams = closeIconLayoutParams
                (holder.itemView as FrameLayout).addView(closeIconView)
                closeIconView.setOnClickListener {
                    holderMap[currentPosition]?.reportOnClose()
                    sliderCardInfo.sliderCardListener?.reportCardClose()
                }
            }
        }
    }

    /**
     * The icon container is sized once, and a CircleImageView is added to it on the holder's first
     * bind. After that, only the image load and the click listener are redone on each bind.
     */
    fun bindAdvertiserIcon(holder: SliderCardViewHolder, position: Int) {
        if (templateParams.advertiserIconParams?.enable() ?: true) {
            holder.advertiserIconContainer.visibility = View.VISIBLE
            if (holder.advertiserIconImageView == null) {
                holder.advertiserIconContainer.layoutParams = createFrameLayoutParams(
                    templateParams.advertiserIconParams,
                    DimenUtils.dpToIntPx(18.0f), DimenUtils.dpToIntPx(18.0f),
                    DimenUtils.dpToIntPx(13.0f), 0, 0, DimenUtils.dpToIntPx(14.0f), 83
                )
                val view = CircleImageView(holder.advertiserIconContainer.context)
                view.setPadding(
                    templateParams.advertiserIconParams?.paddingLeft() ?: 0,
                    templateParams.advertiserIconParams?.paddingTop() ?: 0,
                    templateParams.advertiserIconParams?.paddingRight() ?: 0,
                    templateParams.advertiserIconParams?.paddingBottom() ?: 0
                )
                templateParams.advertiserIconParams?.backgroundDrawable()?.let { view.background = it }
                templateParams.advertiserIconParams?.alpha()?.let { view.alpha = it.toFloat() }
                holder.advertiserIconContainer.addView(view, -1, -1)
                holder.advertiserIconImageView = view
            }
            val imageLoader = ImageLoader.getInstance()
            val corporateLogo = sliderCardInfo.uiInfo?.corporateLogo
            // A null or blank corporateLogo loads an empty URL. Otherwise a cached local file for
            // the logo is preferred, if one exists, over the remote URL. Only the URL of the built
            // AdImageInfo is used.
            val imageInfo = if (corporateLogo != null) {
                if (corporateLogo.isBlank()) {
                    AdImageInfo(-1, -1, "", null, 1)
                } else {
                    val cachePath = FileUtils.getImageCachePath(corporateLogo)
                    val url = if (FileUtils.fileExists(cachePath)) cachePath else corporateLogo
                    AdImageInfo(
                        sliderCardInfo.uiInfo?.adMaterialWidth ?: 0,
                        sliderCardInfo.uiInfo?.adMaterialHeight ?: 0,
                        url, null, 1
                    )
                }
            } else {
                AdImageInfo(-1, -1, "", null, 1)
            }
            imageLoader.loadImage(imageInfo.url, holder.advertiserIconImageView)
            // Like a title tap, an icon tap is reported as not a card click and sets
            // lastClickTime.
            holder.advertiserIconContainer.setOnClickListener { view ->
                lastClickTime = System.currentTimeMillis()
                reportCardClick(position, view.context, false)
                CoreLog.logInfo(TAG, "bindTitleView click advertiser logo")
            }
        } else {
            holder.advertiserIconContainer.visibility = View.GONE
        }
    }

    /**
     * Joins name and description. For example, "A" and "B" give "A | B", "A" alone gives "A", and
     * an empty name gives the description, or null.
     */
    fun getTitleText(): String? {
        val corporateImageName = sliderCardInfo.uiInfo?.corporateImageName
        if (!corporateImageName.isNullOrEmpty()) {
            val desc = sliderCardInfo.uiInfo?.desc
            if (!desc.isNullOrEmpty()) {
                return "${sliderCardInfo.uiInfo?.corporateImageName} | ${sliderCardInfo.uiInfo?.desc}"
            }
            return sliderCardInfo.uiInfo?.corporateImageName
        }
        return sliderCardInfo.uiInfo?.desc
    }

    /**
     * Handles a card tap on the UI thread. With coordinates, a tap on the close or voice view is
     * routed to that view. Every other tap pauses all videos and is reported, flagged as a card
     * click unless it hit the advertiser icon or the title.
     */
    fun callOnClick(position: Int, x: Float? = null, y: Float? = null) {
        TaskExecutor.runOnUiOrPost {
            var isClickCard = false
            // The close view is chosen with the same flags bindAdMarkAndClose uses, so the tap
            // targets the view that actually acts as the close control. The enableClose override
            // is not applied here.
            if (x != null && y != null) {
                val showAdMark = if (templateParams.adMarkTextParams?.enable() ?: true) {
                    sliderCardInfo.uiInfo?.enableIconText == 1 && !sliderCardInfo.uiInfo?.iconText.isNullOrEmpty()
                } else {
                    false
                }
                val showCloseText = templateParams.closeTextParams?.enable() ?: false
                val useContainer = templateParams.adMarkAndCloseContainerParams?.enable() == true
                val closeView: View? = if (showAdMark && useContainer) {
                    if (showCloseText) {
                        holderMap[position]?.adMarkText
                    } else {
                        holderMap[position]?.adMarkAndCloseContainer
                    }
                } else if (showCloseText) {
                    holderMap[position]?.closeTextView
                } else {
                    holderMap[position]?.closeIconView
                }
                val voiceImageView: View? = holderMap[position]?.voiceImageView
                // A tap on the close or voice view is passed on to that view.
                if (closeView != null && isInView(closeView, x, y) == true) {
                    closeView.callOnClick()
                    return@runOnUiOrPost
                }
                if (voiceImageView != null && isInView(voiceImageView, x, y) == true) {
                    voiceImageView.callOnClick()
                    return@runOnUiOrPost
                }
            }
            // Pausing also sets autoPlayAtBegin to false, which stops the poller from restarting
            // videos until startVideo is called.
            pauseVideo()
            lastClickTime = System.currentTimeMillis()
            // With exactly one coordinate null, isInView returns null, so the tap is not counted
            // as a card click. With both null, the tap came from the item's click listener and
            // counts as a card click.
            if (x != null || y != null) {
                val holder = holderMap[position]
                if (isInView(holder?.itemView, x, y) == true) {
                    if (isInView(holderMap[position]?.advertiserIconContainer, x, y) != true) {
                        if (isInView(holderMap[position]?.titleTextView, x, y) != true) {
                            isClickCard = true
                        }
                    }
                }
            } else {
                isClickCard = true
            }
            // The click is reported both to the listener, which also gets the running index, and
            // to the report manager.
            reportCardClick(position, recyclerView.context, isClickCard)
            SliderCardReportManager.reportCardClick(position)
            CoreLog.logInfo(TAG, "bindTitleView click card:${position + 1}")
        }
    }

    /**
     * Always returns two rectangles, close first and voice second, taken from the holder at
     * position 0 only. The values are in each view's parent coordinates. A missing view gives an
     * all-zero rectangle.
     */
    fun getClickableArea(): Array<RectF>? {
        val showAdMark = if (templateParams.adMarkTextParams?.enable() ?: true) {
            sliderCardInfo.uiInfo?.enableIconText == 1 && !sliderCardInfo.uiInfo?.iconText.isNullOrEmpty()
        } else {
            false
        }
        val showCloseText = templateParams.closeTextParams?.enable() ?: false
        val useContainer = templateParams.adMarkAndCloseContainerParams?.enable() == true
        val closeRect = Rect()
        val voiceRect = Rect()
        if (showAdMark && useContainer) {
            if (showCloseText) {
                holderMap[0]?.adMarkText?.let { closeRect.set(it.left, it.top, it.right, it.bottom) }
            } else {
                holderMap[0]?.adMarkAndCloseContainer?.let { closeRect.set(it.left, it.top, it.right, it.bottom) }
            }
        } else if (showCloseText) {
            holderMap[0]?.closeTextView?.let { closeRect.set(it.left, it.top, it.right, it.bottom) }
        } else {
            holderMap[0]?.closeIconView?.let { closeRect.set(it.left, it.top, it.right, it.bottom) }
        }
        holderMap[0]?.voiceImageView?.let { voiceRect.set(it.left, it.top, it.right, it.bottom) }
        return arrayOf(
            RectF(
                closeRect.left.toFloat(), closeRect.top.toFloat(),
                closeRect.right.toFloat(), closeRect.bottom.toFloat()
            ),
            RectF(
                voiceRect.left.toFloat(), voiceRect.top.toFloat(),
                voiceRect.right.toFloat(), voiceRect.bottom.toFloat()
            )
        )
    }

    /**
     * Null data gives 0, and the adapter then binds nothing.
     */
    override fun getItemCount(): Int {
        return sliderCardInfo.data?.size ?: 0
    }

    /**
     * Called when a card settles. It clears the auto-scroll flag at once, so the poller can
     * resume. The card's video is then started on the UI thread unless this position was started
     * in the last 500 ms.
     */
    override fun onItemIdle(position: Int) {
        isAutoScrolling = false
        TaskExecutor.runOnUiOrPost {
            if (System.currentTimeMillis() - (scrollTimeCache[position] ?: 0L) < 500L) {
                CoreLog.logInfo(TAG, "onItemIdle, skip video start, last start time interval < 500ms")
                return@runOnUiOrPost
            }
            scrollTimeCache[position] = System.currentTimeMillis()
            CoreLog.logInfo(TAG, "onItemIdle, start video. position:$position")
            // The !! throws if autoPlayAtBegin is still null when a card settles.
            holderMap[position]?.start(sliderCardInfo.autoPlayAtBegin!!)
        }
    }

    /**
     * Called when the current card changes. It moves currentPosition, resets the old card's
     * completion flag, reports the scroll and the exposure, and then pauses the old card on the UI
     * thread.
     */
    override fun onItemScrolled(fromPosition: Int, toPosition: Int) {
        if (fromPosition == toPosition) {
            return
        }
        CoreLog.debug(TAG, "fromPos:$fromPosition, toPos:$toPosition")
        // currentPosition is updated first, so the next poll and any close click act on the new
        // card.
        currentPosition = toPosition
        // Clearing videoComplete stops the old card from triggering an immediate auto-scroll when
        // it becomes current again.
        holderMap[fromPosition]?.videoComplete = false
        SliderCardReportManager.recordExposeIndex(fromPosition, toPosition)
        holderMap[fromPosition]?.reportOnLooseFocus()
        SliderCardReportManager.reportCardScroll(fromPosition, toPosition, recyclerView.isScrollFromFling())
        SliderCardReportManager.reportCardExpose(toPosition, sliderCardInfo.sliderCardType!!)
        TaskExecutor.runOnUiOrPost {
            holderMap[fromPosition]?.pause()
            // The cover image is shown again over the paused video.
            holderMap[fromPosition]?.imageView?.visibility = View.VISIBLE
        }
    }

    /**
     * Pauses every tracked holder and disables auto-play, which stops checkAndPlayVideo until
     * startVideo re-enables it.
     */
    fun pauseVideo() {
        TaskExecutor.runOnUiOrPost {
            CoreLog.logInfo(TAG, "pauseVideo")
            sliderCardInfo.autoPlayAtBegin = false
            for (holder in holderMap.values) {
                holder.pause()
            }
        }
    }

    /**
     * Marks the adapter released before stopping the task, so a tick still running does nothing.
     * It then releases every holder and clears the map. Errors are logged, not thrown.
     */
    fun release() {
        try {
            CoreLog.logInfo(TAG, "release")
            released = true
            scrollTask?.quitWorker()
            for (holder in holderMap.values) {
                holder.release()
            }
            holderMap.clear()
        } catch (e: Throwable) {
            CoreLog.logException(TAG, "release error", e)
        }
    }

    /**
     * Applies the mute state to every tracked holder and to the media manager on the UI thread.
     */
    fun setVideoMute(mute: Boolean) {
        TaskExecutor.runOnUiOrPost {
            for (holder in holderMap.values) {
                holder.mute(mute)
                sliderCardInfo.videoMute = mute
            }
            SliderCardMediaManager.mute(mute)
        }
    }

    /**
     * Re-enables auto-play and starts the current card's video; the poller then resumes its
     * checks.
     */
    fun startVideo() {
        TaskExecutor.runOnUiOrPost {
            CoreLog.logInfo(TAG, "startVideo")
            sliderCardInfo.autoPlayAtBegin = true
            holderMap[currentPosition]?.start()
        }
    }

    companion object {
        private const val TAG = "SliderCardAdapter"

        /**
         * Each field comes from params when params and that value are both non-null, and from the
         * given default otherwise. A null params object yields the defaults for every field.
         */
        @JvmStatic
        fun createLinearLayoutParams(
            params: TMETemplateParams.ViewParams?,
            defaultWidth: Int,
            defaultHeight: Int,
            leftMargin: Int,
            topMargin: Int,
            rightMargin: Int,
            bottomMargin: Int,
            gravity: Int
        ): LinearLayout.LayoutParams {
            val layoutParams = LinearLayout.LayoutParams(
                params?.width() ?: defaultWidth,
                params?.height() ?: defaultHeight
            )
            layoutParams.leftMargin = params?.marginLeft() ?: leftMargin
            layoutParams.topMargin = params?.marginTop() ?: topMargin
            layoutParams.rightMargin = params?.marginRight() ?: rightMargin
            layoutParams.bottomMargin = params?.marginBottom() ?: bottomMargin
            layoutParams.gravity = params?.layoutGravity() ?: gravity
            return layoutParams
        }

        /**
         * Follows the same per-field fallback rule as createLinearLayoutParams, but builds params
         * for a FrameLayout parent.
         */
        @JvmStatic
        fun createFrameLayoutParams(
            params: TMETemplateParams.ViewParams?,
            defaultWidth: Int,
            defaultHeight: Int,
            leftMargin: Int,
            topMargin: Int,
            rightMargin: Int,
            bottomMargin: Int,
            gravity: Int
        ): FrameLayout.LayoutParams {
            val layoutParams = FrameLayout.LayoutParams(
                params?.width() ?: defaultWidth,
                params?.height() ?: defaultHeight
            )
            layoutParams.leftMargin = params?.marginLeft() ?: leftMargin
            layoutParams.topMargin = params?.marginTop() ?: topMargin
            layoutParams.rightMargin = params?.marginRight() ?: rightMargin
            layoutParams.bottomMargin = params?.marginBottom() ?: bottomMargin
            layoutParams.gravity = params?.layoutGravity() ?: gravity
            return layoutParams
        }

        /**
         * Loads the cover image and shows the video container only when the material has a
         * non-empty video URL. The holder's videoUrl is set only in that case. A null imageUrl
         * throws, which onBindViewHolder catches.
         */
        @JvmStatic
        fun bindImageAndVideo(info: SliderCardMaterialInfo, holder: SliderCardViewHolder): Boolean {
            val imageLoader = ImageLoader.getInstance()
            imageLoader.loadImage(info.imageUrl!!, holder.imageView)
            val videoUrl = info.videoUrl
            val hasVideo = videoUrl != null && videoUrl.isNotEmpty()
            if (hasVideo) {
                holder.videoContainer.visibility = View.VISIBLE
                holder.videoUrl = info.videoUrl
            } else {
                // INVISIBLE, not GONE, so the container keeps its layout space.
                holder.videoContainer.visibility = View.INVISIBLE
            }
            return hasVideo
        }

        // Returns null when the view or a coordinate is missing.
        @JvmStatic
        fun isInView(view: View?, x: Float?, y: Float?): Boolean? {
            if (view != null && x != null && y != null) {
                val left = view.left
                val top = view.top
                val right = view.right
                val bottom = view.bottom
                CoreLog.debug(
                    TAG,
                    MessageBuilder.create("left:", left, ", right:", right, ", top:").append(top)
                        .append(", bottom:").append(bottom).append(", x:").append(x).append(", y:").append(y)
                        .toString()
                )
                // The edges count as inside. For example, with left 10 and right 50, x = 50 is
                // inside.
                val inView = x >= left && x <= right && y >= top && y <= bottom
                CoreLog.debug(TAG, "ret : $inView, view:$view")
                return inView
            }
            return null
        }
    }
}
