package com.lordaren.jalderel.common.knative.jalderel.delegate

import android.os.Bundle
import android.view.KeyEvent

import androidx.fragment.app.Fragment

import com.tencent.kuikly.core.render.android.context.c_2

import app.bridge.CallStage

/**
 * [JalderelRenderEmbeddedFragmentDelegate] 是 JalderelRender 与内嵌 Fragment 的桥接层: the fragment
 * calls onCreateView (container) before onCreate, so onCreate also loads the page; the fragment
 * calls onPause/onResume itself (fragment pause/resume) and passes its back key
 * (shared parts in [JalderelRenderFragmentDelegateBase]).
 */
class JalderelRenderEmbeddedFragmentDelegate(fragment: Fragment) :
    JalderelRenderFragmentDelegateBase(fragment, "JalderelRenderEmbeddedFragmentDelegate") {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startLoading()
    }

    /** Back is consumed only when the page handles it; the fragment decides what else to do. */
    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK && renderDelegate.handleBackPressed()
    }

    fun reportRenderedApm() {
        reportRendered()
    }

    fun reportLoadFail(isSucceed: Boolean, errorReason: CallStage?, executeMode: c_2) {
        reportFailure(isSucceed, errorReason, executeMode)
    }
}
