package app.feelogo

/**
 * One launcher icon the user can switch to: the activity-alias that carries it (componentName,
 * "com.zaltatro.android.app.logo_icon_N"; the default one is the SplashActivity itself), its name,
 * its icon as a resource and as a url, its place in the list (sortId) and what unlocks it
 * (buyType: 1 normal, 2 svip, 3 ssvip, 4 ipCustom, 5 buyIcon, 6 digitalAlbumBuy), which the remote
 * fee-logo config may set again through applyFeeType.
 */
class FeeLogo(
    val id: Int,
    val sortId: Int,
    val componentName: String,
    val name: String,
    val iconResId: Int,
    var buyType: Int,
    val iconUrl: String,
    val isDefault: Boolean
) {
    /** The icon shown beside the setting entry. */
    val logoResId: Int get() = iconResId

    /** The default icon is not shown as a chosen one. */
    val isHidden: Boolean get() = isDefault

    fun applyFeeType(feeType: Int) {
        buyType = feeType
    }

    fun getActivityAliasName(): String = componentName
}
