/*
 * Gathers into one contract every operation that ILoadingStateView, IStatusBarView,
 * ICommonTitleBarView, IKeyBoardView and IMediaPhotoDialog declare, with the same signatures. One
 * object can then answer for loading, status bar, title bar, keyboard and picture chooser
 * together.
 */
package com.lordaren.lib_webcontain_core.ui.interfaces;

import android.view.View;

import com.lordaren.lib_webcontain_base.bridge.webview.IOldWebViewBridgeCallBack;
import com.lordaren.lib_webcontain_core.engine.action.IWebContainAction;
import com.lordaren.lib_webcontain_core.ui.bean.keyboard.KeyboardCallData;
import com.lordaren.lib_webcontain_core.widget.WebCommonTitleBar;

/** A container's UI as the page may drive it: loading, status bar, title bar, keyboard, picture chooser. */
public interface IWebContainUiCenter {
    void startLoading();

    void stopLoading();

    void updateProgress(int progress);

    boolean isLoading();

    void setStatusBarBackGroundColor(String bgColor);

    void setStatusBarFullScreen(boolean isFullScreen);

    void setStatusBarLightMode(boolean light);

    void setStatusBarShow(boolean isShow);

    void setStatusMode(boolean light);

    void setTitle(String title);

    void showTitleBar();

    void hideTitleBar();

    void showCloseBtn(boolean show);

    void setIOnBackLayoutClickListener(View.OnClickListener listener);

    /**
     * The listener uses the title bar's right-button type. WebCommonTitleBar calls it with the
     * tapped view, but only after setShareMenu has made its share button visible; until then the
     * button stays gone.
     */
    void setShareClickListener(WebCommonTitleBar.OnRightBtnClickListener shareClickListener);

    void setShareMenu(String arrowColor);

    void showKeyBoard(KeyboardCallData data, IOldWebViewBridgeCallBack iOldWebViewBridgeCallBack);

    void hideKeyBoard();

    void openPicChooseDialog(IWebContainAction cmdApi);
}
