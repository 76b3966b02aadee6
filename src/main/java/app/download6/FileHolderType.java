package app.download6;

import com.zaltatro.common.constant.GlobalEnv;

/**
 * The holders a file can belong to (a download, the local library, the listen cache, a ringtone,
 * ...). A file kept by several holders is deleted only when the last one lets it go. Each holder has
 * a type id (a bit of its own, as callers OR and mask them; 0 for none), a name, the prefix of the
 * keys of its files, and, for the ringtone holders, the directory its files go to.
 */
public enum FileHolderType {
    FILE_HOLDER_TYPE_NONE(0, "none", null),
    FILE_HOLDER_TYPE_DOWNLOAD(1 << 0, "download", null),
    FILE_HOLDER_TYPE_LOCAL(1 << 1, "local", null),
    FILE_HOLDER_TYPE_LISTEN(1 << 2, "listen", null),
    FILE_HOLDER_TYPE_OFFLINE(1 << 3, "offline", null),
    FILE_HOLDER_TYPE_CACHE(1 << 4, "cache", null),
    FILE_HOLDER_TYPE_RESOURCE(1 << 5, "resource", null),
    FILE_HOLDER_TYPE_MV_DOWNLOAD(1 << 6, "mv_download", null),
    FILE_HOLDER_TYPE_MV_PLAY(1 << 7, "mv_play", null),
    FILE_HOLDER_TYPE_MV_LOCAL(1 << 8, "mv_local", null),
    FILE_HOLDER_TYPE_KTV(1 << 9, "ktv", null),
    FILE_HOLDER_TYPE_KTVLISTEN(1 << 10, "ktv_listen", null),
    FILE_HOLDER_TYPE_KTV_DOWNLOAD(1 << 11, "ktv_download", null),
    FILE_HOLDER_TYPE_KTV_TRACKER_DOWN(1 << 12, "ktv_tracker_down", null),
    FILE_HOLDER_TYPE_MUSIC_EXT(1 << 13, "music_ext", null),
    FILE_HOLDER_TYPE_RINGTONE(1 << 14, "ringtone", GlobalEnv.RINGTONE_DIR),
    FILE_HOLDER_TYPE_RINGTONE_LISTEN(1 << 15, "ringtone_listen", GlobalEnv.RINGTONE_TEMP_DIR),
    FILE_HOLDER_TYPE_FANXING(1 << 16, "fanxing", null),
    FILE_HOLDER_TYPE_LYRIC_FONT(1 << 17, "lyric_font", null),
    FILE_HOLDER_TYPE_GAME(1 << 18, "game", null),
    FILE_HOLDER_TYPE_APPPACKAGE(1 << 19, "app_package", null),
    FILE_HOLDER_TYPE_SYSTEMCOMPONENT(1 << 20, "system_component", null),
    FILE_HOLDER_TYPE_PRIRIBEX_GAOJIAN(1 << 21, "priribex_gaojian", null),
    FILE_HOLDER_TYPE_SHORTVIDEO(1 << 22, "short_video", null),
    FILE_HOLDER_TYPE_SPEECH(1 << 23, "speech", null),
    /** Fanxing (live) song and MV playback files, kept apart from FILE_HOLDER_TYPE_FANXING (FileManager lists them with it); bits are the next free ones. */
    FILE_HOLDER_TYPE_FANXING_SONG_PLAY(1 << 24, "fanxing_song_play", null),
    FILE_HOLDER_TYPE_FANXING_MV_PLAY(1 << 25, "fanxing_mv_play", null);

    private final int type;
    private final String holderName;
    private final String path;

    FileHolderType(int type, String holderName, String path) {
        this.type = type;
        this.holderName = holderName;
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return holderName;
    }

    public String getHolderName() {
        return holderName;
    }

    /** The holder's name, as the logs and the holder lookups by name read it. */
    public String getTypeName() {
        return holderName;
    }

    /** The directory of this holder's files; null for the holders that keep them anywhere. */
    public String getPath() {
        return path;
    }

    /** The prefix of this holder's file keys: its name and "_". */
    public String getKeyPrefix() {
        return holderName + "_";
    }

    /** The holder of that type id; FILE_HOLDER_TYPE_NONE for an unknown id. */
    public static FileHolderType fromType(int type) {
        for (FileHolderType holderType : values()) {
            if (holderType.type == type) {
                return holderType;
            }
        }
        return FILE_HOLDER_TYPE_NONE;
    }
}
