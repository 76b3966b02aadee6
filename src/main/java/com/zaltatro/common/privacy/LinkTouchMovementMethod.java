/*
 * Lets a TextView's ClickableSpan links be tapped or reached and activated from the keyboard, on
 * top of ScrollingMovementMethod scrolling. A touch down on a link selects the link's text; the
 * matching up clicks it unless the finger moved at least the touch slop. The up, down, left and
 * right moves go through moveLinkFocus, which selects the previous or next link within the visible
 * lines, and an unmodified Enter or D-pad center can click the selected link. A zero-width marker
 * span, set when focus arrives backward, makes the first navigation start from the end of the
 * text. Every method first asks the proxy and, when the proxy reports the call as supported,
 * returns its result instead of running the body.
 */
package com.zaltatro.common.privacy;

import android.content.Context;
import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * Custom {@link MovementMethod} that enables clicking of links, such as {@code URLSpan}s or your
 * own {@link ClickableSpan}s How to use:
 * {@code textView.setMovementMethod(LinkTouchMovementMethod.getInstance());}
 */
class LinkTouchMovementMethod extends ScrollingMovementMethod {
    /**
     * Created on the first getInstance call and then reused, so the touch fields below live in
     * this one object for every widget that uses it.
     */
    private static LinkTouchMovementMethod instance;
    /**
     * -1 means not read yet; isMovedBeyondSlop fills it once with the scaled touch slop from
     * ViewConfiguration, in pixels.
     */
    int touchSlop = -1;
    /**
     * Pixel positions of the latest ACTION_DOWN and ACTION_UP, written by onTouchEvent and
     * compared by isMovedBeyondSlop.
     */
    int downX, upX, downY, upY;

    /**
     * Marker placed at offset 0 by onTakeFocus on backward focus entry; as a NoCopySpan it is not
     * carried along when the text is copied.
     */
    private static Object emptySpan = new NoCopySpan.Concrete();

    /**
     * direction: 1 clicks the selected link, 2 selects the previous link, 3 selects the next link.
     */
    private boolean moveLinkFocus(int direction, TextView widget, Spannable buffer) {
        // This proxy guard opens each method here; when the proxy reports support, its result
        // replaces the code below.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(direction, widget, buffer, this, 266287975949L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The visible window runs from the scroll offset down by the widget height minus vertical
        // padding, and is then mapped to its first and last lines.
        Layout layout = widget.getLayout();
        int padding = widget.getTotalPaddingTop() + widget.getTotalPaddingBottom();
        int areaTop = widget.getScrollY();
        int areaBot = areaTop + widget.getHeight() - padding;
        int lineTop = layout.getLineForVertical(areaTop);
        int lineBot = layout.getLineForVertical(areaBot);

        // Only links overlapping these character offsets are candidates, so navigation never picks
        // a link lying wholly outside the visible lines.
        int first = layout.getLineStart(lineTop);
        int last = layout.getLineEnd(lineBot);

        @SuppressWarnings("unchecked")
        ClickableSpan[] candidates = buffer.getSpans(first, last, ClickableSpan.class);

        int a = Selection.getSelectionStart(buffer);
        int b = Selection.getSelectionEnd(buffer);

        // Anchor and focus can come in either order, so they are normalised; with no selection
        // both are -1.
        int selStart = Math.min(a, b);
        int selEnd = Math.max(a, b);
        // No selection but the backward-focus marker present: the caret is treated as sitting at
        // the end of the text.
        if (selStart < 0) {
            if (buffer.getSpanStart(emptySpan) >= 0) {
                selEnd = selStart = buffer.length();
            }
        }

        // A selection below the visible text becomes MAX_VALUE and one above it becomes -1; both
        // are empty, so the search that follows considers every visible link.
        if (selStart > last) {
            selEnd = selStart = Integer.MAX_VALUE;
        }
        if (selEnd < first) {
            selEnd = selStart = -1;
        }

        switch (direction) {
            case 2:
                int bestStart = -1;
                int bestEnd = -1;

                for (int i = 0; i < candidates.length; i++) {
                    int end = buffer.getSpanEnd(candidates[i]);

                    // A link qualifies if it ends before the selection end, or any link qualifies
                    // when the selection is empty; the greatest end wins. Example: links 0–4 and
                    // 10–15 with selection 10–15 give 0–4; with an empty selection they give
                    // 10–15, the last link.
                    if (end < selEnd || selStart == selEnd) {
                        if (end > bestEnd) {
                            bestStart = buffer.getSpanStart(candidates[i]);
                            bestEnd = end;
                        }
                    }
                }

                if (bestStart >= 0) {
                    // Anchor goes at the link end and focus at its start, the reverse of the
                    // forward case.
                    Selection.setSelection(buffer, bestEnd, bestStart);
                    return true;
                }

                break;

            case 3:
                int bestStartInternal = Integer.MAX_VALUE;
                int bestEndInternal = Integer.MAX_VALUE;

                for (int i = 0; i < candidates.length; i++) {
                    int start = buffer.getSpanStart(candidates[i]);

                    // Mirror of the previous case: links starting after the selection start
                    // qualify, or all of them when it is empty, and the smallest start wins.
                    if (start > selStart || selStart == selEnd) {
                        if (start < bestStartInternal) {
                            bestStartInternal = start;
                            bestEndInternal = buffer.getSpanEnd(candidates[i]);
                        }
                    }
                }

                // An end still at MAX_VALUE means no link qualified; returning false lets the
                // caller fall back to plain scrolling.
                if (bestEndInternal < Integer.MAX_VALUE) {
                    Selection.setSelection(buffer, bestStartInternal, bestEndInternal);
                    return true;
                }

                break;

            case 1:
                // Clicks only when a non-empty selection covers exactly one link; zero or several
                // overlapping links do nothing.
                if (selStart != selEnd) {
                    int selected = -1;
                    ClickableSpan[] spans = buffer.getSpans(selStart, selEnd, ClickableSpan.class);
                    selected = spans.length == 1 ? 0 : -1;

                    if (selected >= 0) {
                        spans[selected].onClick(widget);
                        return false;
                    }
                }
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * True when the last up lies at least touchSlop pixels from the last down on either axis.
     * Example: with slop 8, down at (100,50) and up at (105,59) differ by 9 on y, so the touch
     * counts as a drag.
     */
    private boolean isMovedBeyondSlop(Context context)
    {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, this, 274877910543L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (touchSlop < 0)
        {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }
        return Math.abs(upX - downX) >= touchSlop || Math.abs(upY - downY) >= touchSlop;
    }

    public static MovementMethod getInstance() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 287762812938L);
            if (result.isSupported) {
                return (MovementMethod) result.result;
            }
        }
        if (instance == null) {
            instance = new LinkTouchMovementMethod();
        }

