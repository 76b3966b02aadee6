package com.norratra.cylevel.video.player

import android.content.Intent
import android.net.Uri
import android.os.Looper
import com.zaltatro.android.app.MediaActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URLEncoder
import java.time.Duration

/**
 * A command link naming an MV (command 1120002, as a page or message opens a video by its id)
 * asks for the video's details; when neither the batch nor the single-video request can be
 * answered, no video page opens, the loading dialog is taken down and the failure is told.
 */
@RunWith(RobolectricTestRunner::class)
class VideoByMvIdLinkTest {

    @get:Rule val app = VideoFeatureRule()
    private lateinit var controller: ActivityController<MediaActivity>

    @After
    fun tearDown() {
        controller.destroy()
    }

    @Test
    fun anMvLinkWhoseVideoCannotBeFetchedOpensNoPageAndTellsTheFailure() {
        controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        ShadowToast.reset()
        val command = URLEncoder.encode("{\"cmd\":1120002,\"jsonStr\":{\"mvid\":4711}}", "UTF-8")
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("cylevel://start.weixin?$command")))

        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (ShadowToast.getTextOfLatestToast() != null) break
            Thread.sleep(20)
        }
        assertEquals(controller.get().getString(StringIds.strFullscreen), ShadowToast.getTextOfLatestToast())
        assertTrue(controller.get().supportFragmentManager.fragments.none { it is VideoPageContainerFragment })
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
    }
}
