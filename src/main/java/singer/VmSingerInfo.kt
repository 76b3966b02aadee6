/*
 * Immutable singer display data; every property has a default, so an instance can be built with no
 * arguments.
 */
package singer

data class VmSingerInfo(
    val singerId: String = "",
    val singerName: String = "",
    val authType: Int = 0,
    val fansCountText: String = "",
    val backgroundImages: List<String> = listOf(),
    val isFollowed: Boolean = false
) {
    /**
     * Uses the data-class layout, but string values are printed without quotes.
     */
    override fun toString(): String {
        return "VmSingerInfo(singerId=$singerId, singerName=$singerName, " +
                "authType=$authType, fansCountText=$fansCountText, " +
                "backgroundImages=$backgroundImages, isFollowed=$isFollowed)"
    }

    companion object
}
