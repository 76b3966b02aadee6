package com.zaltatro.android.app.msgchat.image.send.albumpre;

import android.content.Context;

import com.zaltatro.android.app.msgchat.image.entity.ImageEntry;

import java.util.List;

/**
 * The album image preview screen as PreAlbumImgPresenter drives it (implemented by
 * AlbumPreviewActivity): page content, selection and original-size state, and notices.
 */
public interface IPreAlbumImgView {
    Context getContext();

    void showContentView();

    void showContentView(List<ImageEntry> entries, int position);

    void showRefreshView();

    void showLoadingView();

    void refreshPageInfo(String pageInfo);

    void refreshOriginalInfo(String info);

    void refreshOriginalSelected(boolean selected);

    void refreshSelected(boolean selected);

    void refreshSelectedCount(int count);

    void showCannnotSelectedMore();

    void showOriginalSizeExceed();

    void showImageFormatNotSupport();
}
