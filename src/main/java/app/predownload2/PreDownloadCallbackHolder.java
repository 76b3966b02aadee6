/*
 * Holds a pre-download manager callback and forwards notifyPreDownload to its onStartFail with the
 * same hash and info.
 */
package app.predownload2;

import com.zaltatro.android.predownload.PreDownloadManagerCallBack;
import com.zaltatro.android.predownload.entity.PreDownloadInfo;

public class PreDownloadCallbackHolder {

  PreDownloadManagerCallBack callback;

  public PreDownloadCallbackHolder(PreDownloadManagerCallBack callback) {
    this.callback = callback;
  }

  public void notifyPreDownload(String hash, PreDownloadInfo info) {
    callback.onStartFail(hash, info);
  }
}
