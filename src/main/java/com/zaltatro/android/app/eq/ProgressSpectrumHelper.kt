/*
 * Builds a progress-bar spectrum label from CommonEnvManager, giving "" when no spectrum is set.
 */
package com.zaltatro.android.app.eq

import android.text.TextUtils
import app.user.CommonEnvManager

object ProgressSpectrumHelper {

    @JvmStatic
    fun getSpectrumTitle(): String {
        val progressSpec = CommonEnvManager.getProgressSpectrum()
        return if (TextUtils.isEmpty(progressSpec)) "" else "进度条频谱:$progressSpec"
    }

    private var lastTaskId: Long = -1
    private var lastRequestTime: Long = -1
}
