/*
 * Decides randomly whether an event is sampled at a given rate.
 */
package com.lordaren.ixvato.fluency.impl

import java.util.Random

class Sampler {
    private val random = Random()

    private fun validateSampleRate(inRate: Float, defRate: Float = 1f): Float {
        // Negative rates fall back to defRate, which is 1 by default, and rates above 1 clamp to
        // 1.
        return if (inRate < 0) defRate else if (inRate > 1) 1f else inRate
    }

    /**
     * @param rate 采样率（随机数不大于该值命中）
     * @return true 命中采样，false 非命中采样
     */
    fun hitSampling(rate: Float): Boolean {
        return validateSampleRate(rate).let {
            when (it) {
                1f -> true
                0f -> false
                else -> it >= random.nextFloat()
            }
        }
    }
}
