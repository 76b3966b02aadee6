/*
 * Player setup values: library path, user id, debug flag, logger, optional Context.
 */
package com.zaltatro.shortvideo.vrplay.iplayer

import android.content.Context

interface ICloudPlayerConfig {

    val soLibPath: String

    val userId: String

    val isDebug: Boolean

    fun log(tag: String?, msg: String?)

    fun getAppContext(): Context?

}
