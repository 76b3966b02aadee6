/*
 * Contract for a font picker view bound to a LyricFontPresenter through BaseView. It covers the
 * state views, progress dialogs, messages and the cached-list fallback, plus two font callbacks:
 * one for a resolved download URL and one for a payment decision.
 */
package com.zaltatro.android.app.player.domain.menu.font.share;

import com.zaltatro.android.app.common.base.BaseView;
import com.zaltatro.android.app.player.domain.menu.font.api.FontDownloadUrlResult;
import com.zaltatro.android.app.player.domain.menu.font.api.FontRequestResult;

import java.util.List;

import font.LyricFontPresenter;

public interface ICalroVioFontView extends BaseView<LyricFontPresenter> {

    void dismissLoadingDialog();

    void loadCachedFonts();

    public void showFontList(List<FontRequestResult.DataBean.FontsBean> fontList);

    void refreshFontList();

    /**
     * CalroVioShareFontView reads this flag as whether to show a preview dialog before opening the
     * VIP page.
     */
    void handleFontPayment(FontRequestResult.DataBean.FontsBean font, boolean isConfirm);

    public void showEmptyView();

    void showLoadingDialog();

    void showLoadingView();

    void showMessage(String msg);

    void onDownloadUrlReady(FontRequestResult.DataBean.FontsBean font, FontDownloadUrlResult result);
}
