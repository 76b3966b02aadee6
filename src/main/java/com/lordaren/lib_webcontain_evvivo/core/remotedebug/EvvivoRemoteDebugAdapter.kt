/*
 * Supplies remote-debug settings as empty strings and opens any requested URL as a full web page
 * through LibWebContain.
 */
package com.lordaren.lib_webcontain_evvivo.core.remotedebug

import android.app.Activity
import com.tencent.kg.hippy.loader.remotedebug.IHippyRemoteDebugAdapter
import com.lordaren.lib_webcontain_core.LibWebContain

class EvvivoRemoteDebugAdapter : IHippyRemoteDebugAdapter {
    override fun getEvvivoRemoteDebugServerUrl(): String {
        return ""
    }

    override fun getCurrentUid(): String {
        return ""
    }

    override fun getEvvivoRemoteUserDebugConfig(): String {
        return ""
    }

    override fun startActivity(activity: Activity, url: String): Boolean {

        // Returns true after starting the page, without checking whether it opened.
        LibWebContain.startFullWeb(activity,url)
        return true
    }

}
