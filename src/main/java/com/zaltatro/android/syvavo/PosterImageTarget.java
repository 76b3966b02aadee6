/*
 * Receives the full-size poster bitmap that SharePosterAdapter.loadPosterImage requests. On
 * success it shows the bitmap at once, saves it as a JPEG to path on an IO thread, and then, back
 * on the main thread, lets PosterSelectAction finish the item and select it. On failure it brings
 * the download button back so the user can try again.
 */
package com.zaltatro.android.syvavo;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.common.utils.ToastUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 对海报头图下载的回调
 */
class PosterImageTarget extends SimpleTarget<Bitmap> {
    SharePosterAdapter adapter;
    SharePosterAdapter.PosterViewHolder holder;
    SharePosterAdapter.PosterItem item;
    String path;
    int position;

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        // The bitmap is kept on the item so a later rebind shows it without loading it again.
        this.item.bitmap = bitmap;
        this.holder.picView.setImageBitmap(bitmap);
        Observable.just(bitmap).subscribeOn(Schedulers.io()).map(new SavePosterBitmapFunc(this, bitmap)).observeOn(AndroidSchedulers.mainThread()).subscribe(new PosterSelectAction(this));
    }

    PosterImageTarget(SharePosterAdapter sharePosterAdapter, SharePosterAdapter.PosterViewHolder posterViewHolder, SharePosterAdapter.PosterItem posterItem, String path, int position) {
        this.adapter = sharePosterAdapter;
        this.holder = posterViewHolder;
        this.item = posterItem;
        this.path = path;
        this.position = position;
    }

    @Override
    public void onLoadFailed(Exception exc, Drawable drawable) {
        ToastUtil.show(SharePosterAdapter.getAdapterContext(this.adapter), "图片下载失败");
        this.holder.downloadView.setVisibility(View.VISIBLE);
        // Resetting state matters because onBindDataViewHolder keeps the spinner on any item still
        // marked STATE_DOWNLOADED.
        this.item.state = SharePosterAdapter.PosterItem.STATE_DEFAULT;
        this.holder.loadingView.setVisibility(View.GONE);
        super.onLoadFailed(exc, drawable);
    }
}
