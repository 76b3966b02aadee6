package com.norratra.cylevel.video.player

import app.background.BackgroundTask
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.norratra.cylevel.video.player.api.ICylevelVideoPlayerFeature
import com.zaltatro.framework.database.DatabaseHelperV7
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import service.ServiceLocator

/**
 * A video that starts playing on the home video tab is kept as a recent video (scene HOME_TAB,
 * position 0) through the tab's business handler, and the registered video feature counts and
 * deletes it.
 */
@RunWith(RobolectricTestRunner::class)
class HomeVideoRecentRecordTest {

    private var reportClaimedBefore = false

    @Before
    fun setUp() {
        BaseProcessEntry(ProcessType.instance).setupApplication(RuntimeEnvironment.getApplication())
        reportClaimedBefore = BackgroundTask.running
        BackgroundTask.running = true
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
    }

    @After
    fun tearDown() {
        RxJavaHooks.reset()
        BackgroundTask.running = reportClaimedBefore
        val field = DatabaseHelperV7::class.java.getDeclaredField("sInstance")
        field.isAccessible = true
        (field.get(null) as DatabaseHelperV7?)?.close()
        field.set(null, null)
    }

    @Test
    fun aVideoStartedOnTheHomeTabIsKeptAsRecentVideo() {
        val feature = ServiceLocator.get(ICylevelVideoPlayerFeature::class.java)!!
        val model = CylevelVideoUiModel(
            videoId = "4711",
            title = "rain",
            authorName = "ann",
            isAiGenerated = false,
            likeCount = "3",
            commentCount = "1",
        )
        CylevelVideoBusinessHandler(pageScene = PageScene.HOME_TAB)
            .onVideoCompleted(null, CylevelVideoPageItem(model))

        assertEquals(1, feature.getRecentVideoCountSync())
        val cursor = DatabaseHelperV7.getInstance(RuntimeEnvironment.getApplication()).readableDatabase
            .rawQuery("SELECT r.scene, r.play_position_ms, i.title FROM cylevel_video_recent r " +
                "JOIN cylevel_video_info i ON r.video_id = i.video_id WHERE r.video_id = '4711'", null)
        cursor.use {
            assertTrue(it.moveToFirst())
            assertEquals("HOME_TAB", it.getString(0))
            assertEquals(0L, it.getLong(1))
            assertEquals("rain", it.getString(2))
        }
        assertEquals(true, feature.deleteRecentVideo("4711").toBlocking().first())
        assertEquals(0, feature.getRecentVideoCountSync())
    }
}
