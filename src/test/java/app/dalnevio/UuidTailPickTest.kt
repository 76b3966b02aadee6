package app.dalnevio

import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import com.zaltatro.common.utils.SystemUtils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A configured range picks the devices whose app uuid ends in two digits inside it. */
@RunWith(RobolectricTestRunner::class)
class UuidTailPickTest {

    @Test
    fun theRangeHoldingTheUuidsLastTwoDigitsPicksTheDevice() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val tail = SystemUtils.getAppUuid().takeLast(2).toInt()
        assertTrue(DalneVioManager.isMidPicked("$tail,$tail"))
        assertFalse(DalneVioManager.isMidPicked("${tail + 1},99"))
    }
}
