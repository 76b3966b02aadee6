/*
 * Gson model of a download-info response: a status flag with error fields, plus a list of per-file
 * entries. Each entry carries a primary and a backup url, an extension, a size and a book cid.
 */
package app.novel;

import app.artist.CollectionUtils;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.utils.StringUtils2;

import java.util.List;

import novel.download.NovelFileHelper;

public class ApiResponse {
    @SerializedName("status")
    public int status;

    @SerializedName("errmsg")
    public String errmsg;

    @SerializedName("errcode")
    public int errcode;

    @SerializedName("data")
    public List<DownloadInfo2> data;

    /**
     * A status of 1 is the only value treated as success.
     */
    public boolean isStatusOk() {
        return status == 1;
    }

    /**
     * True only when the status is OK and data holds at least one entry.
     */
    public boolean hasValidData() {
        return isStatusOk() && CollectionUtils.isNotEmpty(data);
    }


    public static class DownloadInfo2 {
        @SerializedName("url")
        private String url;
        @SerializedName("backup_url")
        private String backupUrl;
        @SerializedName("ext")
        public String ext;
        @SerializedName("file_size")
        private String fileSize;
        @SerializedName("book_cid")
        public int bookCid;

        @SerializedName("errmsg")
        public String errmsg;

        @SerializedName("errcode")
        public int errcode;

        /**
         * file_size arrives as a string, so it is parsed here with 0 as the default.
         */
        public long getFileSize() {
            return StringUtils2.parseLong(fileSize, 0L);
        }

        /**
         * Combines the primary and backup url through NovelFileHelper; getUrlList does the same as
         * a list.
         */
        public String[] getUrlArray() {
            return NovelFileHelper.toStringArray(url, backupUrl);
        }

        public List<String> getUrlList() {
            return NovelFileHelper.toStringList(url, backupUrl);
        }

        /**
         * True when either url is non-empty, so an entry with only a backup url still counts as
         * usable.
         */
        public boolean hasUrl() {
            return !TextUtils.isEmpty(url) || !TextUtils.isEmpty(backupUrl);
        }

        @Override
        public String toString() {
            return "NovelTracker{" +
                    "url='" + url + '\'' +
                    ", backupUrl='" + backupUrl + '\'' +
                    ", ext='" + ext + '\'' +
                    ", fileSize='" + fileSize + '\'' +
                    ", bookCid=" + bookCid +
                    ", errCode=" + errcode +
                    ", errMsg='" + errmsg + '\'' +
                    '}';
        }
    }
}
