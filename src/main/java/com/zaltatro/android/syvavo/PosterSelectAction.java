/*
 * Runs last on the main thread, after the poster file is written. It clears the downloading state
 * and overlays, records the saved path as the item's localPath and selects the poster, which also
 * posts the selection event.
 */
package com.zaltatro.android.syvavo;

import android.view.View;

import rx.functions.Action1;

/**
 * 海报下载成功后设置当前海报为歌词分享图
 */
class PosterSelectAction implements Action1<Object> {
    final PosterImageTarget target;

    PosterSelectAction(PosterImageTarget posterImageTarget) {
        this.target = posterImageTarget;
    }

    @Override
    public void call(Object obj) {
        this.target.item.state = SharePosterAdapter.PosterItem.STATE_DEFAULT;
        this.target.holder.downloadView.setVisibility(View.GONE);
        this.target.holder.loadingView.setVisibility(View.GONE);
        this.target.item.localPath = this.target.path;
        this.target.adapter.selectPosition(this.target.position);
    }
}
