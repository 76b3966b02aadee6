/*
 * Produces a GLSL snippet that defines a 2.4 exponent macro and a function raising each vec3
 * component to it. Both names carry this instance's unique prefix.
 */
package app.shader.gamma

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class GammaDecode : GammaDecodeBase() {
    private val gamma = uniquePrefix() + "GAMMA"

    override fun a(): String {
        if (SwordSwitches.switches7 != null) {
            val result = SwordProxy.proxy0Arg(this, 632880611149369L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return """
        #define $gamma 2.4

        vec3 ${gammaMethodName()}(vec3 V) {
            return pow(V, vec3($gamma));
        }
        """.trimIndent()
    }
}
