package app.bridge2

import app.jalderel.JalderelInitializer
import app.jalderel.module.HRBridgeModule
import app.process3.ProcessType
import com.tencent.mmkv.MMKV
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import startup.ProcessStartTask

/**
 * A page keeps a string through its bridge ("mmkvPutString" with a key and value) in the MMKV store
 * that the boot's ProcessStartTask makes ready, and reads it back ("mmkvGetString"): each of the two
 * methods has a plugin of its own, so the value comes back from the store.
 */
@RunWith(RobolectricTestRunner::class)
class MmkvBridgeStringTest {

    private val mmkvReady = MMKV::class.java.getDeclaredField("initialized").apply { isAccessible = true }
    private var mmkvWasReady = false

    @Before
    fun boot() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        mmkvWasReady = mmkvReady.getBoolean(null)
        ProcessStartTask().run()
        JalderelInitializer.init()
    }

    @After
    fun restore() {
        // The key-value library's readiness is process-wide: a later test is a new process.
        mmkvReady.setBoolean(null, mmkvWasReady)
    }

    @Test
    fun aPageKeepsAStringAndReadsItBack() {
        val module = HRBridgeModule()

        module.b("mmkvPutString", JSONObject().put("key", "guide_shown").put("value", "1").toString(), null)

        assertEquals("1", module.b("mmkvGetString", JSONObject().put("key", "guide_shown").toString(), null))
    }
}
