/*
 * Shows a bottom sheet of share channels for one video and sends each channel tap to the reporter
 * and ShareActionHandler. show checks that the video can be shared and that the provider returned
 * channels. It then builds and styles a ShareAdDialog, adds the body from buildContentView, shows
 * it, and reports the popup exposure. A tap in the body reports a click, dismisses the sheet and
 * only then starts the share. The default reporter is built from biPageSn and the default handler
 * from that reporter, so unless overrides are passed, popup, click and success events all go
 * through one ShareReporter instance.
 */
package app.video.share

import android.app.Activity
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zaltatro.common.R
import com.zaltatro.common.dialog8.playlist.ShareAdDialog
import com.zaltatro.common.share.ui.ShareItem
import com.zaltatro.common.share.ui.ShareItemChannelListRecyclerAdapter
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.norratra.cylevel.video.player.StringIds
import com.norratra.cylevel.video.player.CylevelVideoUiModel
import com.norratra.cylevel.video.player.VideoDebugLogger
import app.cylevel.video.BiPageSource

/**
 * MV 详情页分享渠道面板
 *
 * 底部弹出、无标题栏、无分割线。
 *
 * @param activity 承载 Activity，用于创建底部弹窗与唤起分享
 * @param model 当前播放的视频模型，用于构建分享文案和判断可分享状态
 * @param channelProvider 渠道列表提供（默认 [ShareChannels.defaultChannels]）
 * @param biPageSn 页面级 SN，决定 popup_view.page_sn 的取值，默认 [BiPageSource.DEFAULT]
 */
internal class ShareDialog(
    private val activity: Activity,
    private val model: CylevelVideoUiModel,
    private val channelProvider: () -> List<ShareChannel> = ShareChannels::defaultChannels,
    private val biPageSn: BiPageSource = BiPageSource.DEFAULT,
    private val reporter: ShareReporter = ShareReporter(biPageSn),
    private val actionHandler: ShareActionHandler = ShareActionHandler(reporter)
) {

    /**
     * Assigned in show just before the dialog appears; each call to show replaces it with the new
     * dialog.
     */
    private var currentDialog: ShareAdDialog? = null

    /**
     * 分享按钮点击入口
     *
     * 视频状态不可分享时提示并返回，不展示弹窗也不上报展示埋点。
     */
    fun show() {
        // 仅状态为 4 的视频可分享
        if (model.userVideosStatus != 4) {
            // In this case no channels are requested and no popup_view event is sent.
            ToastUtil.showToast(activity, activity.getString(StringIds.strPrevious))
            VideoDebugLogger.logDebug(
                moduleTag = "share.unavailable",
                message = "videoId=${model.videoId}, userVideosStatus=${model.userVideosStatus}"
            )
            return
        }

        val channels = channelProvider()
        // An empty list ends here with only a log line: no dialog is created and no exposure is
        // reported.
        if (channels.isEmpty()) {
            VideoDebugLogger.logInfo("share.show", "channel list is empty")
            return
        }

        val dialog = ShareAdDialog(activity, R.style.BottomDialogTheme)

        // 隐藏标题与分割线
        dialog.setTitleVisible(false)
        dialog.setTitleDividerVisible(false)
        dialog.hideBoldDivider()

        // 隐藏取消按钮
        dialog.hideNegativeBtn()

        // 圆角 15dp
        dialog.setCornerRadius2(SystemUtils.dipToPx(15f).toFloat())

        // 浅色背景
        dialog.setLightBackground(true)

        // The body is added before show. The dialog itself is passed in so the tap handler can
        // dismiss the same instance.
        dialog.addBodyView(buildContentView(channels, dialog))
        currentDialog = dialog
        // Exposure is reported only after show, so reportPopupView fires once for each dialog
        // actually displayed.
        dialog.show()
        // 弹窗展示后上报曝光
        reporter.reportPopupView(model)
        VideoDebugLogger.logDebug(
            moduleTag = "share.show",
            message = "channels=${channels.map { it.channelType }}"
        )
    }

    /**
     * 构造分享面板主体 view：单行横向滚动的渠道列表。
     *
     * @param channels 当前渠道列表
     * @param bottomDialog 承载面板的底部弹窗，点击渠道后关闭
     * @return 主体 view
     */
    private fun buildContentView(channels: List<ShareChannel>, bottomDialog: ShareAdDialog): View {
        // Inflated with a null parent; the view gets attached later through addBodyView.
        val view = LayoutInflater.from(activity).inflate(R.layout.comm_share_single_song_layout, null)

        // 分享标题文字
        view.findViewById<TextView>(R.id.share_title)?.apply {
            visibility = View.VISIBLE
            text = "分享视频至"
        }

        // 隐藏勾选控件
        view.findViewById<View>(R.id.mzpcv_checkable)?.apply {
            visibility = View.GONE
        }
        // 渠道列表
        val gridView = view.findViewById<RecyclerView>(R.id.share_grid_id)

        // 1. 设置为水平方向线性布局
        gridView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

        // 2. 仅在内容可滚动时显示越界效果
        gridView.overScrollMode = View.OVER_SCROLL_IF_CONTENT_SCROLLS

        // 3. 添加 ItemDecoration，把每个 item 的左右偏移设为 0
        gridView.addItemDecoration(ZeroOffsetDecoration())

        // The margin and height overrides apply only when the list sits in a LinearLayout. For any
        // other params type the as? cast gives null and the layout file's values stay. The 85dp
        // height is converted with the activity through dipToPxWith.
        val params = gridView.layoutParams as? LinearLayout.LayoutParams
        if (params != null) {
            // 取消左侧外边距
            params.leftMargin = 0

            // 取消底部外边距
            params.bottomMargin = 0
            // 固定高度 85dp
            params.height = SystemUtils.dipToPxWith(activity, 85f)

            // 将设置好的 params 重新应用
            gridView.layoutParams = params
        }

        // Items are built one-to-one from channels in the same order, so the callback's position
        // maps straight back to a channel through getOrNull.
        val adapter = ShareItemChannelListRecyclerAdapter(
            activity,
            mutableListOf<ShareItem>().apply {
                addAll(channels.map { ShareItem(it.iconRes, it.label, it.shareType) })
            }
        ) { i ->
            val channel = channels.getOrNull(i)
            // An out-of-range position is only logged: no click is reported and the sheet stays
            // open.
            if (channel == null) {
                VideoDebugLogger.logInfo("share.click", "invalid position=$i")
            } else {
                reporter.reportShareClick(channel, model)
                // The click is reported before the sheet closes and the share starts, so a share
                // that returns early or fails still leaves a share_click record.
                bottomDialog.dismiss()
                actionHandler.shareToChannel(activity, channel, model)
            }
        }.apply {
            //底部不需要Margin
            setBottomMarginEnabled(false)

            setUseItemTitle(true)

            // 左右边距置 0
            setLeftMargin(0)
            setRightMargin(0)

            //文字大小 12
            setTextSize(12)
        }
        // The adapter is attached after the layout manager, decoration and layout params are set
        // on the list.
        gridView.adapter = adapter
        return view
    }

    /**
     * Item 的水平布局不需要附加的左右间距
     */
    class ZeroOffsetDecoration : RecyclerView.ItemDecoration() {

        /**
         * Only the horizontal offsets are set. Top and bottom keep the values RecyclerView passes
         * in, so this decoration adds no vertical spacing.
         */
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // 左右偏移置 0
            outRect.left = 0
            outRect.right = 0

            //上下边距不用管
        }
    }
}
