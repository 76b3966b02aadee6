/*
 * Link movement method that fires a ClickableSpan only for a press whose down and up events both
 * land on link text. A down event over a span selects that span's text and records that a touch
 * began. An up event over a span then calls its onClick and clears the flag. An up event with no
 * recorded start is consumed and ignored. Presses that miss every span clear the selection and are
 * not consumed, and neither are other event types.
 */
package text.link;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 可点击的链接的点击事件监听器
 */
public class ClickLinkMovement extends LinkMovementMethod {

    private static ClickLinkMovement instance;
    private ClickableSpan pressedSpan;
    /**
     * Set by a down event on a link and cleared only after a click, so stray up events cannot fire
     * links.
     */
    private boolean touchStarted = false;

    public static ClickLinkMovement getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg((Object) null, 214774134731805L);
            if (result.isSupported) {
                return (ClickLinkMovement) result.result;
            }
        }

        if (instance == null) {
            instance = new ClickLinkMovement();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(widget, buffer, event, this, 214769839764508L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            // An up event with no recorded down on a link is consumed so that no click fires.
            if (action == MotionEvent.ACTION_UP && !touchStarted) {
                return true;
            }
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Subtracting padding and adding scroll maps the touch into layout coordinates; a
            // touch at x 50 with left padding 10 and no scroll looks up layout x 40.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-width range returns the spans that cover the touched offset; only the first
            // one is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                pressedSpan = link[0];
                if (action == MotionEvent.ACTION_UP) {
                    link[0].onClick(widget);
                    touchStarted = false;
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                            buffer.getSpanStart(pressedSpan),
                            buffer.getSpanEnd(pressedSpan));
                    touchStarted = true;
                }
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }
        // Returns false without calling the superclass, so moves and other events are left
        // unconsumed.
        return false;
    }
}
