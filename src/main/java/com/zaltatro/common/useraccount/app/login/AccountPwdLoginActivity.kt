/*
 * Hosts the account-and-password login screen: initFragment builds an AccountPwdLoginFragment from
 * the launching intent's extras, and every result the activity receives is passed to the callbacks
 * registered through setOnActivityResult.
 */
package com.zaltatro.common.useraccount.app.login

import android.content.Intent
import android.view.KeyEvent
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.useraccount.app.CommonBaseAccountActivity
import com.zaltatro.common.useraccount.entity.OnActivityResult

@PageInfoAnnotation(id = 721789662)
class AccountPwdLoginActivity : CommonBaseAccountActivity() {

    override fun initFragment(): AbsFrameworkFragment {
        var fragment= AccountPwdLoginFragment()
        val extra = intent.extras
        fragment.setArguments(extra)
        return fragment
    }

    /**
     * Callbacks are keyed by caller-chosen integers, and every one sees every result, so each must
     * filter on requestCode itself.
     */
    var activityResults: HashMap<Int, OnActivityResult> = HashMap()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (activityResults.isNotEmpty()) {
            for ((_, item) in activityResults) {
                item.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    /**
     * A null callback is ignored, and reusing a key replaces the earlier callback.
     */
    fun setOnActivityResult(key: Int, onActivityResult: OnActivityResult?) {
        onActivityResult?.let {
            activityResults[key] = it
        }
    }
}
