package com.lordaren.lib_webcontain_core.contain

/**
 * The web container inside WebViewHalfDialog: when the page finishes, the fragment is removed and
 * the dialog told (setOnFinishListener); the page's setWindow resizes the dialog
 * (setOnSetWindowListener gets the half-window values hwvhg, hwvhp, hwvbg); hide/show follow the
 * dialog's.
 */
class KaraWebviewDialogFragment : WebContainFragment() {
    private var onFinishListener: (() -> Unit)? = null
    private var onSetWindowListener: ((hwvhg: String?, hwvhp: String?, hwvbg: String?) -> Unit)? = null

    fun setOnFinishListener(listener: () -> Unit) {
        onFinishListener = listener
    }

    fun setOnSetWindowListener(listener: (hwvhg: String?, hwvhp: String?, hwvbg: String?) -> Unit) {
        onSetWindowListener = listener
    }

    fun onHide() {
        dealWebHide()
    }

    fun onShow() {
        dealWebResume()
    }

    override fun finish() {
        super.finish()
        onFinishListener?.invoke()
    }

    /**
     * The page's window request, in the order of the bridge's SetWebWindowReq (hwvhp, hwvhg,
     * hwvbg): the height in 375-dp units, the height in percent of the screen, the background.
     */
    override fun setWindow(hwvhp: String?, hwvhg: String?, hwvbg: String?) {
        onSetWindowListener?.invoke(hwvhg, hwvhp, hwvbg)
    }
}
