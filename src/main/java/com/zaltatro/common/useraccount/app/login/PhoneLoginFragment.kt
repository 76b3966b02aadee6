package com.zaltatro.common.useraccount.app.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zaltatro.common.R
import com.zaltatro.common.useraccount.app.CommonBaseAccountFragment

/**
 * Page of PhoneLoginActivity: holds the phone login (PhoneMsgLoginFragment) as its child, with the
 * activity's arguments. The child login pages tell it through setLoginInProgress that a login
 * request has gone out.
 */
class PhoneLoginFragment : CommonBaseAccountFragment() {

    private var loginInProgress = false

    fun setLoginInProgress(inProgress: Boolean) {
        loginInProgress = inProgress
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val frame = FrameLayout(inflater.context)
        frame.id = R.id.fragment_container
        return frame
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a re-creation the fragment manager restores the child itself.
        if (savedInstanceState == null) {
            val child = PhoneMsgLoginFragment()
            child.arguments = arguments
            childFragmentManager.beginTransaction().replace(view.id, child).commitNowAllowingStateLoss()
        }
    }
}
