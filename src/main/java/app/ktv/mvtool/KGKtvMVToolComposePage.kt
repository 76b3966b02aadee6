/*
 * Shows the progress and result of a music-video generation job on a full-screen page and, after
 * success, a grid of share targets. Page params supply the preview image URL. Two notify listeners
 * registered in b2 feed progress and the save result into observable properties, and the attr
 * blocks and vif conditions that read those properties are re-evaluated when they change. The
 * save-result listener moves the page out of GENERATING through onComposeStateChanged, which can
 * also close the page. Every exit path in this class goes through handleExit or closePage: while
 * generating, an exit only opens a confirm dialog; otherwise the page closes and posts a close
 * notify. b3 removes the listeners that b2 added.
 */
package app.ktv.mvtool

import app.jalderel.bridge.CdnUrlBuilder
import app.jalderel.gallery.addView
import app.pager.BasePager
import com.tencent.kuikly.core.base.Color
import com.tencent.kuikly.core.base.ViewBuilder
import com.tencent.kuikly.core.base.ViewContainer
import com.tencent.kuikly.core.base.attr.ImageUri
import com.tencent.kuikly.core.directives.vforIndex
import com.tencent.kuikly.core.directives.vif
import com.tencent.kuikly.core.layout.FlexWrap
import com.tencent.kuikly.core.log.KLog
import com.tencent.kuikly.core.module.NotifyModule
import json.JsonObject2
import com.tencent.kuikly.core.reactive.handler.observable
import com.tencent.kuikly.core.reactive.handler.observableList
import com.tencent.kuikly.core.views.Image
import com.tencent.kuikly.core.views.Text
import com.tencent.kuikly.core.views.View
import kotlin.math.roundToInt

/**
 * KTV MV生成页面
 */
class KGKtvMVToolComposePage : BasePager() {

    companion object {}

    /**
     * 生成状态枚举
     */
    enum class MVGenerateState {
        GENERATING,  // 生成中
        COMPLETED,   // 已完成
        FAILED       // 生成失败
    }

    // ========== 状态变量 ==========
    
    /** 生成状态 */
    private var generateState by observable(MVGenerateState.GENERATING)
    
    /** 生成进度 0.0-1.0 */
    private var progress by observable(0f)
    
    /** MV预览URL */
    private var mvPreviewUrl by observable("")
    
    /** 错误信息 */
    private var errorMessage by observable("")
    
    /** 显示分享区域 */
    private var shareAreaVisible by observable(false)
    
    /** 显示确认对话框 */
    private var showConfirmDialog by observable(false)
    
    /** 分享数据列表 */
    private val shareDataList by observableList<ShareData>()

    /** 进度通知引用 */
    private lateinit var progressNotifyRef: String
    
    /** 完成通知引用 */
    private lateinit var completeNotifyRef: String

    // ========== 数据类 ==========

    /**
     * 分享数据
     */
    data class ShareData(
        val name: String,
        val iconResource: String,
        val shareType: Int  // 1-微信, 2-朋友圈, 3-抖音, 4-微博, 5-QQ, 6-QQ空间, 7-快手, 8-小红书
    )

    // ========== 页面生命周期 ==========

    override fun buildPageView(): ViewBuilder {
        // 按 780 的页面高度计算缩放比例
        val scale = pagerData.pageViewHeight / 780f
        
        /**
         * The root stacks the header, the body and an optional dialog in a column. Scaled sizes
         * are multiplied by page height over 780, so a 1560-high page gives scale 2 and doubles
         * them, while unscaled paddings and font sizes stay fixed.
         */
        return {
            attr {
                allCenter()
                backgroundColor(Color(0xFF000005))
                flexDirectionColumn()
            }
            
            // 顶部标题栏
            buildHeader(scale)

            // 主体内容区
            buildBodyContent(scale)

            // 确认对话框
            vif({ showConfirmDialog }) {
                // Composed only while showConfirmDialog is true. handleExit sets it during
                // GENERATING, and each dialog callback and every state change clear it.
                buildConfirmDialog()
            }
        }
    }

