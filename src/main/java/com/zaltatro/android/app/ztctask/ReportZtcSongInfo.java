package com.zaltatro.android.app.ztctask;

/**
 * The server's answer to a promoted-song listen report (ReportZtcSongInfoProtocol): error_code,
 * status (non-zero on success) and the task state in data.
 */
public class ReportZtcSongInfo {
    public int error_code;
    public int status;
    public ReportSongInfoData data;

    public static class ReportSongInfoData {
        /** is_finish: the promotion task of the song is done. */
        public int isFinish;
        /** can_remove: the song's push marks may be cleared from the queue (1). */
        public int canRemove;
    }
}