        return instance;
    }

    @Override
    public boolean canSelectArbitrarily() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 240518171663L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    @Override
    public boolean down(TextView widget, Spannable buffer) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(widget, buffer, this, 253403074058L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Moves to the next visible link; only when none qualifies does the base class scroll.
        if (moveLinkFocus(3, widget, buffer)) {
            return true;
        }

        return super.down(widget, buffer);
    }

    @Override
    public boolean handleMovementKey(TextView widget, Spannable buffer, int keyCode,
                                     int movementMetaState, KeyEvent event) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy5Arg(widget, buffer, keyCode, movementMetaState, event, this, 244813139464L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                // Only an unmodified, non-repeated key-down reaches the link click, so holding the
                // key does not click again.
                if (KeyEvent.metaStateHasNoModifiers(movementMetaState)) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN &&
                            event.getRepeatCount() == 0 && moveLinkFocus(1, widget, buffer)) {
                        return true;
                    }
                }

                break;

            default:
                break;
        }
        return super.handleMovementKey(widget, buffer, keyCode, movementMetaState, event);
    }

    @Override
    public void initialize(TextView widget, Spannable text) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(widget, text, this, 279172878344L).isSupported) {
            return;
        }
        // New text starts with no selection and no backward-focus marker.
        Selection.removeSelection(text);
        text.removeSpan(emptySpan);
    }

    @Override
    public boolean left(TextView widget, Spannable buffer) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(widget, buffer, this, 257698041355L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (moveLinkFocus(2, widget, buffer)) {
            return true;
        }

        return super.left(widget, buffer);
    }

    @Override
    public void onTakeFocus(TextView view, Spannable text, int direction) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(view, text, direction, this, 283467845641L).isSupported) {
            return;
        }
        Selection.removeSelection(text);

        // Backward focus plants the marker so the first up or left lands on the last visible link;
        // any other direction clears it so navigation starts from the first link.
        if ((direction & View.FOCUS_BACKWARD) != 0) {
            text.setSpan(emptySpan, 0, 0, Spannable.SPAN_POINT_POINT);
        }
        else {
            text.removeSpan(emptySpan);
        }
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(widget, buffer, event, this, 270582943246L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        int action = event.getAction();

        // Coordinates are stored before the link lookup so that an up can be compared with its
        // down.
        if (action == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getX();
            downY = (int) event.getY();
        } else if (action == MotionEvent.ACTION_UP)
        {
            upX = (int) event.getX();
            upY = (int) event.getY();
        }

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts from view coordinates to layout coordinates: padding is removed and scroll
            // added. Example: x=40 with 16 px left padding and scrollX 0 becomes layout x 24.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-width range returns the links covering the touched offset; when several do,
            // the first returned is used.
            ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

            if (link.length != 0) {
                ClickableSpan span = link[0];
                // An up within the slop clicks; an up after a drag does not click. A down
                // highlights the link's text as the selection.
                if (action == MotionEvent.ACTION_UP && !isMovedBeyondSlop(widget.getContext())) {
                    span.onClick(widget);
                }
                else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer,
                                           buffer.getSpanStart(span),
                                           buffer.getSpanEnd(span));
                }

                // Any down or up on a link is consumed here and never reaches the base scrolling
                // handler.
                return true;
            }
            else {
                // A down or up off any link drops a selection left by an earlier down before the
                // base class handles the event.
                Selection.removeSelection(buffer);
            }
        }

        // Moves and all other actions go straight to the base class, so dragging still scrolls.
        return super.onTouchEvent(widget, buffer, event);
    }

    @Override
    public boolean right(TextView widget, Spannable buffer) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(widget, buffer, this, 261993008652L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Moves to the next visible link, else scrolls.
        if (moveLinkFocus(3, widget, buffer)) {
            return true;
        }

        return super.right(widget, buffer);
    }

    @Override
    public boolean up(TextView widget, Spannable buffer) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(widget, buffer, this, 249108106761L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Moves to the previous visible link, else scrolls.
        if (moveLinkFocus(2, widget, buffer)) {
            return true;
        }

        return super.up(widget, buffer);
    }
}
