/*
 * Implements ILoadingView with three empty callbacks, so the container gets no loading UI from
 * here; EvvivoWebContainEnv creates a new instance on each read.
 */
package com.zaltatro.android.evvivo.container

import android.view.ViewGroup
import com.lordaren.lib_webcontain_core.ui.interfaces.ILoadingView
import com.lordaren.lib_webcontain_core.ui.interfaces.LoadingScene

class EvvivoWebLoading : ILoadingView {
    override fun initView(parentView: ViewGroup, sceneType: LoadingScene) {

    }

    override fun startLoading(parentView: ViewGroup, sceneType: LoadingScene) {

    }

    override fun stopLoading(parentView: ViewGroup, sceneType: LoadingScene) {

    }

}
