package app.shader.gamma

import com.norman.android.hdr.opengl.b_2
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Gives each gamma shader snippet instance its own name prefix, used for both its macros and its
 * gamma function.
 */
abstract class GammaShaderBase : b_2() {
    fun gammaMethodName(): String {
        if (SwordSwitches.switches7 != null) {
            val result = SwordProxy.proxy0Arg(this, 632902085985854L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // Subclasses put this name in their GLSL, so callers can find the emitted function by
        // calling this method on the same instance.
        return uniquePrefix() + "gammaMethod"
    }

    // 每个实例独立的名字前缀, 避免多个着色器片段拼接时宏和函数重名
    fun uniquePrefix(): String {
        if (SwordSwitches.switches7 != null) {
            val result = SwordProxy.proxy0Arg(this, 632897791018557L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // Class simple name plus hashCode, e.g. "GammaEncode12345_", rebuilt on each call.
        return javaClass.simpleName + hashCode() + "_"
    }
}
