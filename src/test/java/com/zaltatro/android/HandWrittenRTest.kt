package com.zaltatro.android

import android.view.LayoutInflater
import android.widget.TextView
import com.zaltatro.common.privacy.PrivacyHeightScrollView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The ids that the hand-written R class holds (values as the code has them) name the same resources in the built table,
 * and a layout that aapt builds from res/ holds the views its code looks up.
 */
@RunWith(RobolectricTestRunner::class)
class HandWrittenRTest {

    @Test
    fun handWrittenValuesNameTheirResources() {
        val res = RuntimeEnvironment.getApplication().resources
        assertEquals("com.norratra.venus:anim/activity_audiobook_buy_in", res.getResourceName(0x7f01000d))
        assertEquals("com.norratra.venus:attr/alertDialogStyle", res.getResourceName(2130968670))
        assertEquals("com.norratra.venus:attr/arcAllowableOffsets", res.getResourceName(R.styleable.ArcSeekBar[R.styleable.ArcSeekBar_arcAllowableOffsets]))
    }

    @Test
    fun aLayoutInflatedByItsRNameHoldsTheViewsItsCodeLooksUp() {
        val view = LayoutInflater.from(RuntimeEnvironment.getApplication())
            .inflate(com.zaltatro.common.R.layout.app_start_privacy_notice_dialog, null)
        assertTrue(view.findViewById<android.view.View>(resid.ViewIds.privacyScrollView) is PrivacyHeightScrollView)
        assertTrue(view.findViewById<android.view.View>(resid.ViewIds.privacyAgreeButton) is TextView)
    }
}
