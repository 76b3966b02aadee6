package app.liked

import app.process3.ProcessType
import com.zaltatro.android.app.boot.process.BaseProcessEntry
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The liked-songs list is built from the server's song array: flat items become songs under their
 * mix id (hash lowercased), items without a positive mix id and non-object entries are dropped.
 */
@RunWith(RobolectricTestRunner::class)
class SongJsonParserTest {

    @Before
    fun startApp() {
        BaseProcessEntry(ProcessType()).setupApplication(RuntimeEnvironment.getApplication())
    }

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

    /** A liked song's base_info (AI type, AI singing, prompt, hash tags) is applied before the song becomes a music, and the list item keeps it. */
    @Test
    fun aLikedSongKeepsItsBaseInfo() {
        val baseInfo = JSONObject().put("ai_biz_type", 3).put("ai_sing_enable", 1).put("prompt", "a prompt")
            .put("hash_tags", JSONArray().put(JSONObject().put("tag", "chill")))
        val item = JSONObject().put("mixsongid", 8L).put("name", "AI Song").put("hash128", "ABC").put("base_info", baseInfo)
        val music = SongJsonParser.parseSongList(JSONArray().put(item), "liked")[0]
        assertEquals("3 1 a prompt", "${music.aiBizType} ${music.aiSingEnable} ${music.intro}")
        assertTrue(music.hashTags, music.hashTags.contains("chill"))
    }
}
