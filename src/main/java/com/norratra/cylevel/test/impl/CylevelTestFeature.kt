/*
 * Opens the A/B test configuration screen by starting a generic fragment container activity. The
 * activity's extras name the fragment class to host, give a localized title, and set a flag
 * marking the launch as coming from an activity.
 */
package com.norratra.cylevel.test.impl

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.zaltatro.shortvideo.SvFragmentContainerActivity
import com.norratra.cylevel.test.api.ICylevelTestFeature
import com.norratra.cylevel.test.ui.ABTestConfigFragment
import com.lordaren.newbee.annotation.HiveImplFace
import resourceids.StringIds

@HiveImplFace(shoot = ICylevelTestFeature::class)
class CylevelTestFeature : ICylevelTestFeature {

    override fun openABTestConfigPage(activity: Activity) {
        val bundle = Bundle()
        // The fragment is named by its fully qualified class name as a plain string, so moving or
        // renaming the class changes this value.
        bundle.putString(
            "SV_EXTRA_CLASS",
            ABTestConfigFragment::class.java.name
        )
        bundle.putString("title", activity.getString(StringIds.test_framework_title))
        bundle.putBoolean("SV_EXTRA_FROM_ACTIVITY", true)
        activity.startActivity(
            Intent(
                activity, SvFragmentContainerActivity::class.java
            ).putExtras(bundle)
        )
    }
}
