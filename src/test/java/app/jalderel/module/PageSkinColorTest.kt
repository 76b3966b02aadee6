package app.jalderel.module

import app.process3.ProcessType
import app.skin.color.ColorType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import json.JsonObject2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import skin.custom.SkinManager
import skincolor.SkinColorKey

/**
 * A page asks the native "KKKgModule" for a skin color with "getSkinColor", sending its
 * ColorType's position as "skinType" (NavigationModule.getSkinColor); the page gets the skin color
 * of that same role, not of the role at that position in the native key list.
 */
@RunWith(RobolectricTestRunner::class)
class PageSkinColorTest {

    private fun askColor(type: ColorType): Any? {
        val params = JsonObject2().apply {
            put("skinType", type.ordinal)
            put("skinAlpha", 1.0f)
        }.toString()
        return JalderelPageModule().b("getSkinColor", params, null)
    }

    @Test
    fun pageGetsTheColorOfTheRoleItAskedFor() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
        val skin = SkinManager.getInstance()
        for ((type, key) in listOf(
            ColorType.PRIMARY_TEXT to SkinColorKey.PRIMARY_TEXT,
            ColorType.SECONDARY_TEXT to SkinColorKey.SECONDARY_TEXT,
            ColorType.HEADLINE_TEXT to SkinColorKey.HEADLINE_TEXT,
            ColorType.BASIC_WIDGET to SkinColorKey.BASIC_WIDGET,
        )) {
            assertEquals(type.name, skin.getColorWithAlpha(key, 1.0f).toLong(), askColor(type))
        }
    }
}
