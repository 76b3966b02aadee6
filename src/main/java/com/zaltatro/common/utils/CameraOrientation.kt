/*
 * Computes a camera rotation in degrees. Phones that are neither pad layout nor foldable get a
 * fixed 90. Other devices combine the camera's SENSOR_ORIENTATION with the current display
 * rotation. Camera lookups are wrapped so that failures are logged and fall back to defaults
 * instead of throwing.
 */
package com.zaltatro.common.utils

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.view.Surface
import android.view.WindowManager
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper
import app.mediasession.ScreenLyricSupport

/**
 * 相机工具类：
 *   - [getCameraRotation] 相机旋转角度（根据设备类型 + 折叠屏状态 + 显示方向 + 传感器方向）
 */
object CameraOrientation {

    // ================== 相机 ID 查找 ==================

    private fun findFrontCameraId(context: Context): String {
        val cameraManager =
            context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            // Scans ids in cameraIdList order and returns the first whose LENS_FACING equals
            // LENS_FACING_BACK; with no match or on an exception it returns "0".
            for (id in cameraManager.cameraIdList) {
                val characteristics = cameraManager.getCameraCharacteristics(id)
                val facing = characteristics.get(CameraCharacteristics.LENS_FACING)
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    return id
                }
            }
        } catch (e: Exception) {
            DebugLog.logThrowable(e)
        }
        return "0"
    }

    // ================== 相机旋转角度 ==================

    /**
     * 获取相机的旋转角度。
     *
     * 非 PAD 且非折叠屏设备直接返回 90。
     */
    @JvmStatic
    fun getCameraRotation(context: Context): Int {
        if (!ScreenLayoutHelper.isPadLayout() && !SystemUtils.isFoldScreen()) {
            return 90
        }
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayRotation = wm.defaultDisplay.rotation

        // Maps Surface rotation constants to degrees; any other value counts as 0.
        val deviceOrientation = when (displayRotation) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }

        // Stays null if any camera call throws, and is then treated as 0 in the final formula.
        var sensorOrientation: Int? = null
        try {
            val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            val frontCameraId = findFrontCameraId(context)
            val orientationChar = manager.getCameraCharacteristics(frontCameraId)
                .get(CameraCharacteristics.SENSOR_ORIENTATION)
            // On isHisense devices a display rotation of 0 or 180 forces the sensor value to 270,
            // while 90 and 270 keep the reported value.
            sensorOrientation = if (ScreenLyricSupport.isHisense) {
                when (deviceOrientation) {
                    0, 180 -> 270
                    else -> orientationChar
                }
            } else {
                orientationChar
            }
        } catch (e: Exception) {
            DebugLog.logThrowable(e)
        }

        // Adding 360 keeps the left side non-negative, since Kotlin % keeps the dividend's sign:
        // sensor 90 with display 270 gives (90 - 270 + 360) % 360 = 180.
        return ((sensorOrientation ?: 0) - deviceOrientation + 360) % 360
    }
}
