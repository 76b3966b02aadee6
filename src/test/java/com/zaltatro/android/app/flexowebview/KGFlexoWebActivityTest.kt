package com.zaltatro.android.app.flexowebview

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.boot.startup.ForegroundIndicatorInitTask
import app.process3.ProcessType
import com.zaltatro.android.app.boot.fast.BootMagicBox
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.android.app.flexowebview.page.DialogKGFelxoWebFragment
import com.zaltatro.android.app.flexowebview.page.DialogWebActivity
import com.zaltatro.android.app.userfeedback.FeedbackHelpActivity
import com.zaltatro.android.chinaMobile.NewMonthlyChinaMobileActivity
import com.zaltatro.android.chinanet.NewMonthlyChinaNetActivity
import com.zaltatro.common.R
import com.zaltatro.common.setting.CommonDefaultPrefs
import com.zaltatro.common.userinfo.helper.LoginHelper
import com.zaltatro.framework.database.KugouSongsDao
import com.zaltatro.framework.database.SearchHistoryUtils
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

/**
 * The web page opens: its web fragment is set up (presenters made at init, before attach) and shows its view;
 * a page script's command to play a song goes through the page's bridge to the player. A page's script puts
 * buttons on the page's title bar (UIOprBridgeHandler): command 195 shows the close button left of the title,
 * which closes the page; command 192 with one text item shows it as the title bar's text button, whose tap
 * calls the item's script callback; command 758 (as setMenuRed takes it) puts the red dot with its text into
 * the title bar's menu layout, carrying the script's callback name; command 876 fills the title bar's horizontal
 * slots (left, centre, right) from its list, each slot's tap calling its item's callback (the page's layout had
 * no horizontal bar, so the command ended in a swallowed NullPointerException). The web dialog page opens without a title
 * bar, its content from the top; a tap on the blank area closes it.
 * The web search page keeps its history through the bridge: a keyword it adds (command 1002) comes back by
 * name when it reads the history (command 1001); the list went out as a collection of entities, which the
 * JSON array held as nulls.
 * A web page opened from an offline H5 link (one with a "tbundle" parameter) gets the offline controller next
 * to its web client. The controller handles no link of its own (it answers false), so a link the page follows
 * goes on to the page's own routing: a tel: link opens the dialler and is reported handled. Taking the
 * controller's false as the answer left the WebView to load tel: (and intent:, bridge and other app links)
 * itself, which it cannot.
 * A web page's follow button (bridge command 219, type 1) in offline mode: the follow needs the network, so the
 * page offers to leave offline mode in a dialog of the web page's activity, as the bridge's other network
 * checks (checkNetworkAndLogin) do. Checked with the application context, the prompt was dropped (no window
 * token for it) and the tap did nothing.
 * A page asking for the system info (command 124) on Wi-Fi is told net "1", the page's code for network type
 * code 2, which the app's readers take as Wi-Fi. Wi-Fi was numbered 3, so the page was told "3" (3G).
 * A page asking for the camera (command 1348) on a device with a rear camera is told it has a camera and a rear
 * camera; the answer read a vendor-ROM check for both, so the page was told the device has none.
 * A page asking for the feedback info (command 788) on a device without HarmonyOS is told no third OS; the
 * feedback parameters took the build's display id for a HarmonyOS version, so every device was "harmony".
 * On Wi-Fi it is told the platform "1" (Android) as "plat"; the platform was the network type code ("2").
 * A song a page likes (command 869) is kept in the song table with its lossless file's size beside its hash
 * and with its album; the page's "sqfilesize" went to a field no reader reads, and its "album_id" (the song's
 * album id as text) was dropped when the song became a music, so the liked song was kept with size 0, album 0.
 * A turn of the screen keeps each web page host with its one web page (the page and the half-screen host
 * handle the change themselves): no host declared the change, so a turn rebuilt the host, whose onCreate
 * added a second web page over the restored one.
 */
@RunWith(RobolectricTestRunner::class)
class KGFlexoWebActivityTest {

    private lateinit var controller: ActivityController<out FragmentActivity>

    @After
    fun tearDown() {
        controller.destroy()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <A : FragmentActivity> open(type: Class<A>, url: String = "https://example.com/", prepare: () -> Unit = {}): A {
        val app = RuntimeEnvironment.getApplication()
        BaseProcessEntry(ProcessType()).setupApplication(app)
        prepare()
        val intent = Intent(app, type).putExtra("web_url", url)
        val opened = Robolectric.buildActivity(type, intent).setup()
        controller = opened
        idle()
        return opened.get()
    }

    private fun openPage(url: String = "https://example.com/", prepare: () -> Unit = {}) =
        open(KGFlexoWebActivity::class.java, url, prepare).supportFragmentManager.fragments.filterIsInstance<KGFelxoWebFragment>().single()

    private fun webView(v: View): WebView? = v as? WebView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { webView(g.getChildAt(it)) } }

