package app.shader.gamma

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Produces a GLSL snippet whose function raises each vec3 component to 1.0/2.4, the inverse of
 * GammaDecode's exponent. So decoding then encoding a non-negative value returns that value.
 */
class GammaEncode : GammaEncodeBase() {
    private val gammaInverse = uniquePrefix() + "GAMMA_INVERSE"

    override fun a(): String {
        if (SwordSwitches.switches7 != null) {
            val result = SwordProxy.proxy0Arg(this, 632884906116666L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return """
   
        #define $gammaInverse 1.0/2.4
        vec3 ${gammaMethodName()}(vec3 L) {
            return pow(L, vec3($gammaInverse));
        }
        """.trimIndent()
    }
}
