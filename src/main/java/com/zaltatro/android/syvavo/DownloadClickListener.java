/*
 * Handles a tap on a poster that still needs downloading. It captures the adapter, position,
 * holder, item, placeholder and target path at bind time. On click it either starts the download
 * at once or first shows a tips dialog whose continue button starts it.
 */
package com.zaltatro.android.syvavo;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.zaltatro.common.utils.SystemUtils;

/**
 * 点击下载按钮的 handle
 */
class DownloadClickListener implements View.OnClickListener {
    /**
     * These fields are package-private because DownloadConfirmListener reads them to repeat the
     * same download call.
     */
    SharePosterAdapter adapter;
    SharePosterAdapter.PosterViewHolder holder;
    Drawable drawable;
    String path;
    SharePosterAdapter.PosterItem item;
    int position;

    DownloadClickListener(SharePosterAdapter adapter, int position, SharePosterAdapter.PosterViewHolder holder, SharePosterAdapter.PosterItem item, Drawable drawable, String path) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.item = item;
        this.drawable = drawable;
        this.path = path;
    }

    @Override
    public void onClick(View view) {
        // Without a network (as checkNetwork reports it), the tap is ignored and the item's state
        // and views stay unchanged.
        if (!com.zaltatro.common.utils.NetworkUtils.checkNetwork(SharePosterAdapter.getAdapterContext(this.adapter))) {
            return;
        }
        if (SystemUtils.isUnsupportedDevice(SharePosterAdapter.getAdapterContext(this.adapter))) {
            SystemUtils.showFlowTipsWithListener(SharePosterAdapter.getAdapterContext(this.adapter), "继续下载", new DownloadConfirmListener(this));
        } else {
            SharePosterAdapter.startDownload(this.adapter, this.position, this.holder, this.item, this.drawable, this.path);
        }
    }
}
