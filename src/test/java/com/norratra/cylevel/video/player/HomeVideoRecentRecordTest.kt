package com.norratra.cylevel.video.player

import app.background.BackgroundTask
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.norratra.cylevel.video.player.api.ICylevelVideoPlayerFeature
import com.zaltatro.framework.database.DatabaseHelperV7
import com.zaltatro.common.network.LoopbackServer
import java.net.URI
import org.junit.After
import org.junit.Assert.assertEquals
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
        // The page's detail refresh goes through a proxy where nothing listens, so it fails at
        // once without a lookup and the page keeps the stored records.
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", URI(LoopbackServer.closedUrl("/")).port.toString())
        RecentVideoRepository.clearRecent().toBlocking().first()
    }

    @After
    fun tearDown() {
        System.clearProperty("https.proxyHost")
        System.clearProperty("https.proxyPort")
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
        val kept = feature.getRecentVideos(10, 0).toBlocking().first().single()
        assertEquals("4711", kept.video.videoId)
        assertEquals("HOME_TAB", kept.scene)
        assertEquals(0L, kept.playPositionMs)
        assertEquals("rain", kept.video.title)
        assertEquals(true, feature.deleteRecentVideo("4711").toBlocking().first())
        assertEquals(0, feature.getRecentVideoCountSync())
    }
}
