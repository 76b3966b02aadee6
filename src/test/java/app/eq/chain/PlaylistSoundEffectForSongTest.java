package app.eq.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.ContentValues;

import app.process3.ProcessType;
import app.soundeffect.SoundEffectContract;
import com.zaltatro.android.app.boot.process.BaseProcessEntry;
import com.zaltatro.android.app.eq.database.PlaylistHeadsetSoundEffectEntity;
import com.zaltatro.android.app.eq.entity.ViperDevice$Brand;
import com.zaltatro.android.app.eq.entity.ViperDevice$Model;
import com.zaltatro.android.app.eq.soundeffect.DynamicBassSoundEffect;
import com.zaltatro.android.app.eq.soundeffect.PlaylistSoundEffect;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.framework.service.entity.KGTalleRel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A song played from a playlist that carries a sound effect (the song's playlist sound effect id
 * and type, as the playlist's songs hold them) gets that playlist's effect, built from the stored
 * sound_effect row, when the effect chain's playlist handler asks the playlist effect cache for
 * the song. The cache read the queue entry's own eq id, which nothing sets, so no playlist effect
 * was ever found. A headset effect answers its model id as its eq id (as its playlist row and
 * its args store it), so the next song of the playlist keeps the cached effect; it answered the
 * model's name and was built again for every song.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistSoundEffectForSongTest {

    private static final String PLAYLIST = "collection_3_1001_7_0";

    @After
    public void tearDown() {
        PlaylistEffectCache.getInstance().removeClosed(PLAYLIST, false);
        RuntimeEnvironment.getApplication().getContentResolver().delete(SoundEffectContract.SOUND_EFFECT_URI,
                "eqid IN (?, ?)", new String[]{"A2", "7"});
    }

    @Test
    public void aSongOfThePlaylistGetsThePlaylistsEffect() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        // the official dynamic bass effect, stored as the playlist's sound effect
        ContentValues row = new ContentValues();
        row.put("eqid", "A2");
        row.put("eqtype", 1);
        row.put("sound_id", "A2");
        row.put("name", "bass");
        assertNotNull(RuntimeEnvironment.getApplication().getContentResolver().insert(SoundEffectContract.SOUND_EFFECT_URI, row));
        KGMusic music = new KGMusic();
        music.setGlobalCollectionId(PLAYLIST);
        music.setPlaylistSoundEffectId("A2");
        music.setPlaylistSoundEffectType(1);

        PlaylistSoundEffect effect = PlaylistEffectCache.getInstance().getForWrapper(new KGTalleRel(music, "/playlist"));

        assertNotNull(effect);
        assertEquals(PLAYLIST, effect.getGlobalCollectionId());
        assertEquals(DynamicBassSoundEffect.class, effect.getSoundEffect().getClass());
    }

    @Test
    public void theNextSongOfAHeadsetEffectPlaylistKeepsItsEffect() {
        new BaseProcessEntry(ProcessType.Companion.getInstance()).setupApplication(RuntimeEnvironment.getApplication());
        ViperDevice$Model earphone = new ViperDevice$Model(new ViperDevice$Brand(3, "", "brand", ""), 7, "earphone", "", "0", "", 1);
        ContentValues row = new ContentValues();
        row.put("eqid", "7");
        row.put("eqtype", 6);
        row.put("sound_id", "70");
        row.put("name", "earphone");
        row.put("extra", PlaylistHeadsetSoundEffectEntity.headsetModelToJson(earphone));
        assertNotNull(RuntimeEnvironment.getApplication().getContentResolver().insert(SoundEffectContract.SOUND_EFFECT_URI, row));

        PlaylistSoundEffect first = PlaylistEffectCache.getInstance().getForWrapper(songOfPlaylist("7", 6));
        PlaylistSoundEffect next = PlaylistEffectCache.getInstance().getForWrapper(songOfPlaylist("7", 6));

        assertNotNull(first);
        assertEquals("7", first.getEqId());
        assertSame(first, next);
    }

    private static KGTalleRel songOfPlaylist(String eqId, int eqType) {
        KGMusic music = new KGMusic();
        music.setGlobalCollectionId(PLAYLIST);
        music.setPlaylistSoundEffectId(eqId);
        music.setPlaylistSoundEffectType(eqType);
        return new KGTalleRel(music, "/playlist");
    }
}
