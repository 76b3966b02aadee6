// Stand-in for the declarative UI core's observable mode under its shrunk name (package r51; no registry
// serves it): the default mode is the only one the app asks for.
package r51

open class d_2 {
    companion object a {
        private val DEFAULT = d_2()
        /** the default mode */
        fun a(): d_2 = DEFAULT
    }
}
