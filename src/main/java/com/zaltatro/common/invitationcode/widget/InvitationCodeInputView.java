/*
 * Collects a six-character code through one EditText and shows it one character per box across six
 * TextViews. Each text change in the EditText is moved into the codes list and the EditText is
 * cleared, so the list holds the entered code, not the field. updateCodeViews then redraws the
 * boxes and tells the listener whether exactly six entries are present. Delete removes the last
 * entry and Enter submits a full code. Each method first asks SwordProxy and skips its own body,
 * or returns the proxy's result, when switches1 is non-null and the proxy reports isSupported.
 */
package com.zaltatro.common.invitationcode.widget;

import app.artist.CollectionUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.font.KGFontManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class InvitationCodeInputView extends RelativeLayout {
    /**
     * Receives every keystroke or paste, but its text is cleared right after each change, so it
     * never keeps the code itself.
     */
    private EditText codeInput;
    private Context context;
    private InputMethodManager inputMethodManager;
    /**
     * Told of state on every redraw through checkComplete and on Enter with a full code; while it
     * is null nothing is notified.
     */
    private OnInputListener inputListener;
    /**
     * Display boxes: box N shows codes entry N-1, or nothing when the list is shorter.
     */
    private TextView tvCode1;
    private TextView tvCode2;
    private TextView tvCode3;
    private TextView tvCode4;
    private TextView tvCode5;
    private TextView tvCode6;

    /**
     * onSuccess receives the joined entries when six are present; onIncomplete fires on any other
     * redraw.
     */
    public interface OnInputListener {
        void onIncomplete();

        void onSuccess(String code);
    }

    /**
     * Looks up the six boxes and the input field in the inflated layout, so it must run after
     * inflation and before setupInputListeners, which dereferences codeInput.
     */
    private void bindViews(View view) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(view, this, 28651727258126L).isSupported) {
            this.tvCode1 = (TextView) view.findViewById(R.id.tv_code1);
            this.tvCode2 = (TextView) view.findViewById(R.id.tv_code2);
            this.tvCode3 = (TextView) view.findViewById(R.id.tv_code3);
            this.tvCode4 = (TextView) view.findViewById(R.id.tv_code4);
            this.tvCode5 = (TextView) view.findViewById(R.id.tv_code5);
            this.tvCode6 = (TextView) view.findViewById(R.id.tv_code6);
            Typeface typeface = KGFontManager.getInstance().getTypeface(1);
            // Style 1 in setTypeface is bold, applied on top of the font manager's typeface.
            this.tvCode1.setTypeface(typeface, 1);
            this.tvCode2.setTypeface(typeface, 1);
            this.tvCode3.setTypeface(typeface, 1);
            this.tvCode4.setTypeface(typeface, 1);
            this.tvCode5.setTypeface(typeface, 1);
            this.tvCode6.setTypeface(typeface, 1);
            this.codeInput = (EditText) view.findViewById(R.id.et_code);
            // Focus goes to the input field so typing lands there and feeds the boxes.
            this.codeInput.requestFocus();
            this.codeInput.setLongClickable(true);
            // The filter strips everything but ASCII letters, digits and newlines before
            // afterTextChanged sees the text.
            this.codeInput.setFilters(new InputFilter[]{new AlphanumericInputFilter()});
        }
    }

    /**
     * These static accessors let the anonymous listeners below reach the private state of the view
     * that created them.
     */
    static EditText getCodeInput(InvitationCodeInputView view) {
        return view.codeInput;
    }

    static List<String> getCodes(InvitationCodeInputView view) {
        return view.codes;
    }

    static void setCodes(InvitationCodeInputView view, List<String> codes) {
        view.codes = codes;
    }

    static void refreshCodeViews(InvitationCodeInputView view) {
        view.updateCodeViews();
    }

    static OnInputListener getInputListener(InvitationCodeInputView view) {
        return view.inputListener;
    }

    /**
     * Entries in entry order; getCode joins all of them and the boxes show at most the first six.
     * Field initializers run after super() returns and before init(), so the list exists when the
     * listeners are attached.
     */
    private List<String> codes = new ArrayList();

    /**
     * Layout inflation from XML calls this (Context, AttributeSet) constructor; context is stored
     * before init because init uses it.
     */
    public InvitationCodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Inflates the layout with this view as parent, then binds views, then attaches listeners; the
     * listeners need codeInput, so binding has to come first.
     */
    private void init() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 28647432290829L).isSupported) {
            this.inputMethodManager = (InputMethodManager) this.context.getSystemService("input_method");
            View root = LayoutInflater.from(this.context).inflate(R.layout.tt_invitation_code_input_view, this);
            bindViews(root);
            setupInputListeners();
        }
    }

    private void setupInputListeners() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 28656022225423L).isSupported) {
            this.codeInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    byte[] switches = SwordSwitches.switches1;
                    if (switches == null || !SwordProxy.proxy4Arg(s, Integer.valueOf(start), Integer.valueOf(count), Integer.valueOf(after), this, 28694676932104L).isSupported) {
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    byte[] switches = SwordSwitches.switches1;
                    if (switches == null || !SwordProxy.proxy4Arg(s, Integer.valueOf(start), Integer.valueOf(before), Integer.valueOf(count), this, 28698971899401L).isSupported) {
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    byte[] switches = SwordSwitches.switches1;
                    if (switches == null || !SwordProxy.proxy1Arg(s, this, 28703266866698L).isSupported) {
                        // Clearing the field below re-enters this callback with empty text; this
                        // early return ends that second pass.
                        if (s == null || s.length() <= 0) {
                            return;
                        }
                        // The field is cleared before the size check, so anything typed once six
                        // entries exist is discarded.
                        InvitationCodeInputView.getCodeInput(InvitationCodeInputView.this).setText("");
                        if (InvitationCodeInputView.getCodes(InvitationCodeInputView.this).size() >= 6) {
                            return;
                        }
                        String inputText = s.toString().trim();
                        // Six or more characters at once replace the whole list instead of
                        // appending to it. If the split list is longer than six, only its first
                        // entry is removed, a single time.
                        if (inputText.length() >= 6) {
                            // pasted text: split into single characters
                            List<String> chars = new ArrayList<>(Arrays.asList(inputText.split("")));
                            InvitationCodeInputView.setCodes(InvitationCodeInputView.this, chars);
                            if (CollectionUtils.isNotEmpty(InvitationCodeInputView.getCodes(InvitationCodeInputView.this)) && InvitationCodeInputView.getCodes(InvitationCodeInputView.this).size() > 6) {
                                InvitationCodeInputView.getCodes(InvitationCodeInputView.this).remove(0);
                            }
                        } else {
                            // Shorter input, normally one typed character, is appended as a single
                            // entry whatever its length.
                            InvitationCodeInputView.getCodes(InvitationCodeInputView.this).add(inputText);
                        }
                        // Redrawing also runs checkComplete, so the listener hears about every
                        // change.
                        InvitationCodeInputView.refreshCodeViews(InvitationCodeInputView.this);
                    }
                }
            });
            // Delete (keycode 67) is handled on press and Enter (keycode 66) on release; returning
            // true consumes the event, false leaves it to the field.
            this.codeInput.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    byte[] switches = SwordSwitches.switches1;
                    if (switches != null) {
                        SwordProxyResult proxy = SwordProxy.proxy3Arg(v, Integer.valueOf(keyCode), event, this, 28686086997006L);
                        if (proxy.isSupported) {
                            return ((Boolean) proxy.result).booleanValue();
                        }
                    }
                    // With no entries, every key, Delete included, goes to the field unhandled.
                    if (!CollectionUtils.isNotEmpty(InvitationCodeInputView.getCodes(InvitationCodeInputView.this))) {
                        return false;
                    }
                    // Action 0 is ACTION_DOWN, so each press removes exactly one entry and
                    // redraws.
                    if (keyCode == 67 && event.getAction() == 0) {
                        if (InvitationCodeInputView.getCodes(InvitationCodeInputView.this).size() > 0) {
                            List<String> codes = InvitationCodeInputView.getCodes(InvitationCodeInputView.this);
                            codes.remove(InvitationCodeInputView.getCodes(InvitationCodeInputView.this).size() - 1);
                            InvitationCodeInputView.refreshCodeViews(InvitationCodeInputView.this);
                            return true;
                        }
                        return false;
                    } else if (keyCode == 66 && event.getAction() == 1) {
                        if (InvitationCodeInputView.getCodes(InvitationCodeInputView.this).size() >= 6 && InvitationCodeInputView.getInputListener(InvitationCodeInputView.this) != null) {
                            InvitationCodeInputView.getInputListener(InvitationCodeInputView.this).onSuccess(InvitationCodeInputView.this.getCode());
                            return true;
                        }
                        return false;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    /**
     * Each box shows its entry when the list is long enough and is blanked otherwise, so a removed
     * entry also clears its box; e.g. with entries a, b, c the last three boxes become empty.
     */
    private void updateCodeViews() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 28660317193224L).isSupported) {
            String code1 = this.codes.size() >= 1 ? this.codes.get(0) : "";
            String code2 = this.codes.size() >= 2 ? this.codes.get(1) : "";
            String code3 = this.codes.size() >= 3 ? this.codes.get(2) : "";
            String code4 = this.codes.size() >= 4 ? this.codes.get(3) : "";
            String code5 = this.codes.size() >= 5 ? this.codes.get(4) : "";
            String code6 = this.codes.size() >= 6 ? this.codes.get(5) : "";
            this.tvCode1.setText(code1);
            this.tvCode2.setText(code2);
            this.tvCode3.setText(code3);
            this.tvCode4.setText(code4);
            this.tvCode5.setText(code5);
            this.tvCode6.setText(code6);
            checkComplete();
        }
    }

    /**
     * Exactly six entries count as success with the joined code; any other count, fewer or more
     * after a long paste, is reported as incomplete.
     */
    private void checkComplete() {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 28668907127818L).isSupported) {
            if (this.inputListener == null) {
                return;
            }
            if (this.codes.size() == 6) {
                this.inputListener.onSuccess(getCode());
            } else {
                this.inputListener.onIncomplete();
            }
        }
    }

    /**
     * Concatenates every entry in order, not just the first six; an empty list yields an empty
     * string.
     */
    public String getCode() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 28681792029709L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String code : this.codes) {
            sb.append(code);
        }
        return sb.toString();
    }

    /**
     * A listener set after entries exist learns of the current state only at the next redraw or
     * Enter.
     */
    public void setOnInputListener(OnInputListener listener) {
        if (SwordSwitches.switches1 == null || !SwordProxy.proxy1Arg(listener, this, 28673202095115L).isSupported) {
            this.inputListener = listener;
        }
    }

    /**
     * Keeps only ASCII letters, digits and newline from the inserted range; e.g. pasting "ab-12 c"
     * passes "ab12c".
     */
    static class AlphanumericInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            byte[] switches = SwordSwitches.switches1;
            if (switches != null) {
                SwordProxyResult proxy = SwordProxy.proxy6Arg(source, Integer.valueOf(start), Integer.valueOf(end), dest, Integer.valueOf(dstart), Integer.valueOf(dend), this, 28690381964303L);
                if (proxy.isSupported) {
                    return (CharSequence) proxy.result;
                }
            }
            // Returning null accepts the change as is; this is also the path for the empty text
            // that setText("") inserts.
            if (source == null || source.length() == 0) {
                return null;
            }
            StringBuilder filteredStringBuilder = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                boolean isAlphabetic = (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
                boolean isDigit = c >= '0' && c <= '9';
                boolean isEnter = c == '\n';
                if (isAlphabetic || isDigit || isEnter) {
                    filteredStringBuilder.append(c);
                }
            }
            // An empty string rejects the whole insertion, e.g. a lone space or a non-ASCII
            // letter.
            if (filteredStringBuilder.length() == 0) {
                return "";
            }
            // toString keeps only the characters, dropping any spans carried by the source.
            return filteredStringBuilder.toString();
        }
    }
}
