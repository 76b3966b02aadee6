package com.zaltatro.ktv.android.song.helper;

import static org.junit.Assert.assertEquals;

import app.process3.ProcessType;

import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.dto.sing.event.EventInfo;
import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.ktv.android.protocol.song.GetSongLimitActProtocol;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The friends' and hot feeds ask the song limits of their events (SongRestrictionsDelegate):
 * each event stands for its opus's song, by QQ Music mid when it has one, else by song id, the id
 * the share check later looks the limit up by.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedSongLimitsTest {

    private static EventInfo opusEvent(int songId, String mid) {
        OpusBaseInfo opus = new OpusBaseInfo();
        opus.setSongId(songId);
        opus.setQmSongMid(mid);
        EventInfo event = new EventInfo();
        event.setOpusBaseInfo(opus);
        return event;
    }

    @Test
    public void theFeedAsksTheLimitsOfItsOpusesSongs() throws Exception {
        new BaseProcessEntry(new ProcessType()).setupApplication(RuntimeEnvironment.getApplication());
        final String[] asked = new String[1];
        SongRestrictionsDelegate limits = new SongRestrictionsDelegate(RuntimeEnvironment.getApplication());
        Field protocol = SongRestrictionsDelegate.class.getDeclaredField("protocol");
        protocol.setAccessible(true);
        protocol.set(limits, new GetSongLimitActProtocol(RuntimeEnvironment.getApplication()) {
            @Override
            public void fetchSongLimit(String ids, Callback callback) {
                asked[0] = ids;
            }
        });
        limits.requestLimitsByMids(Arrays.asList(opusEvent(4101, "003qmMid"), opusEvent(4102, null)));
        assertEquals("003qmMid,4102", asked[0]);
    }
}
