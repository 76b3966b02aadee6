/*
 * A percent-based relative layout that takes over key code 4: instead of normal dispatch, it
 * forwards the event to a registered listener and reports it handled. Every other key goes through
 * the parent layout's usual dispatch.
 */
package com.zaltatro.common.useraccount.app.loginanim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.zaltatro.common.widget.percent.PercentRelativeLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

public class LoginRootView extends PercentRelativeLayout {


    /**
     * Held weakly so the view does not keep the listener alive; once it is collected, key code 4
     * is still consumed but reaches no one.
     */
    private WeakReference<OnKeyListener> keyListener;

    public LoginRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(event, this, 30786326035983L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Both down and up events pass through here, so the listener sees each action; returning
        // true even without a listener keeps key code 4 from children and default handling.
        if (event.getKeyCode() != 4) {
            return super.dispatchKeyEvent(event);
        } else {
            if (this.keyListener != null) {
                OnKeyListener listener = this.keyListener.get();
                if (listener != null) {
                    listener.onKey(this, event.getKeyCode(), event);
                }
            }
            return true;
        }
    }

    /**
     * Replaces any earlier listener; passing null wraps null, so key code 4 is swallowed silently.
     */
    public void setkeyListener(OnKeyListener keyListener2) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(keyListener2, this, 30782031068686L).isSupported) {
            this.keyListener = new WeakReference<>(keyListener2);
        }
    }

}
