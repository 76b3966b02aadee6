/*
 * Hosts one fragment picked at runtime: the caller puts a class name in EXTRA_FRAGMENT_CLASS and
 * may add a Bundle in EXTRA_FRAGMENT_ARGS. onCreate sets the layout, then loadFragment builds the
 * fragment by reflection and swaps it into R.id.fl_fragment.
 */
package com.zaltatro.android.app

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.zaltatro.android.common.delegate.DelegateActivity
import com.zaltatro.common.R
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Fragment的容器Activity
 */
@PageInfoAnnotation(id = 381079186)
class FragmentContainerActivity : DelegateActivity() {

    private fun loadFragment() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 139191300666391L).isSupported) {
            return
        }
        try {
            val intent = getIntent() ?: return
            // A missing extra, an unknown class or a class with no no-arg constructor throws here.
            // The catch reports it, and the container stays empty.
            val clazz = Class.forName(intent.getStringExtra(EXTRA_FRAGMENT_CLASS))
            val constructor = clazz.getDeclaredConstructor()
            val instance = constructor.newInstance()
            // A class that is not a Fragment is dropped without any report.
            if (instance is Fragment) {
                intent.getBundleExtra(EXTRA_FRAGMENT_ARGS)?.let(instance::setArguments)
                supportFragmentManager.beginTransaction()
                    .replace(R.id.fl_fragment, instance)
                    .commit()
            }
        } catch (e: Exception) {
            DebugLog.reportException(e)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 139187005699094L).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // The layout is set before loadFragment so the fl_fragment container exists when the
        // transaction runs.
        setContentView(R.layout.fragment_container_activity)
        loadFragment()
    }

    companion object {
        const val EXTRA_FRAGMENT_CLASS = "fragment_class"
        const val EXTRA_FRAGMENT_ARGS = "fragment_args"
    }
}
