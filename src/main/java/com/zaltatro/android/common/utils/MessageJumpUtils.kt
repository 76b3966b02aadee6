/*
 * Routes a tapped message-center entity to the page it points at. handleMessage is the hub: it
 * parses the entity's message JSON and writes its jumptype back onto the entity, then tries an MV
 * video jump, then a command-based jump. Failing both, it walks a fixed chain of tag/msgtype and
 * jumptype checks, and the first match picks the destination; online messages then get a click
 * report. handleMessageAsync runs an off-shelf check before handleMessage for one message kind,
 * and showCommNotice shows an in-app notice whose click calls handleMessage with source "noti".
 * Every method, including the callback overrides, first consults SwordProxy when
 * SwordSwitches.switches1 is set, and returns early (with the proxy's result where the method
 * returns a value) if the proxy reports support.
 */
package com.zaltatro.android.common.utils

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import search.SearchParams
import msg.popup.BountyMsgPopupManager
import com.zaltatro.android.aik.rank.AikRankNavigator
import com.zaltatro.android.aik.utils.AikCommonUtil
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.NavigationUtils
import com.zaltatro.android.app.flexowebview.KugouWebUtils
import com.zaltatro.android.app.player.utils.PlayerRouter
import com.zaltatro.android.app.player.utils.PlayerUtils2
import com.zaltatro.android.app.player.utils.StartupPlayGate
import com.zaltatro.android.share.releasesong.ShareCertificateFragment
import com.zaltatro.common.base.MainFragmentContainer
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.msgcenter.MsgFilter
import com.zaltatro.common.msgcenter.entity.MsgCotent
import com.zaltatro.common.msgcenter.entity.MsgEntity
import com.zaltatro.common.notice.CommNoticeHelper
import com.zaltatro.common.notice.CommNoticeManager
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.utils.UrlParamsBuilder
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.fanxing.pro.base.JsonUtils2
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.cylevel.creation.VmCreationFragment
import com.norratra.cylevel.login.api.ICylevelLoginFeature
import com.norratra.cylevel.network.Callback
import com.norratra.cylevel.video.player.api.ICylevelVideoPlayerFeature
import com.lordaren.tuned.entry.tab.MineTabFragment
import app.creation.AlriTixState
import alritix.VmSwitchAlriTixEvent
import de.greenrobot.event.EventBus
import app.user.CommonEnvManager
import app.payload.MessageEventInfo
import service.ServiceLocator
import app.evvivo.launcher.EvvivoPageLauncher
import app.msgcenter4.SongTypeChecker
import app.msgcenter4.CylevelSourceChecker
import app.core2.PageNavigator
import org.json.JSONObject
import app.evlelio.capsule.RemixSongManager
import app.cylevel.video.ShareSource
import app.cylevel.video.VideoByMvIdsRequest
import app.cylevel.video.VideoPageBiContext
import app.cylevel.video.ContinuationStrategy
import app.cylevel.video.VideoSecondaryPageVideoRef
import java.util.HashMap

/**
 * Stateless holder of the jump logic; all shared state lives on the MsgEntity passed in, whose
 * jumptype handleMessage overwrites from the parsed JSON.
 */
object MessageJumpUtils {

    @JvmStatic
    private fun reportOnlineMsgClick(entity: MsgEntity?) {
        if (SwordSwitches.switches1 != null) {
            val proxy = SwordProxy.proxy1Arg(entity, null, 54786603643915L)
            if (proxy.isSupported) return
        }
        // A null entity sends no event at all, while a failure while filling the JSON below is
        // only logged, and the event is still sent with whatever fields were already put.
        if (entity == null) return
        val json = JSONObject()
        try {
            json.put("msg_id", entity.msgid.toString())
            json.put("msg_tag", entity.tag)
        } catch (e: Exception) {
            DebugLog.logException(e)
        }
        StarlinkReporter.report(
            StarlinkEvent.create("element_click")
                .putField("element_id", "online_msg_click")
                .putField("ext_info", json.toString())
        )
    }

