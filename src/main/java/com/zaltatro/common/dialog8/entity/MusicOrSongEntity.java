/*
 * Wraps a single parcelable track object, which may be a KGMusic, a KGSong or neither, and reads a
 * hash, mix id, track name, artist and extra id from it through one accessor per field, so callers
 * need not know which of the two types they hold. Each accessor checks KGMusic first, then KGSong,
 * and otherwise returns an empty string or zero. A null track also gets these defaults, because
 * instanceof is false for null. Every method first offers the call to SwordProxy when
 * SwordSwitches.switches5 is set, and returns the proxy's result instead when it reports the call
 * as supported. The entity crosses process or component boundaries as a Parcel that holds only the
 * wrapped object.
 */
package com.zaltatro.common.dialog8.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MusicOrSongEntity implements Parcelable {
    /**
     * Holds whatever the parcel supplied; its runtime class decides which branch every accessor
     * takes.
     */
    private Parcelable trackInfo;

    public MusicOrSongEntity(Parcel in) {
        // Must mirror writeToParcel, which writes this field with writeParcelable; a null written
        // there comes back here as null.
        trackInfo = in.readParcelable(Parcelable.class.getClassLoader());
    }

    public String getHash() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 492813138676781L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Example: a KGSong track skips the KGMusic test and returns its own hash; any other type
        // gives "".
        String hash;
        if (trackInfo instanceof KGMusic) {
            hash = ((KGMusic) trackInfo).getHashValue();
        } else if (trackInfo instanceof KGSong) {
            hash = ((KGSong) trackInfo).getHashValue();
        } else {
            hash = "";
        }
        return hash;
    }

    public long getMixId2() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 492808843709484L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        long mixid;
        if (trackInfo instanceof KGMusic) {
            mixid = ((KGMusic) trackInfo).getMixId();
        } else if (trackInfo instanceof KGSong) {
            mixid = ((KGSong) trackInfo).getMixId();
        } else {
            // Zero is the fallback mix id for a null track or an unknown track type, so callers
            // cannot tell it apart from a real zero id.
            mixid = 0;
        }
        return mixid;
    }

    public String getTrackName2() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 492800253774890L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String trackName;
        if (trackInfo instanceof KGMusic) {
            trackName = ((KGMusic) trackInfo).getTrackName();
        } else if (trackInfo instanceof KGSong) {
            trackName = ((KGSong) trackInfo).getTrackName();
        } else {
            trackName = "";
        }
        return trackName;
    }

    public String getArtist() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 492804548742187L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String artist;
        if (trackInfo instanceof KGMusic) {
            artist = ((KGMusic) trackInfo).getArtistName();
        } else if (trackInfo instanceof KGSong) {
            artist = ((KGSong) trackInfo).getArtistName();
        } else {
            artist = "";
        }
        return artist;
    }

    public String getExtraId2() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 492817433644078L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        String artist;
        if (trackInfo instanceof KGMusic) {
            artist = ((KGMusic) trackInfo).getExtraId();
        } else if (trackInfo instanceof KGSong) {
            artist = ((KGSong) trackInfo).getExtraId();
        } else {
            artist = "";
        }
        return artist;
    }

    @Override
    public int describeContents() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 492826023579176L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(dest, flags, this, 492830318546473L).isSupported) {
            return;
        }
        // writeParcelable records the object's class along with its contents, which is what lets
        // the constructor rebuild either KGMusic or KGSong.
        dest.writeParcelable(this.trackInfo, flags);
    }

    /**
     * Android rebuilds instances and arrays through this static field, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<MusicOrSongEntity> CREATOR = new Creator<MusicOrSongEntity>() {
        @Override
        public MusicOrSongEntity[] newArray(int size) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(size, this, 492838908481067L);
                if (result.isSupported) {
                    return (MusicOrSongEntity[]) result.result;
                }
            }
            return new MusicOrSongEntity[size];
        }

        @Override
        public MusicOrSongEntity createFromParcel(Parcel in) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(in, this, 492834613513770L);
                if (result.isSupported) {
                    return (MusicOrSongEntity) result.result;
                }
            }
            return new MusicOrSongEntity(in);
        }
    };
}
