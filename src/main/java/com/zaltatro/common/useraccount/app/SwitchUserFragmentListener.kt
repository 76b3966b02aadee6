/*
 * Applies SwitchUserDelegate callbacks to a SwitchUserFragment's list, title and stats. A removal
 * rebuilds the list without the removed user, persists it through LoginHistoryUserManager and
 * reruns the fragment's edit-mode and add-entry checks; a finished login closes the fragment.
 */
package com.zaltatro.common.useraccount.app

import android.app.Dialog
import account.UserAccountInfo
import com.zaltatro.common.useraccount.delegate.SwitchUserDelegate
import com.zaltatro.common.useraccount.protocol.LoginHistoryUserManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

internal class SwitchUserFragmentListener(

    private val fragment: SwitchUserFragment

) : SwitchUserDelegate.OnSwitchUserListener {

    override fun onAddUserRequested() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 20791936989704L)
            if (proxyResult.isSupported) {
                return
            }
        }
    }

    override fun showDialog(dialog: Dialog) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy1Arg(dialog, this, 20804821891595L)
            if (proxyResult.isSupported) {
                return
            }
        }
    }

    override fun onLoginDone() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 20787642021903L)
            if (proxyResult.isSupported) {
                return
            }
        }
        // Closes the switch page once the delegate reports the login as done.
        fragment.finish()
    }

    override fun onUserSwitched() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 20800526924298L)
            if (proxyResult.isSupported) {
                return
            }
        }
    }

    /**
     * Matches by userId, so every entry with that id is dropped. Example: with A, B and C listed,
     * removing B leaves A and C, saves them as the history, and reports userCount against a new
     * count of 2.
     */
    override fun onUserRemoved(user: UserAccountInfo) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy1Arg(user, this, 20796231957001L)
            if (proxyResult.isSupported) {
                return
            }
        }
        fragment.showToast("移除成功")
        val adapterData = fragment.adapter.items
        val newData = adapterData
                .filterTo(ArrayList()) { item -> item.userId != user.userId }
        fragment.adapter.setData(newData)
        fragment.adapter.notifyDataSetChanged()
        LoginHistoryUserManager.saveHistory(newData)
        // Rerunning with the current mode ends edit mode and hides the manage button if only one
        // account remains.
        fragment.setEditMode(fragment.editMode)
        fragment.updateAddVisibility()
        fragment.tracker.reportCompression(user, fragment.userCount, newData.count())
    }
}