    /**
     * Returns the first strictly positive id under "mvid", "mv_id", then "object_id", or null when
     * none is positive or the object is null.
     */
    private fun extractMvId(jsonObject: JSONObject?): Long? {
        if (SwordSwitches.switches1 != null) {
            val proxy = SwordProxy.proxy1Arg(jsonObject, this, 54752243905035L)
            if (proxy.isSupported) return proxy.result as Long?
        }
        if (jsonObject == null) return null
        // The sequence is lazy, so later keys are read only if earlier ones give zero or less; for
        // {"mv_id":0,"object_id":42} the result is 42.
        return sequenceOf("mvid", "mv_id", "object_id")
            .map { readLong(jsonObject, it) }
            .firstOrNull { it > 0L }
    }

    /**
     * Yields 0 when the key is absent or its value cannot be read as a number, which extractMvId
     * treats as "not found".
     */
    private fun readLong(jsonObject: JSONObject, key: String): Long {
        if (SwordSwitches.switches1 != null) {
            val proxy = SwordProxy.proxy2Arg(jsonObject, key, null, 54790898611212L)
            if (proxy.isSupported) return proxy.result as Long
        }
        return jsonObject.optLong(key)
    }

    /**
     * Hands the entity straight to the rank navigator; handleMessage uses it for the isAikSong103
     * branch.
     */
    @JvmStatic
    fun dispatchEntity(msgEntity: MsgEntity, useInitialUrl: Boolean = false) {
        if (SwordSwitches.switches1 != null) {
            val proxy = SwordProxy.proxy2Arg(msgEntity, useInitialUrl, null, 54773718742024L)
            if (proxy.isSupported) return
        }
        AikRankNavigator.openRankFromPush(msgEntity, useInitialUrl)
    }

    @JvmStatic
    fun jumpToH5Page(msgEntity: MsgEntity?) {
        if (SwordSwitches.switches1 != null) {
            val proxy = SwordProxy.proxy1Arg(msgEntity, null, 54756538872332L)
            if (proxy.isSupported) return
        }
        // Unlike most entry points here, a null entity is an error rather than a silent no-op.
        if (msgEntity == null) {
            throw IllegalArgumentException("msgEntity cannot be null in jumpToH5Page")
        }
        // The URL is searched in order: jump.params.url, then top-level "url", then "h5_url", then
        // "h5Url"; each step runs only while the previous value is empty. With only "h5Url"
        // present, the first three lookups give "" and the fourth wins.
        val messageObject = parseMessageJson(msgEntity)
        val jump = messageObject?.optJSONObject("jump")
        val params = jump?.optJSONObject("params")
        val url = params?.optString("url") ?: ""
        val finalUrl = if (url.isEmpty()) {
            messageObject?.optString("url") ?: ""
        } else url
        val resolvedUrl = if (finalUrl.isEmpty()) {
            messageObject?.optString("h5_url") ?: ""
        } else finalUrl
        val finalResolvedUrl = if (resolvedUrl.isEmpty()) {
            messageObject?.optString("h5Url") ?: ""
        } else resolvedUrl
        // No page opens when none of the four keys yields a non-empty URL, including when the
        // message cannot be parsed.
        if (finalResolvedUrl.isEmpty()) return
        // When jump.params exists its title (or "") is used; only without params does the
        // top-level title apply.
        val title = params?.optString("title", "")
            ?: messageObject?.optString("title", "")
        KugouWebUtils.openWebFragment(title, finalResolvedUrl, false)
    }

