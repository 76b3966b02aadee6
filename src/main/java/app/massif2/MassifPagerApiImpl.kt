/*
 * Routes the pager interface's navigation requests to singer and topic screens, node web pages,
 * event-bus posts and H5 dialogs. Most methods pass their arguments straight to one launcher call.
 * The user-page methods build a node URL from the user id, and some first compare that id with the
 * logged-in user to pick a target. openMixDetail runs its checks in a fixed order: parameters,
 * then network, then login. Each failed check returns before any navigation. showDialog wraps its
 * callback so that the callback runs at most once per dialog.
 */
package app.massif2

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import com.zaltatro.android.aik.utils.AikCommonUtil
import com.zaltatro.android.app.NavigationUtils
import com.zaltatro.android.app.player.utils.PlayerRouter
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import com.norratra.cylevel.CommentNavUtils
import com.norratra.cylevel.massif.api.IMassifPagerApi
import com.norratra.cylevel.singer.VmSingerDetailFragment
import com.norratra.cylevel.topic.VmTopicFragment
import de.greenrobot.event.EventBus
import app.h5.H5StoragePreference
import app.evvivo.launcher.EvvivoPageLauncher
import network2.NetworkChecker
import app.payload.MessageEventInfo
import app.synthesis.stats.SynthesisUrls
import app.user.CommonEnvManager

class MassifPagerApiImpl : IMassifPagerApi {


    /**
     * Used only as the log tag for debug output in this class.
     */
    private val tag = "MassifPagerApi"

    override fun openSingerPage(
        singerId: String?, cylevelId: String?, singerName: String?, pelnoNo: String?,
        songCount: Int, kugouUserId: Long?, searchId: Int, keyword: String
    ) {
        VmSingerDetailFragment.launchWithSearch(
            singerId,
            cylevelId,
            singerName,
            pelnoNo,
            songCount,
            kugouUserId,
            searchId,
            keyword
        )
    }


    override fun openUserPage(kugouUID: Long, source: String) {
        // Picks the URL by comparing the id with the logged-in user. For example, if the logged-in
        // user is 100, kugouUID 100 gives the id=365 URL and kugouUID 200 gives the id=369 URL.
        val evvivoUrl = if (kugouUID == CommonEnvManager.getUserId()) {
            //自己的个人页面
            "https://miniapp.example/node/v2?type=3&id=365&kugouId=$kugouUID"
        } else {
            //他人的用户中心列表
            "https://miniapp.example/node/v2?type=3&id=369&kugouId=$kugouUID"
        }
        // The source and URL go under the same two bundle keys that openMixDetail uses.
        val bundle = Bundle()
        bundle.putString("source_path", source)
        bundle.putString("evvivo_web_url", evvivoUrl)
        EvvivoPageLauncher.showWebFragment(bundle)
        // Logs only when DebugLog.DEBUG is set, after the page has already been launched.
        if (DebugLog.DEBUG)
            DebugLog.i(
                tag, "MassifPagerApi startUserCenter kugouUID:$kugouUID"
            )
    }


    override fun openMixDetail(
        context: Context,
        kugouID: Long,
        venusId: String,
        mixsongid: String,
        source: String
    ) {

        // 参数校验
        val isInvalid = kugouID <= 0 || venusId.isBlank()
        // Rejects a kugouID of zero or below and a blank venusId. mixsongid is not checked, so an
        // empty value still goes into the URL as it is.
        if (isInvalid) {
            if (DebugLog.DEBUG)
                DebugLog.i(tag, "个人页跳转失败：参数无效 MassifPagerApi startUserPage blocked invalid params " +
                        "kugouID:$kugouID venusId:$venusId mixsongid:$mixsongid source:$source")
            return
        }

        // 网络校验
        if(!NetworkChecker.checkNetworkAndLogin(context)){
            if (DebugLog.DEBUG)
                DebugLog.i(tag, "个人页跳转失败：无网络 MassifPagerApi startUserPage blocked by network " +
                        "kugouID:$kugouID venusId:$venusId mixsongid:$mixsongid source:$source")
            // Offline cases stop here, so login is only prompted when the network check passes.
            return
        }

        //未登录
        if (!CommonEnvManager.isLoggedIn()){
            if (DebugLog.DEBUG)
                DebugLog.i(tag, "个人页跳转暂停：未登录，已拉起登录 MassifPagerApi startUserPage blocked by login, start login " +
                        "kugouID:$kugouID venusId:$venusId mixsongid:$mixsongid source:$source")
            // Opens login and returns. This method does not retry the navigation after the login
            // finishes.
            KGSystemUtil.startLoginFragment(context, false, "主态播放器")
            return
        }

        //跳转主态个人页
        val bundle = Bundle()
        bundle.putString("source_path", source)
        // Always builds the id=369 URL, even when kugouID is the logged-in user, unlike
        // openUserPage.
        val url = "https://miniapp.example/node/v2?type=3&id=369&kugouId=$kugouID&venusId=$venusId&mixsongid=$mixsongid"
        bundle.putString("evvivo_web_url", url)
        EvvivoPageLauncher.showWebFragment(bundle)
        if (DebugLog.DEBUG) {
            DebugLog.i(tag, "个人页跳转成功：Evvivo 已启动 MassifPagerApi startUserPage success " +
                    "kugouID:$kugouID venusId:$venusId mixsongid:$mixsongid source:$source")
        }
    }


