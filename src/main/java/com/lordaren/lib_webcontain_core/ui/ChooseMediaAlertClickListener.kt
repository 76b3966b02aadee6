/*
 * Handles a click in a permission prompt: it closes the prompt, gives the photo dialog's event
 * manager a handler for permission results, and only then asks the fragment for the permissions.
 * If the request itself throws, error code -1 goes to the task callback.
 */
package com.lordaren.lib_webcontain_core.ui

import android.content.DialogInterface
import android.content.pm.PackageManager
import android.widget.Toast

internal class ChooseMediaAlertClickListener(
    private val task: ChooseMediaTask,
    private val requestCode: Int,
    private val permissions: Array<String>
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        task.photoDialog.eventManager.onPermissionsResultEvent {
            if (it != null) {
                // A null event is skipped; only this request code with a non-empty, fully granted
                // result array opens the picker, and anything else, including an empty array,
                // shows a toast and reports -1.
                if (it.requestCode == requestCode && it.grantResults.isNotEmpty() && it.grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    task.photoDialog.pickImage(task.sourceType, task.callback)
                } else {
                    Toast.makeText(task.photoDialog.activity, "你已拒绝储存空间或摄像头权限，请在设置中开启", Toast.LENGTH_SHORT).show()
                    task.callback.callbackErr(-1, "request permissions failed")
                }
            }
        }
        try {
            task.photoDialog.fragment.requestPermissions(permissions, requestCode)
        } catch (e: Exception) {
            task.callback.callbackErr(-1, "request permissions error:$e")
        }
    }

}
