/*
 * Wraps an inflated CommentExpandableTextView child and forwards to it the text, line limit,
 * expand state and click listeners. Reply text can get a coloured, clickable span on the first
 * occurrence of a user name; pressing the span sets its pressed flag, and activating it clears
 * that flag and reports the numeric user id and bare name to the inner view's listener. Its own
 * click handler flips an expanded flag, reports it with the stored position, and records it in a
 * SparseBooleanArray when one is present. initViews, run from onFinishInflate, must finish before
 * setUserText, setText or getContentView, which use tvContent without a null check.
 */
package com.zaltatro.modulecmt.impl.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.modulecmt.impl.sdk.model.Cmt;

import app.res2.ViewRes;
import commentkit.CommentStyle;

public class ExpandableTextViewReplyLayout extends LinearLayout implements View.OnClickListener {
    private CommentExpandableTextView tvContent = null;
    private int maxLines = 5;
    private boolean contentSet = false;
    /**
     * Starts true, so the first onClick reports false.
     */
    private boolean expanded = true;
    private boolean pendingMeasure;
    private int position;

    ExpandLayoutClickListener expandListener;

    private SparseBooleanArray positionStates;

    public ExpandableTextViewReplyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAttrs(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextViewReplyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initAttrs(attrs);
    }

    private void initAttrs(AttributeSet attrs) {
    }

    private int getMaxLines() {
        return this.maxLines;
    }

    @NonNull
    private SpannableStringBuilder buildLinkSpan(CharSequence content,
                                                 String userName, final Cmt cmtItem) {
        // cmtItem must be non-null, because it is used before any check.
        String userId = cmtItem.getPuserId();

        SpannableStringBuilder sb = new SpannableStringBuilder(content);
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(userName)) {
            if (content.toString().contains(userName)) {

                // With no user id, or an id of "0", the builder is returned holding only plain
                // text.
                if (!TextUtils.isEmpty(userId) && !"0".equals(userId)) {

                    // indexOf finds only the first occurrence, and the contains check makes it at
                    // least 0. For " //@Ann: " at index 10, end is 19; the shift gives 13 to 17,
                    // which covers "@Ann".
                    int start = sb.toString().indexOf(userName);
                    int end = userName.length() + start;
                    // Link only the "@name" part of a " //@name: " reply prefix
                    if (userName.startsWith(" //@")) {
                        start += 3;
                        end -= 2;
                    }
                    int linkColor = CommentStyle.getLinkColor();
                    // The second colour keeps the link colour's RGB with an alpha byte of 0x43.
                    CommentExpandableTextView.LinkFontSpan span = new CommentExpandableTextView.LinkFontSpan(linkColor, (0x43 << 24)
                            | (linkColor & 0xffffff));
                    sb.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    final CommentExpandableTextView.LinkFontSpan span2 = span;
                    final String puserId = userId;
                    final String toName = userName;
                    sb.setSpan(new ActionClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {

                        }

                        @Override
                        public void onActivated() {
                            // Clears the highlight that onTouch2 set on ACTION_DOWN; the
                            // requestLayout below redraws it.
                            span2.pressed = false;
                            long uid = CmtUtils.parseLong(puserId);
                            // Strips the prefix and separator, so " //@Ann: " is passed on as
                            // "Ann".
                            String toName2 = toName.replace(" //@", "").replace(": ", "");
                            if (tvContent.userNameClickListener != null) {

                                tvContent.userNameClickListener.onUserNameClick(
                                        uid,
                                        toName2
                                );

                            }
                            tvContent.requestLayout();
                        }

                        @Override
                        public void onTouch2(MotionEvent event) {
                            // Only ACTION_DOWN sets the pressed state; it is cleared again in
                            // onActivated.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {

                                span2.pressed = true;
                                tvContent.requestLayout();
                            }

                        }

                    }, start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }
        }
        return sb;
    }

    public void setUserText(CharSequence content, String userName,
                            final Cmt cmtItem) {
        // Setting this flag keeps onMeasure from clearing pendingMeasure.
        this.contentSet = true;
        SpannableStringBuilder sb = buildLinkSpan(content, userName, cmtItem);
        this.tvContent.setMaxLines(this.getMaxLines());
        this.tvContent.setContent(sb);
    }

    public void setExpandState(int state, boolean isSetDefaultImmediate) {
        if (this.tvContent != null) {
            // When true, the state argument is ignored and the state is reset to 0.
            if (isSetDefaultImmediate) {
                this.tvContent.setState(0);
            } else {
                this.tvContent.setState(state);
            }
        }

    }

    public TextView getContentView() {
        return this.tvContent.getContentView();
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        this.initViews();
    }

    /**
     * Both branches measure the same way. pendingMeasure is cleared only when it is set, the view
     * is not GONE, and setUserText has not run.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.pendingMeasure && this.getVisibility() != View.GONE && !this.contentSet) {
            this.pendingMeasure = false;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void initViews() {
        // The layout must contain a CommentExpandableTextView with this id, or the cast or the
        // applySkin call fails.
        this.tvContent = (CommentExpandableTextView) this.findViewById(ViewRes.panel_tab);
        this.tvContent.applySkin();
        // A ratio of 0.2 gives a multiplier of 1.2.
        this.tvContent.setMoreTextWidthMult(1 + CommentStyle.getExtraWidthRatio());
    }

    public void setOnContentClickListener(
            CommentExpandableTextView.OnContentClickListener listener) {
        // If this is called before inflation finishes, the listener is silently dropped.
        if (this.tvContent != null) {
            this.tvContent.setOnContentClickListener(listener);
        }

    }

    @Override
    public void onClick(View view) {

        // The flag is toggled before notifying, so the listener receives the new state.
        expanded = !expanded;
        if (expandListener != null) {
            expandListener.onExpandClick(view, expanded, position);
        }

        if (positionStates != null) {
            positionStates.put(position, expanded);
        }
    }

    public void setState(int state) {
        if (this.tvContent != null) {
            this.tvContent.setState(state);
        }

    }

    public void setExpandClickListener(ExpandLayoutClickListener listener) {
        expandListener = listener;
    }

    public void setText(CharSequence content) {
        // Marks the next onMeasure pass that onMeasure checks for.
        this.pendingMeasure = true;
        this.tvContent.setMaxLines(this.getMaxLines());
        this.tvContent.setContent(content);
        // Null or empty content hides the inner view.
        this.tvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }

    public void setMaxLines(int maxLines) {
        // Takes effect only on the next setText or setUserText call; the inner view is not updated
        // here.
        this.maxLines = maxLines;
    }

    public CharSequence getText() {
        // Returns an empty string before the views are bound.
        return this.tvContent == null ? "" : this.tvContent.getContent();
    }

    public CommentExpandableTextView getTvContent() {
        return tvContent;
    }
}
