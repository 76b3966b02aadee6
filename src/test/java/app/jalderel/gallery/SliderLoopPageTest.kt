package app.jalderel.gallery

import app.ui.layout.ContainerView
import app.ui.layout.ViewFactory
import app.ui.layout.p2_2
import json.JsonObject2
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A looping slider (slidePage with bindItems, as the banner and rank sliders build it) holds an
 * extra page at each end of its list; whichever list page the user lands on, the page index the
 * slider reports names the item that page shows (the leading extra page shows the last item, the
 * trailing one the first).
 */
@RunWith(RobolectricTestRunner::class)
class SliderLoopPageTest {

    @Test
    fun eachListPageShowsTheItemTheSliderReports() {
        val items = listOf("a", "b", "c")
        var reported = -1
        lateinit var slider: SlidePage
        ContainerView().slidePage {
            slider = this
            attr {
                autoPlay = true
                bindItems(items) { item -> ViewFactory.add(this) { attr { setProp("item", item) } } }
            }
            event { onPageIndexChanged { reported = (it as JsonObject2).optInt("index") } }
        }
        slider.stopAutoScroll()
        val list = slider.children.single() as p2_2<*, *>
        val shown = list.children.map { it.D0().getProp("item") }
        assertEquals(items.size + 2, shown.size)

        // 0 and 4 are the extra pages; each landing changes the reported index.
        for (listIndex in listOf(0, 1, 2, 3, 4)) {
            list.E0().f0("pageIndexDidChanged", JsonObject2().put("index", listIndex))
            assertEquals("list page $listIndex", shown[listIndex], items[reported])
        }
    }
}
