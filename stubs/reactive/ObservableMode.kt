// Stand-in for the Kuikly UI framework's observable mode (package shrunk to reactive; no registry serves it):
// Default binds the delegate to its scope; other modes are ObservableProvider instances that build it.
package reactive

open class ObservableMode {
    companion object {
        @JvmField
        val Default = ObservableMode()

        @JvmStatic
        fun defaultMode(): ObservableMode = Default

        @JvmStatic
        fun default(): ObservableMode = Default
        /** the mode bound to the current scope: the default one (the only mode without a provider) */
        fun current(): ObservableMode = Default
    }
}
