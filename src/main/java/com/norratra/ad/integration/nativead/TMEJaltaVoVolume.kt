package com.norratra.ad.integration.nativead

/**
 * Loudness of a native ad's audio as the host reads it (gain, peak and loudness range), so the
 * player can level the ad with the music around it; 0.0 where the ad gives none.
 */
data class TMEJaltaVoVolume(
    val gain: Double,
    val peak: Double,
    val lra: Double
)
