/*
 * Callback that FontDownloadManager listeners implement to receive a map of FontDownloadInfo
 * records keyed by Long.
 */
package com.zaltatro.android.app.player.domain.menu.font.download;

import java.util.HashMap;

import app.download5.FontDownloadInfo;

public interface FontDownloadListener {

    public void onFontDownloadsUpdated(HashMap<Long, FontDownloadInfo> infos);
}
