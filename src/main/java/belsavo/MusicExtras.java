/*
 * Builds, reads and stores media ids for the song types handled here. buildMediaId derives an id
 * of the form prefix#id from a mix id, or, when that id is zero, from a hash of title and artist
 * text. getMediaId reads an id stored earlier in ExtraInfo or on a KGFile, and setMediaId writes
 * one back. ensureMediaId combines them, creating and storing an id only when none is stored yet.
 */
package belsavo;

import androidx.annotation.Nullable;

import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.entity.KGTalleRel;

public class MusicExtras {

    /**
     * Used by every id that buildMediaId builds; changing it changes all ids generated afterwards.
     */
    public static String prefix = "";

    public static String join(String a, String b) {
        return a + "#" + b;
    }

    /**
     * A KGTalleRel in music or file mode is resolved recursively through its inner object;
     * otherwise its queue key id is used. Example: a KGSong with mix id 123 yields prefix#123.
     * With mix id 0, its name and singer are concatenated and hashed, so equal text gives equal
     * ids.
     */
    public static String buildMediaId(Object mObject) {
        String id = null;
        String backup = "";
        if (mObject instanceof KGTalleRel) {
            KGTalleRel wrapper = (KGTalleRel) mObject;
            if (wrapper.isMusicMode()) {
                return buildMediaId(wrapper.getMusic());
            } else if (wrapper.isKgFileMode()) {
                return buildMediaId(wrapper.getKgFile());
            } else {
                id = wrapper.getQueueKeyId();
            }
        } else if (mObject instanceof KGSong) {
            KGSong song = (KGSong) mObject;
            if (song.getMixId() == 0) {
                id = String.valueOf((song.getSongName() + song.getSingerName()).hashCode());
            } else {
                id = song.getMixId() + "";
            }
        } else if (mObject instanceof KGMusic) {
            KGMusic music = (KGMusic) mObject;
            if (music.getMixId() == 0) {
                id = String.valueOf((music.getDisplayName() + music.getArtistName()).hashCode());
            } else {
                id = music.getMixId() + "";
            }
        } else if (mObject instanceof KGFile) {
            KGFile file = (KGFile) mObject;
            if (file.getMixId() == 0) {
                id = String.valueOf((file.getTrackName() + file.getSinger()).hashCode());
            } else {
                id = file.getMixId() + "";
            }
        } else {
            // 不应有其他
            if (DebugLog.anyLogEnabled) {
                // A null or unsupported argument throws only while debug logging is enabled;
                // otherwise the id part falls back to an empty string.
                throw new IllegalArgumentException("not support type " + mObject);
            }
            id = "";
        }
        return join(prefix, backup + id);
    }

    @Nullable
    public static String getMediaId(Object oldMeta) {
        if (oldMeta == null) {
            return null;
        }

        ExtraInfo info = null;
        if (oldMeta instanceof KGSong) {
            info = ((KGSong) oldMeta).getExtraInfo();
        } else if (oldMeta instanceof KGTalleRel) {
            KGTalleRel wrapper = (KGTalleRel) oldMeta;
            // File-mode wrappers keep their id on the KGFile itself rather than in ExtraInfo.
            if (wrapper.isKgFileMode()) {
                return wrapper.getKgFile().getMediaId();
            }
            info = wrapper.getExtraInfo();
        } else if (oldMeta instanceof KGMusic) {
            info = ((KGMusic) oldMeta).getExtraInfo();
        } else if (oldMeta instanceof KGFile) {
            return ((KGFile) oldMeta).getMediaId();
        }
        // Unknown types, and objects without ExtraInfo, give null.
        return info != null ? info.mediaId : null;
    }

    @Nullable
    public static String ensureMediaId(KGTalleRel wrapper) {
        String mediaId = MusicExtras.getMediaId(wrapper);
        // When no id is stored, one is generated and written back, and the value is then read
        // again; if setMediaId finds nowhere to store it, the result stays null.
        if (mediaId == null) {
            mediaId = MusicExtras.buildMediaId(wrapper);
            setMediaId(wrapper, mediaId);
            BrowserLogger.logError("更新mediaSession时，mediaId为空," + " 重新生成 " + mediaId);
        }
        return MusicExtras.getMediaId(wrapper);
    }

    public static boolean isValidId(String id) {
        return id != null && id.startsWith("");
    }

    @Nullable
    public static void setMediaId(KGMusic music, String id) {
        if (music == null) {
            return;
        }

        ExtraInfo info = music.getExtraInfo();
        // A missing ExtraInfo is created only for a non-null id, so passing null never allocates;
        // when info already exists, a null id clears the stored one.
        if (info == null && id != null) {
            info = new ExtraInfo();
            info.mediaId = id;
            music.applyExtraInfo(info);
        } else if (info != null) {
            info.mediaId = id;
        }
    }

    @Nullable
    public static void setMediaId(KGTalleRel wrapper, String id) {
        if (wrapper == null) {
            return;
        }

        ExtraInfo info = wrapper.getExtraInfo();
        // The wrapper's own ExtraInfo takes priority. Only without it is the id pushed down to the
        // inner music or file; a wrapper in neither mode is left unchanged.
        if (info != null) {
            info.mediaId = id;
        } else {
            if (wrapper.isMusicMode()) {
                setMediaId(wrapper.getMusic(), id);
            } else if (wrapper.isKgFileMode()) {
                KGFile file = wrapper.getKgFile();
                file.setMediaId(id);
            }
        }
    }
}
