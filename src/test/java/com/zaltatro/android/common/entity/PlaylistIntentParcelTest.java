package com.zaltatro.android.common.entity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A playlist whose cover list is filled (as KGPlayListDao.readCoverList does with setTagList) is
 * handed on as an Intent extra: the Intent goes through a real Parcel, and Playlist.CREATOR must
 * read the cover list in the form writeToParcel wrote it (writeStringList), so the fields after it
 * (heat value, source tag, banner, total songs) come back as they were sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistIntentParcelTest {

    @Test
    public void aPlaylistWithCoversComesBackWholeFromAParcelledIntent() {
        Playlist sent = new Playlist();
        sent.setListId(7);
        sent.setTagList(new ArrayList<>(Arrays.asList("cover_a.jpg", "cover_b.jpg")));
        sent.setExtraJson("{\"k\":1}");
        sent.setHeatValue(42);
        sent.setSourceTag("hot");
        sent.setBannerUrl("banner.jpg");
        sent.setTotalSongs(12);

        Parcel parcel = Parcel.obtain();
        new Intent().putExtra("playlist", (Parcelable) sent).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        received.setExtrasClassLoader(Playlist.class.getClassLoader());
        Playlist got = received.getParcelableExtra("playlist");

        assertEquals(7, got.getListId());
        assertEquals(42, got.getHeatValue());
        assertEquals("hot", got.getSourceTag());
        assertEquals("banner.jpg", got.getBannerUrl());
        assertEquals(12, got.getTotalSongs());
    }
}
