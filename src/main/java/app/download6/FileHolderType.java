package app.download6;

import com.zaltatro.common.constant.GlobalEnv;

/**
 * The holders a file can belong to (a download, the local library, the listen cache, a ringtone,
 * ...). A file kept by several holders is deleted only when the last one lets it go. Each holder has
 * a type id (0 for none), a name, the prefix of the keys of its files, and, for the ringtone holders,
 * the directory its files go to.
 */
public enum FileHolderType {
    FILE_HOLDER_TYPE_NONE(0, "none", null),
    FILE_HOLDER_TYPE_DOWNLOAD(1, "download", null),
    FILE_HOLDER_TYPE_LOCAL(2, "local", null),
    FILE_HOLDER_TYPE_LISTEN(3, "listen", null),
    FILE_HOLDER_TYPE_OFFLINE(4, "offline", null),
    FILE_HOLDER_TYPE_CACHE(5, "cache", null),
    FILE_HOLDER_TYPE_RESOURCE(6, "resource", null),
    FILE_HOLDER_TYPE_MV_DOWNLOAD(7, "mv_download", null),
    FILE_HOLDER_TYPE_MV_PLAY(8, "mv_play", null),
    FILE_HOLDER_TYPE_MV_LOCAL(9, "mv_local", null),
    FILE_HOLDER_TYPE_KTV(10, "ktv", null),
    FILE_HOLDER_TYPE_KTVLISTEN(11, "ktv_listen", null),
    FILE_HOLDER_TYPE_KTV_DOWNLOAD(12, "ktv_download", null),
    FILE_HOLDER_TYPE_KTV_TRACKER_DOWN(13, "ktv_tracker_down", null),
    FILE_HOLDER_TYPE_MUSIC_EXT(14, "music_ext", null),
    FILE_HOLDER_TYPE_RINGTONE(15, "ringtone", GlobalEnv.RINGTONE_DIR),
    FILE_HOLDER_TYPE_RINGTONE_LISTEN(16, "ringtone_listen", GlobalEnv.RINGTONE_TEMP_DIR),
    FILE_HOLDER_TYPE_FANXING(17, "fanxing", null),
    FILE_HOLDER_TYPE_LYRIC_FONT(18, "lyric_font", null),
    FILE_HOLDER_TYPE_GAME(19, "game", null),
    FILE_HOLDER_TYPE_APPPACKAGE(20, "app_package", null),
    FILE_HOLDER_TYPE_SYSTEMCOMPONENT(21, "system_component", null),
    FILE_HOLDER_TYPE_PRIRIBEX_GAOJIAN(22, "priribex_gaojian", null),
    FILE_HOLDER_TYPE_SHORTVIDEO(23, "short_video", null),
    FILE_HOLDER_TYPE_SPEECH(24, "speech", null),
    /** Fanxing (live) song and MV playback files, kept apart from FILE_HOLDER_TYPE_FANXING (FileManager lists them with it); ids are the next free ones. */
    FILE_HOLDER_TYPE_FANXING_SONG_PLAY(25, "fanxing_song_play", null),
    FILE_HOLDER_TYPE_FANXING_MV_PLAY(26, "fanxing_mv_play", null);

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
