package com.norratra.ad.tmead.core.madmodel

/**
 * The location part of the JSON ad request. No location is gathered, so it is always sent empty
 * (as the pb path sends an empty location message).
 */
class UserLocation
