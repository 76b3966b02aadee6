package app.shader.gamma

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Produces a piecewise GLSL encode function: linear x * 4.5 below BETA, and ALPHA * x^0.45 -
 * (ALPHA - 1) at or above it.
 */
class SrgbEncode : GammaEncodeBase() {
    private val alpha = uniquePrefix() + "ALPHA"
    private val beta = uniquePrefix() + "BETA"
    private val gammaInverse = uniquePrefix() + "GAMMA_INVERSE"

    override fun a(): String {
        if (SwordSwitches.switches7 != null) {
            val result = SwordProxy.proxy0Arg(this, 632893496051260L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return """
        #define $alpha    1.09929682680944//ALPHA和BETA是为了平滑直线和曲线算出来的
        #define $beta     0.018053968510807
        #define $gammaInverse    0.45

        vec3 ${gammaMethodName()}(vec3 x)
        {
            return mix(x * 4.5, 
            $alpha * pow(x, vec3($gammaInverse)) - ($alpha - 1.0), 
            step($beta, x));
        }
        """.trimIndent()
    }
}
