/*
 * A setter-heavy adapter that receives song fields one by one and routes each to one of two
 * places. Ranking and position values (rank, slot, ratio, level, index, limit and the extra id,
 * tag and name) stay on this object; everything else goes to the KGMusic created with each
 * instance. Callers fill it through the setters, then take the populated KGMusic from getMusic.
 * That getter returns the same object held here, so later setter calls keep changing what a caller
 * already holds. Every method first calls SwordProxy when switches3 is set; with isSupported, a
 * getter returns the proxy value and a setter skips its write.
 */
package com.zaltatro.android.common.entity;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.SystemUtils;
import app.util8.StringUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SongInfo2  {

    private int rank;
    private long extraId;
    private String extraTag;
    private int slot;
    private double ratio;
    private String extraName;
    /**
     * Starts at 1 rather than 0 and keeps that value unless setIndex runs.
     */
    private int index = 1;
    /**
     * Starts at -1, outside the from = 0 range annotated on setLimit, so an unset limit differs
     * from any value that setter is declared to accept.
     */
    private int limit = -1;

    /**
     * Created eagerly, so music is non-null from construction and every setter that writes to it
     * can dereference it without a check; nothing here replaces it.
     */
    private KGMusic music = new KGMusic();//歌曲实体类

    public void setMixId(long mixId) {
        // Every setter here uses this proxy hook: when it reports isSupported, the method returns
        // before writing, so the KGMusic keeps its previous value.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mixId, this, 293917498274840L).isSupported) {
            return;
        }
        // mixId lives on the KGMusic, not on this object, and getMixId reads back the same field.
        music.mixId = mixId;
    }

    public void setMvHashValue(String mvHashValue) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mvHashValue, this, 293762879449628L).isSupported) {
            return;
        }
        music.mvHashValue = mvHashValue;
    }

    public void setMvTracks(int mvTracks) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mvTracks, this, 293771469384222L).isSupported) {
            return;
        }
        // The count is converted with String.valueOf before it is passed on, so 3 is stored as
        // "3".
        music.setMvTracks(String.valueOf(mvTracks));
    }

    public void setMvType(int mvType) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mvType, this, 293780059319320L).isSupported) {
            return;
        }
        // The MV type is passed as an int unchanged, while the MV track count just above is
        // converted to text.
        music.setMvType(mvType);
    }

    public void setLevel(int level) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(level, this, 293908908339742L).isSupported) {
            return;
        }
        this.level = level;
    }

    private int level;

    public void setRank(int rank) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(rank, this, 293496591473182L).isSupported) {
            return;
        }
        this.rank = rank;
    }

    public void setSlot(int slot) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(slot, this, 293449346832411L).isSupported) {
            return;
        }
        this.slot = slot;
    }


    /**
     * extraId, extraTag and extraName stay on this object and are not copied into the KGMusic.
     */
    public void setExtraId(long extraId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(extraId, this, 293505181408280L).isSupported) {
            return;
        }
        this.extraId = extraId;
    }

    public void setExtraTag(String extraTag) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(extraTag, this, 293513771342874L).isSupported) {
            return;
        }
        this.extraTag = extraTag;
    }


    public void setExtraName(String extraName) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(extraName, this, 293488001538588L).isSupported) {
            return;
        }
        this.extraName = extraName;
    }

    public void setSize(long size) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(size, this, 293599670689822L).isSupported) {
            return;
        }
        music.size = size;
    }

    public void setSize320(long size320) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(size320, this, 293685570037274L).isSupported) {
            return;
        }
        music.size320 = size320;
    }

    public void setSongType(String songType) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(songType, this, 293543836114457L).isSupported) {
            return;
        }
        // The text song type is turned into an int by StringUtils2.parseIntOrLogged, with 0 as the
        // second argument, before it reaches KGMusic.
        music.setSongType(StringUtils2.parseIntOrLogged(songType, 0));
    }

    public void setSqHash(String sqHash) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(sqHash, this, 293694159971868L).isSupported) {
            return;
        }
        music.sqHash = sqHash;
    }

    public void setSqSize(long sqSize) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(sqSize, this, 293702749906462L).isSupported) {
            return;
        }
        music.sqSize = sqSize;
    }

    public void setSizeSuper(@IntRange(from = 0) long sizeSuper) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(sizeSuper, this, 293741404612639L).isSupported) {
            return;
        }
        music.setSizeSuper(sizeSuper);
    }


    public void setTopic(String topic) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(topic, this, 293874548600862L).isSupported) {
            return;
        }
        music.setTopic(topic);
    }

    public void setTrackId(long trackID) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(trackID, this, 293565310950942L).isSupported) {
            return;
        }
        music.setTrackID(trackID);
    }

    public void setTrackName(String trackName) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(trackName, this, 293530951212062L).isSupported) {
            return;
        }
        music.trackName = trackName;
    }

    public String getDisplayName() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293518066310171L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Reads displayName off the held KGMusic, so it reflects setDisplayName and any direct
        // change made through getMusic().
        return music.displayName;
    }

    public void setRatio(double ratio){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(ratio, this, 293900318405148L).isSupported) {
            return;
        }
        this.ratio = ratio;
    }

    public KGMusic getMusic() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293453641799708L);
            if (result.isSupported) {
                return (KGMusic) result.result;
            }
        }
        // Returns the held instance, not a copy, so a caller's changes are visible to
        // getDisplayName and getMixId here.
        return music;
    }

    public long getMixId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293913203307039L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return music.mixId;
    }

    public int getRank() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293492296505885L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return rank;
    }

    public String getExtraTag() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 293509476375577L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return extraTag;
    }

    /**
     * The album, bitrate, duration, hash and size setters from here on all write straight through
     * to the KGMusic, and none keeps a copy on this object.
     */
    public void setAlbumId(long albumID) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(albumID, this, 293556721016348L).isSupported) {
            return;
        }
        music.albumID = albumID;
    }

    public void setAlbumName(String albumName) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(albumName, this, 293539541147160L).isSupported) {
            return;
        }
        music.albumName = albumName;
    }

    public void setArtistId(long artistID) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(artistID, this, 293591080755228L).isSupported) {
            return;
        }
        // Artist id and name go through KGMusic setters rather than direct field writes, unlike
        // albumID and albumName above.
        music.setArtistID(artistID);
    }

    public void setArtistName(String artistName) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(artistName, this, 293573900886040L).isSupported) {
            return;
        }
        music.setArtistName(artistName);
    }

    public void setBitrate(int bitrate) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(bitrate, this, 293625440494108L).isSupported) {
            return;
        }
        music.bitrate = bitrate;
    }

    public void setDisplayName(String displayName) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(displayName, this, 293522361277468L).isSupported) {
            return;
        }
        // This is the same field getDisplayName reads, so a set followed by a get returns this
        // value unless the proxy intercepts either call.
        music.displayName = displayName;
    }

    public void setDuration(long duration) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(duration, this, 293634030428702L).isSupported) {
            return;
        }
        // Duration is stored on KGMusic as given, with no unit conversion here.
        music.duration = duration;
    }

    public void setFeeAlbumId(String feeAlbumId) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(feeAlbumId, this, 293642620363800L).isSupported) {
            return;
        }
        music.feeAlbumId = feeAlbumId;
    }


    public void setGenre(String genre) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(genre, this, 293582490820634L).isSupported) {
            return;
        }
        music.setGenre(genre);
    }

    public void setHash320(String hash320) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(hash320, this, 293676980102680L).isSupported) {
            return;
        }
        music.hash320 = hash320;
    }

    public void setHashHigh(String hashHigh) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(hashHigh, this, 293707044873759L).isSupported) {
            return;
        }
        music.hashHigh = hashHigh;
    }

    public void setHashSuper(String hashSuper) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(hashSuper, this, 293715634808857L).isSupported) {
            return;
        }
        music.hashSuper = hashSuper;
    }

    public void setHashType(int hashType) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(hashType, this, 293792944221211L).isSupported) {
            return;
        }
        music.setHashType(hashType);
    }

    public void setHashValue(String hashValue) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(hashValue, this, 293608260624920L).isSupported) {
            return;
        }
        music.hashValue = hashValue;
    }

    /**
     * Behaves the same at run time as setSizeSuper: the from = 0 range is only a lint hint.
     */
    public void setSizeHigh(@IntRange(from = 0) long sizeHigh) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(sizeHigh, this, 293732814678045L).isSupported) {
            return;
        }
        music.setSizeHigh(sizeHigh);
    }

    public void setIndex(int index) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(index, this, 293926088209434L).isSupported) {
            return;
        }
        // Overwrites the default of 1 with no range check.
        this.index = index;
    }

    public void setLimit(@IntRange(from = 0) int limit) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(limit, this, 293466526701599L).isSupported) {
            return;
        }
        // The annotation is not enforced here, so negative values, including -1, are stored as
        // given.
        this.limit = limit;
    }
    public void setM4aHash(String m4aHash){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(m4aHash, this, 293651210298394L).isSupported) {
            return;
        }
        // The hash passes through SystemUtils.nullIfNullString before it is stored, unlike the
        // other hash setters, which store their argument as given.
        music.m4aHash = SystemUtils.nullIfNullString(m4aHash);
    }

    public void setM4aSize(long m4aSize){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(m4aSize, this, 293659800232988L).isSupported) {
            return;
        }
        music.m4aSize = m4aSize;
    }
    public void setM4aUrl(String m4aUrl) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(m4aUrl, this, 293668390167582L).isSupported) {
            return;
        }
        // Stored through KGMusic's setM4aUrl, whereas the m4a hash and size above are written to
        // its fields directly.
        music.setM4aUrl(m4aUrl);
    }

}
