/*
 * Declares a bridge that creates a GL composition TextureView for a Context and takes the title,
 * view size, content inset, template and font paths, font size and duration before start().
 */
package com.zaltatro.android.sv.open;

import android.content.Context;
import android.graphics.Rect;
import android.view.TextureView;

public interface IBridgeAIFont {

    TextureView initGLCompositionRenderView(Context context);

    //标题
    void setTitle(String title);

    void setViewSize(int width, int height);

    void setAIContentInset(Rect rect);

    void setTemplatePath(String templatePath);

    void setAIFontSize(int fontSize);

    void setAIFontPath(String fontPath);

    void setDuration(long duration);

    void start();
}
