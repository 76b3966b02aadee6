/*
 * Hosts the phone login screen: it builds a PhoneLoginFragment from the launching intent's extras
 * and logs an exit trace on the back key. Activity results go first to the current fragment and
 * then to every registered callback.
 */
package com.zaltatro.common.useraccount.app.login

import android.content.Intent
import android.view.KeyEvent
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.useraccount.app.CommonBaseAccountActivity
import com.zaltatro.common.useraccount.entity.OnActivityResult
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes
import com.zaltatro.framework.statistics.easytrace.task.ChannelTask
import app.stats.EasyTraceReporter

@PageInfoAnnotation(id = 824788819)
class PhoneLoginActivity : CommonBaseAccountActivity() {

    override fun finish() {
        super.finish()
    }

    override fun initFragment(): AbsFrameworkFragment {
        val fragment = PhoneLoginFragment()
        val extra = intent.extras
        fragment.arguments = extra
        return fragment
    }

    var activityResults: HashMap<Int, OnActivityResult> = HashMap()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The current fragment gets the result before any keyed callback; if there is no current
        // fragment, it is skipped.
        currentFragment?.onActivityResult(requestCode, resultCode, data)
        if (activityResults.isNotEmpty()) {
            for ((_, item) in activityResults) {
                item.onActivityResult(requestCode, resultCode, data)
            }
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Sent for every back press before super runs, whatever super then returns.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            EasyTraceReporter.reportDefault(
                ChannelTask(EasyTraceCodes.PHONE_LOGIN_EXIT).setFt("右滑")
            )
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Null is ignored, and a repeated key replaces the earlier callback; every stored callback
     * receives every result.
     */
    fun setOnActivityResult(key: Int, onActivityResult: OnActivityResult?) {
        onActivityResult?.let {
            activityResults[key] = it
        }
    }
}
