package com.norratra.cylevel.video.player

import android.os.Looper
import android.view.KeyEvent
import app.cylevel.video.VideoPageInitialList
import app.cylevel.video.VideoPageInitialVideo
import app.cylevel.video.VideoParams
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.boot.fast.BootMagicBox
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.dialog.control.DialogRegulator
import com.zaltatro.common.userinfo.helper.LoginHelper
import com.norratra.cylevel.video.player.api.ICylevelVideoPlayerFeature
import notice.MessageDialog
import org.junit.After
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import service.ServiceLocator
import java.time.Duration

/**
 * The back key on the video page showing the user's own video that is not public yet asks before
 * leaving (the page's back intercept): the page stays and its publish dialog shows. The intercept
 * was only asked by the web pages, so back closed the page at once.
 */
@RunWith(RobolectricTestRunner::class)
class VideoPageBackConfirmTest {

    @get:Rule val app = VideoFeatureRule()
    private lateinit var controller: ActivityController<MediaActivity>
    private val looper get() = shadowOf(Looper.getMainLooper())
    private var bootCompleteBefore = false
    private val bootComplete = BootMagicBox::class.java.getDeclaredField("bootComplete").apply { isAccessible = true }

    @Before
    fun setUp() {
        bootCompleteBefore = BootMagicBox.getInstance().isBootComplete
        // Dialogs wait in the dialog queue until the boot is complete.
        BootMagicBox.getInstance().markBootComplete()
        LoginHelper.getInstance().getLoginInfo().timestamp = 9004L
    }

    @After
    fun tearDown() {
        ShadowDialog.getLatestDialog()?.dismiss()
        DialogRegulator.clearQueues()
        controller.destroy()
        LoginHelper.getInstance().getLoginInfo().timestamp = 0L
        bootComplete.set(BootMagicBox.getInstance(), bootCompleteBefore)
    }

    @Test
    fun backOnTheUsersOwnUnpublishedVideoAsksBeforeLeaving() {
        controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        val mine = VideoPageInitialVideo(videoId = "4711", title = "mine", authorKugouId = 9004L, status = 3)
        ServiceLocator.get(ICylevelVideoPlayerFeature::class.java)!!
            .startVideoPage(VideoParams(videoId = "4711", title = "mine", initialList = VideoPageInitialList(arrayListOf(mine), 0)))
        looper.idleFor(Duration.ofSeconds(1))
        val page = TopFragmentProvider.getCurrentFragment() as VideoPageContainerFragment
        val shown = page.childFragmentManager.fragments.filterIsInstance<VideoSecondaryPageFragment>().single()
        for (i in 0 until 100) {
            if (shown.needsPublishConfirm()) break
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }

        controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        for (i in 0 until 100) {
            if (ShadowDialog.getLatestDialog() is MessageDialog) break
            looper.idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }

        assertSame(page, TopFragmentProvider.getCurrentFragment())
        assertTrue(page.isAdded)
        assertTrue(ShadowDialog.getLatestDialog().let { it is MessageDialog && it.isShowing })
    }
}
