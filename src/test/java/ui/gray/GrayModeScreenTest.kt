package ui.gray

import app.process3.ProcessType
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.R
import com.zaltatro.common.config.SwitchConfig
import com.zaltatro.common.setting.CommonSettingPrefs
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The mourning gray mode: a gray window of type 1 for every user (ratio 100) grays the main
 * screen (saturation 0 on its decor view); once the window is taken back, the screen is in
 * colour again at its next resume.
 */
@RunWith(RobolectricTestRunner::class)
class GrayModeScreenTest {

    private var traceType = 0

    @After
    fun tearDown() {
        SwitchConfig.getInstance().clearCache()
        GrayModeHelper.loadConfig()
        GrayModeHelper.updateGrayMode(null)
        CommonSettingPrefs.getInstance().setGrayModeTraceType(traceType)
    }

    @Test
    fun aGrayWindowGraysTheMainScreenUntilItIsTakenBack() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        traceType = CommonSettingPrefs.getInstance().getGrayModeTraceType()
        val now = System.currentTimeMillis() / 1000
        val info = JSONObject().put("ratio", 100).put("type", 1).put("startTime", now - 60).put("endTime", now + 3600)
        SwitchConfig.getInstance().applyJson(JSONObject().put("listen.switchparam.ui_gray_mode_info", info.toString()))
        GrayModeHelper.loadConfig()

        val controller = Robolectric.buildActivity(MediaActivity::class.java).setup()
        val decor = controller.get().window.decorView
        assertEquals(0.0f, decor.getTag(R.id.gray_saturation))

        SwitchConfig.getInstance().clearCache()
        GrayModeHelper.loadConfig()
        controller.pause().resume()
        assertEquals(1.0f, decor.getTag(R.id.gray_saturation))
        controller.destroy()
    }
}