    // Opens the video page when the message code is one of the two MV codes and an MV id is found
    private fun tryPlayMv(messageObject: JSONObject?, from: String): Boolean {
        if (SwordSwitches.switches1 != null) {
            val proxy = SwordProxy.proxy2Arg(messageObject, from, this, 54747948937738L)
            if (proxy.isSupported) return proxy.result as Boolean
        }
        // "button" may arrive either as a nested object or as a JSON string; a string that fails
        // to parse is treated as having no button.
        val button = when (val raw = messageObject?.opt("button")) {
            is JSONObject -> raw
            is String -> try {
                JSONObject(raw)
            } catch (e: Exception) {
                null
            }
            else -> null
        }
        val params = messageObject?.optJSONObject("jump")?.optJSONObject("params")
        val code = messageObject?.optString("code") ?: ""
        // The top-level code takes priority, and the button's code is consulted only when the
        // top-level one is empty.
        val finalCode = if (code.isEmpty()) {
            button?.optString("code") ?: ""
        } else code
        val isVip = TextUtils.equals(finalCode, "c2ed667aad41dac2917bdgeneral2713")
        val isHot = TextUtils.equals(finalCode, "a0d91a6f0ddb66087dcce24flike2631")
        // Any code other than the two recognised ones returns false, leaving handleMessage to try
        // its other routes.
        if (!isVip && !isHot) return false

        // The MV id is looked for in the message itself, then the button, then jump.params; the
        // first object with a positive id wins.
        val mvId = extractMvId(messageObject)
            ?: extractMvId(button)
            ?: extractMvId(params)
            ?: return false
        // A missing video-player service also returns false, so the caller falls through instead
        // of dropping the message.
        val service = ServiceLocator
            .get(ICylevelVideoPlayerFeature::class.java)
            ?: return false

        // A throwing video-page call is logged and reported as false, so handleMessage continues
        // with the command and type-based jumps.
        return try {
            service.startVideoPageByMvIds(
                VideoByMvIdsRequest(
                    targetMvId = mvId,
                    videos = listOf(VideoSecondaryPageVideoRef(mvId)),
                    continuationStrategy = ContinuationStrategy(),
                    shareSource = ShareSource.DEFAULT,
                    biContext = VideoPageBiContext(ffrom = from)
                )
            )
            true
        } catch (e: Exception) {
            DebugLog.logException(e)
            false
        }
    }

