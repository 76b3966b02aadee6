package com.zaltatro.common.entity

/**
 * A user's gender as the user name view shows it: the profile's sex value 0 is FEMALE, 1 is MALE,
 * anything else UNKNOWN (no icon).
 */
enum class Gender {
    FEMALE,
    MALE,
    UNKNOWN
}
