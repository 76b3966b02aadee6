package massif.impl

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.process3.ProcessType
import app.video.share.ShareDialog
import com.norratra.cylevel.video.player.CylevelVideoUiModel
import com.zaltatro.android.R
import com.zaltatro.android.app.boot.fast.BootMagicBox
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.sharev2.tools.KGShareBaseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The video share sheet's "QQ空间" channel (share type 4, as every share panel numbers it) shares
 * to Qzone, and its "QQ好友" channel (type 3) to a QQ chat: the Qzone stand-in answers "no Qzone
 * share service", which the Qzone share shows as its failure toast. The two were swapped, so
 * "QQ空间" opened a QQ chat share and "QQ好友" a Qzone post.
 */
@RunWith(RobolectricTestRunner::class)
class VideoShareQqChannelsTest {

    private fun idle() {
        for (i in 0 until 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            Thread.sleep(20)
        }
    }

    private fun tapChannel(label: String): String? {
        ShadowToast.reset()
        val activity = Robolectric.buildActivity(KGShareBaseActivity::class.java).setup().get()
        val work = CylevelVideoUiModel(
            videoId = "v1", title = "晴天", authorName = "周同学", isAiGenerated = false,
            likeCount = "1", commentCount = "0", userVideosStatus = 4
        )
        ShareDialog(activity = activity, model = work).show()
        idle()
        val sheet = ShadowDialog.getLatestDialog()!!
        val channels = sheet.findViewById<RecyclerView>(R.ViewIdResources.share_grid_id)!!
        channels.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        channels.layout(0, 0, 2000, 400)
        val row = (0 until channels.childCount).map { channels.getChildAt(it) }.first { findText(it, label) != null }
        val target = findClickable(row)
        target!!.performClick()
        idle()
        return ShadowToast.getTextOfLatestToast()
    }

    private fun findClickable(view: View): View? {
        if (view.hasOnClickListeners()) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findClickable(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }

    private fun findText(view: View, text: String): View? {
        if (view is TextView && view.text?.toString() == text) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findText(view.getChildAt(i), text)?.let { return it }
            }
        }
        return null
    }

    @Test
    fun qzoneChannelPostsToQzoneAndQqChannelDoesNot() {
        BootMagicBox.getInstance().markBootComplete()
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())

        assertEquals("not shared: no Qzone share service", tapChannel("QQ空间"))
        assertNotEquals("not shared: no Qzone share service", tapChannel("QQ好友"))
    }
}
