package com.norratra.ad.tmead.core.madmodel

/** Loudness of an ad's audio (gain, peak, loudness range), used to level it with the music around it. */
data class JaltaVoVolume(
    var gain: Double = 0.0,
    var peak: Double = 0.0,
    var lra: Double = 0.0
)
