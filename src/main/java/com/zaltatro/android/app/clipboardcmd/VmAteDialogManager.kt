package com.zaltatro.android.app.clipboardcmd

import android.content.Context
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.utils.DebugLog

/**
 * The operation dialog of the "ate_dialog_sample" group: DialogScheduler hands it the request
 * instead of showing the dialog at once, and the dialog (VmOperationDialogManager) is shown when the
 * user is on the ting or mine tab: the request waits for the bottom bar to show one of them.
 */
object VmAteDialogManager {

    private const val TAG = "dev_Dialog"

    /** A request waits for the ting or mine tab. */
    @Volatile
    private var pending = false

    /** The APM record of the waiting request. */
    private var pendingTask: OperationApmTask? = null

    @JvmStatic
    fun showAteDialog(context: Context?, apmTask: OperationApmTask?) {
        val currentTab = TopFragmentProvider.getCurrentDelegate()?.getMainContainer()?.getCurrentTabType()
        val onShowingTab = currentTab == "ting" || currentTab == "mine"
        if (DebugLog.anyLogEnabled) {
            DebugLog.log(TAG, "VmAteDialogManager.showAteDialog onShowingTab=$onShowingTab")
        }
        if (onShowingTab) {
            pending = false
            pendingTask = null
            VmOperationDialogManager.checkAndShow(context, apmTask)
        } else {
            pending = true
            pendingTask = apmTask
        }
    }

    /** The bar showed the mine tab. */
    @JvmStatic
    fun onMineTabShown(context: Context?, apmTask: OperationApmTask?) {
        onTabShown(context, apmTask)
    }

    /** The bar showed the ting tab. */
    @JvmStatic
    fun onTingTabShown(context: Context?, apmTask: OperationApmTask?) {
        onTabShown(context, apmTask)
    }

    private fun onTabShown(context: Context?, apmTask: OperationApmTask?) {
        if (!pending) {
            return
        }
        pending = false
        val task = apmTask ?: pendingTask
        pendingTask = null
        VmOperationDialogManager.checkAndShow(context, task)
    }

    /** Drops the waiting request (DialogScheduler.reset). */
    @JvmStatic
    fun reset() {
        pending = false
        pendingTask = null
    }
}
