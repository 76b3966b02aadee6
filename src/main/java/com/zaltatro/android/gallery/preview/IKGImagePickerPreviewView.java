/*
 * Display callbacks of the preview pager: the items opened at an index, page text, the shown
 * item's selected state, the selected count, and a notice that no more can be selected.
 */
package com.zaltatro.android.gallery.preview;

import com.zaltatro.android.gallery.data.MediaItem;

import java.util.List;

/**
 * The image picker's preview pager as ImagePreviewPresenter drives it.
 */
public interface IKGImagePickerPreviewView {
    void showContentView(List<MediaItem> items, int currentIndex);

    void showLoadingView();

    void refreshPageInfo(String pageInfo);

    void refreshSelected(boolean selected);

    void refreshSelectedCount(int selectedCount);

    void showCannotSelectedMore();
}
