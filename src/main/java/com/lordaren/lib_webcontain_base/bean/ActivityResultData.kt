package com.lordaren.lib_webcontain_base.bean

import android.content.Intent

/** An activity result as the container passes it to its listeners (onActivityResult's arguments). */
class ActivityResultData(val requestCode: Int, val resultCode: Int, val data: Intent?)
