/*
 * Answers every OnPopDialogClickListener callback with an empty body, so positive, negative and
 * option clicks do nothing.
 */
package com.zaltatro.common.useraccount.app.login

import com.zaltatro.common.dialog8.OnPopDialogClickListener
import com.zaltatro.common.dialog8.OptionRow

class DialogClickAdapter : OnPopDialogClickListener {
    override fun onPositiveClick() {}
    override fun onNegativeClick() {}
    override fun onOptionClick(optionRow: OptionRow) {}
}
