/*
 * Turns local download-state broadcasts into user feedback and follow-up work for cached songs.
 * register attaches the single receiver once. On start the receiver shows a toast. On success it
 * shows a toast, posts two EventBus events carrying the mix id, then persists the cache record
 * through saveSongCacheExt, falling back to a cover preload through IPlayerFeature when that
 * record or its broadcast is not confirmed. On failure it shows a cover-specific toast, offers a
 * subscription dialog for error code 18, or shows a generic failure toast. showCacheDialog and the
 * receiver share showSubscribeDialog, which needs a current activity and otherwise reports false.
 */
package com.lordaren.tuned.download

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import app.context2.AppState
import app.broadcast.BroadcastUtils
import com.zaltatro.android.app.player.utils.SingerNameHelper
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.common.base.MvPageNavigator
import com.zaltatro.common.filemanager.dao.KGFileDao
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.framework.database.KugouSongsDao
import com.zaltatro.framework.service.entity.KGTalleRel
import com.norratra.cylevel.offlinecache.data.SongCacheExtDao
import com.norratra.cylevel.player.api.IPlayerFeature
import de.greenrobot.event.EventBus
import app.download6.DownloadState
import app.mix.event.CacheSongChangedEvent
import app.evvivo.launcher.EvvivoPageLauncher
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmStatic
import app.mediasession.CylevelSongInfoHelper
import notice.VipMemberDialog
import app.payload.MessageEventInfo
import service.ServiceLocator
import app.songcache.SongCacheExtBroadcast
import app.user.CommonEnvManager

object CylevelCoverCacheTrigger {

  /**
   * Guards register so the receiver is attached at most once; it is reset to false if registration
   * throws.
   */
  private val registered = AtomicBoolean(false)

  @JvmStatic
  fun register() {
    // compareAndSet lets only the first caller proceed, so repeated or concurrent calls never
    // register the same receiver twice.
    if (!registered.compareAndSet(false, true)) return
    try {
      val filter = IntentFilter("ACTION_DOWNLOAD_STATE_")
      BroadcastUtils.registerLocalReceiver(receiver, filter)
    } catch (t: Throwable) {
      // Clearing the flag lets a later register call retry instead of staying marked as registered
      // with no receiver attached.
      registered.set(false)
      DebugLog.logErrorPair("CylevelCoverCacheTrigger", "register failed")
      DebugLog.logErrorWithTrace("CylevelCoverCacheTrigger", t)
    }
  }

