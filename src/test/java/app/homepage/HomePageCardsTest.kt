package app.homepage

import json.JsonObject2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The home page's answer becomes its cards: shelves keep the server's order, a layout or style is
 * matched whatever its case, an unknown layout adds nothing, and an answer without data gives no cards.
 */
@RunWith(RobolectricTestRunner::class)
class HomePageCardsTest {

    private fun cards(json: String): List<CardModel> =
        HomePageDataAdapter.convertResponse(HomePageJsonParser.parseResponse(JsonObject2(json)))

    @Test
    fun theAnswerBecomesCardsInShelfOrder() {
        val result = cards(
            """{"status":1,"data":{"shelf_list":[
                {"id":7,"layout":"single","ocs_version":"v3","niche_list":[{"style":"search_bar",
                    "search_result":{"hot_search":{"words":["rain","night"]}}}]},
                {"id":8,"layout":"diagonal","niche_list":[{"style":"search_bar"}]},
                {"id":9,"layout":"SINGLE","niche_list":[]}]}}"""
        )
        assertEquals(
            listOf(
                SearchBarCardModel(shelfId = 7, version = "v3", hotSearchWords = listOf("rain", "night")),
                SearchBarCardModel(shelfId = 9)
            ),
            result
        )
        assertTrue(cards("""{"status":0,"errmsg":"busy"}""").isEmpty())
    }
}