    @Test
    fun theWebPageOpensWithItsWebFragment() {
        val page = openPage()
        assertTrue(page.isAdded)
        assertNotNull(page.view)
    }

    @Test
    fun aTurnKeepsEachWebPageHostWithItsOneWebPage() {
        for (type in listOf(KGFlexoWebActivity::class.java, KGFlexoWebForAccountActivity::class.java,
                KGFlexoWebNoLaunchModeActivity::class.java, KGFlexoWebNoSwipeActivity::class.java, DialogWebActivity::class.java,
                FeedbackHelpActivity::class.java, NewMonthlyChinaMobileActivity::class.java, NewMonthlyChinaNetActivity::class.java)) {
            if (this::controller.isInitialized) controller.destroy()
            val page = open(type).supportFragmentManager.fragments.filterIsInstance<KGFelxoWebFragment>().single()
            RuntimeEnvironment.setQualifiers("+land")
            controller.configurationChange()
            idle()
            assertEquals(type.simpleName, listOf(page), controller.get().supportFragmentManager.fragments.filterIsInstance<KGFelxoWebFragment>())
            RuntimeEnvironment.setQualifiers("+port")
        }
    }

    @Test
    fun aPageScriptAsksToPlayASong() {
        assertEquals("", openPage().proxy.superCall(237, "{}"))
    }

    @Test
    fun thePageScriptsTitleBarButtonsShowAndAct() {
        val page = openPage()
        // One text item: the title bar's text button shows it, and a tap runs its callback.
        page.proxy.superCall(192, "{\"list\":[{\"type\":6,\"title\":\"Done\",\"callbackName\":\"onDone()\"}]}")
        idle()
        val ok = page.view!!.findViewById<TextView>(R.id.common_title_bar_btn_ok)
        assertNotNull("the title bar has the text button", ok)
        assertEquals(View.VISIBLE, ok.visibility)
        assertEquals("Done", ok.text.toString())
        assertTrue(ok.performClick())
        idle()
        assertEquals("javascript:onDone()", shadowOf(webView(page.view!!)).lastLoadedUrl)

        // One item with an icon: the icon goes on the title bar's image button, whose tap runs it.
        page.proxy.superCall(192, "{\"list\":[{\"type\":6,\"title\":\"Share\",\"callbackName\":\"onShare()\",\"icon\":\"" +
            "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==\"}]}")
        idle()
        val icon = page.view!!.findViewById<View>(R.id.common_title_bar_doubt)
        assertNotNull("the title bar has the icon button", icon)
        assertEquals(View.VISIBLE, icon.visibility)
        assertTrue(icon.performClick())
        assertEquals("javascript:onShare()", shadowOf(webView(page.view!!)).lastLoadedUrl)

        // The close button: shown for status 1, and a tap closes the page.
        page.proxy.superCall(195, "{\"status\":\"1\"}")
        idle()
        val close = page.view!!.findViewById<View>(R.id.common_title_bar_btn_extra_left)
        assertNotNull("the title bar has the close button", close)
        assertEquals(View.VISIBLE, close.visibility)
        assertTrue(page.isAdded)
        assertTrue(close.performClick())
        idle()
        assertTrue("the page closed", !page.isAdded || controller.get().isFinishing)
    }

    @Test
    fun aPageScriptFillsTheTitleBarsHorizontalSlots() {
        val page = openPage()
        page.proxy.superCall(876, "{\"list\":[{\"title\":\"Hot\",\"callbackName\":\"onHot()\"}]}")
        idle()
        val left = page.view!!.findViewById<View>(R.id.common_title_bar_horizontal_left)
        assertEquals(View.VISIBLE, page.view!!.findViewById<View>(R.id.common_title_bar_horizontal_layout).visibility)
        assertEquals(View.VISIBLE, left.visibility)
        assertEquals("Hot", left.findViewById<TextView>(R.id.common_title_bar_horizontal_left_text).text.toString())
        assertTrue(left.performClick())
        assertEquals("javascript:onHot()", shadowOf(webView(page.view!!)).lastLoadedUrl)
    }

    @Test
    fun aPageScriptPutsTheRedDotOnTheTitleMenu() {
        val page = openPage()
        page.proxy.superCall(758, "{\"is_red\":1,\"red_text\":\"3\",\"callback\":\"onMenuRed\"}")
        idle()

        val badge = page.titleDelegate.redDotView
        assertNotNull(badge)
        assertEquals("onMenuRed", badge.tag)
        assertEquals("3", badge.text.toString())
        assertEquals(page.view!!.findViewById<View>(R.id.common_title_bar_menu_layout), badge.parent)
    }

