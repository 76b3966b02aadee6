package com.zaltatro.android.common.widget;

import android.content.Context;

import com.zaltatro.common.widget.TitleQuickActionWindow;

/**
 * The message centre's title menu ("more" button): a TitleQuickActionWindow that can drop the
 * arrow indicator toward its anchor (setShowArrow) and use the message centre's own menu style
 * (setUseCustomStyle: menu style 1, as MsgCenterMenuSelectWindow).
 */
public class MsgActionWindow extends TitleQuickActionWindow {

    private boolean showArrow = true;

    public MsgActionWindow(Context context, TitleMenuItemClickListener listener) {
        super(context, listener);
    }

    public void setUseCustomStyle(boolean useCustomStyle) {
        setMenuStyle(useCustomStyle ? 1 : 0);
    }

    public void setShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    @Override
    public boolean showsIndicator() {
        return showArrow;
    }
}