    @JvmStatic
    fun handleMessage(
        msgEntity: MsgEntity?,
        from: String = "app",
        isOffline: Boolean = false,
    ) {
        if (SwordSwitches.switches1 != null) {
            val proxy = SwordProxy.proxy3Arg(msgEntity, from, isOffline, null, 54743653970441L)
            if (proxy.isSupported) return
        }
        // A null entity is ignored, with no navigation and no click report.
        if (msgEntity == null) return
        var messageObject: JSONObject? = null
        // jumptype is replaced only when the message parses; an empty or malformed message keeps
        // the entity's existing jumptype and leaves messageObject null.
        if (!TextUtils.isEmpty(msgEntity.message)) {
            try {
                messageObject = JSONObject(msgEntity.message)
                msgEntity.jumptype = messageObject.optInt("jumptype", 0)
            } catch (e: Exception) {
                DebugLog.logException(e)
            }
        }
        // A successful MV jump returns here, so no later route runs and no online click is
        // reported.
        if (tryPlayMv(messageObject, from)) return

        // A command-based jump that succeeds also returns early and skips the click report.
        if (NavigationUtils.openByCmd(
                MediaActivity.current(),
                msgEntity.jumptype,
                msgEntity.message,
                Bundle(),
                from
            )
        ) return

        when {
            CylevelSourceChecker.isSystem126(
                msgEntity.tag,
                msgEntity.msgtype
            ) -> {
                // Jumptypes 1 and 2 for this source open account binding and stop; other jumptypes
                // switch to tab 1, close a non-container top fragment, and then still fall into
                // the chain below.
                when (msgEntity.jumptype) {
                    1, 2 -> {
                        ServiceLocator
                            .get(ICylevelLoginFeature::class.java)
                            ?.startThirdAccountBindFragment(null)
                        return
                    }
                }
                TopFragmentProvider.getCurrentFragment()?.let { nextFragment ->
                    nextFragment.getMainFragmentContainer()?.switchTab(1)
                    if (nextFragment !is MainFragmentContainer) nextFragment.finish()
                }
            }
        }

        // Checks run in this order and only the first match acts; in particular the tag/msgtype
        // checks are tested before the jumptype checks they may overlap with.
        if (BountyMsgPopupManager.isPopupMsg(msgEntity)) {
            jumpToH5Page(msgEntity)
        } else if (CylevelSourceChecker.isAikSong108To113(
                msgEntity.tag, msgEntity.msgtype
            )
        ) {
            // Only this branch forwards isOffline; the isType3/isAikSong102 branch below uses the
            // default false.
            showMineTabFromMsg(msgEntity, isOffline)
        } else if (CylevelSourceChecker.isAikSong104To111(
                msgEntity.tag, msgEntity.msgtype
            )
        ) {
            jumpToH5Page(msgEntity)
        } else if (SongTypeChecker.isType1(msgEntity.jumptype)) {
            if (!TextUtils.isEmpty(msgEntity.message)) {
                val content =
                    JsonUtils2.fromJson(msgEntity.message, MsgCotent::class.java)
                // A missing, non-numeric or non-positive object_id does nothing; toLongOrDefault
                // turns unreadable ids into 0.
                if (content != null && !TextUtils.isEmpty(content.object_id)) {
                    val mixId = StringUtils2.toLongOrDefault(content.object_id, 0L)
                    if (mixId > 0) {
                        // The mix id is stored as pending before playback is requested.
                        StartupPlayGate.setPendingMixId(mixId)
                        val searchParams = SearchParams("")
                        // The caller's source maps to an ffrom value; any other source adds no
                        // parameter, which makes biInfo null below. For from = "app" one parameter
                        // is added, so biInfo becomes a single MAIN_BIINFO entry.
                        when (from) {
                            "scheme" -> searchParams.putParam("ffrom", "scheme")
                            "app" -> searchParams.putParam("ffrom", "message_page")
                            "noti" -> searchParams.putParam("ffrom", "trial_notice")
                            "push" -> searchParams.putParam("ffrom", "push")
                        }
                        val biInfo: Map<String, String>? = if (searchParams.paramCount() > 0) {
                            mapOf("MAIN_BIINFO" to searchParams.toJoinedString())
                        } else null
                        PlayerUtils2.playMixWhenReady(mixId, biInfo, 58)
                    }
                }
            }
        } else if (SongTypeChecker.isType3(msgEntity.jumptype) || CylevelSourceChecker.isAikSong102(
                msgEntity.tag, msgEntity.msgtype
            )
        ) {
            showMineTabFromMsg(msgEntity)
        } else if (CylevelSourceChecker.isAikSong101(
                msgEntity.tag, msgEntity.msgtype
            )
        ) {
            openCreationPage(msgEntity)
        } else if (CylevelSourceChecker.isAikSong103(
                msgEntity.tag, msgEntity.msgtype
            )
        ) {
            dispatchEntity(msgEntity)
        } else if (CylevelSourceChecker.isAikSong130(
                msgEntity.tag, msgEntity.msgtype
            )
        ) {
            // The trial jump gets different hreffrom and ffrom labels depending on whether it came
            // from the notice or the message page.
            if (from == "noti") {
                handleTrialJump(msgEntity, "cylevel_trial_notice", "trial_notice")
            } else {
                handleTrialJump(msgEntity, "cylevel_trial_message", "message_page")
            }
        } else if (SongTypeChecker.isType2(msgEntity.jumptype)) {
            // Logged-out users are sent to the mine tab instead of the certificate page.
            if (!CommonEnvManager.isLoggedIn()) {
                showMineTabFromMsg(msgEntity)
            } else if (!TextUtils.isEmpty(msgEntity.message)) {
                val content =
                    JsonUtils2.fromJson(msgEntity.message, MsgCotent::class.java)
                if (content != null) {
                    ShareCertificateFragment.launchForEvleLio(
                        content.object_id,
                        content.author_id
                    )
                }
            }
        } else if (SongTypeChecker.isType4(msgEntity.jumptype)) {
            // Unlike the neighbouring branches this one does not check for an empty message first;
            // it relies on fromJson returning null to skip the user page.
            val content =
                JsonUtils2.fromJson(msgEntity.message, MsgCotent::class.java)
            if (content != null) {
                EvvivoPageLauncher.openUserPage(
                    content.user_id,
                    content.venus_id,
                    "消息通知"
                )
            }
        } else if (SongTypeChecker.isType93(msgEntity.jumptype)) {
            jumpToH5Page(msgEntity)
        } else if (SongTypeChecker.isType94(msgEntity.jumptype)) {
            PlayerRouter.openMainPage(null, PlayerRouter.TargetPage.MAIN_CREATION_PAGE, false, 2)
        }
        // Reached whenever no early return happened, even if no branch above matched.
        if (!isOffline) {
            reportOnlineMsgClick(msgEntity)
        }
    }

