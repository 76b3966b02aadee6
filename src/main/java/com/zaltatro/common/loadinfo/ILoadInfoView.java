/*
 * Contract for a loading view that shows, optionally with a message, and hides.
 */
package com.zaltatro.common.loadinfo;

import android.content.Context;

/**
 * 加载等待界面
 */
public interface ILoadInfoView {

    int getPageId();

    void setBind();

    void show();

    void show(String message);

    void hide();

    Context getContext();

}
