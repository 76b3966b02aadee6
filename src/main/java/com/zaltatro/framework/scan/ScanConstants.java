/*
 * Holds fixed string tables for the scanner: relative folder fragments to skip and audio file
 * extensions, written in lowercase without a leading dot. The extension arrays overlap, each
 * regrouping the full encrypted list or the audio whitelist, so adding or dropping one format
 * usually means editing several arrays together.
 */
package com.zaltatro.framework.scan;

public class ScanConstants {

    // ============================================================
    // 已废弃的扫描路径
    // ============================================================
    @Deprecated
    public static final String[] LEGACY_MUSIC_PATHS = {"qqmusic/import/", "qqmusic/song/", "kgmusic/download/", "kgmusic/download/kgmusic/",
            "ttpod/song/", "Baidu_music/download/", "KuwoMusic/music/", "DUOMI/down/", "tencent/QQfile_recv/"};

    // ============================================================
    // 排除的目录路径
    // ============================================================
    public static final String[] EXCLUDED_PATHS = {"DuoKan/", "TencentMapSDK/", "Tencent/QQSecure/", "Tencent/tassistant/log/",
            "Tencent/wtlogin/", "qqmusic/qrc/", "qqmusic/lyric/", "qqmusic/album/", "qqmusic/log/", "ttpod/lyric/",
            "kugou/lyrics/", "DCIM/Albummanager/", "clockworkmod/", "RM/res/", "com.eg.android.AlipayGphone",
            "com.tencent.karaoke", "com.tencent.karaoke-ext", "Tencent/karaoke", "com.taobao.trip", "kibey_echo/offline/",
            "download/readmode/", "cache/", "media/audio/Ringtones/", "media/audio/Notifications/", "Ringtones/",
            "Notifications/", "NaviOne/", "recordings/", "MyCloudPlayListEditFragment Documents/MyCloudPlayListEditFragment Recordings/",
            "iAround/", "dcim/", "kugou/kugouRing/Make/", "kugou/ktv/", "com.yiyou.ga", "LOST.DIR", "kg_audio_book"};

    // ============================================================
    // 音频文件扩展名白名单
    // ============================================================
    public static final String[] AUDIO_EXTENSIONS = {"mp3", "mp4", "m4a", "wma", "ogg", "aac", "wav", "ape", "flac",
            "m4r", "amr", "kgm", "kgms", "kgma", "kgla", "kglv", "dff", "dsf"};

    // ============================================================
    // 扩展名组合
    // ============================================================

    /** 全部加密格式 */
    public static final String[] ENCRYPTED_EXTENSIONS = {"kgm", "kgms", "kge", "kgma", "kgla", "kglv", "kggla", "kgglv",
            "mflac", "mgg", "kgg", "kggs"};

    /** 加密格式（不含 kgla/kglv 系列） */
    public static final String[] ENCRYPTED_AUDIO_EXTENSIONS = {"kgm", "kgms", "kge", "kgma", "mflac", "mgg", "kgg", "kggs"};

    /** 酷狗加密格式（不含 kge） */
    public static final String[] KG_ENCRYPTED_EXTENSIONS = {"kgm", "kgms", "kgma", "kgla", "kglv", "kggla", "kgglv", "kgg", "kggs"};

    /** 酷狗加密格式（不含 kge 及 kgla/kglv 系列） */
    public static final String[] KG_ENCRYPTED_AUDIO_EXTENSIONS = {"kgm", "kgms", "kgma", "kgg", "kggs"};

    /** 加密格式子集（kgms + kggs） */
    public static final String[] KGS_EXTENSIONS = {"kgms", "kggs"};

    /** 普通音频格式 */
    public static final String[] PLAIN_AUDIO_EXTENSIONS = {"mp3", "m4a", "wma", "ogg", "aac", "wav", "ape", "flac", "m4r", "amr"};

    /** KGE 与 KGLV 系列格式 */
    public static final String[] KGE_AND_KGLV_EXTENSIONS = {"kge", "kglv", "kgglv"};

    /** KGLV 系列格式 */
    public static final String[] KGLV_EXTENSIONS = {"kglv", "kgglv"};
}
