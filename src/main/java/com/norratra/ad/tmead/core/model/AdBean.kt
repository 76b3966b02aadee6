package com.norratra.ad.tmead.core.model

/**
 * The ad a card script hands to the "unisdk_click" module's click function as its first argument.
 * The click module only casts it; no field of it is read anywhere.
 */
class AdBean
