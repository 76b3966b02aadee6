/*
 * Looks up a stub class by name through reflection and calls its factory method to get an
 * IKtvReflectKG, returning null if any step throws.
 */
package app.util8

import com.zaltatro.ktv.framework.common.reflect.IKtvReflectKG
import reflect.AccessibilityCompatUtils
import kotlin.jvm.JvmStatic

object KtvReflectProvider {

    @JvmStatic
    fun getReflection(): IKtvReflectKG? {
        return try {
            AccessibilityCompatUtils.on("com.zaltatro.android.ktv.KtvReflectKGStub").call("openKGReflection").get() as IKtvReflectKG
        } catch (th: Throwable) {
            null
        }
    }
}
