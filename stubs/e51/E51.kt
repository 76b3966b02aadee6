// Stand-in for the declarative UI core's image resource reference under its shrunk name (package e51; no
// registry serves it): a bundled asset named by file, turned into the url the image view loads.
package e51

class a_2(val fileName: String) {
    /** the asset's url within page [pagerId] */
    fun a(pagerId: String): String = "assets://$pagerId/$fileName"
    fun toUrl(pagerId: String): String = a(pagerId)

    override fun toString(): String = fileName

    companion object c {
        /** a bundled asset of the page */
        fun a(fileName: String): a_2 = a_2(fileName)
        /** a bundled asset of the page (readable name) */
        fun pageAssets(fileName: String): a_2 = a_2(fileName)
        fun fromAssets(fileName: String): a_2 = a_2(fileName)
        fun asset(fileName: String): a_2 = a_2(fileName)
        fun assets(fileName: String): a_2 = a_2(fileName)
        fun fromAsset(fileName: String): a_2 = a_2(fileName)
        /** an image of the app's common assets (the same asset resource: no renderer tells page and common assets apart) */
        fun commonAssets(fileName: String): a_2 = a_2(fileName)
    }
}

/** The image resource under its readable name. */
typealias ImageResources = a_2
