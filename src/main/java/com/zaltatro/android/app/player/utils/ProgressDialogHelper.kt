/*
 * Shows one cancelable loading dialog over the current fragment's activity, optionally after a
 * delay read from config, and tears it down again. Each request first hops to the IO thread, then
 * hands work to the main-thread helpers. The shared Runnable dismissTask runs showPendingDialog,
 * which shows the dialog with whatever callback pendingOnCancel holds at that moment. dialogRef
 * keeps only a weak link to the live dialog so it can be dismissed or replaced. The no-argument
 * show leads to clearProgress, which passes dismissTask to the main-thread helper, drops the
 * stored callback and dismisses the current dialog.
 */
package com.zaltatro.android.app.player.utils

import android.content.Context
import android.content.DialogInterface
import com.zaltatro.common.R
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.common.widget.KGProgressDialog
import com.zaltatro.framework.unifydialog.DialogInfoBean
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.realtime.ConfigManager2
import app.pageinfo.ActivityUtils
import java.lang.ref.WeakReference

object ProgressDialogHelper {
    /**
     * The delay is in milliseconds and defaults to 0, which means show at once.
     */
    private val progressDelayKey = ConfigKey("listen.switchparam.progress_dlg_delay")
    /**
     * Weak, so a dialog whose activity has gone can be collected. get() may then return null, and
     * dismissal is skipped.
     */
    private var dialogRef: WeakReference<KGProgressDialog>? = null
    /**
     * The callback for a dialog still waiting out its delay. showDialog and clearProgress reset it
     * to null.
     */
    private var pendingOnCancel: (() -> Unit)? = null
    /**
     * Reads pendingOnCancel only when it runs, not when it is scheduled.
     */
    private val dismissTask = Runnable { showPendingDialog() }

    @JvmStatic
    fun show() {
        if (SwordSwitches.switches2 != null &&
            SwordProxy.proxy0Arg(
                null,
                147145580217363L
            )
                .isSupported
        ) {
            return
        }
        ThreadUtils2.runOnIoThread { clearProgress() }
    }

    private fun clearProgress() {
        if (SwordSwitches.switches2 != null &&
            SwordProxy.proxy0Arg(
                null,
                147171350021649L
            )
                .isSupported
        ) {
            return
        }

        ThreadUtils2.postOnMainThread(dismissTask)
        pendingOnCancel = null
        dismissDialog()
    }

    private fun dismissDialog() {
        if (SwordSwitches.switches2 != null) {
            val switchResult =
                SwordProxy.proxy0Arg(
                    this,
                    147149875184660L
                )
            if (switchResult.isSupported) {
                return
            }
        }
        val dialog = dialogRef?.get()
        dialog?.dismiss()
        dialogRef = null
    }

    /**
     * The delay comes from config, and onCancel is invoked if the user cancels the dialog.
     */
    @JvmStatic
    fun show(onCancel: () -> Unit) {
        if (SwordSwitches.switches2 != null) {
            val switchResult =
                SwordProxy.proxy1Arg(
                    onCancel,
                    null,
                    147132695315472L
                )
            if (switchResult.isSupported) {
                return
            }
        }
        scheduleShow(ConfigManager2.getInstance().getLong(progressDelayKey, 0L), onCancel)
    }

    /**
     * Same scheduling as show(onCancel) but with no cancel callback, and without the proxy check
     * the other entry points make.
     */
    @JvmStatic
    fun showWithConfigDelay() {
        scheduleShow(ConfigManager2.getInstance().getLong(progressDelayKey, 0L), null)
    }

    private fun scheduleShow(delayMs: Long, onCancel: (() -> Unit)?) {
        if (SwordSwitches.switches2 != null) {
            val switchResult =
                SwordProxy.proxy2Arg(
                    delayMs,
                    onCancel,
                    this,
                    147136990282769L
                )
            if (switchResult.isSupported) {
                return
            }
        }
        ThreadUtils2.runOnIoThread { postDelayedShow(onCancel, delayMs) }
    }

    private fun postDelayedShow(onCancel: (() -> Unit)?, delayMs: Long) {
        if (SwordSwitches.switches2 != null &&
            SwordProxy.proxy2Arg(
                onCancel,
                delayMs,
                null,
                147158465119254L
            )
                .isSupported
        ) {
            return
        }
        ThreadUtils2.postOnMainThread(dismissTask)
        // Stored before the branch so the delayed task can find it. The immediate path clears it
        // again inside showDialog.
        pendingOnCancel = onCancel
        // A delay of zero or less shows the dialog right away with the given callback. A positive
        // delay leaves it to dismissTask after delayMs.
        if (delayMs <= 0L) {
            showDialog(onCancel)
        } else {
            ThreadUtils2.postDelayed(
                dismissTask,
                delayMs,
            )
        }
    }

    private fun showPendingDialog() {
        if (SwordSwitches.switches2 != null &&
            SwordProxy.proxy0Arg(
                null,
                147154170151957L
            )
                .isSupported
        ) {
            return
        }
        showDialog(pendingOnCancel)
    }

    private fun showDialog(onCancel: (() -> Unit)?) {
        if (SwordSwitches.switches2 != null &&
            SwordProxy.proxy1Arg(
                onCancel,
                this,
                147141285250066L
            )
                .isSupported
        ) {
            return
        }

        // Cleared first so a dismissTask that runs later cannot reuse this callback.
        pendingOnCancel = null

        val oldDialog = dialogRef?.get()
        // Any earlier dialog is dismissed, so each call leaves at most one dialog referenced.
        oldDialog?.dismiss()

        // Without a current fragment, or a fragment not attached to an activity, nothing is shown
        // and the callback is already gone.
        val fragment = TopFragmentProvider.getCurrentFragment() ?: return
        val activity: Context = fragment.activity ?: return
        val dialog = KGProgressDialog(activity, DialogInfoBean("D-405"))
        // The back key cancels at once, but touches outside are ignored for the first 2000 ms.
        // After that, allowOutsideCancel enables them.
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnCancelListener { di -> onDialogCancelled(onCancel, di) }
        dialog.setMessageWithDelay(activity.getString(R.string.tt_progress_loading), null)
        dialog.setLoadingType(4)
        dialog.setTagValue(ActivityUtils.getPageInfo(fragment))
        dialog.show()
        dialogRef = WeakReference(dialog)
        ThreadUtils2.postDelayed(
            { allowOutsideCancel(dialog) },
            2000L,
        )
    }

    private fun allowOutsideCancel(dialog: KGProgressDialog) {
        if (SwordSwitches.switches2 != null &&
            SwordProxy.proxy1Arg(
                dialog,
                null,
                147167055054352L
            )
                .isSupported
        ) {
            return
        }
        // The identity check skips the change if this dialog was replaced or dismissed in the
        // meantime, so a newer dialog keeps its own two-second window.
        if (dialogRef?.get() === dialog && dialog.isShowing) {
            dialog.setCanceledOnTouchOutside(true)
        }
    }

    private fun onDialogCancelled(
        onCancel: (() -> Unit)?,
        di: DialogInterface?
    ) {
        if (SwordSwitches.switches2 != null &&
            SwordProxy.proxy2Arg(
                onCancel,
                di,
                null,
                147162760086551L
            )
                .isSupported
        ) {
            return
        }
        // With a null callback cancelling does nothing further; the DialogInterface argument is
        // not used.
        onCancel?.invoke()
    }
}
