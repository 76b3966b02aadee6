package com.lordaren.lib_webcontain_base.bean

/** A permission request's result as the container passes it to its listeners (onRequestPermissionsResult's arguments). */
class ActivityPermissionsResultData(val requestCode: Int, val permissions: Array<String>, val grantResults: IntArray)
