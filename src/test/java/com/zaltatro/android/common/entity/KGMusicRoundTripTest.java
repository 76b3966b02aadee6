package com.zaltatro.android.common.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Songs travel between the app's processes as parcels (the play queue, the playlists) and are
 * kept as JSON (queue and history caches), and are turned between KGMusic and KGSong. Each value
 * that travels must come back under its own field: the readers follow the writers' order.
 * Every plain field is given its own value; after the trip each field holds that value or, when
 * the form does not carry it, its default, never another field's value.
 */
@RunWith(RobolectricTestRunner.class)
public class KGMusicRoundTripTest {

    /** Values that must survive every trip (what a song is found and played by). */
    private static final List<String> KEYS = Arrays.asList("displayName", "hashValue", "mixId", "albumID",
            "duration", "hash320", "sqHash", "hashHigh", "hashSuper", "feeAlbumId", "extraId");

    private static List<Field> plainFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                Class<?> t = f.getType();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || Modifier.isFinal(m)) continue;
                if (t == int.class || t == long.class || t == String.class || t == boolean.class
                        || t == float.class || t == double.class) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    /** Gives each plain field a value no other field has. */
    private static <T> T filled(T o) throws Exception {
        int i = 1;
        for (Field f : plainFields(o.getClass())) {
            Class<?> t = f.getType();
            if (t == int.class) f.setInt(o, 1000 + i);
            else if (t == long.class) f.setLong(o, 5_000_000_000L + i);
            else if (t == String.class) f.set(o, "v" + i);
            else if (t == boolean.class) f.setBoolean(o, true);
            else if (t == float.class) f.setFloat(o, i + 0.5f);
            else f.setDouble(o, i + 0.25);
            i++;
        }
        return o;
    }

    private static Field field(Class<?> type, String name) {
        for (Field f : plainFields(type)) {
            if (f.getName().equals(name)) return f;
        }
        return null;
    }

    /** Checks each field of back against sent; fresh is an object of back's class as newly made. */
    private static void assertNoValueMoved(Object sent, Object back, Object fresh) throws Exception {
        assertNoValueMoved(sent, back, fresh, KEYS);
    }

    private static void assertNoValueMoved(Object sent, Object back, Object fresh, List<String> keys) throws Exception {
        for (Field f : plainFields(back.getClass())) {
            Field from = field(sent.getClass(), f.getName());
            if (from == null || from.getType() != f.getType()) continue;
            Object value = f.get(back);
            assertTrue(f.getName() + " came back as " + value,
                    Objects.equals(value, from.get(sent)) || Objects.equals(value, f.get(fresh)));
        }
        for (String key : keys) {
            Field f = field(back.getClass(), key);
            if (f != null) {
                assertEquals(key, field(sent.getClass(), key).get(sent), f.get(back));
            }
        }
    }

    private static <T extends Parcelable> T parcelled(T o, Parcelable.Creator<T> creator) {
        Parcel p = Parcel.obtain();
        try {
            o.writeToParcel(p, 0);
            p.setDataPosition(0);
            T back = creator.createFromParcel(p);
            assertEquals("the reader takes all the writer wrote", p.dataSize(), p.dataPosition());
            return back;
        } finally {
            p.recycle();
        }
    }

    @Test
    public void aSongComesBackWholeFromAParcelAndFromItsJson() throws Exception {
        KGMusic music = filled(new KGMusic());
        assertNoValueMoved(music, parcelled(music, KGMusic.CREATOR), new KGMusic());
        assertNoValueMoved(music, KGMusic.createFromJson(music.toJSONObject()), new KGMusic());

        KGSong song = filled(new KGSong("queue"));
        assertNoValueMoved(song, parcelled(song, KGSong.CREATOR), new KGSong("queue"));
        assertNoValueMoved(song, KGSong.parseFromJson(song.toSongJson()), new KGSong("queue"));
    }

    @Test
    public void turningASongBetweenItsTwoFormsKeepsItsIdsAndHashes() throws Exception {
        KGMusic music = filled(new KGMusic());
        KGSong song = KGSong.fromKGMusic(music);
        assertNoValueMoved(music, song, new KGSong("x"));
        assertNoValueMoved(song, song.toKGMusic(), new KGMusic());
    }

    @Test
    public void aPlaylistEntryComesBackWithItsSong() throws Exception {
        KGPlaylistMusic entry = filled(new KGPlaylistMusic());
        entry.setKGMusic(filled(new KGMusic()));
        KGPlaylistMusic back = parcelled(entry, KGPlaylistMusic.CREATOR);
        assertNoValueMoved(entry, back, new KGPlaylistMusic());
        assertNoValueMoved(entry.getKGMusic(), back.getKGMusic(), new KGMusic());
    }

    @Test
    public void downloadAndCloudFileRecordsComeBackFromAParcel() throws Exception {
        DownloadTask task = filled(new DownloadTask());
        // A download task carries the file, its song and its state.
        assertNoValueMoved(task, parcelled(task, DownloadTask.CREATOR), new DownloadTask(),
                Arrays.asList("mixId", "fileId", "downloadKey", "fileHash", "downloadState", "quality", "displayName"));
        CaltaBexInfo info = filled(new CaltaBexInfo());
        assertNoValueMoved(info, parcelled(info, CaltaBexInfo.CREATOR), new CaltaBexInfo(), Arrays.<String>asList());
    }
}
