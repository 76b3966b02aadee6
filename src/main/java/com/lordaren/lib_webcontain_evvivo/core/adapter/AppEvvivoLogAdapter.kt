package com.lordaren.lib_webcontain_evvivo.core.adapter

import com.tencent.mtt.hippy.adapter.HippyLogAdapter

/**
 * One shared instance, set as logAdapter on every engine built by DefaultEvvivoEngineInitAdapter.
 */
object AppEvvivoLogAdapter : HippyLogAdapter {
    private const val NATIVE_TAG = "evvivo_native_tag"
    override fun onReceiveLogMessage(level: Int, tag: String, msg: String) {
    }
}
