/*
 * Image button that reveals the text of one or more linked password fields while pressed and masks
 * it again on release or cancel, or when the finger slides away. onTouch drives every change, and
 * each change updates the icon, the shared passwordShown flag, the optional KeyboardUtil and the
 * listener. When pwdKey is positive, the fields hold text XOR-encoded with that key while masked,
 * and the press and release XOR it again to swap between the plain and encoded forms. The setters,
 * especially setInputEditText, must run before the first touch.
 */
package com.zaltatro.common.useraccount.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaltatro.common.R;
import com.zaltatro.common.base.KGInputEditText;
import com.zaltatro.common.preferences.SharedPreferencesForeProcess;
import com.zaltatro.common.skinpro.widget.SkinBEImageview;
import com.zaltatro.common.useraccount.keyboard.KeyboardUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ToastUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.passwordinput.MaskedPasswordTransformation;

public class CheckPasswordImageView extends SkinBEImageview implements View.OnTouchListener {


    private KeyboardUtil keyboardUtil;
    private KGInputEditText[] inputEditTexts;
    private boolean passwordShown;
    /**
     * Notified whenever the shown or hidden state changes, from any branch of onTouch.
     */
    private onCheckTextListener checkTextListener;
    /**
     * Zero or negative disables the XOR step and the MaskedPasswordTransformation, leaving only
     * the plain password toggle.
     */
    private int pwdKey;

    public CheckPasswordImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckPasswordImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOnTouchListener(this);
        this.setContentDescription("显示密码");
    }

    public boolean isPasswordShown() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 38873749575178L);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
        }
        return passwordShown;
    }

    /**
     * Finger position at ACTION_DOWN, used to measure how far a move has travelled.
     */
    private float downX = 0;
    private float downY = 0;

    /**
     * Always returns true so the view keeps receiving MOVE and UP events for the gesture.
     * inputEditTexts is iterated without a null check, so it must be set first.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                this.setImageDrawable(getResources().getDrawable(R.drawable.reg_show_password));
                passwordShown = true;
                if (keyboardUtil != null) {
                    keyboardUtil.setShowPassword(true);
                }
                if (checkTextListener != null) {
                    checkTextListener.onShowPasswordChanged(true);
                }

                // XOR with the same key is its own inverse, so this turns each field's encoded
                // text back into readable characters.
                for (KGInputEditText inputEditText : inputEditTexts) {
                    CharSequence charSequence = inputEditText.getEditText().getText();
                    DebugLog.logDebugPair("jdoe", "CheckPasswordImageView showText length " + charSequence.length());
                    int length = charSequence.length();
                    if (pwdKey > 0) {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < length; i++) {
                            builder.append((char) ((int) charSequence.charAt(i) ^ pwdKey));
                        }
                        DebugLog.logDebugPair("jdoe", "CheckPasswordImageView realText length " + builder.length());
                        inputEditText.setText(builder.toString());
                    }
                    // Removing the transformation and clearing the password flag displays the
                    // characters, and the caret is moved to the end.
                    inputEditText.getEditText().setTransformationMethod(null);
                    inputEditText.setPassword(false);
                    inputEditText.setSelection(length);
                }
                // The hint toast appears only the first time, because the preference is cleared
                // right after it is shown.
                if (SharedPreferencesForeProcess.isShowPasswordToast()) {
                    ToastUtil.showToast(getContext(), "长按该按钮可查看密码");
                    SharedPreferencesForeProcess.setShowPasswordToast(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Straight-line distance in pixels from the press point; a move of (60, 80) gives
                // exactly 100 and keeps the text shown, while anything further hides it.
                double distance = Math.sqrt((event.getX() - downX) * (event.getX() - downX) + (event.getY() - downY) * (event.getY() - downY));
                if (distance > 100) {
                    this.setImageDrawable(getResources().getDrawable(R.drawable.reg_hide_password));
                    for (KGInputEditText inputEditText : inputEditTexts) {
                        inputEditText.setPassword(true);
                        if (pwdKey > 0) {
                            inputEditText.getEditText().setTransformationMethod(new MaskedPasswordTransformation());
                        }
                        CharSequence charSequence = inputEditText.getEditText().getText();
                        int length = charSequence.length();
                        // The passwordShown check stops a second XOR. Once a move has hidden the
                        // text, the later UP finds the flag false and leaves the encoded text
                        // alone.
                        if (passwordShown && pwdKey > 0) {
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < length; i++) {
                                builder.append((char) ((int) charSequence.charAt(i) ^ pwdKey));
                            }
                            DebugLog.logDebugPair("jdoe", "CheckPasswordImageView showText length " + builder.length());
                            inputEditText.setText(builder.toString());
                        }
                        inputEditText.setSelection(length);
                    }
                    passwordShown = false;
                    if (keyboardUtil != null) {
                        keyboardUtil.setShowPassword(false);
                    }
                    if (checkTextListener != null) {
                        checkTextListener.onShowPasswordChanged(false);
                    }
                }
                break;
            // Covers UP, CANCEL and every other action, and repeats the hide steps of the move
            // branch unconditionally.
            default:
                this.setImageDrawable(getResources().getDrawable(R.drawable.reg_hide_password));
                for (KGInputEditText inputEditText : inputEditTexts) {
                    inputEditText.setPassword(true);
                    if (pwdKey > 0) {
                        inputEditText.getEditText().setTransformationMethod(new MaskedPasswordTransformation());
                    }
                    CharSequence charSequence = inputEditText.getEditText().getText();
                    int length = charSequence.length();
                    if (passwordShown && pwdKey > 0) {
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < length; i++) {
                            builder.append((char) ((int) charSequence.charAt(i) ^ pwdKey));
                        }
                        DebugLog.logDebugPair("jdoe", "CheckPasswordImageView showText length " + builder.length());
                        inputEditText.setText(builder.toString());
                    }
                    inputEditText.setSelection(inputEditText.getEditText().getText().length());
                }
                passwordShown = false;
                if (keyboardUtil != null) {
                    keyboardUtil.setShowPassword(false);
                }
                if (checkTextListener != null) {
                    checkTextListener.onShowPasswordChanged(false);
                }
                break;

        }
        return true;
    }

    public void setCheckTextListener(onCheckTextListener checkTextListener) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(checkTextListener, this, 38886634477069L).isSupported) {
            return;
        }
        this.checkTextListener = checkTextListener;
    }

    public void setKeyboardUtil(KeyboardUtil keyboardUtil) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(keyboardUtil, this, 38882339509772L).isSupported) {
            return;
        }
        this.keyboardUtil = keyboardUtil;
    }

    /**
     * The varargs array is kept as given, and every field in it is toggled together on each touch.
     */
    public void setInputEditText(KGInputEditText... inputEditText) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(inputEditText, this, 38869454607881L).isSupported) {
            return;
        }
        this.inputEditTexts = inputEditText;
    }

    public void setPwdKey(int pwdKey) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(pwdKey, this, 38878044542475L).isSupported) {
            return;
        }
        this.pwdKey = pwdKey;
    }

    public interface onCheckTextListener {
        void onShowPasswordChanged(boolean show);
    }
}
