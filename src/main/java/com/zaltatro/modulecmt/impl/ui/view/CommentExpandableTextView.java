package com.zaltatro.modulecmt.impl.ui.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.uilib.widget.textview.span.TextSpanParser;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

/**
 * A comment's text with an expand/collapse label under it. State 1 shows every line and offers to
 * collapse; states 0 and 2 show at most maxLines and offer to expand when the text has more lines.
 * Web links in the content become spans that report to the listener's onSpanClick.
 */
public class CommentExpandableTextView extends LinearLayout {
    public interface OnUserNameClickListener {
        void onUserNameClick(long userId, String userName);
    }

    public interface OnContentClickListener {
        void onExpand();

        void onCollapse();

        void onSpanClick(TextSpanParser.SpanSegment model);

        void onClick(View view);

        void onLongClick(View view);
    }

    public interface OnContentWithDoubleClickListener extends OnContentClickListener {
        void onDoubleClick(View v);
    }

    /** Colours a linked user name; while pressed it also gets the pressed background. */
    public static class LinkFontSpan extends CharacterStyle implements UpdateAppearance {
        private final int color;
        private final int pressedColor;
        public boolean pressed;

        public LinkFontSpan(int color, int pressedColor) {
            this.color = color;
            this.pressedColor = pressedColor;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setColor(color);
            tp.bgColor = pressed ? pressedColor : 0;
        }
    }

    public OnUserNameClickListener userNameClickListener;
    private OnContentClickListener contentClickListener;
    private final TextView contentView;
    private final TextView moreView;
    private int maxLines = Integer.MAX_VALUE;
    private int state = 0;
    private float moreTextWidthMult = 1f;
    private boolean doubleClickEnabled;
    private CharSequence content = "";

    public CommentExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new TextView(context);
        contentView.setMovementMethod(CmtMovementMethod.getInstance());
        moreView = new TextView(context);
        moreView.setVisibility(GONE);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(moreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contentClickListener == null) {
                    return;
                }
                if (state == 1) {
                    contentClickListener.onCollapse();
                } else {
                    contentClickListener.onExpand();
                }
            }
        });
        final GestureDetector detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (contentClickListener != null) {
                    contentClickListener.onClick(contentView);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickEnabled && contentClickListener instanceof OnContentWithDoubleClickListener) {
                    ((OnContentWithDoubleClickListener) contentClickListener).onDoubleClick(contentView);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (contentClickListener != null) {
                    contentClickListener.onLongClick(contentView);
                }
            }
        });
        contentView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return false;
            }
        });
    }

    public void setContent(CharSequence text) {
        content = text == null ? "" : text;
        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        TextSpanParser parser = new TextSpanParser(1);
        parser.parse(content);
        for (final TextSpanParser.SpanSegment segment : parser.getSegments()) {
            sb.setSpan(new ActionClickableSpan() {
                @Override
                public void onActivated() {
                    if (contentClickListener != null) {
                        contentClickListener.onSpanClick(segment);
                    }
                }

                @Override
                public void onTouch2(MotionEvent mm) {
                }
            }, segment.getStart(), segment.getEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentView.setText(sb);
        updateState();
    }

    public CharSequence getContent() {
        return content;
    }

    public TextView getContentView() {
        return contentView;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        updateState();
    }

    public void setState(int state) {
        this.state = state;
        updateState();
    }

    public void setOnContentClickListener(OnContentClickListener listener) {
        this.contentClickListener = listener;
    }

    public void setDoubleClickEnabled(boolean enabled) {
        this.doubleClickEnabled = enabled;
    }

    public void setTextSize(float sp) {
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setMoreTextSize(float sp) {
        moreView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        updateState();
    }

    public void setMoreTextWidthMult(float mult) {
        this.moreTextWidthMult = mult;
        updateState();
    }

    public void applySkin() {
        contentView.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT));
        moreView.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.COMMENT_NAME));
    }

    private void updateState() {
        boolean expanded = state == 1;
        contentView.setMaxLines(expanded ? Integer.MAX_VALUE : maxLines);
        moreView.setText(expanded ? "收起" : "展开");
        moreView.setMinWidth((int) (moreView.getPaint().measureText(moreView.getText().toString()) * moreTextWidthMult));
        contentView.post(new Runnable() {
            @Override
            public void run() {
                boolean more = contentView.getLineCount() > maxLines;
                moreView.setVisibility(more ? VISIBLE : GONE);
            }
        });
    }
}
