package com.zaltatro.android.app.player.utils

/**
 * The H5 pid of the singing player page. The debug page switches it between the online ("413")
 * and the test ("2397") package; H5OfflinePkgManager manages it in place of those two ids.
 */
object PlayerPidProvider {

    @Volatile
    private var pid: String = "413"

    @JvmStatic
    fun getPid(): String = pid

    @JvmStatic
    fun setPid(newPid: String) {
        pid = newPid
    }

    @JvmStatic
    fun getPlayerPid(): String = pid
}