    override fun b2() {
        super.b2()
        // An empty or absent NOTIFY_PARAMS_KTV_MV_TOOL_PREVIEW_URL falls back to a CDN image. When
        // params itself is null the URL stays empty, which also keeps the dimmed backdrop off the
        // percentage text.
        val params = getPageInfo()?.params
        if (params != null) {
            mvPreviewUrl = params.optString("NOTIFY_PARAMS_KTV_MV_TOOL_PREVIEW_URL", "")
            if (mvPreviewUrl.isEmpty()) {
                mvPreviewUrl = CdnUrlBuilder.buildUrl("caa84111d6cca7c3a3ecfecc5789bebe.png")
            }
        }
        KLog.d("KGKtvMVToolComposePage", "MV预览URL: $mvPreviewUrl")
        loadShareData()
        // Fills the share grid, then starts listening; registration sets the two refs that b3
        // checks before removing them.
        registerNotifyListeners()
    }

    override fun b3() {
        super.b3()
        // Removes both listeners; the isInitialized guards inside unregisterNotifyListeners let
        // this run even if registration never happened.
        unregisterNotifyListeners()
    }

    override fun interceptBackPress(): Boolean {
        // A back press takes the same path as the header button but with click type 0, so a later
        // closePage adds no click-type key.
        handleExit()
        return true
    }

    // ========== UI构建 ==========

    /**
     * 构建顶部标题栏
     */
    private fun ViewContainer<*, *>.buildHeader(scale: Float) {
        // The header row spans the page width and sits below the status bar; its top margin is
        // statusBarHeight times scale, so a 20-high bar at scale 1.2 gives a 24 margin.
        View {
            attr {
                width(pagerData.pageViewWidth)
                height(45f * scale)
                flexDirectionRow()
                alignItemsCenter()
                justifyContentSpaceBetween()
                marginTop(pagerData.statusBarHeight * scale)
                paddingLeft(16f); paddingRight(16f)
            }

            // 关闭/返回按钮
            View {
                attr {
                    // The tap target is 44 by 44 at scale 1, while the icon inside stays a fixed
                    // 13 by 13.
                    val buttonSize = scale * 44f
                    width(buttonSize)
                    height(buttonSize)
                    justifyContentCenter()
                    alignItemsCenter()
                }

                event {
                    click {
                        // Click type 2 marks the header button; it reaches closePage only once
                        // generation is no longer running.
                        handleExit(2)
                    }
                }

                Image {
                    attr {
                        width(13f)
                        height(13f)
                        // Uses the back asset once COMPLETED and the close asset while GENERATING
                        // or after FAILED.
                        if (generateState == MVGenerateState.COMPLETED) {
                            src(ImageUri.commonAssets("ktv_mv_tool_back.png"))
                        } else {
                            src(ImageUri.commonAssets("ktv_mv_tool_close.png"))
                        }
                        resizeCover()
                    }
                }
            }

            // 已完成时显示完成按钮
            vif({ generateState == MVGenerateState.COMPLETED }) {
                // The done button appears only after success and closes with click type 1
                // directly, bypassing handleExit, which would close at once in this state anyway.
                View {
                    attr {
                        padding(8f, 16f, 8f, 16f)
                        borderRadius(4f)
                    }

                    event {
                        click {
                            closePage(clickType = 1)
                        }
                    }

                    Text {
                        attr {
                            text("完成")
                            fontSize(13f)
                            color(Color.WHITE)
                        }
                    }
                }
            }
        }
    }

    /**
     * 主体内容区
     */
    private fun ViewContainer<*, *>.buildBodyContent(scale: Float) {
        // The body takes the remaining height via flex 1 and stacks the title, the progress frame
        // and, after success, the share area.
        View {
            attr {
                flexDirectionColumn()
                alignItemsCenter()
                flex(1f)
                paddingTop(scale * 20f); paddingBottom(40f)
            }

            // 状态标题
            buildStatusTitle(scale)

            // 进度区域
            buildProgressArea(scale)

            // 已完成时显示分享区域
            vif({ generateState == MVGenerateState.COMPLETED }) {
                // Composed on COMPLETED, but its opacity also depends on shareAreaVisible, so it
                // can take up space while invisible.
                buildShareArea(scale)
            }
        }
    }

