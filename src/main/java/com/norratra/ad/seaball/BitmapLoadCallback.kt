/*
 * Bridges an image loader's asynchronous result to a thread waiting on a latch: a non-null Bitmap
 * is stored in the shared reference, and the latch is released for every value, bitmap or not.
 */
package com.norratra.ad.seaball

import android.graphics.Bitmap
import android.webkit.ValueCallback
import com.norratra.ad.log3.CoreLog
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

class BitmapLoadCallback(
    private val bitmapRef: Ref.ObjectRef<Bitmap?>,
    private val latch: CountDownLatch
) : ValueCallback<Any?> {

    override fun onReceiveValue(value: Any?) {

        if (value != null) {
            if (value is Bitmap) {
                CoreLog.i(TAG, "use live pic sus")
                bitmapRef.element = value
            }
        }
        latch.countDown()
    }

    companion object {
        private const val TAG = "SeaBallUtil"
    }
}
