/*
 * An Application that supplies the hooks its Janus base class asks for: the process entry creator,
 * the privacy agreement check, the privacy config, the earliest crash handler and the process
 * identity. Shared preferences are read and deleted through a PreferenceManager2 instance rather
 * than through the superclass. Each override first lets SwordProxy answer when SwordSwitches is
 * set and the proxy reports the call as supported; otherwise the local code runs. The companion's
 * static initializer installs the indexed default EventBus and Glide's tag id when the class is
 * loaded.
 */
package com.norratra.cylevel

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.zaltatro.janus.app.JanusApplication
import com.zaltatro.janus.process.ProcessEntryFactory
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.bumptech.glide.request.target.ViewTarget
import com.zaltatro.android.R
import de.greenrobot.event.EventBus
import de.greenrobot.event.OnEventMethodIndex
import app.diagnostic.CrashHandler
import app.privacy.PrivacyHelper
import app.process3.ProcessType
import app.process4.PrivacyProxyProvider
import app.process4.ProcessEntryCreator
import preference.PreferenceManager2
import privacy.proxy.PrivacyConfig
import process.ProcessNameProvider

/**
 * processIdentity defaults to ProcessType.instance, and getProcessIdentity returns it unless the
 * proxy answers.
 */
class CylevelApplication(
    // 进程标志符
    private val processIdentity: ProcessNameProvider = ProcessType.instance
) : JanusApplication() {

    /**
     * Both helpers are created while the application object is constructed, each with this
     * application as its argument.
     */
    private val privacyHelper = PrivacyHelper(this)
    private val sharedPreferenceHooker = PreferenceManager2(this)

    override fun newEntryCreator(): ProcessEntryFactory.ICreator {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 17179869195L)
            if (result.isSupported) {
                return result.result as ProcessEntryFactory.ICreator
            }
        }
        return ProcessEntryCreator()
    }

    override fun hasPrivacyAgreed(app: Application): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(app, this, 12884901898L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return privacyHelper.isAgreed()
    }

    override fun newPrivacyLessMerciful(app: Application): PrivacyConfig {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(app, this, 21474836492L)
            if (result.isSupported) {
                return result.result as PrivacyConfig
            }
        }
        return PrivacyProxyProvider()
    }

    /**
     * The crash handler is set up with getProcessIdentity(), so it follows the same proxy-first
     * path as every other caller.
     */
    override fun installEarliestCrashHandler(base: Context) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(base, this, 8589934601L).isSupported) {
            return
        }
        CrashHandler.init(this, getProcessIdentity())
    }


    override fun getProcessIdentity(): ProcessNameProvider {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 4294967304L)
            if (result.isSupported) {
                return result.result as ProcessNameProvider
            }
        }
        return processIdentity
    }

    /**
     * Every lookup by name and mode is served by sharedPreferenceHooker, and
     * deleteSharedPreferences uses the same helper.
     */
    override fun getSharedPreferences(
        name: String?,
        mode: Int
    ): SharedPreferences {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy2Arg(name, mode, this, 25769803789L)
            if (result.isSupported) {
                return result.result as SharedPreferences
            }
        }
        return sharedPreferenceHooker.getPreferences(name, mode)
    }


    override fun deleteSharedPreferences(name: String?): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(name, this, 30064771086L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return sharedPreferenceHooker.deletePreferences(name)
    }

    companion object {
        init {
            // The subscribers name their handlers onEvent/onEventMainThread/... (EventBus 2): the
            // default bus finds them through this index, set up before any code asks for the bus.
            EventBus.builder().addIndex(OnEventMethodIndex()).installDefaultEventBus()
            // Glide keeps its request under this id, so views that carry their own tag (skin thumbs
            // tagged with their theme) can still be its targets.
            ViewTarget.setTagId(R.ViewIdResources.glide_tag_id)
        }
    }
}
