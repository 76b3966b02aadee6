package app.artist;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaltatro.common.msgcenter.entity.MsgEntity;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/**
 * The checks the message center and the player's avatar lists rest on: a batch holds group-chat
 * messages when any entry's tag is "gfm:..." or "gfmsys"; a list is usable only with at least one
 * non-null entry.
 */
public class CollectionUtilsTest {

    private static MsgEntity msg(String tag) {
        MsgEntity entity = new MsgEntity();
        entity.tag = tag;
        return entity;
    }

    @Test
    public void aBatchHoldsGroupChatMessagesOnlyWhenAnEntryIsTaggedForAGroup() {
        assertTrue(CollectionUtils.containsGfmMsg(Arrays.asList(msg("chat:1"), null, msg("gfm:20571"))));
        assertTrue(CollectionUtils.containsGfmMsg(Collections.singletonList(msg("gfmsys"))));
        // The prefix is case-sensitive and "gfmsys" must match whole.
        assertFalse(CollectionUtils.containsGfmMsg(Arrays.asList(msg("GFM:1"), msg("gfmsys2"), msg("gfm"), msg(null))));
        assertFalse(CollectionUtils.containsGfmMsg(null));
        assertFalse(CollectionUtils.containsGfmMsg(Collections.<MsgEntity>emptyList()));
    }

    @Test
    public void aListIsUsableOnlyWithANonNullEntry() {
        assertTrue(CollectionUtils.isAvailable(Arrays.asList(null, "avatar")));
        assertFalse(CollectionUtils.isAvailable(Arrays.asList(null, null)));
        assertFalse(CollectionUtils.isAvailable(Collections.emptyList()));
        assertFalse(CollectionUtils.isAvailable(null));
    }
}
