package app.shader.gamma

/**
 * Holds one shared instance of each encode variant as a companion field, created when the
 * companion first loads and exposed to Java as static fields.
 */
abstract class GammaEncodeBase : GammaShaderBase() {
    companion object {
        @JvmField
        val gammaEncode = GammaEncode()

        @JvmField
        val rec709Encode = Rec709Encode()

        @JvmField
        val srgbEncode = SrgbEncode()

        @JvmField
        val cineonEncode = CineonEncode()

        @JvmField
        val reinhardEncode = ReinhardEncode()

        @JvmField
        val filmicEncode = FilmicEncode()

        @JvmField
        val acesEncode = AcesEncode()

        @JvmField
        val logEncode = LogEncode()
    }
}
