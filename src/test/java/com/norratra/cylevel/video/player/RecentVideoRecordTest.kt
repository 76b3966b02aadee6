package com.norratra.cylevel.video.player

import app.cylevel.video.CylevelRecentVideoRecord
import app.cylevel.video.VideoPageInitialVideo
import com.zaltatro.common.userinfo.helper.LoginHelper
import com.norratra.cylevel.video.player.api.ICylevelVideoPlayerFeature
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import service.ServiceLocator

/**
 * The recent videos. A video that starts playing on the home video tab is kept as a recent video
 * (scene HOME_TAB, position 0) through the tab's business handler, and the registered video feature
 * counts and deletes it. The recent-video page is the signed-in user's own history: videos kept
 * while another account was signed in stay out of it, and the page agrees with the count.
 */
@RunWith(RobolectricTestRunner::class)
class RecentVideoRecordTest {

    @get:Rule val app = VideoFeatureRule()
    private var signedInBefore = 0L
    private val feature get() = ServiceLocator.get(ICylevelVideoPlayerFeature::class.java)!!

    @Before
    fun setUp() {
        signedInBefore = LoginHelper.getInstance().getLoginInfo().timestamp
    }

    @After
    fun tearDown() = signIn(signedInBefore)

    private fun signIn(userId: Long) {
        LoginHelper.getInstance().getLoginInfo().timestamp = userId
    }

    private fun keep(videoId: String) {
        val record = CylevelRecentVideoRecord(VideoPageInitialVideo(videoId = videoId, title = "v$videoId"))
        assertEquals(true, feature.addRecentVideo(record).toBlocking().first())
    }

    private fun pageIds(): Set<String> =
        feature.getRecentVideos(10, 0).toBlocking().first().map { it.video.videoId }.toSet()

    @Test
    fun aVideoStartedOnTheHomeTabIsKeptAsRecentVideo() {
        RecentVideoRepository.clearRecent().toBlocking().first()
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

    @Test
    fun eachAccountSeesOnlyItsOwnRecentVideos() {
        for (user in longArrayOf(42L, 77L)) {
            signIn(user)
            RecentVideoRepository.clearRecent().toBlocking().first()
        }
        signIn(42L)
        keep("101")
        signIn(77L)
        keep("202")
        keep("203")

        assertEquals(setOf("202", "203"), pageIds())
        assertEquals(2, feature.getRecentVideoCountSync())

        signIn(42L)
        assertEquals(setOf("101"), pageIds())
        assertEquals(1, feature.getRecentVideoCountSync())
    }
}
