/*
 * Hosts a RegisterFragment built from the launching intent's extras. Every activity result goes to
 * the current fragment and then to each listener registered through setOnActivityResult.
 */
package com.zaltatro.common.useraccount.app.register

import android.content.Intent
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.useraccount.app.CommonBaseAccountActivity
import com.zaltatro.common.useraccount.entity.OnActivityResult
import java.util.HashMap

@PageInfoAnnotation(id = 789773612)
class RegisterActivity : CommonBaseAccountActivity() {

    /**
     * Listeners keyed by caller-chosen integers. A second registration under the same key replaces
     * the first, and nothing here removes entries.
     */
    var activityResults: HashMap<Int, OnActivityResult> = HashMap()

    override fun initFragment(): AbsFrameworkFragment {
        return RegisterFragment().also {
            it.arguments = intent.extras
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        getCurrentFragment()?.onActivityResult(requestCode, resultCode, data)

        if (activityResults.isNotEmpty()) {
            for ((_, value) in activityResults) {
                value.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * A null listener is ignored rather than stored, so passing null does not clear a key.
     */
    fun setOnActivityResult(key: Int, onActivityResult: OnActivityResult?) {
        if (onActivityResult != null) {
            activityResults.put(key, onActivityResult)
        }
    }

}
