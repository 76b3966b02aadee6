/*
 * Routes the player's cylevel features: it opens the user's mini-app page for a song, keeps and
 * checks creation drafts in H5 storage, and opens the song cover-image share page. Opening a page
 * needs a logged-in user with a network connection. If the song has no attached user, one is
 * looked up on an io thread and the page opens back on the main thread. Draft saving and the
 * resume check only run when the draft config switch is on. The resume dialog clears drafts or
 * continues, and reports view and click events.
 */
package app.util.empty

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import app.h5.H5StoragePreference
import app.evvivo.launcher.EvvivoPageLauncher
import app.realtime.ConfigManager2
import app.user.CommonEnvManager
import kotlin.lazy
import com.zaltatro.android.app.flexowebview.WebCommandDispatcher
import com.zaltatro.android.app.player.utils.PlayerRouter
import com.zaltatro.android.app.player.utils.PlayerUtils2
import com.zaltatro.android.app.player.utils.SingerNameHelper
import com.zaltatro.android.app.player.utils.SongPlayInfoLoader
import com.zaltatro.android.app.player.utils.CylevelUser
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.common.R
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.UrlUtils
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.framework.service.entity.KGTalleRel
import java.util.ArrayList
import network2.NetworkChecker
import notice.MessageDialog
import org.json.JSONObject
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object CylevelNavUtils {

    @JvmStatic
    fun openCylevelPage(context: Context, music: KGTalleRel?) {
        // This check can end the call on its own, before the separate login check below gets to
        // send the user to the login screen.
        if (!NetworkChecker.checkNetworkAndLogin(context)) return
        if (!CommonEnvManager.isLoggedIn()) {
            KGSystemUtil.startLoginFragment(context, false, "主态播放器")
            return
        }
        if (music == null) return
        val songId = music.mixId
        val cylevelUser = music.cylevelUser
        // A user only counts as usable when the numeric id is nonzero and the string id is
        // non-empty, because both go into the page query.
        if (cylevelUser != null && cylevelUser.kugouId != 0L && cylevelUser.userId.isNotEmpty()) {
            val bundle = Bundle()
            val url =
                "https://miniapp.example/node/v2?type=3&id=369&kugouId=${cylevelUser.kugouId}&venusId=${cylevelUser.userId}&mixsongid=${songId}"
            EvvivoPageLauncher.openUrlInFragment(url, bundle)
        } else {
            // The song carries no user yet: look it up in the background first.
            fetchCylevelUserAndOpen(music)
        }
    }

    /**
     * The config is read once, on first use, and kept for the life of the process. A switch
     * changed later is not seen until restart.
     */
    private val draftEnabled: Boolean by lazy {
        queryDraftEnabled()
    }

    private fun isDraftEnabled(): Boolean {
        return draftEnabled
    }

    private fun queryDraftEnabled(): Boolean {
        return ConfigManager2.getInstance().getInt(ConfigKey("listen.switchparam.cylevel.draft_enable"), 0) == 1
    }

    @JvmStatic
    fun saveDraftInput(text: String?) {
        // When drafts are disabled, input is silently dropped. A null text is stored as an empty
        // string, which reads back as "no draft".
        if (!isDraftEnabled()) return
        H5StoragePreference.getInstance().writeString("cylevel", "create_draft_input", text ?: "")
    }

    @JvmStatic
    fun checkCreationSession(context: Context, done: (Boolean) -> Unit): Boolean {
        if (!isDraftEnabled()) return false
        if (!CommonEnvManager.isLoggedIn()) return false
        val analysisWordDraft =
            H5StoragePreference.getInstance().readString("cylevel", "create_draft_input", "")
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "cylevel_creation",
                "CylevelNavUtils.checkCreationSession KEY_INPUT_DRAFT = $analysisWordDraft"
            )
        }
        // The typed-input draft wins over the session draft. Its dialog passes no session data, so
        // its reports carry a null ex5 field.
        if (!TextUtils.isEmpty(analysisWordDraft)) {
            showContinueDialog(context, done, null)
            return true
        }
        val sessionDraft =
            H5StoragePreference.getInstance().readString("cylevel", "create_draft", "")
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "cylevel_creation",
                "CylevelNavUtils.checkCreationSession KEY_SESSION_DRAFT = $sessionDraft"
            )
        }
        // The session draft string is passed on as `playId`, where buildExitParams parses it as
        // JSON to get the tab id.
        if (!TextUtils.isEmpty(sessionDraft)) {
            showContinueDialog(context, done, sessionDraft)
            return true
        }
        return false
    }

    @JvmStatic
    fun clearDraftInput() {
        // Clears both keys no matter what the draft switch says, so drafts saved earlier are still
        // wiped.
        H5StoragePreference.getInstance().writeString("cylevel", "create_draft_input", "")
        H5StoragePreference.getInstance().writeString("cylevel", "create_draft", "")
    }

    @JvmStatic
    private fun fetchCylevelUserAndOpen(music: KGTalleRel?) {
        // Observable.just captures the id on the calling thread, and observeOn moves the lookup
        // onto an io thread.
        Observable.just(music?.mixId)
            .observeOn(Schedulers.io())
            .subscribe({ songId ->
                queryCylevelUser(songId)
            }, { e ->
                e?.printStackTrace()
            })
    }

    private fun queryCylevelUser(songId: Long?) {
        val songList = ArrayList<Long>()
        if (songId != null) {
            songList.add(songId)
        }
        val playInfoMap = SongPlayInfoLoader().fetchPlayInfoMap(songList, false, "未音", "103")
        // The result map is keyed by the song id as text. If the lookup yields no user, nothing
        // opens and nothing is reported.
        val info = playInfoMap?.get(songId.toString())?.baseInfo
        val cylevelUser = info?.cylevelUser
        if (cylevelUser != null) {
            // The page is opened from the main thread, not from the io thread that did the lookup.
            AndroidSchedulers.mainThread().createWorker().schedule {
                openCylevelPageForUser(cylevelUser, songId)
            }
        }
    }

    private fun openCylevelPageForUser(cylevelUser: CylevelUser, songId: Long?) {
        val bundle = Bundle()
        val url =
            "https://miniapp.example/node/v2?type=3&id=369&kugouId=${cylevelUser.kugouId}&venusId=${cylevelUser.userId}&mixsongid=${songId}"
        EvvivoPageLauncher.openUrlInFragment(url, bundle)
    }

    // Builds the "ex5" report payload from the tab id stored in the session draft.
    private fun buildExitParams(playId: String?, contactType: String?, exitReason: String?): String? {
        try {
            if (playId == null) return null
            // optInt yields 0 when tabId is missing. For example, a playId of {"tabId":4} gives
            // tab_id 4 plus the two labels. A string that is not JSON throws, and the catch
            // returns null.
            val tabId = JSONObject(playId).optInt("tabId")
            val exitObj = JSONObject()
            exitObj.put("tab_id", tabId)
            if (exitReason != null) {
                exitObj.put("exit_type", exitReason)
            }
            if (contactType != null) {
                exitObj.put("exp_type", contactType)
            }
            return exitObj.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    private fun showContinueDialog(context: Context, done: (Boolean) -> Unit, playId: String?) {
        val dialog = MessageDialog(context).apply {
            setTitleRes(R.string.tt_notice_title)
            setMessageText(context.getString(R.string.tt_notice_of_history_session_exist))
            // The negative button wipes both drafts before calling done(false), so a later check
            // finds nothing to resume.
            setNegativeButtonText(context.getString(R.string.tt_notice_of_hostory_session_exist_cancel)) {
                clearDraftInput()
                done(false)
                reportPopupClick("取消", playId)
            }
            setPositiveButtonText(context.getString(R.string.tt_notice_of_hostory_session_exist_confirm)) {
                done(true)
                reportPopupClick("继续", playId)
            }
            // The view event fires when the dialog is actually shown, not when it is built.
            setOnShowListener {
                reportPopupView(playId, it)
            }
        }
        dialog.show()
    }

    private fun reportPopupView(playId: String?, it: DialogInterface?) {
        StarlinkReporter.report(
            StarlinkEvent.create("popup_view")
                .putField("popup_id", "unfinished_continue_popup")
                .putField("ex5", buildExitParams(playId, "手动点击", "手动退出"))
        )
    }

    private fun reportPopupClick(action: String, playId: String?) {
        StarlinkReporter.report(
            StarlinkEvent.create("popup_click")
                .putField("popup_id", "unfinished_continue_popup")
                .putField("name", action)
                .putField("ex5", buildExitParams(playId, "手动点击", "手动退出"))
        )
    }

    @JvmStatic
    fun saveCommentTopic(topicId: String?, name: String?) {
        // Both values are required. The name is stored locally, and the pair is also handed to
        // PlayerRouter.
        if (topicId == null || name == null) return
        H5StoragePreference.getInstance().writeString("cylevel", "CylevelCommentContent", name)
        PlayerRouter.saveTopic(topicId, name)
    }

    @JvmStatic
    fun openSongCoverImage(fragment: AbsFrameworkFragment, music: KGTalleRel) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "cylevel_cover",
                "CylevelNavUtils.startSongCoverImagePage mixId=${music.mixId}"
            )
        }
        // The image tag, the track name and the singer name are each UTF-8 URL-encoded so they can
        // sit in the query. A missing name or singer becomes an empty parameter.
        val encodeImgUrl = UrlUtils.encodeUrlWithCharset(PlayerUtils2.getMusicTag(music), "UTF-8")
        val encodeName = UrlUtils.encodeUrlWithCharset(music.trackName ?: "", "UTF-8")
        val encodeAuthor =
            UrlUtils.encodeUrlWithCharset(SingerNameHelper.getDisplaySinger(music) ?: "", "UTF-8")
        val url =
            "https://songshare.example/qmxsongshare/image?url=${encodeImgUrl}&songid=${music.mixId}&songName=${encodeName}&singerName=${encodeAuthor}&isChangeImage=1&isHideTitleBar=1"
        // The page address is interpolated into a JSON command string that WebCommandDispatcher
        // uses to open the web page.
        val str = """{"browser":9,"shownav":false,"url":"$url","funnel_statistics_h5_fo":"/"}"""
        WebCommandDispatcher.openFlexoWebPage(fragment, str)
    }
}
