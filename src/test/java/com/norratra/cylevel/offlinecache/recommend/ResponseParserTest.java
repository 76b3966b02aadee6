/*
 * Passes JSON strings to the ResponseParser singleton and checks the CacheRecommendResponse it
 * builds. A response counts as successful only when status is 1, and the raw text is kept. Every
 * received mix id is recorded, while the song list keeps only positive ids without repeats.
 * Malformed input has to come out as a JSONException.
 */
package com.norratra.cylevel.offlinecache.recommend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    @Test
    public void aStatusOtherThanOneIsUnsuccessfulWithNoSongsAndTheRawAnswerKept() {
        // There is no status key at all: the answer is unsuccessful, yet enabled stays true and
        // the raw string comes back unchanged.
        String missing = "{\"data\":{\"song_list\":[{\"mixsongid\":5}]}}";
        CacheRecommendResponse r = ResponseParser.INSTANCE.parse(missing);
        assertFalse(r.getSuccessful());
        assertTrue(r.getEnabled());
        assertTrue(r.getSongInfos().isEmpty());
        assertEquals(missing, r.getRawJson());

        // A status that is present but not 1 is unsuccessful too.
        assertFalse(ResponseParser.INSTANCE.parse("{\"status\":2,\"data\":{\"song_list\":[{\"mixsongid\":5}]}}")
                .getSuccessful());
    }

    @Test
    public void songsKeepTheFirstOfEachPositiveIdInOrderWhileAllReceivedIdsAreRecorded() {
        // Six entries: 7, 3, a second 7, a non-numeric id, a negative id, and a bare string that
        // is not an object.
        String json = "{\"status\":1,\"data\":{\"song_list\":["
                + "{\"mixsongid\":7,\"alg_path\":\"p7\",\"start_time\":1500},"
                + "{\"mixsongid\":3,\"alg_path\":\"p3\"},"
                + "{\"mixsongid\":7,\"alg_path\":\"dup\"},"
                + "{\"mixsongid\":\"x\"},"
                + "{\"mixsongid\":-2},"
                + "\"not an object\"]}}";
        CacheRecommendResponse r = ResponseParser.INSTANCE.parse(json);

        assertTrue(r.getSuccessful());
        // The non-numeric id is recorded as 0, the bare string adds nothing, and the ids keep
        // their arrival order.
        assertEquals(Arrays.asList(7L, 3L, 7L, 0L, -2L), r.getReceivedMixIds());
        // Only 7 and 3 remain: the second 7 is a repeat, and 0 and -2 are not positive.
        assertEquals(2, r.getSongInfos().size());
        RecommendItem first = r.getSongInfos().get(0);
        assertEquals(7L, first.getMixId());
        assertEquals("p7", first.getAlgPath());
        assertEquals(1500L, first.getStartTimeMs());
        RecommendItem second = r.getSongInfos().get(1);
        assertEquals(3L, second.getMixId());
        // A missing start_time reads as 0.
        assertEquals(0L, second.getStartTimeMs());
    }

    @Test
    public void aSuccessWithoutASongListGivesAnEmptySuccessfulAnswer() {
        CacheRecommendResponse r = ResponseParser.INSTANCE.parse("{\"status\":1}");
        assertTrue(r.getSuccessful());
        assertTrue(r.getSongInfos().isEmpty());
        // With no data, both lists come back empty rather than null.
        assertTrue(r.getReceivedMixIds().isEmpty());
    }

    @Test(expected = JSONException.class)
    public void malformedJsonIsNotSwallowed() {
        // A truncated object is rejected by the JSON parser, and the exception propagates out of
        // parse.
        ResponseParser.INSTANCE.parse("{status:");
    }
}
