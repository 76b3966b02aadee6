package com.zaltatro.welvanix.materialselection.preview;

import com.zaltatro.welvanix.materialselection.data.MaterialItem;

import java.util.List;

/**
 * The material preview screen as VeldaRioPreviewPresenter drives it: a loading state, then the
 * previewed items opened at a position, the "n/total" page label, whether the current page's item
 * is selected, and how many are selected.
 */
public interface IVeldaRioPreviewView {
    void showLoadingView();

    void showContentView(List<MaterialItem> items, int position);

    void refreshPageInfo(String pageInfo);

    void refreshSelected(boolean selected);

    void refreshSelectedCount(int count);
}
