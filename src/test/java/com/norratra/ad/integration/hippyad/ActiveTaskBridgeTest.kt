package com.norratra.ad.integration.hippyad

import app.process3.ProcessType
import com.norratra.ad.storage.ClientIdStorage
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.modules.Promise
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.android.evvivo.container.KGEvvivoCustomAPIProvider
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import startup.AdInitTask

/**
 * A page script asks the ad bridge for the user's active task (reqActiveTask on the module the
 * Hippy engine gets from the app's API provider): the request is built with the SDK's client id,
 * an MD5 of the device values, kept in the SDK's store. Was broken: EncryptManager's signing
 * overload handed its joined text to itself (Kotlin picks the vararg overload for a String), so
 * the bridge call died of a StackOverflowError, as did every client id, ad cache name and report
 * sign the SDK's Kotlin code digests.
 */
@RunWith(RobolectricTestRunner::class)
class ActiveTaskBridgeTest {

    @Before
    fun setUp() {
        BaseProcessEntry(ProcessType.instance).setupApplication(RuntimeEnvironment.getApplication())
        AdInitTask().run()
        clearClientId()
    }

    @After
    fun tearDown() {
        clearClientId()
    }

    private fun clearClientId() {
        ClientIdStorage.getInstance().remove("tmesdk_cid")
        ClientIdStorage.getInstance().cid = ""
    }

    @Test
    fun anActiveTaskRequestIsBuiltWithTheStoredClientId() {
        val module = KGEvvivoCustomAPIProvider().getNativeModules(null)[EvvivoAdManagerModule::class.java]!!
            .get() as EvvivoAdManagerModule
        val noAnswer = object : Promise {
            override fun resolve(value: Any?) {}
            override fun reject(error: Any?) {}
            override fun getCallId(): String = "1"
        }

        module.reqActiveTask(HippyMap().apply {
            pushString("posId", "1001")
            pushMap("userInfo", HippyMap().apply { pushString("id", "123"); pushInt("type", 2) })
        }, noAnswer)

        val stored = ClientIdStorage.getInstance().getString("tmesdk_cid", "")
        assertTrue(stored, stored.matches(Regex("[0-9a-f]{32}")))
    }
}
