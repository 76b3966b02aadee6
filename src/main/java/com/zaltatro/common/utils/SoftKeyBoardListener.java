/*
 * Reports when the soft keyboard appears or disappears by checking a view's visible window height
 * on every global layout pass. The first pass records a baseline height. After that, a drop of
 * more than 200 pixels is reported as shown and a rise of more than 200 as hidden, each with the
 * size of the change. The baseline moves only when one of these is reported, so smaller changes
 * are ignored and measured against the old height.
 */
package com.zaltatro.common.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zaltatro.common.widget.ViewTreeObserverRegister;

/**
 * 监听输入法键盘弹出，隐藏的动作
 */
public class SoftKeyBoardListener {

    private OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardListener(final View contentView) {

        new ViewTreeObserverRegister().register(contentView, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                contentView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                // A zero baseline means no height has been seen yet, so the first pass only stores
                // it. E.g. 1920 then 1100 reports shown(820) and stores 1100; a later return to
                // 1920 reports hidden(820).
                if(lastHeight == 0){
                    lastHeight = height;
                    return;
                }
                if(lastHeight == height)
                {
                    return;
                }
                if(lastHeight - height > 200){
                    if (listener != null) {
                        listener.onKeyboardShown(lastHeight - height);
                    }
                    lastHeight = height;
                }else if(height - lastHeight> 200){
                    if (listener != null) {
                        listener.onKeyboardHidden(height - lastHeight);
                    }
                    lastHeight = height;
                }
            }
        });
    }

    int lastHeight;

    private void setListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void onKeyboardHidden(int height);

        void onKeyboardShown(int height);
    }

    /**
     * Returns null for a null view or listener. Because setListener is private, only instances
     * made here get a listener; instances built with the constructor alone skip every callback.
     */
    public static SoftKeyBoardListener attach(View contentView, OnSoftKeyBoardChangeListener listener){
        if(contentView == null || listener == null){
            return null;
        }
        SoftKeyBoardListener softKeyBoardListener =  new SoftKeyBoardListener(contentView);
        softKeyBoardListener.setListener(listener);
        return softKeyBoardListener;
    }

}
