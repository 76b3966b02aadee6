/*
 * Plugin entry point that takes an optional player config and builds an ICloudPlayerManager for a
 * given Activity.
 */
package com.zaltatro.shortvideo.vrplay.iplayer

import android.app.Activity

interface ISvVrPluginApp {

    fun initICloudPlayerConfig(config: ICloudPlayerConfig?): Boolean

    fun newICloudPlayerManager(activity: Activity): ICloudPlayerManager

}
