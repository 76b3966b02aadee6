/*
 * Hosts the message center in the fl_fragment container and forwards this tab's pause and resume
 * calls to it. On view creation it reuses a message center the child manager already has in that
 * container, and otherwise adds a new one with the back button hidden and the bottom bar inset on.
 * The companion's showMessageTab asks the top fragment to return to the main page, then switches
 * the main container to tab index 4.
 */
package com.lordaren.tuned.entry.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zaltatro.android.R
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.msgcenter.MessageCenterFragmentA as VmMessageCenterFragment
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.page.framework.KGFragmentActivity

@com.zaltatro.common.base.page.PageInfoAnnotation(id = 191095767)
class MessageTabFragment : DelegateFragment() {

    override fun getStatusBarActionType() = 1


    private var messageCenterFragment: VmMessageCenterFragment? = null

    override fun hasMainBottomView(): Boolean = true

    override fun hasPlayingBar(): Boolean = true

    override fun enableBottomBg() = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.message_tab_fragment, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Checking the container first means a child restored by the fragment manager is kept
        // rather than stacked under a second instance.
        val existing = childFragmentManager.findFragmentById(R.ViewIdResources.fl_fragment)
        when (existing) {
            is VmMessageCenterFragment -> {
                messageCenterFragment = existing
            }
            else -> {
                val fragment = VmMessageCenterFragment().apply {
                    // The host activity must be a KGFragmentActivity for this cast to succeed.
                    setActivity(this@MessageTabFragment.activity as KGFragmentActivity)
                    val args = Bundle().apply {
                        putBoolean("extra_hide_back_button", true)
                        putBoolean("extra_add_bottom_bar_inset", true)
                    }
                    arguments = args
                }
                childFragmentManager.beginTransaction()
                    .replace(R.ViewIdResources.fl_fragment, fragment)
                    .commit()
                // The reference is stored at once even though commit only schedules the
                // transaction.
                messageCenterFragment = fragment
            }
        }
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        // Before onViewCreated has set the field, the forward is skipped.
        messageCenterFragment?.onFragmentPause()
    }

    override fun onFragmentResume() {
        super.onFragmentResume()
        messageCenterFragment?.onFragmentResume()
    }

    companion object {
        @JvmStatic
        fun showMessageTab() {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("lsl_msg", "MessageTabFragment.showMessageTab")
            }
            TopFragmentProvider.getCurrentFragment()?.let { fragment ->
                fragment.delegate?.returnToMainPage()
            }
            // The current fragment is fetched again instead of reused, so the tab switch goes
            // through whichever fragment is on top once returnToMainPage has run.
            TopFragmentProvider.getCurrentFragment()?.let { fragment ->
                fragment.getMainFragmentContainer()?.switchTab(4)
            }
        }
    }
}
