/*
 * Checks SongListenMode's factory, JSON form and parcel form. createMode and fromJSONObject return
 * null when the name is missing or blank, and trim the name otherwise. An empty icon address is
 * left out of the JSON and read back as null. A parcel round trip gives an equal mode with the
 * same hash code.
 */
package com.zaltatro.android.common.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SongListenModeTest {

    @Test
    public void aModeNeedsANonBlankNameWhichIsTrimmed() {
        assertNull(SongListenMode.createMode("1", null, null));
        // A name of only spaces is refused even when an icon is given.
        assertNull(SongListenMode.createMode("1", "   ", "u"));
        SongListenMode mode = SongListenMode.createMode("1", "  Pop ", null);
        assertEquals("Pop", mode.getModeName());
        assertNull(SongListenMode.fromJSONObject(null));
        // An object with no fields is refused just like a null one.
        assertNull(SongListenMode.fromJSONObject(new JSONObject()));
    }

    @Test
    public void jsonRoundTripTreatsAnEmptyIconAsAbsent() throws Exception {
        SongListenMode noIcon = SongListenMode.createMode("7", "Focus", null);
        JSONObject json = noIcon.toJSONObject();
        assertFalse(json.has("modeIconUrl"));
        assertEquals(noIcon, SongListenMode.fromJSONObject(json));

        SongListenMode read = SongListenMode.fromJSONObject(
                new JSONObject("{\"modeId\":\"8\",\"modeName\":\" Run \",\"modeIconUrl\":\"\"}"));
        assertEquals("8", read.getModeId());
        assertEquals("Run", read.getModeName());
        assertNull(read.getModeIconUrl());
    }

    @Test
    public void aParcelGivesBackAnEqualMode() {
        SongListenMode mode = SongListenMode.createMode("3", "Sleep", "http://icon.invalid/a.png");
        Parcel parcel = Parcel.obtain();
        mode.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        SongListenMode back = SongListenMode.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(mode, back);
        assertEquals(mode.hashCode(), back.hashCode());
        // The same id and name without the icon are not equal, so equality includes the icon
        // address.
        assertFalse(mode.equals(SongListenMode.createMode("3", "Sleep", null)));
    }
}
