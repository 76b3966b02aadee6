package com.zaltatro.pulu.video.adapter

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.cylevel.video.VideoPageInitialList
import app.cylevel.video.VideoPageInitialVideo
import app.cylevel.video.VideoParams
import com.norratra.cylevel.video.player.VideoFeatureRule
import com.norratra.cylevel.video.player.VideoPageContainerFragment
import com.norratra.cylevel.video.player.VideoSecondaryPageFragment
import com.norratra.cylevel.video.player.api.ICylevelVideoPlayerFeature
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.common.R
import com.zaltatro.ktv.android.common.widget.KG11PullToRefreshRecyclerViewFrame
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import service.ServiceLocator
import java.time.Duration

/** The video page's play button plays a video the user paused. */
@RunWith(RobolectricTestRunner::class)
class VideoPlayButtonTest {

    @get:Rule val app = VideoFeatureRule()

    @Test
    fun thePlayButtonPlaysAPausedVideo() {
        val controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        val looper = shadowOf(Looper.getMainLooper())
        val video = VideoPageInitialVideo(videoId = "4711", title = "rain", playUrl = "http://127.0.0.1:9/rain.mp4")
        ServiceLocator.get(ICylevelVideoPlayerFeature::class.java)!!.startVideoPage(
            VideoParams(videoId = video.videoId, title = video.title, initialList = VideoPageInitialList(arrayListOf(video), 0))
        )
        looper.idleFor(Duration.ofSeconds(1))
        val page = controller.get().supportFragmentManager.fragments.filterIsInstance<VideoPageContainerFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<VideoSecondaryPageFragment>().single()
        val list = page.getPageFragment()!!.view!!.findViewById<KG11PullToRefreshRecyclerViewFrame>(R.id.mv_pull_refresh_frame)!!
            .kg11PullToRefreshBase.refreshableView as RecyclerView
        looper.idle()
        val holder = list.findViewHolderForAdapterPosition(0) as VideoAdapter.VideoViewHolder
        holder.pausePlayback(true)
        holder.itemView.findViewById<View>(R.id.video_portrait_play).performClick()
        looper.idle()
        assertFalse(holder.isPausedByUser)
        controller.destroy()
    }
}