    /**
     * 状态标题区域
     */
    private fun ViewContainer<*, *>.buildStatusTitle(scale: Float) {
        View {
            attr {
                flexDirectionColumn()
                alignItemsCenter()
                marginBottom(20f)
            }

            // 状态标题
            Text {
                attr {
                    text(
                        when (generateState) {
                            MVGenerateState.GENERATING -> "视频生成中..."
                            MVGenerateState.COMPLETED -> "视频生成并导出成功"
                            MVGenerateState.FAILED -> "视频生成失败"
                        }
                    )
                    fontSize(scale * 20f)
                    fontWeightBold()
                    color(Color.WHITE)
                    marginBottom(8f)
                }
            }

            // 状态描述
            Text {
                attr {
                    text(
                        when (generateState) {
                            MVGenerateState.GENERATING -> "请保持屏幕点亮，不要锁屏或者切换程序"
                            MVGenerateState.COMPLETED -> "视频已保存到【手机相册】和APP【本地保存】"
                            // FAILED shows the message stored by the save-result listener, or a
                            // generic retry hint when that message is empty.
                            MVGenerateState.FAILED -> errorMessage.ifEmpty { "生成过程中出现错误，请重试" }
                        }
                    )
                    fontSize(scale * 14f)
                    color(Color(0xB3FFFFFF))
                    marginLeft(30f)
                    marginRight(30f)
                    textAlignCenter()
                }
            }

            // 失败提示
            vif({ generateState == MVGenerateState.FAILED }) {
                // A red-tinted banner shown only for FAILED; its text is fixed and does not use
                // errorMessage.
                View {
                    attr {
                        backgroundColor(Color(0x33FF6B6B))
                        borderRadius(8f)
                        padding(8f, 15f, 8f, 15f)
                        marginTop(scale * 15f)
                    }

                    Text {
                        attr {
                            text("生成过程中出现错误，请重试")
                            fontSize(12f)
                            color(Color.WHITE)
                        }
                    }
                }
            }
        }
    }

