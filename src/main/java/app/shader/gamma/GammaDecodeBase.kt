/*
 * Holds one shared instance of each decode variant as a companion field, created when the
 * companion first loads and exposed to Java as static fields.
 */
package app.shader.gamma

abstract class GammaDecodeBase : GammaShaderBase() {
    companion object {
        @JvmField
        val gammaDecode = GammaDecode()

        @JvmField
        val rec709Decode = Rec709Decode()

        @JvmField
        val cineonDecode = CineonDecode()

        @JvmField
        val reinhardDecode = ReinhardDecode()

        @JvmField
        val filmicDecode = FilmicDecode()

        @JvmField
        val acesDecode = AcesDecode()

        @JvmField
        val logDecode = LogDecode()

        @JvmField
        val lutDecode = LutDecode()
    }
}
