/*
 * Touch listener for EditText fields. When the finger lifts, it binds the KeyboardUtil keyboard to
 * the touched field or just shows it, then passes the event to an optional delegate. When the
 * finger goes down, it calls ViewUtils.disableTextControllers on the field.
 */
package app.passwordinput;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zaltatro.common.useraccount.keyboard.KeyboardUtil;
import com.zaltatro.common.widget.ViewUtils;

public class KeyboardTouchListener implements View.OnTouchListener {
    private KeyboardUtil keyboard;
    private View.OnTouchListener delegate;
    private int keyboardType;
    private int keyboardFlags;

    public KeyboardTouchListener(KeyboardUtil keyboard, int keyboardType, int keyboardFlags, View.OnTouchListener delegate) {
        this.keyboard = keyboard;
        this.keyboardType = keyboardType;
        this.keyboardFlags = keyboardFlags;
        this.delegate = delegate;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Every branch casts the view to EditText, so this listener must only be set on EditText
        // views.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // The keyboard is attached when it is bound to a different field or to none; a touch
            // on the field it is already bound to only shows it.
            if (keyboard != null && keyboard.getEditText() != null && view != keyboard.getEditText()) {
                keyboard.attachKeyboard((EditText) view, keyboardType, keyboardFlags);
            } else if (keyboard != null && keyboard.getEditText() == null) {
                keyboard.attachKeyboard((EditText) view, keyboardType, keyboardFlags);
            } else if (keyboard != null) {
                keyboard.showKeyboard((EditText) view);
            }
            // The delegate receives only ACTION_UP events, and its return value is ignored.
            if (delegate != null) {
                delegate.onTouch(view, motionEvent);
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            ViewUtils.disableTextControllers((EditText) view);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
