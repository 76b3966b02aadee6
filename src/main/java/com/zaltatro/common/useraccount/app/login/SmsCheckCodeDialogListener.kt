/*
 * Handles the buttons of the image check dialog that PhoneMsgLoginFragment opens on error 30709.
 * The positive button checks the dialog input, shows a progress dialog and requests the SMS code
 * again with the phone, the dialog's code token and the typed text. The fragment's showLoadInfo
 * receives the reply and closes, reloads or annotates the dialog.
 */
package com.zaltatro.common.useraccount.app.login

import com.zaltatro.common.R
import com.zaltatro.common.dialog8.OnPopDialogClickListener
import com.zaltatro.common.dialog8.OptionRow
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.account3.ImageCodeDialog
import loadinfo.LoadInfoReporter
import account.Notice

class SmsCheckCodeDialogListener internal constructor(
    private val dialog: ImageCodeDialog,
    private val fragment: PhoneMsgLoginFragment
) : OnPopDialogClickListener {
    override fun onOptionClick(optionRow: OptionRow) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(
                optionRow,
                this,
                22320945369612L
            ).isSupported
        ) return
    }

    override fun onPositiveClick() {
        // Stops without a request when the dialog rejects its own input.
        val result = dialog.checkInput()
        if (!result) return
        fragment.showKGProgressDialog(R.string.loading_tips)
        val finalCallback = PhoneMsgLoginFragment.getAccountActivity(fragment)
        val loadInfo = LoadInfoReporter.obtainFallbackSettings().setFragment(
            fragment
        ).build()
        val presenter = PhoneMsgLoginFragment.getPresenter(
            fragment
        )
        // Does nothing when the fragment has no presenter yet.
        if (presenter != null) {
            presenter.requestLoadInfo(
                loadInfo, Notice(
                    fragment.phoneInput!!.text,
                    dialog.codeToken, dialog.inputText
                )
            )
        }
    }

    /**
     * Only closes the dialog. The fragment still holds the dialog, and later replies see that it
     * is not showing.
     */
    override fun onNegativeClick() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(
                this,
                22325240336909L
            ).isSupported
        ) return
        dialog.dismiss()
    }
}