    /**
     * 进度区域
     */
    private fun ViewContainer<*, *>.buildProgressArea(scale: Float) {
        // Frame sizes scale with the page but the stroke stays 4. At scale 1 the frame is 138 by
        // 238.5 and the preview inside is 130 by 230.5, leaving one stroke on each side for the
        // progress segments.
        val progressBarHeight = 238.5f * scale
        val progressBarWidth = 138f * scale
        val strokeWidth = 4f  // 进度条粗细，也用作视频顶部圆角
        val innerVideoHeight = progressBarHeight - 2 * strokeWidth
        val innerVideoWidth = progressBarWidth - 2 * strokeWidth

        View {
            attr {
                width(progressBarWidth)
                height(progressBarHeight)
                alignSelfCenter()
                marginTop(scale * 20f)
                justifyContentCenter()
                alignItemsCenter()
            }

            // 视频预览
            Image {
                // The preview fills the inner area, and only its top corners are rounded, by the
                // stroke width.
                attr {
                    width(innerVideoWidth)
                    height(innerVideoHeight)
                    src(mvPreviewUrl)
                    resizeCover()
                    borderRadius(strokeWidth, strokeWidth, 0f, 0f)
                }
            }

            // 进度条：顶部、右侧、底部、左侧四段依次填充，每段对应四分之一进度
            vif({ generateState == MVGenerateState.GENERATING }) {
                // The segment overlay exists only while GENERATING, so after success or failure
                // the preview shows without a progress outline.
                View {
                    attr {
                        borderRadius(0f, 0f, 0f, 0f)
                        width(progressBarWidth)
                        height(progressBarHeight)
                    }

                    // 顶部
                    View {
                        attr {
                            borderRadius(0f, 0f, 0f, 0f)
                            width(progressBarWidth)
                            height(strokeWidth)
                            backgroundColor(Color(0x33FFFFFF))
                        }

                        View {
                            attr {
                                borderRadius(0f, 0f, 0f, 0f)
                                // The top segment takes progress times 4, clamped to 0..1, so 0.1
                                // fills 40% and anything from 0.25 up fills it completely. The
                                // clamps keep every bar within its track even if progress arrives
                                // outside 0..1.
                                width(progressBarWidth * (progress * 4).coerceIn(0f, 1f))
                                height(strokeWidth)
                                backgroundColor(Color(0xFF0077FF))
                            }
                        }
                    }

                    // 右侧
                    View {
                        attr {
                            borderRadius(strokeWidth, 0f, 0f, 0f)
                            width(strokeWidth)
                            height(progressBarHeight - strokeWidth)
                            backgroundColor(Color(0x33FFFFFF))
                        }

                        View {
                            attr {
                                borderRadius(0f, 0f, 0f, 0f)
                                width(strokeWidth)
                                // The right side covers 0.25 to 0.5. At progress 0.4, (0.4 - 0.25)
                                // * 4 = 0.6, so 60% of its length is filled; below 0.25 the clamp
                                // gives 0 and it stays empty.
                                height((progressBarHeight - strokeWidth) * ((progress - 0.25f) * 4).coerceIn(0f, 1f))
                                backgroundColor(Color(0xFF0077FF))
                            }
                        }
                    }

                    // 底部
                    View {
                        attr {
                            borderRadius(0f, 0f, 0f, 0f)
                            width(progressBarWidth - strokeWidth)
                            height(strokeWidth)
                            backgroundColor(Color(0x33FFFFFF))
                        }

                        View {
                            attr {
                                borderRadius(0f, 0f, 0f, 0f)
                                // The bottom covers 0.5 to 0.75. At progress 0.6, (0.6 - 0.5) * 4
                                // = 0.4 of its length is filled.
                                width((progressBarWidth - strokeWidth) * ((progress - 0.5f) * 4).coerceIn(0f, 1f))
                                height(strokeWidth)
                                backgroundColor(Color(0xFF0077FF))
                            }
                        }
                    }

                    // 左侧
                    View {
                        attr {
                            borderRadius(strokeWidth, 0f, 0f, 0f)
                            width(strokeWidth)
                            height(progressBarHeight - strokeWidth * 2)
                            backgroundColor(Color(0x33FFFFFF))
                        }

                        View {
                            attr {
                                borderRadius(0f, 0f, 0f, 0f)
                                width(strokeWidth)
                                // The left side is two strokes shorter than the frame and covers
                                // the last quarter; at progress 1.0, (1.0 - 0.75) * 4 = 1 fills it
                                // and completes the outline.
                                height((progressBarHeight - strokeWidth * 2) * ((progress - 0.75f) * 4).coerceIn(0f, 1f))
                                backgroundColor(Color(0xFF0077FF))
                            }
                        }
                    }
                }
            }

            // 中间进度文本
            vif({ generateState == MVGenerateState.GENERATING }) {
                // A layer the size of the preview that centres the percentage; it is drawn only
                // while GENERATING.
                View {
                    attr {
                        borderRadius(strokeWidth, strokeWidth, 0f, 0f)
                        allCenter()
                        // Without a preview URL no background colour is set, so the dimming is
                        // applied only over an actual image.
                        if (mvPreviewUrl.isNotEmpty()) {
                            // 进度越高，文字背景越透明
                            val backgroundAlpha = ((1f - progress) * 0.5f).coerceIn(0f, 0.5f)
                            KLog.d("KGKtvMVToolComposePage", "进度文字背景透明度: $backgroundAlpha")
                            backgroundColor(Color(0, 0, 0, backgroundAlpha))
                        }
                        width(innerVideoWidth)
                        height(innerVideoHeight)
                    }

                    // 进度百分比
                    Text {
                        attr {
                            // The percentage is rounded rather than truncated, so 0.456 shows 46%.
                            text("${(progress * 100).roundToInt()}%")
                            fontSize(scale * 24f)
                            fontWeightBold()
                            color(Color.WHITE)
                        }
                    }
                }
            }
        }
    }

