/*
 * A relative layout that paints itself with a faint copy of a comment background drawable. When
 * the skin changes, it tints that copy with the skin's basic widget color.
 */
package com.zaltatro.android.msgcenter.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class MsgCommentContentLayout extends RelativeLayout implements ISkinViewUpdate {
    Drawable background;
    public MsgCommentContentLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initBackground();
    }

    public MsgCommentContentLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackground();
    }

    private void initBackground(){
        // mutate() gives this view its own drawable state, so the alpha and color filter set here
        // do not change other views that use the same resource.
        background = getContext().getResources().getDrawable(R.drawable.kg_x_comment_like_bg).mutate();
        // Alpha runs from 0 to 255, so 16 makes the background about 6% opaque.
        background.setAlpha(16);
        setBackground(background);
    }

    @Override
    public void updateSkin() {
        if (background != null) {
            background.setColorFilter(SkinManager.createColorFilter(SkinManager.getInstance().getColor(SkinColorKey.BASIC_WIDGET)));
        }else {
            background = getContext().getResources().getDrawable(R.drawable.kg_x_comment_like_bg).mutate();
            background.setAlpha(16);
        }
        setBackground(background);
    }
}
