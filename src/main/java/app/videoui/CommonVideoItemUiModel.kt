package app.videoui

/**
 * The name every user of the common video item model gives it (the liked/recent video lists, the
 * common video item view); the model itself is VmCommonVideoItemUiModel.
 */
typealias CommonVideoItemUiModel = VmCommonVideoItemUiModel
