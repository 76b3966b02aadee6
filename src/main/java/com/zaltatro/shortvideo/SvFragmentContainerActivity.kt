package com.zaltatro.shortvideo

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.zaltatro.android.common.delegate.DelegateActivity
import com.zaltatro.common.base.page.PageInfoAnnotation

/**
 * Hosts the fragment whose class name comes under "SV_EXTRA_CLASS"; the intent's extras are its
 * arguments.
 */
@PageInfoAnnotation(id = 336949839)
class SvFragmentContainerActivity : DelegateActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        // One id across recreations: the page the fragment manager restores goes back into it.
        container.id = com.zaltatro.common.R.id.fragment_container
        setContentView(container)
        if (savedInstanceState != null) {
            return
        }
        val extras = getIntent()?.extras ?: return
        val fragment = Class.forName(extras.getString(EXTRA_CLASS)).getDeclaredConstructor().newInstance() as Fragment
        fragment.arguments = extras
        supportFragmentManager.beginTransaction().replace(container.id, fragment).commit()
    }

    companion object {
        const val EXTRA_CLASS = "SV_EXTRA_CLASS"
    }
}
