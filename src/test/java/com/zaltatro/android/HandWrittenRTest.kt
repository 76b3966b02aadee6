package com.zaltatro.android

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The ids that the hand-written R class holds (values as the code has them) name the same resources in the built table. */
@RunWith(RobolectricTestRunner::class)
class HandWrittenRTest {

    @Test
    fun handWrittenValuesNameTheirResources() {
        val res = RuntimeEnvironment.getApplication().resources
        assertEquals("com.norratra.venus:anim/activity_audiobook_buy_in", res.getResourceName(0x7f01000d))
        assertEquals("com.norratra.venus:attr/alertDialogStyle", res.getResourceName(2130968670))
        assertEquals("com.norratra.venus:attr/arcAllowableOffsets", res.getResourceName(R.styleable.ArcSeekBar[R.styleable.ArcSeekBar_arcAllowableOffsets]))
    }
}