    @JvmStatic
    fun handleMessageAsync(msgEntity: MsgEntity?, from: String, isOffline: Boolean) {
        if (SwordSwitches.switches1 != null) {
            val proxy = SwordProxy.proxy3Arg(msgEntity, from, isOffline, null, 54739359003144L)
            if (proxy.isSupported) return
        }
        // A null entity does nothing; any exception in this method, such as a malformed message
        // for the checked source, is only logged and no jump happens.
        if (msgEntity == null) return
        try {
            if (CylevelSourceChecker.isSystem129(msgEntity.tag, msgEntity.msgtype)) {
                // For this source an empty message does nothing at all; handleMessage is not
                // called.
                if (!TextUtils.isEmpty(msgEntity.message)) {
                    // optLong gives 0 when object_id is missing, and that 0 is still sent to the
                    // off-shelf request.
                    val songId = JSONObject(msgEntity.message).optLong("object_id")
                    RemixSongManager
                        .requestOffShelfStatus(
                            songId,
                            object : Callback<RemixSongManager.SongOffShelf, Throwable> {
                                // A failed status request does not block the message; it proceeds
                                // as if the song were available.
                                override fun onError(throwable: Throwable) {
                                    if (SwordSwitches.switches1 != null) {
                                        val proxy = SwordProxy.proxy1Arg(throwable, this, 54799488545806L)
                                        if (proxy.isSupported) return
                                    }
                                    handleMessage(msgEntity, from, isOffline)
                                }

                                override fun onResult(result: RemixSongManager.SongOffShelf) {
                                    if (SwordSwitches.switches1 != null) {
                                        val proxy = SwordProxy.proxy1Arg(result, this, 54795193578509L)
                                        if (proxy.isSupported) return
                                    }
                                    // An off-shelf song only shows a toast, using the server's
                                    // tips when non-empty and a fixed text otherwise; no
                                    // navigation happens.
                                    if (result.isOffShelf) {
                                        val tips = result.tips
                                        ToastUtil.show(if (tips.isNullOrEmpty()) "该内容暂不可见" else result.tips)
                                    } else {
                                        handleMessage(msgEntity, from, isOffline)
                                    }
                                }
                            }
                        )
                }
            } else {
                handleMessage(msgEntity, from, isOffline)
            }
        } catch (e: Exception) {
            DebugLog.logException(e)
        }
    }

