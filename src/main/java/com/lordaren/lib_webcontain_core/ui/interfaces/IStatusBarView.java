package com.lordaren.lib_webcontain_core.ui.interfaces;

/** The container's status bar as the page sets it: colour, full screen, shown or not, light or dark content. */
public interface IStatusBarView {
    void setStatusBarBackGroundColor(String color);

    void setStatusBarFullScreen(boolean isFullScreen);

    void setStatusBarShow(boolean isShow);

    void setStatusMode(boolean isBlackMode);

    void setStatusBarLightMode(boolean isBlackMode);
}
