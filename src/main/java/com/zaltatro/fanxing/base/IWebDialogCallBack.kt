package com.zaltatro.fanxing.base

/**
 * 网页万能弹窗回调
 */
interface IWebDialogCallBack {

    /** The login the dialog's page started has ended. */
    fun onLoginEnd()

    /** The dialog was dismissed. */
    fun onDismiss()
}