    @JvmStatic
    private fun parseMessageJson(msgEntity: MsgEntity): JSONObject? {
        if (SwordSwitches.switches1 != null) {
            val proxy = SwordProxy.proxy1Arg(msgEntity, null, 54760833839629L)
            if (proxy.isSupported) return proxy.result as JSONObject?
        }
        // Returns null for an empty message or unparseable JSON, and the parse error is logged
        // rather than thrown.
        if (TextUtils.isEmpty(msgEntity.message)) return null
        return try {
            JSONObject(msgEntity.message)
        } catch (e: Exception) {
            DebugLog.logException(e)
            null
        }
    }

    @JvmStatic
    fun showMineTabFromMsg(msgEntity: MsgEntity?, isOffline: Boolean = false) {
        if (SwordSwitches.switches1 != null) {
            val proxy = SwordProxy.proxy2Arg(msgEntity, isOffline, null, 54765128806926L)
            if (proxy.isSupported) return
        }
        // Null is an error here, though handleMessage never passes null because it returns early
        // on a null entity.
        if (msgEntity == null) {
            throw IllegalArgumentException("msgEntity cannot be null in showMineTabFromMsg")
        }
        when {
            // The two source checks are tried before the generic mine tab; each matching branch
            // returns right after opening its tab.
            CylevelSourceChecker.isAikSong108To113(
                msgEntity.tag, msgEntity.msgtype
            ) -> {
                MineTabFragment.showFixOpusTab(msgEntity, isOffline)
                return
            }

            CylevelSourceChecker.isAikSong102(
                msgEntity.tag, msgEntity.msgtype
            ) -> {
                // Takes the first entry of object_ids; a missing, empty or unparseable list gives
                // a null composeId, which is still passed on.
                val composeId = JsonUtils2.fromJson(
                    msgEntity.message,
                    MsgCotent::class.java
                )?.object_ids?.takeIf { it.isNotEmpty() }?.getOrNull(0)
                MineTabFragment.showAikTab(composeId, isOffline)
                return
            }

            else -> MineTabFragment.showMineTab(null)
        }
    }

    @JvmStatic
    fun showCommNotice(
        context: Context?,
        msgEntity: MsgEntity?,
        nullableMsgContent: MsgCotent?,
    ) {
        if (SwordSwitches.switches1 != null) {
            val proxy =
                SwordProxy.proxy3Arg(context, msgEntity, nullableMsgContent, null, 54782308676618L)
            if (proxy.isSupported) return
        }
        // Guards run in order: a missing message, a popup-style message, or a msgtype the notice
        // filter rejects each return before any parsing.
        if (msgEntity == null || TextUtils.isEmpty(msgEntity.message)) return
        if (BountyMsgPopupManager.isPopupMsg(msgEntity)) return
        if (!MsgFilter.commNoticeMsgType(msgEntity.tag, msgEntity.msgtype)) return
        // A caller-supplied content is reused; only when it is null is the message parsed again.
        val msgContent = nullableMsgContent ?: JsonUtils2.fromJson(
            msgEntity.message,
            MsgCotent::class.java
        )
        // A notice needs a non-empty alert text, which becomes the notice body.
        if (msgContent == null || TextUtils.isEmpty(msgContent.alert)) return
        CommNoticeHelper.showNotice(
            context,
            msgContent.alert,
            object : CommNoticeManager.Callback {
                override fun onShown() {
                    if (SwordSwitches.switches1 != null) {
                        val proxy = SwordProxy.proxy0Arg(this, 54829553317389L)
                        if (proxy.isSupported) return
                    }
                }

                // The click routes the message with source "noti" and the default isOffline =
                // false, so it is reported as an online click, then every open notice is
                // dismissed.
                override fun onClick(view: View) {
                    if (SwordSwitches.switches1 != null) {
                        val proxy = SwordProxy.proxy1Arg(view, this, 54833848284686L)
                        if (proxy.isSupported) return
                    }
                    handleMessage(msgEntity, "noti")
                    CommNoticeManager.instance.dismissAll()
                }
            })
    }

