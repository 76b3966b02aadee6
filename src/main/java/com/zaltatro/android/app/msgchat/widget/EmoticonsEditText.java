/*
 * Adds two cursor rules and a few hooks to the emoticon edit text. A prefix set through
 * setDefaultText keeps the selection from moving before it. When topic editing is on, a collapsed
 * cursor placed inside a #...# span jumps to the end of that span. setText marks the change as
 * programmatic and disables the first CommentInputFilter before replacing the text, and
 * onTextChanged forwards each change to the listener and then clears that mark. Font metrics are
 * logged at construction and on every draw when debug logging is on.
 */
package com.zaltatro.android.app.msgchat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import comment.text.CommentInputFilter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonsEditText extends EmotionsEditTextBase {

    /**
     * This is the prefix the cursor may not enter; null or empty turns the prefix rule off and
     * lets the topic rule run instead.
     */
    protected String defaultText;
    /**
     * setText sets this to true, and the end of onTextChanged sets it back to false, so it reads
     * true only while a setText is under way.
     */
    protected boolean ignoreTextChange = false;
    OnTextChangedInterface onTextChangedInterface;
    public OnTextContextMenuPasteCallBack onTextContextMenuPasteCallBack;
    private boolean topicEditEnabled = false;//是否开启话题编辑限制
    /**
     * Matches a '#', one or more non-'#' characters and a closing '#', e.g. "#music#"; "#a##b#"
     * matches as two spans, 0..3 and 3..6.
     */
    private final Pattern topicPattern = Pattern.compile("#[^#]+#");

    public EmoticonsEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getFontHeight2();
    }

    public EmoticonsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        getFontHeight2();
    }

    /**
     * Only the first CommentInputFilter in the array is toggled, and every other filter is left as
     * it is.
     */
    private void applyFilterState(boolean enable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(enable, this, 235639086166559L).isSupported) {
            return;
        }
        InputFilter[] filters = getFilters();
        if (filters != null && filters.length > 0) {
            for (int i = 0; i < filters.length; i++) {
                InputFilter filter = filters[i];
                if (filter != null && (filter instanceof CommentInputFilter)) {
                    ((CommentInputFilter) filter).setEnabled(enable);
                    break;
                }
            }
        }
    }

    public void logMetrics(String tag) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(tag, this, 235626201264668L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("getFontMetrics", "tag:" + tag);
        }
        getFontHeight2();
    }

    /**
     * Height is the ceiling of bottom minus top in float metrics, e.g. top -20.3 and bottom 5.1
     * give ceil(25.4) = 26.
     */
    public int getFontHeight() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 235604726427679L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        Paint paint = getPaint();
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.bottom - fm.top);
    }

    /**
     * Produces no value; it only writes the int font metrics and the font spacing to the debug log
     * when logging is enabled.
     */
    public void getFontHeight2() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 235621906297371L).isSupported) {
            return;
        }
        Paint paint = getPaint();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("getFontMetrics", "EmoticonsEditText FontMetrics:" + fm.toString());
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("getFontMetrics", "EmoticonsEditText getFontSpacing:" + paint.getFontSpacing());
        }
    }

    public android.graphics.Paint.FontMetricsInt getFontMetricsInt() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 235609021395480L);
            if (proxyResult.isSupported) {
                return (android.graphics.Paint.FontMetricsInt) proxyResult.result;
            }
        }
        Paint paint = getPaint();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        return fm;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        logMetrics("EmoticonsEditText onDraw->");
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(selStart, selEnd, this, 235630496231965L).isSupported) {
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
        // The prefix rule comes first: while a prefix is set and the text is not empty, the topic
        // rule is never checked.
        if (!TextUtils.isEmpty(defaultText) && !TextUtils.isEmpty(getText())) {
            int length = defaultText.length();
            // Example with a prefix of length 4: selection 2..6 becomes 4..6, and a collapsed
            // cursor at 2 moves to 4. Nothing changes if the text is shorter than the prefix, and
            // the new selection does not fire this rule again because it no longer starts before
            // 4.
            if (selStart < length && getText().toString().length() >= length) {
                if (selEnd >= length) {
                    setSelection(length, selEnd);
                } else {
                    setSelection(length);
                }
            }
        } else if (topicEditEnabled && selStart == selEnd && selEnd < length()) {
            // Any exception from matching or moving the cursor is dropped, and the selection is
            // left where the framework put it.
            try {
                Matcher matcher = topicPattern.matcher(getText());
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    // The cursor must be strictly inside the span: in "ab#xy#" a cursor at 3, 4 or
                    // 5 moves to 6, while a cursor at 2 stays.
                    if (start < selStart && selStart < end) {
                        setSelection(end);
                        return;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy4Arg(text, start, lengthBefore, lengthAfter, this, 235600431460382L).isSupported) {
            return;
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (onTextChangedInterface != null) {
            onTextChangedInterface.onTextChanged(text, start, lengthBefore, lengthAfter);
        }
        // The mark is cleared only after the listener runs, so code called from the listener still
        // sees it set during a setText.
        ignoreTextChange = false;
    }

    @Override
    public boolean onTextContextMenuItem(int i) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(i, this, 235643381134360L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Only this one menu item id fires the paste callback. The callback runs before the
        // default handling, and the default result is still returned.
        if (i == 16908322) {
            if (onTextContextMenuPasteCallBack != null) {
                onTextContextMenuPasteCallBack.onPaste();
            }
        }
        return super.onTextContextMenuItem(i);
    }

    public void setDefaultText(String text) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(text, this, 235587546558491L).isSupported) {
            return;
        }
        defaultText = text;
    }

    public void setEnableTopicEditCtr(boolean boo) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(boo, this, 235591841525788L).isSupported) {
            return;
        }
        this.topicEditEnabled = boo;
    }

    public void setOnTextChangedInterface(OnTextChangedInterface onTextChangedInterface) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(onTextChangedInterface, this, 235613316362777L).isSupported) {
            return;
        }
        this.onTextChangedInterface = onTextChangedInterface;
    }

    public void setOnTextContextMenuPasteCallBack(OnTextContextMenuPasteCallBack callBack) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(callBack, this, 235647676101657L).isSupported) {
            return;
        }
        onTextContextMenuPasteCallBack = callBack;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(text, type, this, 235634791199262L).isSupported) {
            return;
        }
        // The mark is set and the filter disabled before super.setText, so onTextChanged sees the
        // mark and the filter is already off while the text is applied; this class only ever calls
        // applyFilterState with false.
        ignoreTextChange = true;
        applyFilterState(false);
        super.setText(text, type);
    }

    /**
     * Receives each onTextChanged with the same arguments, after the superclass has handled it.
     */
    public interface OnTextChangedInterface {
        void onTextChanged(CharSequence charSequence, int i, int i2, int i3);
    }

    public interface OnTextContextMenuPasteCallBack {
        void onPaste();
    }
}