    /**
     * 分享区域
     */
    private fun ViewContainer<*, *>.buildShareArea(scale: Float) {
        View {
            attr {
                // Opacity hides the area without removing it, so the success layout keeps the same
                // size whether or not shareAreaVisible is true.
                opacity(if (shareAreaVisible) 1f else 0f)
                marginTop(scale * 25f)
                flexDirectionColumn()
            }

            Text {
                attr {
                    text("分享到")
                    fontSize(16f * scale)
                    color(Color(0xFFCBDBEB))
                    textAlignLeft()
                    marginBottom(18f)
                    marginTop(scale * 18f)
                    marginLeft(15f)
                }
            }

            // 分享平台列表，每行 5 个
            View {
                // The row is exactly the page width and wraps. Five 50-wide items, a 14 edge on
                // each side and four equal gaps fill one row, so the sixth item starts a new row.
                attr {
                    flexDirectionRow()
                    flexWrap(FlexWrap.WRAP)
                    justifyContentFlexStart()
                    alignItemsCenter()
                    width(this@KGKtvMVToolComposePage.pagerData.pageViewWidth)
                }

                vforIndex({ shareDataList }) { shareData, index, _ ->
                    View {
                        attr {
                            flexDirectionColumn()
                            alignItemsCenter()
                            width(50f)
                            marginBottom(12f)
                            // The gap is the page width minus both 14 edges and five item widths,
                            // split into four. At width 375 that is (375 - 28 - 250) / 4 = 24.25.
                            // Items at index 0 and 5 open their rows with the 14 edge instead.
                            val spacing = (this@KGKtvMVToolComposePage.pagerData.pageViewWidth - 28f - 250f) / 4
                            marginLeft(if (index % 5 == 0) 14f else spacing)
                        }

                        event {
                            click {
                                // A tap passes on only the item's shareType; the name and icon are
                                // used just for display.
                                shareTo(shareData.shareType)
                            }
                        }

                        // 图标
                        View {
                            attr {
                                width(43f)
                                height(43f)
                                backgroundColor(Color(0x1AFFFFFF))
                                allCenter()
                                // The radius is half of the 43 size, which makes the icon
                                // background a circle.
                                borderRadius(21.5f)
                            }

                            Image {
                                attr {
                                    width(20f)
                                    height(20f)
                                    src(ImageUri.commonAssets(shareData.iconResource))
                                    resizeContain()
                                }
                            }
                        }

                        // 平台名称
                        Text {
                            attr {
                                text(shareData.name)
                                fontSize(12f)
                                color(Color(0xFFCBDBEB))
                                marginTop(scale * 10f)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 确认对话框
     */
    private fun ViewContainer<*, *>.buildConfirmDialog() {
        // The dialog text is fixed. Tapping the dimmed background may dismiss it, which only
        // clears the flag and leaves generation running.
        addView {
            attr {
                title = ""
                content = "确认停止生成吗"
                confirmText = "停止生成"
                cancelText = "继续"
                backgroundOpacity = 0.6f
                dismissOnBackgroundClick = true
            }

            // Continuing only clears the flag, so the job keeps running and the progress listener
            // keeps updating.
            event {
                onCancel = {
                    KLog.d("KGKtvMVToolComposePage", "用户选择继续生成")
                    showConfirmDialog = false
                }

                // Stopping is the only path that closes with isCancel true; no click type is
                // added.
                onConfirm = {
                    KLog.d("KGKtvMVToolComposePage", "用户选择停止生成，关闭页面")
                    showConfirmDialog = false
                    // 如果选择停止生成，则关闭页面
                    closePage(isCancel = true)
                }

                onDismiss = {
                    showConfirmDialog = false
                }
            }
        }
    }

    // ========== 初始化和交互逻辑 ==========

    /**
     * 加载分享数据
     */
    private fun loadShareData() {
        // Clearing first makes repeated calls replace the eight entries instead of appending them;
        // the observable list drives the vforIndex in buildShareArea.
        shareDataList.clear()
        shareDataList.addAll(
            listOf(
                ShareData("微信", "ic_sharepopup_wechat.png", 1),
                ShareData("朋友圈", "ic_sharepopup_moment.png", 2),
                ShareData("抖音", "ic_sharepopup_tiktok.png", 3),
                ShareData("微博", "ic_sharepopup_weibo.png", 4),
                ShareData("QQ", "ic_sharepopup_qq.png", 5),
                ShareData("QQ空间", "ic_sharepopup_qzone.png", 6),
                ShareData("快手", "ic_sharepopup_quickhand.png", 7),
                ShareData("小红书", "ic_sharepopup_redbook.png", 8)
            )
        )
    }

    /**
     * 关闭页面
     * @param isCancel 是否为取消关闭
     * @param clickType 触发关闭的点击类型，大于 0 时才会带上
     */
    private fun closePage(isCancel: Boolean = false, clickType: Int = 0) {
        // The payload is built before the page closes, and the close notify is sent after
        // super.closePage. The cancel flag is always present, but the click type is added only
        // when positive: 0 (back press, dialog confirm, jump action) omits it, while 1 (done) and
        // 2 (header button) include it.
        val closeParams = JsonObject2().apply {
            put("NOTIFY_PARAMS_KTV_MV_TOOL_ON_PAGE_CLOSE_IS_CANCEL", isCancel)
            if (clickType > 0) {
                put("NOTIFY_PARAMS_KTV_MV_TOOL_CLICK_TYPE", clickType)
            }
        }
        // 直接关闭页面
        super.closePage(false)

        // 通知页面已关闭
        sendNotify("NOTIFY_EVENT_KTV_MV_TOOL_ON_PAGE_CLOSE", closeParams)
    }

    /**
     * 处理退出逻辑
     */
    private fun handleExit(clickType: Int = 0) {
        // Logs the state, then routes the exit: GENERATING opens the confirm dialog, while
        // COMPLETED and FAILED close at once with the caller's click type.
        KLog.d("KGKtvMVToolComposePage", "用户尝试退出，当前状态: $generateState")
        
        if (generateState == MVGenerateState.GENERATING) {
            // 生成中不允许直接退出，弹出确认对话框
            showExitConfirm()
        } else {
            // 非生成中状态直接关闭页面
            closePage(clickType = clickType)
        }
    }

    /**
     * 显示退出确认对话框
     */
    private fun showExitConfirm() {
        KLog.d("KGKtvMVToolComposePage", "显示退出确认对话框")
        // Only sets the flag; the vif in buildPageView composes the dialog once it is true.
        showConfirmDialog = true
    }

    /**
     * 分享到指定平台
     */
    private fun shareTo(shareType: Int) {
        // Maps the numeric type to a platform label for the log and the payload; any value outside
        // 1..8 is sent as UNKNOWN rather than dropped.
        val platform = when (shareType) {
            1 -> "WECHAT"
            2 -> "WECHAT_MOMENTS"
            3 -> "TIKTOK"
            4 -> "QQ"
            5 -> "QZONE"
            6 -> "WEIBO"
            7 -> "KWAI"
            8 -> "XHS"
            else -> "UNKNOWN"
        }
        KLog.d("KGKtvMVToolComposePage", "分享到: $platform (type: $shareType)")

        // The share notify carries both the raw type and its label, and it is sent on every tap,
        // including repeated taps.
        val valueJsonObject = JsonObject2().apply {
            put("NOTIFY_PARAMS_KTV_MV_TOOL_ON_SHARE_PARAMS_TYPE", shareType)
            put("NOTIFY_PARAMS_KTV_MV_TOOL_ON_SHARE_PARAMS_PLATFORM", platform)
        }
        sendNotify("NOTIFY_EVENT_KTV_MV_TOOL_ON_SHARE", valueJsonObject)
    }

    /**
     * 处理状态变化
     */
    private fun onComposeStateChanged(newState: MVGenerateState, jumpAction: Int = 0) {
        // Called only from the save-result listener. With COMPLETED, jumpAction 0 shows the share
        // area and 1 closes the page; any other value completes with the share area hidden and the
        // page left open. FAILED always hides the share area.
        generateState = newState
        // 如果是已完成且跳转动作等于0，显示分享区域
        shareAreaVisible = newState == MVGenerateState.COMPLETED && jumpAction == 0
        // 如果收到生成状态更新的 要把弹窗关闭
        if (showConfirmDialog) {
            // A pending stop confirmation no longer applies once a result arrives, so it is
            // cleared for any new state.
            showConfirmDialog = false
        }

        // 如果跳转动作等于1，关闭页面
        if (jumpAction == 1) {
            // This close reports isCancel false with no click type, after the state has already
            // moved to COMPLETED.
            closePage(isCancel = false)
        }
    }

    /**
     * 注册通知监听
     */
    private fun registerNotifyListeners() {
        // Both listeners are added on the same module, and their returned refs are kept because
        // removeNotify needs the event name together with the ref.
        val notifyModule = acquireModule<NotifyModule>("KRNotifyModule")
        
        // 监听进度更新
        progressNotifyRef = notifyModule.addNotify(
            "NOTIFY_EVENT_KTV_UPDATE_MV_TOOL_PROGRESS"
        ) { data ->
            if (data != null) {
                // A missing progress key reads as 0.0 and resets the bar; a null payload is
                // ignored and leaves progress unchanged.
                val newProgress = data.optDouble(
                    "NOTIFY_PARAMS_KTV_MV_TOOL_PREVIEW_PROGRESS",
                    0.0
                ).toFloat()
                KLog.d("KGKtvMVToolComposePage", "收到进度更新: $newProgress")
                progress = newProgress
            }
        }

        // 监听保存结果
        completeNotifyRef = notifyModule.addNotify(
            "NOTIFY_EVENT_KTV_MV_TOOL_SAVE_RESULT"
        ) { data ->
            if (data != null) {
                // A missing result key counts as success, so a payload without it completes the
                // job.
                val success = data.optBoolean(
                    "NOTIFY_PARAMS_KTV_MV_TOOL_COMPOSE_RESULT",
                    true
                )
                val message = data.optString(
                    "NOTIFY_PARAMS_KTV_MV_TOOL_COMPOSE_ERR_MSG",
                    ""
                )
                
                // On success, progress is forced to 1.0 before the state change, whatever value
                // the last progress notify carried.
                if (success) {
                    // 生成成功
                    progress = 1.0f
                    val jumpAction = data.optInt(
                        "NOTIFY_PARAMS_KTV_MV_TOOL_JUMP_ACTION"
                    )
                    // The jump action decides whether the page offers sharing, closes, or stays
                    // with sharing hidden; see onComposeStateChanged.
                    onComposeStateChanged(MVGenerateState.COMPLETED, jumpAction)
                } else {
                    // 生成失败
                    errorMessage = message
                    // The error text is stored first so it is already in place when the FAILED
                    // description is drawn; an empty message falls back to the generic hint.
                    onComposeStateChanged(MVGenerateState.FAILED)
                }
            }
        }
    }

    /**
     * 移除通知监听
     */
    private fun unregisterNotifyListeners() {
        // The isInitialized checks avoid reading an unset lateinit ref when b2 never registered
        // the listeners; each ref is removed under its own event name.
        if (::progressNotifyRef.isInitialized) {
            acquireModule<NotifyModule>("KRNotifyModule")
                .removeNotify("NOTIFY_EVENT_KTV_UPDATE_MV_TOOL_PROGRESS", progressNotifyRef)
        }

        if (::completeNotifyRef.isInitialized) {
            acquireModule<NotifyModule>("KRNotifyModule")
                .removeNotify("NOTIFY_EVENT_KTV_MV_TOOL_SAVE_RESULT", completeNotifyRef)
        }
    }
}
