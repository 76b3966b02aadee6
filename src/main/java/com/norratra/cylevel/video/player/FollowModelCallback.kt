/*
 * Forwards each model to binder.updateModel, the plain counterpart of CurrentModelCallback's
 * updateModelAndRefresh call.
 */
package com.norratra.cylevel.video.player

internal class FollowModelCallback(private val binder: CylevelVideoSupplementUiBinder) :
    (CylevelVideoUiModel) -> Unit {
    override fun invoke(model: CylevelVideoUiModel) =
        binder.updateModel(model)
}
