/*
 * Kinds of UGC upload task, stored by ordinal; fromOrdinal maps 0, 1 and 2 back and returns null
 * for any other value.
 */
package com.zaltatro.android.ugc.task;

public enum UgcTaskType {

    /** 单曲上传 */
    SingleMusic,
    /** 歌单上传 */
    SongList,
    /** 专辑上传 */
    Album;

    public static UgcTaskType fromOrdinal(Integer ordinal) {
        if (SingleMusic.ordinal() == ordinal) {
            return SingleMusic;
        }
        if (SongList.ordinal() == ordinal) {
            return SongList;
        }
        if (Album.ordinal() == ordinal) {
            return Album;
        }
        return null;
    }
}
