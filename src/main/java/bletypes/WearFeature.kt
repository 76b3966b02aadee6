package bletypes

import sdk.SdkMark

/**
 * A feature a headset supports, as its advertisement's feature bits say: WEAR, wear detection.
 */
@SdkMark(code = 549)
enum class WearFeature {
    WEAR
}
