package app.liked

import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The liked-songs list is built from the server's song array: flat items become songs under their
 * mix id (hash lowercased), items without a positive mix id and non-object entries are dropped.
 */
@RunWith(RobolectricTestRunner::class)
class SongJsonParserTest {

    @Test
    fun likedSongsKeepOnlyItemsWithAMixId() {
        val songs = JSONArray()
            .put(JSONObject().put("mixsongid", 7L).put("name", "Song").put("hash128", "ABCDEF").put("kugou_id", 42L))
            .put(JSONObject().put("mixsongid", 0L).put("name", "No id"))
            .put(5)
        val list = SongJsonParser.parseSongList(songs, "liked")
        assertEquals(1, list.size)
        assertEquals(7L, list[0].mixId)
        assertEquals("abcdef", list[0].hashValue)
        assertEquals("liked", list[0].source)
        assertTrue(SongJsonParser.parseSongList(null, "liked").isEmpty())
    }
}
