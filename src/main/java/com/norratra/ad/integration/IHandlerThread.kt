/*
 * A thread that owns a Looper, started and quit by its callers.
 */
package com.norratra.ad.integration

import android.os.Looper
import com.norratra.ad.annotation.Keep2

@Keep2
interface IHandlerThread {
    val looper: Looper
    fun start()
    fun quit()
}
