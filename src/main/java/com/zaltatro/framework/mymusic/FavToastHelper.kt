/*
 * Decides whether a successful manual favorite should show a toast, and posts EventBus events for
 * the favorite toast and for a cloud-music pair. Each member first checks the
 * SwordSwitches/SwordProxy hook. When the proxy reports the call as supported, its result replaces
 * the body, or the body is skipped. shouldShowFavToast depends on isFavToastEnabled. showFavToast
 * and postMusicEventAsync hand their work to ThreadUtils2.runOnIoThread, whose tasks call the
 * matching private post methods.
 */
package com.zaltatro.framework.mymusic

import app.logging.Logger2
import com.zaltatro.android.common.entity.KGMusic
import com.zaltatro.common.player.manager.Initiator
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicModel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import de.greenrobot.event.EventBus
import favorite.CloudMusicPair
import favorite.FavSuccessShowToastEvent

/**
 * 收藏Toast辅助类
 * 用于控制是否显示对一个歌曲手动点击收藏成功后的Toast
 *
 * 控制逻辑：
 * 1. 如果 [isFavToastEnabled] 总开关为 false，不显示收藏Toast
 * 2. 如果 [isFavToastEnabled] 总开关为 true，则区分调用场景：
 *    - 非 [CloudMusicModel.getCloudType] > 0：不显示收藏Toast
 *    - 只有入口页面 [Initiator.entryPageId] 不是我的云收藏列表（MY_CLOUD_MUSIC_LIST）
 *      且 [CloudMusicModel.getCloudType] > 0：才显示收藏Toast
 */
object FavToastHelper {
  /**
   * 是否开启收藏Toast（总开关）
   */
  val isFavToastEnabled: Boolean
    get() {
      // When no proxy result applies, the switch falls back to true, so the toast is enabled by
      // default.
      if (SwordSwitches.switches2 != null) {
          val fp = SwordProxy.proxy0Arg(this,
              164724881622032L)
        if (fp.isSupported) {
          return (fp.result as Boolean)
        }
      }
      return true
    }

  /**
   * 判断是否需要显示收藏Toast
   *
   * 控制逻辑：
   * 1. 检查总开关 [isFavToastEnabled]
   * 2. 检查 [CloudMusicModel.getCloudType] > 0
   * 3. 检查入口页面 [Initiator.entryPageId] 不是我的云收藏列表
   *
   * @param initiator 收藏点击的入口事件标记
   * @param playlistId 收藏至歌单ID
   * @param cloudMusicModel 云收藏实体
   * @return true 表示需要显示Toast
   */
  fun shouldShowFavToast(
      initiator: Initiator,
      playlistId: Int,
      cloudMusicModel: CloudMusicModel,
  ): Boolean {
    // The proxy check runs first, so a supported proxy result decides the answer without reading
    // the switch, the cloud type or the initiator.
    if (SwordSwitches.switches2 != null) {
        val fp = SwordProxy.proxy3Arg(initiator, playlistId, cloudMusicModel, this,
            164729176589329L)
      if (fp.isSupported) {
        return (fp.result as Boolean)
      }
    }
    // Only one path returns true: the switch is on, the cloud type is above zero, and the
    // initiator id is not the cloud-list code. For example, cloudType 2 with id 100 gives true.
    // cloudType 2 with id 969347165, or cloudType 0, gives false after an optional log line.
    if (isFavToastEnabled) {
      if (cloudMusicModel.cloudType > 0) {
        // The page check reads initiator.id directly, so it is the initiator's own id that is
        // compared with the list code.
        val entryPageId = initiator.id
        // 969347165L 为我的云收藏列表（MY_CLOUD_MUSIC_LIST）的页面编码
        if (entryPageId != 969347165L) {
          return true
        } else if (DebugLog.getReportLogEnabled()) {
          Logger2.info("FavToastABTestHelper", "shouldShowFavToast pageCode is MY_CLOUD_MUSIC_LIST")
        }
      } else {
        if (DebugLog.getReportLogEnabled()) {
          Logger2.info("FavToastABTestHelper", "shouldShowFavToast favClickSource is 0")
        }
      }
    } else if (DebugLog.getReportLogEnabled()) {
      Logger2.info("FavToastABTestHelper", "shouldShowFavToast isEnableFavToast is false")
    }
    // Every rejected case ends here, and the log lines above are only written when DebugLog report
    // logging is on.
    return false
  }

