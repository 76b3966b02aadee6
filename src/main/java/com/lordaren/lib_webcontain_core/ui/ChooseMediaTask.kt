package com.lordaren.lib_webcontain_core.ui

import android.Manifest
import android.app.AlertDialog
import com.lordaren.lib_webbridge.core.ProxyCallback
import com.lordaren.lib_webcontain_core.LibWebContainEnv
import com.lordaren.lib_webcontain_core.engine.action.IWebContainAction
import com.lordaren.lib_webcontain_core.ui.bean.media.ChooseMediaRsp

/**
 * Runs one media choice on the UI thread: with the permissions the source needs (album: storage,
 * camera: camera, mix: both) already granted it goes straight to pickImage. Otherwise the host env
 * is asked (checkPermission true = granted: pickImage; an env that asks later answers through
 * ChooseMediaPermissionCallback); when it says false, a prompt asks the user and its positive button
 * requests the permissions through the fragment.
 */
internal class ChooseMediaTask(
    val photoDialog: MediaPhotoDialogPhotoDialog,
    val sourceType: String?,
    val callback: ProxyCallback<ChooseMediaRsp>,
    val cmdApi: IWebContainAction
) : Runnable {

    override fun run() {
        val permissions: Array<String>
        val requestCode: Int
        when (sourceType) {
            MediaPhotoDialogPhotoDialog.SOURCE_TYPE_ALBUM -> {
                permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                requestCode = MediaPhotoDialogPhotoDialog.REQUEST_CODE_ALBUM_PERMISSION
            }
            MediaPhotoDialogPhotoDialog.SOURCE_TYPE_CAMERA -> {
                permissions = arrayOf(Manifest.permission.CAMERA)
                requestCode = MediaPhotoDialogPhotoDialog.REQUEST_CODE_CAMERA_PERMISSION
            }
            else -> {
                permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                requestCode = MediaPhotoDialogPhotoDialog.REQUEST_CODE_MIX_PERMISSION
            }
        }
        val missing = permissions.filter { !photoDialog.checkSelfPermission(photoDialog.activity, it) }
        if (missing.isEmpty()) {
            photoDialog.pickImage(sourceType, callback)
            return
        }
        if (LibWebContainEnv.checkPermission(photoDialog.fragment, photoDialog.activity, missing[0], ChooseMediaPermissionCallback(this))) {
            photoDialog.pickImage(sourceType, callback)
            return
        }
        AlertDialog.Builder(photoDialog.activity)
            .setMessage("需要储存空间或摄像头权限才能选择图片")
            .setPositiveButton("去开启", ChooseMediaAlertClickListener(this, requestCode, missing.toTypedArray()))
            .setNegativeButton("取消") { dialog, _ ->
                dialog?.dismiss()
                callback.callbackErr(-1, "request permissions canceled")
            }
            .setCancelable(false)
            .show()
    }
}
