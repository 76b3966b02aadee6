package com.lordaren.lib_webcontain_core.ui.interfaces;

import android.view.View;

import com.lordaren.lib_webcontain_core.widget.WebCommonTitleBar;

/** The container's title bar: title, back and close buttons, share menu. */
public interface ICommonTitleBarView {
    void setTitle(String title);

    void setIOnBackLayoutClickListener(View.OnClickListener listener);

    void showCloseBtn(boolean show);

    void setShareMenu(String arrowColor);

    void setShareClickListener(WebCommonTitleBar.OnRightBtnClickListener listener);

    void showTitleBar();

    void hideTitleBar();
}
