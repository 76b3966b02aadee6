/*
 * Shows a weak-network notice dialog for slow upload or download when asked by message, and can
 * dismiss it the same way. handleMessage routes each message code. A show request must pass a
 * chain of guards: a top fragment exists, the ktv page is visible, its activity is alive, no
 * notice is already up, and SpeedCheckConfig allows it. Only then is the notice built and shown,
 * tracked through a weak reference, and reported as an analytics event. The showing flag is
 * cleared by the dialog's dismiss listener or by the dismiss message.
 */
package app.ktv.speed

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.fragment.app.FragmentActivity
import app.context2.AppState
import app.dialogs.NetworkSlowToastDialog
import analytics.EventReporter
import com.zaltatro.common.R
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.ktv.android.common.util.FragmentChecker
import java.lang.ref.WeakReference
import android.view.View

/**
 * Bound to the main looper, so message handling and the shared flag and reference below run on the
 * main thread.
 */
object SpeedCheckHandler : Handler(Looper.getMainLooper()) {

    const val MSG_SHOW_SLOW_DOWNLOAD_DIALOG = 1
    const val MSG_DISMISS_SLOW_SPEED_DIALOG = 2
    const val MSG_SHOW_SLOW_UPLOAD_DIALOG = 3

    /**
     * Weak so this singleton does not keep a dialog or its activity alive; after collection the
     * dismiss message does nothing to the dialog.
     */
    private var listenerRef: WeakReference<NetworkSlowToastDialog>? = null
    /**
     * Blocks a second notice while one is up.
     */
    private var dialogShowing = false

    private fun reportNoticeClick(isForUpload: Boolean) {
        EventReporter.onEvent(AppState.getContext(), "ktv_weaknet_notice_click", getNoticeType(isForUpload).toString())
    }

    private fun getNoticeType(isForUpload: Boolean): Int {
        // Event value for both show and click: upload gives "1", download gives "2".
        return if (isForUpload) 1 else 2
    }

    private fun reportNoticeShow(isForUpload: Boolean) {
        EventReporter.onEvent(AppState.getContext(), "ktv_weaknet_notice_show", getNoticeType(isForUpload).toString())
    }

    private fun showSpeedSlowDialog(isForUpload: Boolean) {
        if (TopFragmentProvider.getCurrentFragment() == null) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("KtvSpeedCheckConfig", "Current fragment is null, ignore this time.")
            }
            return
        }

        if (!FragmentChecker.isKtvPageVisible()) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("KtvSpeedCheckConfig", "Current fragment is not ktv page, ignore this time.")
            }
            return
        }

        val fragment = TopFragmentProvider.getCurrentFragment()
        val activity = fragment?.activity

        if (activity == null || activity.isFinishing) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("KtvSpeedCheckConfig", "Activity is null or finishing, ignore this time.")
            }
            return
        }

        if (dialogShowing) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("KtvSpeedCheckConfig", "Dialog is showing, ignore this time.")
            }
            return
        }

        if (!SpeedCheckConfig.isDialogAllowed()) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("KtvSpeedCheckConfig", "Dialog is not allowed to show with config.")
            }
            return
        }

        // Set before the dialog is built, so any later show message is stopped by the check above
        // until dismissal.
        dialogShowing = true
        SpeedCheckConfig.markDialogShown()

        val tip = activity.getString(
            if (isForUpload) R.string.ktv_upload_speed_slow_tip
            else R.string.ktv_download_speed_slow_tip
        )

        val dialog = SpeedSlowDialog(activity, isForUpload, tip)
        // Clearing the flag here lets the next slow-speed message show a new notice.
        dialog.setOnDismissListener { _ -> dialogShowing = false }
        listenerRef = WeakReference(dialog)
        dialog.askShow()

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("KtvSpeedCheckConfig", "Show dialog.")
        }

        reportNoticeShow(isForUpload)
    }

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        when (msg.what) {
            MSG_SHOW_SLOW_DOWNLOAD_DIALOG -> showSpeedSlowDialog(false)
            MSG_SHOW_SLOW_UPLOAD_DIALOG -> showSpeedSlowDialog(true)
            MSG_DISMISS_SLOW_SPEED_DIALOG -> {
                // Cleared directly as well, because the weak reference may already be empty.
                dialogShowing = false
                listenerRef?.get()?.autoDismiss()
            }
        }
    }

    class SpeedSlowDialog(
        activity: FragmentActivity,
        private val isForUpload: Boolean,
        tip: String
    ) : NetworkSlowToastDialog(activity, tip) {

        override fun getDisplayDuration(): Long {
            // How long the notice stays up comes from config, not from the base dialog.
            return SpeedCheckConfig.getAutoDismissDelay()
        }

        override fun onClick(view: View) {
            // The base click handling runs first, then the click is reported with the same notice
            // type as the show event.
            super.onClick(view)
            reportNoticeClick(isForUpload)
        }
    }
}
