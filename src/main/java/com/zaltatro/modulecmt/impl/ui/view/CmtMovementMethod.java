/*
 * Touch handler for comment text that routes each touch to the span under the finger. Span types
 * are checked in a fixed priority: ActionClickableSpan, CmtImgSpan, DynImgSpan, then any
 * ClickableSpan, and finally the base movement handling. A press selects the span's range, a
 * release activates the span, and any touch over a span returns true. An optional mode treats a
 * release to the right of a line's text over a DynImgSpan as a blank-space click, reported to the
 * listener if one is set.
 */
package com.zaltatro.modulecmt.impl.ui.view;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class CmtMovementMethod extends BaseMovementMethod {
    /**
     * The shared instance from getInstance always has blank-space clicks turned off.
     */
    private static volatile CmtMovementMethod instance = null;
    private boolean allowSpaceClick = false;
    private CmtMovementMethod.OnSpaceClickListener spaceListener = null;

    public CmtMovementMethod() {
    }

    public CmtMovementMethod(boolean allowSpaceClick) {
        this.allowSpaceClick = allowSpaceClick;
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static CmtMovementMethod getInstance() {
        if (instance == null) {
            synchronized(CmtMovementMethod.class) {
                if (instance == null) {
                    instance = new CmtMovementMethod(false);
                }
            }
        }

        return instance;
    }

    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int)event.getX();
        int y = (int)event.getY();
        event.getAction();
        // Converts view coordinates to layout coordinates by removing padding and adding scroll.
        // For example, a touch at x 50 with 10px of padding and no scroll maps to 40.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();
        x += widget.getScrollX();
        y += widget.getScrollY();
        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        // Offset of the character nearest the touch; every span type is queried with a zero-length
        // range at this offset.
        int off = layout.getOffsetForHorizontal(line, (float)x);
        ActionClickableSpan[] alink = (ActionClickableSpan[])buffer.getSpans(off, off, ActionClickableSpan.class);
        float lineWidth;
        // Only the first span found at the offset is used, here and in each later branch.
        if (alink.length != 0) {
            // The span sees every action, first without and then with the view, before press and
            // release are handled.
            alink[0].onTouch2(event);
            alink[0].onTouchWithView(event, widget);
            // Action 1 is ACTION_UP and 0 is ACTION_DOWN; moves and other actions are still
            // consumed by returning true.
            if (event.getAction() == 1) {
                alink[0].onActivated();
            } else if (event.getAction() == 0) {
                Selection.setSelection(buffer, buffer.getSpanStart(alink[0]), buffer.getSpanEnd(alink[0]));
            }

            return true;
        } else {
            // Selection is cleared before each lower-priority check, so no highlight from an
            // earlier press remains.
            Selection.removeSelection(buffer);
            CmtImgSpan[] spans = (CmtImgSpan[])buffer.getSpans(off, off, CmtImgSpan.class);
            if (spans.length != 0) {
                spans[0].onTouch(event, widget);
                if (event.getAction() == 1) {
                    spans[0].onClick(widget);
                } else if (event.getAction() == 0) {
                    Selection.setSelection(buffer, buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]));
                }

                return true;
            } else {
                Selection.removeSelection(buffer);
                DynImgSpan[] dspans = (DynImgSpan[])buffer.getSpans(off, off, DynImgSpan.class);
                if (dspans.length != 0) {
                    if (event.getAction() == 1) {
                        if (this.allowSpaceClick) {
                            lineWidth = layout.getLineWidth(line);
                            if ((float)x > lineWidth) {
                                if (this.spaceListener != null) {
                                    this.spaceListener.onSpaceClick();
                                }

                                return true;
                            }
                        }

                        dspans[0].onClick(widget);
                    } else if (event.getAction() == 0) {
                        Selection.setSelection(buffer, buffer.getSpanStart(dspans[0]), buffer.getSpanEnd(dspans[0]));
                    }

                    return true;
                } else {
                    Selection.removeSelection(buffer);
                    ClickableSpan[] link = (ClickableSpan[])buffer.getSpans(off, off, ClickableSpan.class);
                    if (link.length != 0) {
                        if (event.getAction() == 1) {
                            link[0].onClick(widget);
                        } else if (event.getAction() == 0) {
                            Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                        }

                        return true;
                    } else {
                        Selection.removeSelection(buffer);
                        // Nothing clickable at the offset, so the touch is left to the base
                        // movement handling.
                        return super.onTouchEvent(widget, buffer, event);
                    }
                }
            }
        }
    }

    public interface OnSpaceClickListener {
        void onSpaceClick();
    }
}
