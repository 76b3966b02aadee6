/*
 * An account activity whose content fragment is a QRCodeLoginFragment, built in initFragment with
 * the launch Intent's extras as its arguments.
 */
package com.zaltatro.common.useraccount.app

import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.base.page.PageInfoAnnotation

@PageInfoAnnotation(id = 824788819)
class QRCodeLoginActivity : CommonBaseAccountActivity() {
    override fun initFragment(): AbsFrameworkFragment {
        return QRCodeLoginFragment().also {
            it.arguments = intent.extras
        }
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
    }
}
