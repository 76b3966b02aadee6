/*
 * Receives remix generation statuses keyed by mix id and shows or hides two buttons on
 * AuthorPlayerFragment for the song in wrapper. Errors are only printed, and a missing entry
 * leaves both buttons unchanged.
 */
package com.zaltatro.android.app.nplayer

import android.view.View
import com.zaltatro.android.app.player.utils.PlayerUtils2
import com.zaltatro.framework.service.entity.KGTalleRel
import com.norratra.cylevel.network.Callback
import app.evlelio.capsule.RemixSongManager

/**
 * 混音生成状态回调实现类
 */
class ResultCallback(
    private val wrapper: KGTalleRel,
    private val fragment: AuthorPlayerFragment
) : Callback<Map<String, RemixSongManager.MixStatus>, Throwable> {
    override fun onError(exception: Throwable) {
        exception.printStackTrace()
    }

    override fun onResult(result: Map<String, RemixSongManager.MixStatus>) {
        if (null == result) {
            return
        }

        val mixStatus: RemixSongManager.MixStatus?
        val songStatus: Int
        val releaseSatus: Int

        mixStatus = result[wrapper.mixId.toString()]
        if (null == mixStatus) {
            return
        }

        // Null statuses count as 0, which hides the mini app button, because it needs songStatus 3
        // and a releaseStatus other than 7.
        songStatus = mixStatus.songStatus?.toInt()?:0
        releaseSatus = mixStatus.releaseStatus?.toInt()?:0

        // 根据歌曲状态和发布状态决定按钮是否显示
        fragment.miniAppBtn
            .setVisibility(
                if (PlayerUtils2.getGenerativeType(wrapper) != 3 && songStatus == 3
                    && releaseSatus != 7
                ) View.VISIBLE else View.GONE
            )

        // For example, songStatus 3 with releaseStatus 0 and a generative type other than 3 shows
        // the sing button and fetches topic tips. songStatus 5 hides it.
        if (PlayerUtils2.getGenerativeType(wrapper) != 3
            && releaseSatus == 0
            && songStatus != 0
            && songStatus != 1
            && songStatus != 2
            && songStatus != 5
            && songStatus != 6
        ) {
            fragment.aiSingButton.setVisibility(View.VISIBLE)
            fragment.fetchTopicTips(wrapper)
        } else {
            fragment.aiSingButton.setVisibility(View.GONE)
        }
    }
}
