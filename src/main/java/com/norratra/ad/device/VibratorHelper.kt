package com.norratra.ad.device

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/**
 * Vibrates the device once for a given time, through the system vibrator of the context. Nothing
 * happens on a device without a vibrator.
 */
class VibratorHelper(context: Context) {

    private val vibrator: Vibrator? = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator

    /**
     * @param durationMs how long to vibrate, in milliseconds; 0 or less does nothing
     */
    @Suppress("DEPRECATION")
    fun vibrate(durationMs: Long) {
        val v = vibrator ?: return
        if (durationMs <= 0 || !v.hasVibrator()) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(durationMs, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            v.vibrate(durationMs)
        }
    }
}