  /**
   * 显示收藏成功Toast
   * 异步通过EventBus发送事件
   */
  fun showFavToast(
      initiator: Initiator,
      kgMusic: KGMusic,
      cloudMusicModel: CloudMusicModel?,
      callBackKey: String?,
      curPlaylistId: Long,
  ) {
    // A supported proxy result ends the call with no task queued, so no toast event is posted.
    if (SwordSwitches.switches2 != null) {
        val fp = SwordProxy.proxy5Arg(initiator, kgMusic, cloudMusicModel,
                callBackKey, curPlaylistId, this, 164733471556626L)
      if (fp.isSupported) {
        return
      }
    }
    if (DebugLog.getReportLogEnabled()) {
      DebugLog.logDebugPair("FavToastABTestHelper", "showFavToast")
    }
    // Posting happens on the main thread, so this returns before subscribers see the event. Callers
    // must not rely on the toast having been handled.
    ThreadUtils2.runOnIoThread(
      Runnable {
        // The task forwards the same values to postFavToast, with curPlaylistId moved to that
        // method's second parameter.
        postFavToast(
          initiator,
          curPlaylistId,
          cloudMusicModel,
          kgMusic,
          callBackKey,
        )
      },
    )
  }

  /**
   * 发送收藏Toast事件
   */
  private fun postFavToast(
      initiator: Initiator,
      curPlaylistId: Long,
      cloudMusicModel: CloudMusicModel?,
      kgMusic: KGMusic,
      callBackKey: String?,
  ) {
    if (SwordSwitches.switches2 != null) {
        val fp = SwordProxy.proxy5Arg(initiator, curPlaylistId, cloudMusicModel, kgMusic,
                callBackKey, null, 164742061491220L)
      if (fp.isSupported) {
        return
      }
    }
    // The event carries a one-element list holding kgMusic. curPlaylistId.toInt() keeps only the
    // low 32 bits, so an id above Int.MAX_VALUE arrives as a different, possibly negative, number.
    // A null cloudMusicModel or callBackKey is passed through unchanged.
    EventBus.getDefault().post(
      FavSuccessShowToastEvent(
        initiator,
        curPlaylistId.toInt(),
        cloudMusicModel,
        listOf(
          kgMusic,
        ),
        callBackKey,
      ),
    )
  }

  /**
   * Queues a CloudMusicPair post for model and a possibly null kgMusic on the task run by
   * runOnIoThread. A supported proxy result skips the queueing entirely.
   */
  fun postMusicEventAsync(
      model: CloudMusicModel,
      kgMusic: KGMusic?,
  ) {
    if (SwordSwitches.switches2 != null) {
        val fp = SwordProxy.proxy2Arg(model, kgMusic, this,
            164737766523923L)
      if (fp.isSupported) {
        return
      }
    }
    // As with showFavToast, the CloudMusicPair event is posted later on the main thread, not before
    // this returns.
    ThreadUtils2.runOnIoThread(
      {
        postMusicEvent(model, kgMusic)
      },
    )
  }

  /**
   * 发送云收藏事件
   */
  private fun postMusicEvent(
      model: CloudMusicModel,
      kgMusic: KGMusic?,
  ) {
    if (SwordSwitches.switches2 != null) {
        val fp = SwordProxy.proxy2Arg(model, kgMusic, null,
            164746356458517L)
      if (fp.isSupported) {
        return
      }
    }
    // The pair is built from the arguments as given, so kgMusic may be null inside the posted
    // event.
    EventBus.getDefault().post(
      CloudMusicPair(
        model,
        kgMusic,
      ),
    )
  }
}