    @Test
    fun theDialogPageShowsItsContentFromTheTopAndClosesOnTheBlankArea() {
        val activity = open(DialogWebActivity::class.java)
        val page = activity.supportFragmentManager.fragments.filterIsInstance<DialogKGFelxoWebFragment>().single()
        assertEquals(View.GONE, page.view!!.findViewById<View>(R.id.common_title_bar)!!.visibility)
        val content = page.contentView.layoutParams as RelativeLayout.LayoutParams
        assertEquals(0, content.getRule(RelativeLayout.BELOW))

        activity.findViewById<View>(R.id.blank_view)!!.performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aKeywordThePageAddsComesBackByName() {
        val page = openPage()
        page.proxy.superCall(1002, "{\"keywords\":\"sunny%20day\"}")
        // The history is kept in its table by a background write; the read loads it from there.
        for (i in 0 until 100) {
            if (SearchHistoryUtils.querySearchHistory(null)?.size == 1) break
            idle()
            Thread.sleep(20)
        }
        val history = JSONArray(page.proxy.superCall(1001, "{}"))

        assertEquals(1, history.length())
        assertEquals("sunny day", history.getString(0))
    }

    @Test
    fun aPageAskingForTheSystemInfoOnWifiIsToldWifi() {
        // The start's foreground indicator knows the page's activity (the answer reads its window).
        val page = openPage { ForegroundIndicatorInitTask().run() }
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))

        assertEquals("1", JSONObject(page.proxy.superCall(124, "{}")).getString("net"))
    }

    @Test
    fun aPageAskingForTheCameraIsToldOfTheRearCamera() {
        val page = openPage()
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            setSystemFeature(PackageManager.FEATURE_CAMERA, true)
            setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true)
        }

        val answer = JSONObject(page.proxy.superCall(1348, "{}"))
        assertEquals(1, answer.getInt("camera"))
        assertEquals(1, answer.getInt("rearCamera"))
    }

    @Test
    fun aPageAskingForTheFeedbackInfoOffHarmonyOsIsToldNoThirdOs() {
        val answer = JSONObject(openPage().proxy.superCall(788, "{}"))
        assertEquals("", answer.getString("third_os"))
        assertEquals("", answer.getString("third_osver"))
    }

    @Test
    fun aPageAskingForTheFeedbackInfoOnWifiIsToldTheAndroidPlatform() {
        val page = openPage()
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))

        assertEquals("1", JSONObject(page.proxy.superCall(788, "{}")).getString("plat"))
    }

    @Test
    fun aTelLinkOnAnOfflineH5PageOpensTheDialler() {
        val webView = openPage("https://example.com/act/index.html?tbundle=act1").webView
        val client = shadowOf(webView).webViewClient

        assertTrue("the page handles the tel: link itself", client.shouldOverrideUrlLoading(webView, "tel:10086"))
        val dial = shadowOf(controller.get()).nextStartedActivity
        assertNotNull("the dialler is opened", dial)
        assertEquals(Intent.ACTION_VIEW, dial.action)
        assertEquals("tel:10086", dial.dataString)
    }

    @Test
    fun followingFromAPageInOfflineModeAsksOnThePageToGoOnline() {
        // The dialog queue holds dialogs back until the boot has completed.
        BootMagicBox.getInstance().markBootComplete()
        try {
            val page = openPage {
                // Signed in, as the sign-in keeps it.
                LoginHelper.getInstance().getLoginInfo().timestamp = 42L
                CommonDefaultPrefs.getInstance().setOfflineMode(true)
            }
            val before = ShadowDialog.getLatestDialog()

            page.proxy.superCall(219, "{\"type\":1,\"focusuid\":123456}")
            // The dialog queue checks a dialog on a worker thread before showing it.
            for (i in 0 until 50) {
                if (ShadowDialog.getLatestDialog() !== before) break
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
                Thread.sleep(20)
            }
            val prompt = ShadowDialog.getLatestDialog()
            assertTrue("the follow shows the offline prompt", prompt != null && prompt !== before)
            assertTrue(prompt.isShowing)
            var context: Context = prompt.context
            while (context is ContextWrapper && context !is Activity) context = context.baseContext
            assertSame(controller.get(), context)
        } finally {
            CommonDefaultPrefs.getInstance().setOfflineMode(false)
            LoginHelper.getInstance().getLoginInfo().timestamp = 0L
        }
    }

    @Test
    fun aSongAPageLikesIsKeptWithItsLosslessFileAndAlbum() {
        val page = openPage()
        page.proxy.superCall(869, "{\"filename\":\"Singer - Song\",\"hash\":\"ABC\",\"album_audio_id\":77,"
                + "\"sqhash\":\"SQ1\",\"sqfilesize\":30000000,\"album_id\":\"555\"}")
        idle()

        val liked = KugouSongsDao.findByMixId(77)
        assertEquals("SQ1", liked.sqHash)
        assertEquals(30000000L, liked.sqSize)
        assertEquals(555L, liked.albumID)
    }
}
