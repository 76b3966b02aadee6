/*
 * Acts as a boolean permission callback for a task: true opens the image picker for the task's
 * source type, and false shows a toast and reports error code -1.
 */
package com.lordaren.lib_webcontain_core.ui

import android.widget.Toast

internal class ChooseMediaPermissionCallback(private val task: ChooseMediaTask) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        if (p1) {
            task.photoDialog.pickImage(task.sourceType, task.callback)
        } else {
            Toast.makeText(task.photoDialog.activity, "你已拒绝储存空间或摄像头权限，请在设置中开启", Toast.LENGTH_SHORT).show()
            task.callback.callbackErr(-1, "request permissions failed")
        }
    }
}
