/*
 * Supplies String as the result type of a DialogRequestCallback, and lets a runtime proxy answer
 * first.
 */
package com.zaltatro.android.app.clipboardcmd

import dialog.stats.DialogRequestCallback
import com.google.gson.reflect.TypeToken
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.lang.reflect.Type

class DataTypeToken() : DialogRequestCallback<String>() {

    override fun getDataType(): Type {
        // 热修复代理入口
        if (SwordSwitches.switches1 != null) {
            // The proxy's result is cast to Type only when switches1 is set and the proxy reports
            // isSupported; otherwise a Gson TypeToken for String is built.
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 45268955974155L)
            if (result.isSupported) {
                return result.result as Type
            }
        }
        return object : TypeToken<String>() {}.type
    }

}
