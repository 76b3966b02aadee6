package com.zaltatro.android.app.msgchat.image.send.allalbum;

import android.content.Context;

import com.zaltatro.android.app.msgchat.image.entity.AlbumsEntry;
import com.zaltatro.android.app.msgchat.image.entity.ImageEntry;

import java.util.List;

/**
 * The album picker screen as AlbumSelectPresenter drives it (implemented by AlbumMainActivity):
 * album list, image grid, selection state, loading/empty/content states and the preview.
 */
public interface IAlbumsView {
    Context getContext();

    void refreshSelectedImages(List<ImageEntry> selectedImages);

    boolean canSelectedMore();

    void showCanNotSelectedMore();

    void showRefreshView();

    void showLoadingView();

    void showContentView();

    void showEmptyView();

    void startPreviewUI(Context context);

    void refreshSelectAlbumsData(List<AlbumsEntry> albumList);

    void refreshContentData(String currentAlbumName, List<ImageEntry> albumImages);
}
