/*
 * Handles the confirm button of the tips dialog that DownloadClickListener shows. It passes that
 * listener's captured arguments to SharePosterAdapter.startDownload and does not repeat the
 * network or device checks.
 */
package com.zaltatro.android.syvavo;

import android.view.View;

/**
 * 点击下载时提示弹窗的确认按钮处理
 */
class DownloadConfirmListener implements View.OnClickListener {
    DownloadClickListener clickListener;

    DownloadConfirmListener(DownloadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        SharePosterAdapter.startDownload(this.clickListener.adapter, this.clickListener.position, this.clickListener.holder, this.clickListener.item, this.clickListener.drawable, this.clickListener.path);
    }
}
