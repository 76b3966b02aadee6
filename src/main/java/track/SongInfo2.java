/*
 * Mutable, cloneable record of one song's metadata: names, singer, album, hash, size, bitrate,
 * quality and several flags, plus a string map of extras created on first use. Only setRawName
 * derives a value, setting displayName as well to the raw name with audio extensions stripped.
 * setTimestamp and setMixId write one shared field. clone copies fields shallowly, so a clone
 * shares the extras map if the map already exists.
 */
package track;

import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.MyFavUtils;

import java.util.HashMap;

public class SongInfo2 implements Cloneable {
    private boolean checked = false;
    private boolean downloaded = false;
    private boolean flagged = false;
    private boolean liked = false;
    private boolean offline;
    private int bitrate;
    private int index = 0;
    private int type;
    private long fileSize;
    private long id;
    private long timestamp;
    private AudioQuality quality;
    private String displayName;
    private String fileName;
    private String hash;
    private String rawName;
    private String singer;
    /**
     * Starts as an empty string, but setTag stores null as given.
     */
    private String tag = "";
    private String album;
    private String title;
    private HashMap<String, String> extras;
    private String cover;
    private String albumName;
    /**
     * Starts empty; setRemark may store null, which getRemark can turn back into an empty string.
     */
    private String remark = "";

    /**
     * Removes every occurrence, not only a trailing one, of .mp3, .wma, .aac and .ogg in all-lower
     * or all-upper case; mixed case is left as is. Null gives an empty string. For example,
     * "a.mp3" gives "a", "x.MP3.ogg" gives "x", "Song.Mp3" stays unchanged and "my.mp3mix" gives
     * "mymix".
     */
    public static String stripAudioExtension(String s) {
        if (s == null) {
            return "";
        }
        String s1 = s.replace(".mp3", "").replace(".MP3", "");
        String s2 = s1.replace(".wma", "").replace(".WMA", "");
        String s3 = s2.replace(".aac", "").replace(".AAC", "");
        return s3.replace(".ogg", "").replace(".OGG", "");
    }

    /**
     * Compares the type code with 9 only; any other value, including the default 0, gives false.
     */
    public boolean isTypeNine() {
        return type == 9;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean isTypeTen() {
        return type == 10;
    }

    public boolean isOffline() {
        return offline;
    }

    /**
     * The offline flag is the one builders set for a song whose lyric id came with the request
     * (set true only there), so the downloader is told the match was made before any search.
     */
    public boolean isLocalMatch() {
        return offline;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Never null: it starts empty, and setNote turns null into an empty string.
     */
    private String note = "";

    public void setNote(String note) {
        if (note == null) {
            this.note = "";
        } else {
            this.note = note;
        }
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setRawName(String rawName) {
        // displayName has no setter of its own, so it stays null until this runs. A null rawName
        // leaves displayName empty and rawName null.
        displayName = stripAudioExtension(rawName);
        this.rawName = rawName;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public void setAlbumName(String s) {
        albumName = s;
    }

    public void setLiked(boolean b) {
        liked = b;
    }

    public void setCover(String s) {
        cover = s;
    }

    public void setIndex(int i) {
        index = i;
    }

    public void setAlbum(String s) {
        album = s;
    }

    /**
     * Shares the field with setMixId; whichever of the two runs last decides what getTimestamp
     * returns.
     */
    public void setTimestamp(long l) {
        timestamp = l;
    }

    /** The song's mix id, kept as the timestamp (getTimestamp; LyricDownloadTask.getMixId). */
    public void setMixId(long mixId) {
        timestamp = mixId;
    }

    public void setBitrate(int i) {
        bitrate = i;
    }

    public void setType(int i) {
        type = i;
    }

    public void setSinger(String s) {
        singer = s;
    }

    public void setQuality(AudioQuality audioQuality) {
        quality = audioQuality;
    }

    public void setDownloaded(boolean b) {
        downloaded = b;
    }

    public void setRemark(String s) {
        remark = s;
    }

    public void setFileName(String s) {
        fileName = s;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * The map is made on the first put. A repeated key replaces the old value, and HashMap accepts
     * null keys and values.
     */
    public void putExtra(String s, String s2) {
        if (extras == null) {
            extras = new HashMap<String, String>();
        }

        extras.put(s, s2);
    }

    public void setOffline(boolean b) {
        offline = b;
    }

    public String getTitle() {
        return title;
    }

    /**
     * super.clone copies fields one for one, so the clone and the original share the extras
     * HashMap and any later puts into it, unless the map was still null at clone time. Returns
     * null only after reporting a CloneNotSupportedException.
     */
    @Override
    public Object clone() {
        try {
            SongInfo2 songInfo2 = (SongInfo2) super.clone();
            return songInfo2;
        } catch (CloneNotSupportedException e) {
            DebugLog.reportException(e);
        }
        return null;
    }

    public String getHash() {
        return hash;
    }

    public long getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    /**
     * Null both when no extra was ever stored and when the key is absent or mapped to null.
     */
    public String getExtra(String s) {
        if (extras == null) {
            return null;
        }
        return extras.get(s);
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getRawName() {
        return rawName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getCover() {
        return cover;
    }

    public int getIndex() {
        return index;
    }

    public String getAlbum() {
        return album;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getBitrate() {
        return bitrate;
    }

    public int getType() {
        return type;
    }

    public String getSinger() {
        return singer;
    }

    public AudioQuality getQuality() {
        return quality;
    }

    /**
     * Returns an empty string whenever MyFavUtils.isEmpty reports the remark empty; otherwise
     * returns the stored text.
     */
    public String getRemark() {
        if (MyFavUtils.isEmpty(remark)) {
            return "";
        }
        return remark;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTag() {
        return tag;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isFlagged() {
        return flagged;
    }
}
