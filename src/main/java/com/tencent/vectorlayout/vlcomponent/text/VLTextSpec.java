/*
 * Turns the text element's props into a Litho Text and answers its events. onCreateLayout
 * optionally parses html and swaps every URLSpan for a PressableUrlSpan, adds a first-line indent,
 * sets only the Text props that carry a value, and attaches handlers. Link presses reach the
 * delegate on two paths: textOffsetOnTouch marks the span under the touched range, and
 * LinkTapListener passes a tapped link on. The small static event methods forward to the event
 * callback and are reached through VLText's handlers.
 */
package com.tencent.vectorlayout.vlcomponent.text;

import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.text.TextDirectionHeuristicsCompat;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.widget.ClickableSpanListener;
import com.facebook.litho.widget.LongClickableSpan;
import com.facebook.litho.widget.Text;
import com.facebook.litho.widget.TextAlignment;
import com.facebook.litho.widget.VerticalGravity;
import com.tencent.tdf.core.render.litho.ITDFTextLithoDelegate;
import com.tencent.vectorlayout.core.event.VLLithoEventCallback;
import com.tencent.vectorlayout.vlcomponent.utils.PressableUrlSpan;

/**
 * The text element's layout spec, read from how the generated VLText calls it: the props become a Litho Text;
 * html text is parsed with its links turned into PressableUrlSpan (the touched one becomes the delegate's pressed
 * span, a tapped one is told to the delegate instead of being opened);
 * click, long click (drag start), touch and visibility go to the element's event callback.
 * Stroke width/colour and the width-relative indent have no Litho Text prop: they are kept by VLText, not drawn.
 */
public class VLTextSpec {

    /** Default of VLText's verticalGravity prop. */
    public static final VerticalGravity verticalGravity = VerticalGravity.TOP;

    static Component onCreateLayout(ComponentContext c, ITDFTextLithoDelegate delegate, int strokeWidth,
            int strokeColor, boolean htmlText, String text, int textSize, int textColor, TextAlignment textAlignment,
            int maxLines, TextUtils.TruncateAt ellipsize, Typeface typeface, VerticalGravity verticalGravity,
            int textStyle, Float spacingMultiplier, Float lineHeightPx, Float lineHeightMultiplier,
            int textIndentPx, float textIndentMultiplier, boolean rtl, VLLithoEventCallback eventCallback,
            boolean includeFontPadding) {
        // Plain text is used as given; html parsing needs both the flag and a non-null string.
        CharSequence content = text;
        if (htmlText && text != null) {
            content = toPressableLinks(Html.fromHtml(text));
        }
        // Only a positive pixel indent adds a span: the first line moves in by textIndentPx and
        // the lines after it by 0. Copying into a new SpannableString keeps the spans the html
        // step added.
        if (content != null && textIndentPx > 0) {
            SpannableString indented = new SpannableString(content);
            indented.setSpan(new LeadingMarginSpan.Standard(textIndentPx, 0), 0, indented.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            content = indented;
        }
        // These props are always set; the ones below are set only when they hold a value, so Text
        // keeps its own default otherwise.
        Text.Builder builder = Text.create(c)
                .text(content)
                .textColor(textColor)
                .maxLines(maxLines)
                .textStyle(textStyle)
                .shouldIncludeFontPadding(includeFontPadding);
        // A negative size means unset; 0 is still passed on as a size.
        if (textSize >= 0) {
            builder.textSizePx(textSize);
        }
        if (textAlignment != null) {
            builder.alignment(textAlignment);
        }
        if (ellipsize != null) {
            builder.ellipsize(ellipsize);
        }
        if (typeface != null) {
            builder.typeface(typeface);
        }
        if (verticalGravity != null) {
            builder.verticalGravity(verticalGravity);
        }
        if (spacingMultiplier != null) {
            builder.spacingMultiplier(spacingMultiplier);
        }
        // An explicit pixel height wins; otherwise the multiplier scales the text size, e.g. 1.5
        // with textSize 40 gives lineHeightPx 60. With textSize 0 or negative the multiplier is
        // dropped.
        if (lineHeightPx != null) {
            builder.lineHeightPx(lineHeightPx);
        } else if (lineHeightMultiplier != null && textSize > 0) {
            builder.lineHeightPx(lineHeightMultiplier * textSize);
        }
        // Only true forces RTL; false leaves the direction to Text.
        if (rtl) {
            builder.textDirection(TextDirectionHeuristicsCompat.RTL);
        }
        // Link touch and tap handling needs both a delegate and html text, since only html content
        // carries PressableUrlSpans.
        if (delegate != null && htmlText) {
            builder.textOffsetOnTouchHandler(VLText.textOffsetOnTouch(c, delegate));
            builder.spanListener(new LinkTapListener(delegate));
        }
        // Click, long click and touch handlers follow the callback's flags, while the visibility
        // handlers are attached for any non-null callback.
        if (eventCallback != null) {
            if (eventCallback.isClickable()) {
                builder.clickHandler(VLText.onClick(c, eventCallback));
            }
            if (eventCallback.isDraggable()) {
                builder.longClickHandler(VLText.onLongClick(c, eventCallback));
            }
            if (eventCallback.isTouchable()) {
                builder.touchHandler(VLText.onTouch(c, eventCallback));
            }
            builder.visibleHandler(VLText.onVisible(c, eventCallback));
            builder.invisibleHandler(VLText.onInvisible(c, eventCallback));
        }
        return builder.build();
    }

    /** Html links become PressableUrlSpan, so a touched link can be told to the text render. */
    private static CharSequence toPressableLinks(Spanned html) {
        // The parsed html is copied so spans can be replaced. getSpans returns an array fixed
        // before the loop, so removing spans while iterating is fine.
        Spannable spannable = new SpannableString(html);
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            int flags = spannable.getSpanFlags(span);
            spannable.removeSpan(span);
            // The replacement keeps the URL, range and flags of the URLSpan it removes.
            spannable.setSpan(new PressableUrlSpan(span.getURL()), start, end, flags);
        }
        return spannable;
    }

