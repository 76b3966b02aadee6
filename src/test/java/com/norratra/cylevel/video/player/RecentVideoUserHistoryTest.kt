package com.norratra.cylevel.video.player

import app.background.BackgroundTask
import app.cylevel.video.CylevelRecentVideoRecord
import app.cylevel.video.VideoPageInitialVideo
import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.network.LoopbackServer
import com.zaltatro.common.userinfo.helper.LoginHelper
import com.zaltatro.framework.database.DatabaseHelperV7
import com.norratra.cylevel.video.player.api.ICylevelVideoPlayerFeature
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
import java.net.URI

/**
 * The recent-video page is the signed-in user's own history: videos kept while another account
 * was signed in stay out of it, and the page agrees with the count.
 */
@RunWith(RobolectricTestRunner::class)
class RecentVideoUserHistoryTest {

    private var reportClaimedBefore = false
    private var signedInBefore = 0L

    @Before
    fun setUp() {
        BaseProcessEntry(ProcessType.instance).setupApplication(RuntimeEnvironment.getApplication())
        reportClaimedBefore = BackgroundTask.running
        BackgroundTask.running = true
        signedInBefore = LoginHelper.getInstance().getLoginInfo().timestamp
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        // The page's detail refresh goes through a proxy where nothing listens, so it fails at
        // once without a lookup and the page keeps the stored records.
        System.setProperty("https.proxyHost", "127.0.0.1")
        System.setProperty("https.proxyPort", URI(LoopbackServer.closedUrl("/")).port.toString())
    }

    @After
    fun tearDown() {
        signIn(signedInBefore)
        System.clearProperty("https.proxyHost")
        System.clearProperty("https.proxyPort")
        RxJavaHooks.reset()
        BackgroundTask.running = reportClaimedBefore
        val field = DatabaseHelperV7::class.java.getDeclaredField("sInstance")
        field.isAccessible = true
        (field.get(null) as DatabaseHelperV7?)?.close()
        field.set(null, null)
    }

    private fun signIn(userId: Long) {
        LoginHelper.getInstance().getLoginInfo().timestamp = userId
    }

    private fun keep(feature: ICylevelVideoPlayerFeature, videoId: String) {
        val record = CylevelRecentVideoRecord(VideoPageInitialVideo(videoId = videoId, title = "v$videoId"))
        assertEquals(true, feature.addRecentVideo(record).toBlocking().first())
    }

    private fun pageIds(feature: ICylevelVideoPlayerFeature): Set<String> =
        feature.getRecentVideos(10, 0).toBlocking().first().map { it.video.videoId }.toSet()

    @Test
    fun eachAccountSeesOnlyItsOwnRecentVideos() {
        val feature = ServiceLocator.get(ICylevelVideoPlayerFeature::class.java)!!
        for (user in longArrayOf(42L, 77L)) {
            signIn(user)
            RecentVideoRepository.clearRecent().toBlocking().first()
        }
        signIn(42L)
        keep(feature, "101")
        signIn(77L)
        keep(feature, "202")
        keep(feature, "203")

        assertEquals(setOf("202", "203"), pageIds(feature))
        assertEquals(2, feature.getRecentVideoCountSync())

        signIn(42L)
        assertEquals(setOf("101"), pageIds(feature))
        assertEquals(1, feature.getRecentVideoCountSync())
    }
}
