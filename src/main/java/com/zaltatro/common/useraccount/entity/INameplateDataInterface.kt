package com.zaltatro.common.useraccount.entity

/**
 * The nameplate (VIP name badge) data of a user, as NameplateImageLoader draws it: its type, its
 * image URL, its dynamic (animated) data and the lovers' picture.
 */
interface INameplateDataInterface {

    val nameplateDataType: Int

    val nameplateDataUrlV1: String?

    val nameplateDynamicDataV1: String?

    val nameplateDataLoversPic: String?

    /** The nameplate's id; 0 where the data carries none. */
    val nameplateDataId: Int
        get() = 0
}
