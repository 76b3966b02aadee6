/*
 * Fetches a JSON resource through the local resource download manager. The cached copy is returned
 * at once through onCached when one exists; otherwise a callback is registered and a download
 * started, and its result is forwarded through onSuccess or onDownloadFail. The cache lookup and
 * the callback are tied together by the file user key of one descriptor built from the caller's
 * URL and file name. The two URL getters read remote config and fall back to built-in defaults.
 */
package com.zaltatro.android.lyric.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltatro.android.increase.download.ResDownloadInfoEntity;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.Utils;
import localres.download.LocalResDownloadCallbackAdapter;
import localres.download.LocalResDownloadManager;
import localres.download.ResDownloadInfoBuilder;

public class ComplexTransResDownloadHelper {
    /**
     * Exactly one of these methods is called per load. onCached is called synchronously from
     * loadTransResource, while the other two are called later by the download manager.
     */
    public interface Callback {
        public void onCached(String fileContent);

        public void onSuccess(String fileContent);

        public void onDownloadFail(int code);
    }

    /**
     * The descriptor's file user key matters more than its fields here, since both the cache read
     * and the callback registration in loadTransResource are keyed by it.
     */
    private com.zaltatro.android.increase.download.ResDownloadInfoEntity buildDownloadInfo(String backupDownloadUrl
            , String fileName
    ) {
        return ResDownloadInfoBuilder.create()
                .withDownloadUrl(backupDownloadUrl)
                .withClassId(17)
                .withFileName(fileName)
                .withExtName("json")
                .build();
    }

    public void loadTransResource(@Nullable final Callback listener
            , String downloadUrl, String fileName) {
        final com.zaltatro.android.increase.download.ResDownloadInfoEntity downloadInfoEntity = buildDownloadInfo(downloadUrl, fileName);

        // Null or empty cached content counts as a cache miss and falls through to a download.
        String content = LocalResDownloadManager.getCachedContent(downloadInfoEntity.getFileUserKey());
        if (!TextUtils.isEmpty(content)) {
            if (listener != null) {
                listener.onCached(content);
            }
        } else {
            // The adapter is registered under the same file user key before startDownload runs, so
            // it is already listening when the download begins.
            LocalResDownloadManager.getInstance().registerCallback(new LocalResDownloadCallbackAdapter(
                    downloadInfoEntity.getFileUserKey()
            ) {
                @Override
                public void onSucceeded(String s) {
                    // The super calls keep whatever handling the adapter base class does before
                    // the listener is notified; a null listener only skips the notification.
                    super.onSucceeded(s);
                    if (listener != null) {
                        listener.onSuccess(s);
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    super.onFailed(errorCode);
                    if (listener != null) {
                        listener.onDownloadFail(errorCode);
                    }
                }
            });

            LocalResDownloadManager.getInstance().startDownload(downloadInfoEntity);
        }
    }

    /**
     * The config key wins when set; otherwise the built-in default URL is returned.
     */
    public String getPrimaryResUrl() {
        return Utils.getConfigOrDefault(
                CommonConfigKeys.COMPLEX_TRANS_CHAR_RESOURCE
                , "https://files.example/ea3d9921f69c0633849e101bbb0f17bc.json"
        );
    }

    public String getBackupResUrl() {
        return Utils.getConfigOrDefault(
                CommonConfigKeys.COMPLEX_TRANS_WORD_RESOURCE
                , "https://files.example/1d3a6347f4390d16b36b619adcbcf581.json"
        );
    }
}