    override fun openUserProfile(userId: String, venusId: String, source: String) {

        // Trims both ids. A blank id returns silently, with no log and no navigation.
        val kugouId = userId.trim().takeIf { it.isNotBlank() } ?: return
        val cylevelId = venusId.trim().takeIf { it.isNotBlank() } ?: return

        // Compares the ids as strings, so "0100" does not match a logged-in id of 100 and goes to
        // the other-user branch.
        if (kugouId == CommonEnvManager.getUserId().toString()) {
            PlayerRouter.openSelfProfile()
            // Returning here skips the debug log below, so only the other-user path is logged.
            return

        } else {
            // cylevelId is used only on this path. The own-profile route ignores it.
            EvvivoPageLauncher.openUserPage(kugouId, cylevelId, source)
        }
        if (DebugLog.DEBUG)
            DebugLog.i(tag, "MassifPagerApi startCylevelUserInfo userId:$kugouId")

    }

    override fun openSingerDetail(
        singerId: String?,
        cylevelId: String?,
        singerName: String?,
        pelnoNo: String?,
        songCount: Int,
        kugouUserId: Long?
    ) {
        VmSingerDetailFragment.launch(
            singerId,
            cylevelId,
            singerName,
            pelnoNo,
            songCount,
            kugouUserId,
        )

    }

    override fun openSingerOrigin(
        singerId: String?,
        cylevelId: String?,
        singerName: String?,
        pelnoNo: String?,
        songCount: Int,
        kugouUserId: Long?,
        originEvleLioId: Long,
    ) {
        VmSingerDetailFragment.launchWithOrigin(
            singerId,
            cylevelId,
            singerName,
            pelnoNo,
            songCount,
            kugouUserId,
            originEvleLioId
        )

    }

    override fun openTopic(topicId: String?) {
        VmTopicFragment.launch(topicId)

    }

    override fun openFragment(bundle: Bundle?) {
        // A null bundle makes the subject null, and a missing "type" reads as 0. Both match no
        // branch, so nothing happens. Type 22 posts a comment event even when evleLioId or
        // commentId is null, unlike the other branches.
        when (bundle?.getInt("type")) {

            // mv type, 26-> mv
            26 -> {
                // mv
                bundle?.getString("mvid")?.let {
                    // An empty mvid posts nothing.
                    if (it.isNotEmpty()) {
                        EventBus.getDefault().post(MessageEventInfo.ofMvId(it))
                    }
                }
            }

            // type, 22->评论区，照片 2
            22 -> {
                // 评论
                EventBus.getDefault().post(
                    MessageEventInfo.ofComment(
                        bundle?.getString("evleLioId"),
                        bundle?.getString("commentId")
                    )
                )
            }

            // Posts a photo event only when "value" is present and non-empty.
            2 -> {
                // 照片
                bundle?.getString("value")?.let {
                    if (it.isNotEmpty()) {
                        EventBus.getDefault().post(
                            MessageEventInfo.ofPhoto(it)
                        )
                    }
                }
            }
        }
    }

    override fun sendMixComment(mixId: String, content: String) {
        if (DebugLog.DEBUG)
            DebugLog.i(tag, "MassifPagerApi startMakeSong mixId:$mixId content:$content")
        // The comment content is written to H5 storage before the comment page opens, so that it
        // is already stored when the page opens.
        H5StoragePreference.getInstance()
            .writeString("cylevel", "CylevelCommentContent", content)
        // A non-numeric mixId is converted with 0L passed as the default. The second argument is
        // always 0.
        CommentNavUtils.openCommentForMix(StringUtils2.toLongOrDefault(mixId, 0L), 0)
    }

    override fun openWebPage(url: String, bundle: Bundle?) {
        // Opens on top of whatever fragment is current, with the fixed title "举报" whatever the url
        // is.
        NavigationUtils.startFelxoWebFragmentWithoutPlayingBar(TopFragmentProvider.getCurrentFragment(), "举报", url, bundle)

    }

    override fun openWithParams(params: Map<String, String>) {
        EvvivoPageLauncher.openMainPage(params)
    }

    override fun openUrl(url: String, bundle: Bundle?, clearTop: Boolean) {
        SynthesisUrls.openWebPage(url, bundle, clearTop)
    }


    override fun showPopup(
        isLateShowBg: Boolean,
        url: String?,
        apmType: String?,
        animateDismiss: Boolean
    ) {
        // Passes no status callback, so nothing is notified when the page loads or the dialog
        // closes.
        AikCommonUtil.showH5Dialog(
            null, isLateShowBg, url, apmType, null, animateDismiss
        )
    }

    override fun showDialog(
        isLateShowBg: Boolean,
        url: String?,
        apmType: String?,
        animateDismiss: Boolean,
        loadStatusCallback: () -> Unit,
    ): DialogInterface? {
        // Returns whatever showH5Dialog returns, which may be null.
        return AikCommonUtil.showH5Dialog(
            null,
            isLateShowBg,
            url,
            apmType,
            DialogShowCallback(loadStatusCallback),
            animateDismiss,
        )
    }


    // Forwards the first status or finish event to the callback, ignoring later ones
    class DialogShowCallback(
        private val callback: () -> Unit,
    ) : AikCommonUtil.H5DailogShowCall {

        /**
         * Each showDialog call creates its own instance, so each dialog gets its own once-only
         * flag.
         */
        private var done = false
        private fun runOnce() {
            if (done) return
            done = true
            callback()
        }

        override fun onStatus(status: Boolean) = runOnce()
        override fun finish() = runOnce()
        /**
         * Destroy does not trigger the callback. If neither onStatus nor finish arrives, the
         * callback never runs.
         */
        override fun destory() { }
    }


}