    @JvmStatic
    fun openCreationPage(msgEntity: MsgEntity, isOffline: Boolean = false) {
        if (SwordSwitches.switches1 != null) {
            val proxy = SwordProxy.proxy2Arg(msgEntity, isOffline, null, 54769423774223L)
            if (proxy.isSupported) return
        }

        // The tab selection runs first, on both the already-open and the fresh-open paths.
        AlriTixState.selectAikTab()

        // If we're already on the creation fragment, switch tab directly
        val currentFragment = TopFragmentProvider.getCurrentFragment()
        // When the creation fragment is already on top, it is driven by two events, a tab switch
        // to 1 and a type-23 event carrying the raw message, instead of reopening the page.
        if (currentFragment is VmCreationFragment) {
            EventBus.getDefault().post(VmSwitchAlriTixEvent(1))
            EventBus.getDefault().post(MessageEventInfo.ofType(23, msgEntity.message))
        } else {
            // Parse object_ids from MsgCotent and load homeUrl with params
            val msgContent = JsonUtils2.fromJson(msgEntity.message, MsgCotent::class.java)
            // Only the first object id is used; without one the home URL opens with no extra
            // parameters.
            val evlelioId = msgContent?.object_ids?.firstOrNull()

            val baseUrl = AikCommonUtil.getHomeUrl()
            val params = HashMap<String, String>()
            if (evlelioId != null) {
                // With an id the page receives mixsongid plus autoPlay=1, both appended to the
                // home URL by UrlParamsBuilder.
                params["mixsongid"] = evlelioId
                params["autoPlay"] = "1"
            }
            val finalUrl = UrlParamsBuilder.appendParams(baseUrl, params)
            PlayerRouter.openMainPage(null, PlayerRouter.TargetPage.MAIN_CREATION_PAGE, url = finalUrl)
        }
    }

    @JvmStatic
    fun handleTrialJump(msgEntity: MsgEntity, hreffrom: String, ffrom: String) {
        if (SwordSwitches.switches1 != null) {
            val proxy = SwordProxy.proxy3Arg(msgEntity, hreffrom, ffrom, null, 54778013709321L)
            if (proxy.isSupported) return
        }
        // Any exception, including a malformed message, is reported and ends the jump silently.
        try {
            val json = JSONObject(msgEntity.message)
            val jumptype = json.optInt("jumptype")
            val songUrl = json.optString("song_url")
            val songId = json.optLong("object_id")
            val type = json.optInt("work_type")
            val json_userId = json.optString("user_id")
            if (json_userId != CommonEnvManager.getCachedVipTime()) return
            // Only jumptype 95 acts; every other value falls through with no navigation.
            if (jumptype == 95) {
                if (songUrl.isNotEmpty()) {
                    // hreffrom is added with "&" when the URL already has a query string and "?"
                    // otherwise; "a?x=1" with hreffrom "cylevel_trial_notice" becomes
                    // "a?x=1&hreffrom=cylevel_trial_notice".
                    val url = if (songUrl.contains("?")) {
                        "$songUrl&hreffrom=$hreffrom"
                    } else {
                        "$songUrl?hreffrom=$hreffrom"
                    }
                    PageNavigator.openWeb(url)
                } else {
                    // Without a song URL the song is played by id, with the ffrom label wrapped as
                    // MAIN_BIINFO, and the player page then opens with the same ffrom.
                    val biInfo = SearchParams("")
                    biInfo.putParam("ffrom", ffrom)
                    val biCommon = HashMap<String, String>()
                    biCommon["MAIN_BIINFO"] = biInfo.toJoinedString()
                    PlayerUtils2.playMixSongs(
                        listOf(songId), 0, biCommon, 0, null, type
                    )
                    val bundle = Bundle()
                    bundle.putString("ffrom", ffrom)
                    PlayerRouter.openPlayerPage(bundle)
                }
            }
        } catch (e: Exception) {
            DebugLog.reportException(e)
        }
    }
}
