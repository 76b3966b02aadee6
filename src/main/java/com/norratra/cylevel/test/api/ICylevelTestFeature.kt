/*
 * Feature API with one method, which opens the AB test config page from a given activity.
 */
package com.norratra.cylevel.test.api

import android.app.Activity
import com.lordaren.newbee.annotation.HiveApiFace

@HiveApiFace
interface ICylevelTestFeature {

    fun openABTestConfigPage(activity: Activity)

}
