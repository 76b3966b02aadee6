/*
 * Gson fills these fields by name from the response: errcode, and a DataBean holding the font id,
 * its address and a backup address.
 */
package com.zaltatro.android.app.player.domain.menu.font.api;

/** The download address of a lyric font (LyricFontApi.getDownloadUrl), as Gson reads it. */
public class FontDownloadUrlResult {
    private int errcode;
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String url;
        /**
         * The field is named to match its JSON key exactly, since Gson binds by field name here.
         */
        private String backup_url;

        public int getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getBackup_url() {
            return backup_url;
        }
    }
}
