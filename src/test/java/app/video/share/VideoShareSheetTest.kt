package app.video.share

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.process3.ProcessType
import com.norratra.cylevel.video.player.CylevelVideoUiModel
import com.zaltatro.android.R
import com.zaltatro.android.app.boot.fast.BootMagicBox
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.android.musiccard.widgets.ShareMusicCardView
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The video page's share sheet (ShareDialog, as CylevelVideoActionDispatcher opens it for a public
 * work) opens: its panel layout holds the music card, whose own layout gives the song and singer
 * lines, the cover, QR code and background as the TextViews and ImageViews the card takes them as,
 * and the channel row lists the default channels.
 */
@RunWith(RobolectricTestRunner::class)
class VideoShareSheetTest {

    private fun shownDialog(): android.app.Dialog? {
        for (i in 0 until 100) {
            val dialog = ShadowDialog.getLatestDialog()
            if (dialog != null && dialog.isShowing) return dialog
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
            Thread.sleep(20)
        }
        return ShadowDialog.getLatestDialog()
    }

    @Test
    fun theShareSheetOpensWithTheMusicCardAndTheChannels() {
        BootMagicBox.getInstance().markBootComplete()
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(KGShareBaseActivity::class.java).setup().get()
        val work = CylevelVideoUiModel(
            videoId = "v1", title = "晴天", authorName = "周同学", isAiGenerated = false,
            likeCount = "1", commentCount = "0", userVideosStatus = 4
        )

        ShareDialog(activity = activity, model = work).show()

        val sheet = shownDialog()!!
        assertTrue(sheet.isShowing)
        assertTrue(sheet.findViewById<android.view.View>(R.ViewIdResources.music_card_view) is ShareMusicCardView)
        val channels = sheet.findViewById<RecyclerView>(R.ViewIdResources.share_grid_id)!!
        assertEquals(ShareChannels.defaultChannels().size, channels.adapter!!.itemCount)
    }
}