    static void onClick(ComponentContext c, VLLithoEventCallback eventCallback) {
        // The click carries no view; the callback receives null.
        eventCallback.onClick(null);
    }

    static void onVisible(ComponentContext c, VLLithoEventCallback eventCallback) {
        eventCallback.onVisible();
    }

    static void onInvisible(ComponentContext c, VLLithoEventCallback eventCallback) {
        eventCallback.onInvisible();
    }

    static boolean onLongClick(ComponentContext c, View v, VLLithoEventCallback eventCallback) {
        // The callback's result decides whether the long click counts as consumed.
        return eventCallback.onDragStart(v);
    }

    static boolean onTouch(ComponentContext c, MotionEvent event, VLLithoEventCallback eventCallback) {
        eventCallback.onTouch(event);
        // Reports true only for ACTION_DOWN; move, up and other events report false after being
        // forwarded.
        return event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    /** The link under the touched offset (or none) becomes the delegate's pressed span. */
    static void textOffsetOnTouch(ComponentContext c, View v, CharSequence text, int start, int end,
            ITDFTextLithoDelegate delegate) {
        // Stays null when the text has no spans or none covers the range, which clears the
        // delegate's pressed span; with several spans the first one wins.
        PressableUrlSpan pressed = null;
        if (text instanceof Spanned) {
            PressableUrlSpan[] spans = ((Spanned) text).getSpans(start, end, PressableUrlSpan.class);
            if (spans.length > 0) {
                pressed = spans[0];
            }
        }
        delegate.setUrlSpan(pressed);
    }

    /** A tapped link is told to the text render's delegate (consumed: not opened as a plain URLSpan would be). */
    private static class LinkTapListener implements ClickableSpanListener {
        private final ITDFTextLithoDelegate delegate;

        LinkTapListener(ITDFTextLithoDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean onClick(ClickableSpan span, View view) {
            // Only PressableUrlSpan taps are consumed; for any other span false lets Text handle
            // the tap itself.
            if (span instanceof PressableUrlSpan) {
                delegate.onClick((PressableUrlSpan) span);
                return true;
            }
            return false;
        }

        @Override
        public boolean onLongClick(LongClickableSpan span, View view) {
            // Long clicks on spans are never consumed.
            return false;
        }
    }
}
