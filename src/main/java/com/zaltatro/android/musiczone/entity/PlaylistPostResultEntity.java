package com.zaltatro.android.musiczone.entity;

/**
 * Reply of the cloud playlist create/modify call (PlaylistRenameProtocol, read by
 * PlayListModifyDelegate), parsed by Gson: status 1 on success, error_code otherwise (e.g. 30216
 * for a name that exists, 20028), and in data the playlist versions before/after the change and
 * the playlist as the server now has it.
 */
public class PlaylistPostResultEntity {
    public int status;
    public int error_code;
    public Data data;

    public static class Data {
        /** playlist total version the change was made against */
        public int pre_total_ver;
        /** playlist total version after the change */
        public long total_ver;
        public Info info;
    }

    public static class Info {
        /** 1 when this playlist was changed; 101 when its name exists */
        public int code;
        public String pic;
        public String name;
        public String tags;
        public String intro;
        public int pub_type;
        /** review state of the public playlist (0, 1, 2) */
        public int status;
    }
}
