package com.zaltatro.android.download;

/** A download-manager list adapter: some of its rows can't be picked in edit mode. */
public interface DownloadManagerFragmentListAdapterInterface {
    boolean isSelectable(int position);
}
