package com.tencent.kg.evvivo.loader.util

import android.os.Handler
import android.os.Looper

/** The loader's one handler on the main looper, for posting work to the UI thread. */
internal object MainThreadLooper {
    val handler: Handler = Handler(Looper.getMainLooper())
}