  /**
   * Handles one broadcast per state change; every value comes from intent extras, with mixId
   * defaulting to 0 when absent.
   */
  private val receiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      if (intent == null) return
      if (intent.action != "ACTION_DOWNLOAD_STATE_") return
      val state = intent.getStringExtra("state")
      if (DebugLog.anyLogEnabled) {
        DebugLog.logInfoWithStack("CylevelCoverCacheTrigger", "CylevelCoverCacheTrigger state=$state")
      }
      // A start notification only shows a toast; no other extras are read for it.
      if (DownloadState.FILE_DOWNLOAD_STATE_DOWNLOADING.toString() == state) {
        ToastUtil.show(
          AppState.getContext()
            .getString(com.zaltatro.common.R.string.tt_start_cache)
        )
        return
      }
      // Any other state, including a null state, is ignored after the debug log.
      if (state != DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED.toString() &&
        state != DownloadState.FILE_DOWNLOAD_STATE_FAILED.toString()
      ) return
      if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack("CylevelCoverCacheTrigger", "state=$state")
      if (state == DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED.toString()) {
        // Prefers a non-blank songName extra, then a non-blank fileName, else empty text; e.g.
        // songName "  " with fileName "a.mp3" gives "a.mp3".
        val songName = intent.getStringExtra("songName")
          ?.takeIf { it.isNotBlank() }
          ?: intent.getStringExtra("fileName")
            ?.takeIf { it.isNotBlank() }
          ?: ""
        ToastUtil.show(
          AppState.getContext()
            .getString(com.zaltatro.android.R.string.tt_cover_cache_song_success, songName)
        )
        // Both events are posted before the database write below, so subscribers hear of the new
        // cache even if saving the record later fails.
        val mixId = intent.getLongExtra("mixId", 0L)
        EventBus.getDefault().post(MessageEventInfo.ofEvleLioId(mixId))
        EventBus.getDefault().post(CacheSongChangedEvent.added(mixId))
      } else if (state == DownloadState.FILE_DOWNLOAD_STATE_FAILED.toString()) {
        // COVER无缓存来源 → 单独提示
        if (intent.getBooleanExtra("cache_not_supported", false)) {
          // A failure flagged cache_not_supported gets only this toast; the name lookup and
          // generic failure toast below are skipped.
          ToastUtil.show(
            AppState.getContext()
              .getString(com.zaltatro.android.R.string.tt_cover_cache_not_supported)
          )
          return
        }
        val songName = intent.getStringExtra("songName")
          ?.takeIf { it.isNotBlank() }
          ?: intent.getStringExtra("fileName")
            ?.takeIf { it.isNotBlank() }
          ?: ""
        val extras = intent.extras
        if (extras != null) {
          // getInt returns 0 when error is missing, so only an explicit 18 reaches the dialog
          // path.
          val it = extras.getInt("error")
          if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack("CylevelCoverCacheTrigger", "error it=$it")
          if (it == 18) {
            val mixId = intent.getLongExtra("mixId", 0L)
            val wrapper: KGTalleRel? = CylevelCacheStarter.getCachedWrapper(mixId)
            val artist = intent.getStringExtra("artist_name")
            // The dialog title is built as artist-song; if no activity is current the dialog is
            // not shown and the generic failure toast follows.
            if (showSubscribeDialog(wrapper, "$artist-$songName")) {
              return
            }
          }
        }
        ToastUtil.show(
          AppState.getContext()
            .getString(com.zaltatro.android.R.string.tt_cover_cache_song_failed, songName)
        )
      }
      // Failures end here; only a successful download goes on to persist the cache record.
      if (state != DownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED.toString()) return
      val mixId = intent.getLongExtra("mixId", 0L)
      val hashValue = intent.getStringExtra("hashValue")
      val saved = saveSongCacheExt(intent)
      // The cover preload runs whenever the record was not confirmed, which includes an invalid
      // fileId, a missing file row, a failed broadcast or an exception.
      if (!saved) {
        // 专辑封面整图缓存触发逻辑
        ServiceLocator.get(IPlayerFeature::class.java)
          ?.triggerPreloadCoverToLocal(mixId, hashValue)
      }
    }
  }

  /**
   * 下载完成的 KGFile 持久化写入 song_cache_ext 表。
   *
   * 返回 true 表示已成功写入 song_cache_ext，无需再单独预加载封面文件。
   */
  private fun saveSongCacheExt(intent: Intent): Boolean {
    val fileId = intent.getLongExtra("fileId", 0L)
    val requestMixId = intent.getLongExtra("mixId", 0L)
    val hashValue = intent.getStringExtra("hashValue")
    // A fileId of 0, the default for a missing extra, or below stops here and leaves the cover to
    // the preload fallback.
    if (fileId <= 0) {
      if (DebugLog.anyLogEnabled) {
        DebugLog.logInfoWithStack(
          "CylevelCoverCacheTrigger",
          "skip save song_cache_ext, invalid fileId=$fileId mixId=$requestMixId",
        )
      }
      return false
    }
    return try {
      // The downloaded file row must exist before any record is written; a missing row returns
      // false so the caller preloads the cover instead.
      val file = KGFileDao.findById(fileId)
      if (file == null) {
        if (DebugLog.anyLogEnabled) {
          DebugLog.logInfoWithStack(
            "CylevelCoverCacheTrigger",
            "skip save song_cache_ext, KGFile not found fileId=$fileId mixId=$requestMixId",
          )
        }
        return false
      }
      val wrapper: KGTalleRel? = CylevelCacheStarter.getCachedWrapper(requestMixId)
      val songId: Long
      val saveHashValue: String?
      val coverUrl: String?
      val saved: Boolean
      // A cached wrapper for the mix id takes priority: its mix id, hash and cover URL replace the
      // values from the intent.
      if (wrapper != null) {
        songId = wrapper.getMixId()
        saveHashValue = wrapper.getHashValue2()
        coverUrl = CylevelSongInfoHelper.getCoverUrlFallback(wrapper)
        saved = SongCacheExtDao.saveWrapper(wrapper, fileId, 2)
      } else {
        // 找不到 wrapper 时补查 KGMusic
        val kgMusic: KGMusic? = KugouSongsDao.findByMixIdAndHash(requestMixId, hashValue)
          ?: if (requestMixId > 0) KugouSongsDao.findByMixId(requestMixId) else null
        // The song lookup tries mix id plus hash first, then mix id alone only when it is
        // positive.
        if (kgMusic != null) {
          songId = kgMusic.getMixId()
          saveHashValue = kgMusic.getHashValue()
          coverUrl = CylevelSongInfoHelper.getCoverUrlFallback(KGTalleRel(kgMusic, "CylevelCoverCacheTrigger"))
        } else {
          // With no song found, the intent's own mix id and hash are broadcast with no cover URL,
          // while saveMusic still receives the null song.
          saveHashValue = hashValue
          songId = requestMixId
          coverUrl = null
        }
        saved = SongCacheExtDao.saveMusic(kgMusic, fileId, 2)
      }
      // The broadcast is sent whether or not the save succeeded, and carries the saved flag so
      // receivers can tell the outcome.
      val broadcastOk = SongCacheExtBroadcast.broadcastSongCacheExt(
        saved,
        songId,
        saveHashValue,
        fileId,
        coverUrl,
        "manual_cache",
      )
      if (DebugLog.anyLogEnabled) {
        DebugLog.logDebugPair("log.test.cachedone", "缓存数据：${wrapper?.getSongDisplayName()} - ${if (saved) "成功" else "失败"}")
        DebugLog.logInfoWithStack(
          "CylevelCoverCacheTrigger",
          "save song_cache_ext result=$saved fileId=$fileId mixId=$requestMixId hash=$hashValue",
        )
      }
      // True only when both the table write and the broadcast succeeded.
      saved && broadcastOk
    } catch (t: Throwable) {
      DebugLog.logErrorPair("CylevelCoverCacheTrigger", "save song_cache_ext failed")
      DebugLog.logErrorWithTrace("CylevelCoverCacheTrigger", t)
      // Any exception during lookup, save or broadcast is logged and reported as not saved.
      false
    }
  }

  @Suppress("DEPRECATION")
  @JvmStatic
  fun showCacheDialog(wrapper: KGTalleRel): Boolean {
    // The title falls back from trackName to the display name to empty text, then is joined to the
    // artist, e.g. artist "A" and track "B" give "A-B".
    var songName: String = wrapper.trackName?.takeIf { name -> name.isNotBlank() }
      ?: wrapper.getSongDisplayName()?.takeIf { name -> name.isNotBlank() } ?: ""
    val artistName = wrapper.artistName ?: ""
    val displayName = "${artistName}-${songName}"
    return showSubscribeDialog(wrapper, displayName)
  }

  private fun showSubscribeDialog(wrapper: KGTalleRel?, songTitle: String): Boolean {
    val activity: Activity? = MvPageNavigator.getCurrentActivity()
    // Without a foreground activity no dialog can be attached, so false tells callers nothing was
    // shown.
    if (activity == null) return false
    val dialog = VipMemberDialog(activity)
      .setTitleText(songTitle)
    // A null wrapper or image URL becomes an empty URL before resizing to 150.
    val imgUrl = wrapper?.imgUrl ?: ""
    dialog.setCoverUrl(StringUtils2.resize(imgUrl, 150) ?: "")
      .setPositiveButtonRes(
        com.zaltatro.android.R.string.tt_subscribe_for_caching,
      ) { v ->
        openSubscribePage(wrapper, v)
      }
      .show()
    // True means the dialog was shown; the receiver uses this to suppress its failure toast.
    return true
  }

  /**
   * 参数中获得歌厅id，在获取用户id，如果歌手id和用户id一样是创作者
   */
  private fun openSubscribePage(wrapper: KGTalleRel?, view: View) {
    val singerId = SingerNameHelper.getSingerId(wrapper)
    // The user counts as creator only when logged in with a positive id that equals the wrapper's
    // singer id.
    val isCreator = CommonEnvManager.getUserId() > 0 && singerId != null && CommonEnvManager.getUserId() == singerId
    // Scene 11 is sent for creators and 12 for everyone else.
    val scene = if (isCreator) 11 else 12
    val url = "https://miniapp.example/node/v2?type=3&id=367&scene_id=$scene&ffrom=play"
    EvvivoPageLauncher.openWebDialogWithUrl(url, null)
  }
}
