package com.lordaren.jalderel.common.knative.jalderel.delegate

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.tencent.kuikly.core.render.android.context.c_2

import app.bridge.CallStage

/**
 * [JalderelRenderFragmentDelegate] 是 JalderelRender 与 (弹窗) Fragment 的桥接层: it resolves the route
 * in onCreate, takes the container in onCreateView and loads the page from onActivityCreated; the
 * fragment's pause/resume come from its lifecycle and the dialog's back key goes to the page
 * (shared parts in [JalderelRenderFragmentDelegateBase]).
 */
class JalderelRenderFragmentDelegate(fragment: Fragment) :
    JalderelRenderFragmentDelegateBase(fragment, "JalderelRenderFragmentDelegate") {

    fun onActivityCreated(savedInstanceState: Bundle?) {
        startLoading()
    }

    /** The dialog's back key goes to the page first; the dialog handles it when the page does not. */
    fun attachDialog(dialog: Dialog) {
        dialog.setOnKeyListener { _, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && renderDelegate.handleBackPressed()
        }
    }

    /** Tells the page whether the host is now in picture-in-picture mode. */
    fun onPictureInPictureChanged(isInPictureInPictureMode: Boolean) {
        renderDelegate.bridge.sendEvent(
            "onPictureInPictureModeChanged",
            mapOf("isInPictureInPictureMode" to isInPictureInPictureMode.toString())
        )
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    override fun onPause() {
        super.onPause()
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    override fun onResume() {
        super.onResume()
    }

    fun reportPageRendered() {
        reportRendered()
    }

    fun reportLoadResult(isSucceed: Boolean, errorReason: CallStage?, executeMode: c_2) {
        reportFailure(isSucceed, errorReason, executeMode)
    }
}
