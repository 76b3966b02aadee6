/*
 * Outcomes FeeEffectAuthFlow reports while authorizing a paid effect.
 */
package com.zaltatro.framework.valrenix.dolby.vip

interface IEffectAuth {

    fun onAuthUnavailable()

    fun showFeeDialog()

    fun onAuthDenied()
}
