/*
 * Turns a tap on a share channel into one call to the share API from ServiceLocator, and sends a
 * success event through the injected ShareReporter when that call's callback reports SUCCESS.
 * shareToChannel is the only public entry. It checks the video id and builds a link from it. It
 * then gets title, body and copy text from buildShareContent and an image URL from getShareText,
 * and passes them all to share. The handler keeps no state beyond the reporter, so each click is
 * handled on its own.
 */
package app.video.share

import android.app.Activity
import com.zaltatro.common.utils.SystemUtils
import com.norratra.cylevel.massif.api.ICylevelMassifFeature
import com.norratra.cylevel.video.player.StringIds
import com.norratra.cylevel.video.player.CylevelVideoUiModel
import com.norratra.cylevel.video.player.VideoDebugLogger
import app.user.CommonEnvManager
import service.ServiceLocator
import com.norratra.cylevel.massif.api.CylevelShareResultCallback
import pritavik.AbTestConfig as PlaybackResult

/**
 * 分享动作路由。
 *
 * 负责把分享渠道点击转换为分享接口调用，不持有任何 UI。
 */
internal class ShareActionHandler(private val reporter: ShareReporter) {

    /**
     * 构建分享标题、描述与复制文案
     *
     * 标题为空时使用 [videoId]；自己发布的视频使用单独的文案。
     *
     * @param activity 承载 Activity，用于读取字符串资源
     * @param model 当前播放的视频模型
     * @param videoId 视频 id
     * @param linkUrl 分享链接
     * @return 分享文案
     */
    private fun buildShareContent(
        activity: Activity,
        model: CylevelVideoUiModel,
        videoId: String,
        linkUrl: String,
    ): ShareContent {
        // A blank or whitespace-only title falls back to the trimmed video id, so every template
        // below gets a non-empty title; e.g. title "  " with id "123" gives safeTitle "123".
        val safeTitle = model.title.trim().ifEmpty { videoId }
        val artistName = model.authorName.trim()
        // The > 0 check stops an unset author id of 0 from matching a user id that is also 0; only
        // a positive id equal to the current user counts as the viewer's own video.
        val isSelfVideo = model.authorKugouId > 0L && model.authorKugouId == CommonEnvManager.getUserId()

        val shareTitle = if (isSelfVideo) {
            activity.getString(StringIds.strNext, safeTitle)
        } else {
            activity.getString(StringIds.strTip, safeTitle)
        }
        // For another author's video with no author name, the body is an empty string rather than
        // a template filled with a blank name.
        val shareContent = if (isSelfVideo) {
            activity.getString(StringIds.strSkip)
        } else {
            artistName.takeIf { it.isNotEmpty() }
                ?.let { activity.getString(StringIds.strFollow, it) }
                .orEmpty()
        }
        // A three-argument template is used when an author name exists and a two-argument one
        // otherwise; both embed linkUrl, so the copied text always carries the link.
        val copyContent = if (artistName.isNotEmpty()) {
            activity.getString(StringIds.strCancel, artistName, safeTitle, linkUrl)
        } else {
            activity.getString(StringIds.strConfirm, safeTitle, linkUrl)
        }
        return ShareContent(
            title = shareTitle,
            content = shareContent,
            copyContent = copyContent,
        )
    }

    /**
     * 获取分享封面图地址
     *
     * 优先 coverUrl，为空时使用 firstFrameImg。
     *
     * @param activity 承载 Activity
     * @param model 当前播放的视频模型
     * @return 分享封面图地址
     */
    private fun getShareText(activity: Activity, model: CylevelVideoUiModel): String {
        // firstFrameImg is used only when coverUrl is blank after trimming; if both are blank, an
        // empty string goes to getImageUrl.
        val rawJpgUrl = model.coverUrl.trim().ifEmpty { model.firstFrameImg.trim() }
        // orEmpty turns a null result into an empty string, so the method never returns null; the
        // value is passed to share as picUrl.
        val jpgUrl = SystemUtils.getImageUrl(
            activity,
            rawJpgUrl
        ).orEmpty().trim()
        return jpgUrl
    }

    /**
     * 根据渠道的分享类型调用分享接口。
     */
    fun shareToChannel(activity: Activity, channel: ShareChannel, model: CylevelVideoUiModel) {
        val channelType = channel.channelType
        val shareType = channel.shareType
        VideoDebugLogger.logDebug(
            moduleTag = "share.channelClick",
            message = "channel=$channelType, type=$shareType, model=${VideoDebugLogger.describeModel(model)}"
        )

        val videoId = model.videoId.trim()
        // Returns before the share API lookup, because both the link and the fallback title depend
        // on a non-blank id.
        if (videoId.isEmpty()) {
            VideoDebugLogger.logInfo("share.channelClick", "videoId is blank")
            return
        }

        // A missing feature and a null createShareApi result both end the click after a log line,
        // and no success can be reported.
        val shareApi = ServiceLocator.get(ICylevelMassifFeature::class.java)?.createShareApi()
        if (shareApi == null) {
            VideoDebugLogger.logInfo("share.channelClick", "share api is null")
            return
        }

        // The trimmed id fills the single %s in SHARE_URL_FORMAT; the same link goes into both
        // linkUrl and the copy text.
        val linkUrl = String.format(SHARE_URL_FORMAT, videoId)
        val content = buildShareContent(activity, model, videoId, linkUrl)
        val text = getShareText(activity, model)
        shareApi.share(
            activity = activity,
            shareType = channel.shareType,
            title = content.title,
            content = content.content,
            picUrl = text,
            linkUrl = linkUrl,
            copyContent = content.copyContent,
            resultCallback = object : CylevelShareResultCallback {
                override fun onShareResult(result: PlaybackResult) {
                    // Only SUCCESS triggers reporting and any other result is ignored; the
                    // callback captures channel and model, so the success event names the channel
                    // that was tapped.
                    if (result == PlaybackResult.SUCCESS) {
                        reporter.reportShareSuccess(channel, model)
                    }
                }
            }
        )
    }

    /**
     * Carries the three strings from buildShareContent into the share call's title, content and
     * copyContent parameters.
     */
    private data class ShareContent(
        val title: String,
        val content: String,
        val copyContent: String,
    )

    private companion object {
        private const val SHARE_URL_FORMAT =
            "https://h5.example/qmxsongshare/video?type=mvnew&mvid=%s&hreffrom=cylevelMvShare"
    }

}
