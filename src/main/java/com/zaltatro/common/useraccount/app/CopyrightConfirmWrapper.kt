package com.zaltatro.common.useraccount.app

import com.zaltatro.common.useraccount.dialog.LoginBottomDialog.OnCopyrightConfirmCallback
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 版权确认包装
 */
class CopyrightConfirmWrapper(
    private val callback: RegBaseFragment.OnCopyrightConfirmCallback?
) : OnCopyrightConfirmCallback {

    override fun onCopyrightConfirmed() {
        // When the proxy reports the call as handled, the wrapped callback is not invoked; a null
        // callback is simply skipped.
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 23618025512458L).isSupported) {
            return
        }
        callback?.onConfirm()
    }

}
