/*
 * Detects the soft keyboard being shown or hidden on an Activity by watching global layout passes
 * of its content view. It stores the largest keyboard height it has measured through ChannelHelper
 * under KEY_KEYBOARD_HEIGHT, which getKeyboardHeight reads back. addKeyboardListener returns the
 * listener it registered. The caller must keep that listener and later pass it to
 * removeKeyboardListener with the same Activity to unregister it.
 */
package app.card2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.zaltatro.common.utils.SystemUtils;

import prefs.ChannelHelper;

import rx.functions.Action1;

/**
 * 监听键盘显示/隐藏, 并记录键盘高度
 */
public class KeyboardHeightHelper {

    public static int getKeyboardHeight(Context context) {
        // Returns 0 when no height has been stored yet, since 0 is the default passed to
        // ChannelHelper.
        return (Integer) ChannelHelper.get(context, "KEY_KEYBOARD_HEIGHT", 0);
    }

    /**
     * A null Activity registers nothing and returns null.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener addKeyboardListener(Activity activity, Action1<Boolean> callback) {
        if (activity == null) {
            return null;
        }
        Rect visibleRect = new Rect();
        View contentView = activity.findViewById(android.R.id.content);
        final ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {

            private boolean keyboardVisible = false;
            private int savedKeyboardHeight = 0;
            private int maxHiddenHeight = 0;
            private int lastScreenHeight = 0;

            @Override
            public void onGlobalLayout() {
                final int screenHeight = SystemUtils.getScreenHeight(activity);
                contentView.getWindowVisibleDisplayFrame(visibleRect);

                final int visibleHeight = visibleRect.height();

                // A changed screen height makes earlier measurements invalid, so the tallest
                // hidden-keyboard height and the saved height start again from zero.
                if (lastScreenHeight != screenHeight) {
                    lastScreenHeight = screenHeight;
                    maxHiddenHeight = 0;
                    savedKeyboardHeight = 0;
                }

                // The keyboard counts as shown when more than a fifth of the screen is covered.
                // For example, a screen of 2000 with 1200 visible covers 800, which is above the
                // threshold of 400.
                final boolean nowVisible = screenHeight - visibleHeight > screenHeight / 5;

                // 键盘隐藏时记录最大可见高度, 键盘显示时以两者差值作为键盘高度
                if (nowVisible) {
                    if (maxHiddenHeight > visibleHeight) {
                        // With a hidden-state maximum of 1900 and a visible height of 1200, the
                        // keyboard height is 700. It is persisted only when it is larger than any
                        // height this listener has already saved.
                        final int keyboardHeight = maxHiddenHeight - visibleHeight;
                        if (savedKeyboardHeight < keyboardHeight) {
                            savedKeyboardHeight = keyboardHeight;
                            ChannelHelper.put(activity, "KEY_KEYBOARD_HEIGHT", keyboardHeight);
                        }
                    }
                } else {
                    maxHiddenHeight = Math.max(maxHiddenHeight, visibleHeight);
                }

                // The callback fires only when the visible state flips, not on every layout pass.
                if (nowVisible == keyboardVisible) {
                    return;
                }
                keyboardVisible = nowVisible;
                if (callback != null) {
                    callback.call(nowVisible);
                }
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        return listener;
    }

    public static void removeKeyboardListener(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (activity == null) {
            return;
        }
        View contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
    }

}
