/*
 * Adapts AikCommonUtil.H5DailogShowCall to the dialog's H5DailogCall by forwarding each callback
 * unchanged.
 */
package com.zaltatro.android.aik.utils

import com.zaltatro.framework.valrenix.h5dailog.H5DailogCall

class H5DailogShowCallAdapter(private val call: AikCommonUtil.H5DailogShowCall) :
    H5DailogCall {
    override fun setDialogShown(status: Boolean) {
        call.onStatus(status)
    }

    override fun destory() {
        call.destory()
    }

    override fun finish() {
        call.finish()
    }
}
