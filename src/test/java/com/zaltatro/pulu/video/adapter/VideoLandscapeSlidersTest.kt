package com.zaltatro.pulu.video.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.media.AudioManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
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
import com.zaltatro.pulu.video.fullscreen.state.DisplayMode
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.android.controller.ActivityController
import service.ServiceLocator
import java.time.Duration

/**
 * The video page's landscape fullscreen volume and brightness sliders: touching the volume or
 * brightness icon opens that slider's panel (fullscreen stays), the brightness bar sets the
 * window's brightness and the volume bar the music volume, a volume drag leaves fullscreen as it
 * was, and the panels show the current values (the brightness bar its percent, the volume icon the
 * music volume's level). A cancelled icon drag also keeps fullscreen, and the speed label opens
 * and closes the speed panel.
 */
@RunWith(RobolectricTestRunner::class)
class VideoLandscapeSlidersTest {

    @get:Rule val app = VideoFeatureRule()
    private lateinit var controller: ActivityController<MediaActivity>
    private val looper get() = shadowOf(Looper.getMainLooper())
    private val audio get() = controller.get().getSystemService(Context.AUDIO_SERVICE) as AudioManager

    @After
    fun tearDown() {
        controller.destroy()
    }

    /** Opens the video page on one video and shows its player in landscape fullscreen. */
    private fun fullscreenHolder(): VideoAdapter.VideoViewHolder {
        controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        val video = VideoPageInitialVideo(videoId = "4711", title = "rain")
        ServiceLocator.get(ICylevelVideoPlayerFeature::class.java)!!.startVideoPage(
            VideoParams(videoId = video.videoId, title = video.title, initialList = VideoPageInitialList(arrayListOf(video), 0))
        )
        looper.idleFor(Duration.ofSeconds(1))
        val page = controller.get().supportFragmentManager.fragments.filterIsInstance<VideoPageContainerFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<VideoSecondaryPageFragment>().single()
        val list = page.getPageFragment()!!.view!!.findViewById<KG11PullToRefreshRecyclerViewFrame>(R.id.mv_pull_refresh_frame)!!
            .kg11PullToRefreshBase.refreshableView as RecyclerView
        looper.idle()
        (list.adapter as VideoAdapter).setDisplayMode(DisplayMode.LANDSCAPE_FULLSCREEN, true)
        looper.idle()
        return list.findViewHolderForAdapterPosition(0) as VideoAdapter.VideoViewHolder
    }

    private fun VideoAdapter.VideoViewHolder.touchDown(id: Int) {
        val rect = Rect()
        assertTrue(itemView.findViewById<View>(id).getGlobalVisibleRect(rect))
        val now = SystemClock.uptimeMillis()
        itemView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.exactCenterX(), rect.exactCenterY(), 0))
        looper.idle()
    }

    private fun VideoAdapter.VideoViewHolder.drag(id: Int, progress: Int, whileDragging: () -> Unit = {}) {
        val bar = itemView.findViewById<SeekBar>(id)
        val listener = shadowOf(bar).onSeekBarChangeListener
        listener.onStartTrackingTouch(bar)
        bar.progress = progress
        listener.onProgressChanged(bar, progress, true)
        whileDragging()
        listener.onStopTrackingTouch(bar)
        looper.idle()
    }

    /** The music volume changed outside the page, as the system reports it. */
    private fun musicVolumeChanged(index: Int) {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0)
        controller.get().sendBroadcast(Intent("android.media.VOLUME_CHANGED_ACTION")
            .putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", AudioManager.STREAM_MUSIC))
        looper.idle()
    }

    @Test
    fun theVolumeIconOpensTheVolumePanel() {
        val holder = fullscreenHolder()
        holder.touchDown(R.id.video_landscape_rotate_icon)
        assertEquals(DisplayMode.LANDSCAPE_FULLSCREEN, holder.displayMode)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.video_land_progress_volume_ll).visibility)
    }

    @Test
    fun theBrightnessIconOpensTheBrightnessPanel() {
        val holder = fullscreenHolder()
        holder.touchDown(R.id.video_landscape_lock_icon)
        assertEquals(DisplayMode.LANDSCAPE_FULLSCREEN, holder.displayMode)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.video_land_progress_brightness_ll).visibility)
    }

    @Test
    fun theBrightnessBarSetsTheWindowBrightnessAndKeepsItsValue() {
        val holder = fullscreenHolder()
        musicVolumeChanged(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC))
        holder.drag(R.id.video_land_brightness_seekbar, 30)
        assertEquals(0.3f, controller.get().window.attributes.screenBrightness, 0.001f)
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC))

        musicVolumeChanged(3)
        assertEquals(30, holder.itemView.findViewById<SeekBar>(R.id.video_land_brightness_seekbar).progress)
    }

    @Test
    fun theVolumeBarSetsTheMusicVolumeInFullscreen() {
        val holder = fullscreenHolder()
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        holder.drag(R.id.video_land_volume_seekbar, 40)
        looper.idleFor(Duration.ofSeconds(3))
        assertEquals(Math.round(40 * max / 100f), audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertEquals(DisplayMode.LANDSCAPE_FULLSCREEN, holder.displayMode)
    }

    @Test
    fun theMusicVolumeFadesToTheDraggedLevel() {
        val holder = fullscreenHolder()
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        musicVolumeChanged(max)
        holder.drag(R.id.video_land_volume_seekbar, 20) {
            assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        }
        looper.idleFor(Duration.ofSeconds(3))
        assertEquals(Math.round(20 * max / 100f), audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun theVolumeIconShowsTheMusicVolumeLevel() {
        val holder = fullscreenHolder()
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        musicVolumeChanged(max / 2)
        val icon = holder.itemView.findViewById<ImageView>(R.id.video_land_volume_iv)
        assertEquals(Math.round(max / 2 * 100f / max) * 100, icon.drawable.level)
    }

    @Test
    fun aCancelledIconDragKeepsFullscreen() {
        val holder = fullscreenHolder()
        holder.touchDown(R.id.video_landscape_rotate_icon)
        val now = SystemClock.uptimeMillis()
        holder.itemView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0f, 0f, 0))
        looper.idle()
        assertEquals(DisplayMode.LANDSCAPE_FULLSCREEN, holder.displayMode)
    }

    @Test
    fun theSpeedLabelOpensAndClosesTheSpeedPanel() {
        val label = fullscreenHolder().itemView.findViewById<View>(R.id.video_landscape_speed)
        label.performClick()
        looper.idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        label.performClick()
        looper.idle()
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
    }
}
