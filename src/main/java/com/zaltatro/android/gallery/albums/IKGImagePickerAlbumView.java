/*
 * Callbacks through which ImageSelectionController shows loading, the album list, each page's
 * items with the selected count, or an empty state.
 */
package com.zaltatro.android.gallery.albums;

import android.content.Context;

import com.zaltatro.android.gallery.data.MediaItem;

import gallery.album.AbstractMediaAlbum;

import java.util.List;

/**
 * The album grid screen as ImageSelectionController drives it.
 */
public interface IKGImagePickerAlbumView {
    Context getContext();

    /**
     * Gets a fresh list each time, led by the camera cell when the controller shows it.
     */
    void refreshContentData(List<MediaItem> items);

    void refreshSelectAlbumsData(List<AbstractMediaAlbum> albums);

    void refreshSelectedImages(int size);

    void showContentView();

    void showEmptyView();

    void showLoadingView();

    void startPreviewUI();

    boolean trySelectedMore();
}
