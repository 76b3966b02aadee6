/*
 * Measures one row holding a title and a tag container, and shares the parent's width between the
 * two. onMeasure first measures each direct child to see whether the row fits. If it fits and no
 * search tag shows, the title is capped at the width beside the tags. Otherwise the title reserves
 * part of its own text width, tags are kept in order while the rest of the width allows, and the
 * others are set GONE. The default LinearLayout measure then runs with the new cap on the title.
 */
package com.zaltatro.android.common.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.zaltatro.android.R.ViewIdResources;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class SongNameContentLayout extends LinearLayout {

    private TextView titleText;
    private LinearLayout tagContainer;

    /**
     * Upper bound on the space the title reserves when tags must be trimmed; the title keeps
     * min(text width + tagSpacing, this) and tags get the rest.
     */
    private final int maxTitleWidth = SystemUtils.dipToPx(85.0f);
    private final int tagSpacing = SystemUtils.dipToPx(5.0f);
    /**
     * Ids of the tags kept in the current pass, cleared at each measure. Matching is by id, so
     * tags that share an id are kept or hidden together.
     */
    private ArrayList<Integer> visibleTagIds = new ArrayList<>();

    public SongNameContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SongNameContentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Gives true at the first VISIBLE child. INVISIBLE and GONE children count as hidden, and an
     * empty container gives false.
     */
    private boolean hasVisibleChild(LinearLayout linearLayout) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult sp = SwordProxy.proxy1Arg(linearLayout, this, 111755049170963L);
            if (sp.isSupported) return (Boolean) sp.result;
        }
        boolean hasVisibleChild = false;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            if (linearLayout.getChildAt(i).getVisibility() == View.VISIBLE) {
                hasVisibleChild = true;
                break;
            }
        }
        return hasVisibleChild;
    }

    @Override
    public void onMeasure(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int widthMeasureSpec, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int heightMeasureSpec) {
        try {
            visibleTagIds.clear();
            // Lifts the previous pass's cap, so the title is measured at its natural width.
            titleText.setMaxWidth(Integer.MAX_VALUE);
            int constraints = MeasureSpec.getSize(widthMeasureSpec);
            // A zero width, as an UNSPECIFIED spec may give, leaves nothing to divide, so the
            // plain measure runs.
            if (constraints > 0 && titleText != null) {
                if (tagContainer == null) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                } else if (!hasVisibleChild(tagContainer)) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }

                int tagWidth = 0;
                int count = getChildCount();
                int totalWidth = 0;
                int usedWidth = 0;
                for (int i = 0; i < count; i++) {
                    View child = getChildAt(i);
                    if (child == null || child.getVisibility() == View.GONE) {
                        continue;
                    }
                    LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
                    measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);

                    int measuredWidth = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
                    totalWidth += measuredWidth;
                    // Margins of the tag container start usedWidth, and its full width including
                    // margins becomes tagWidth.
                    if (child.getId() == ViewIdResources.song_name_tags) {
                        usedWidth += layoutParams.leftMargin + layoutParams.rightMargin;
                        tagWidth = measuredWidth;
                    }
                }

                View searchTag = findViewById(ViewIdResources.uikit_search_tag);
                boolean searhTag = searchTag != null && searchTag.getVisibility() == View.VISIBLE;
                // Everything fits and no search tag is visible, so the title gets exactly the
                // space beside the tags. For example, a 300px row with an 80px tag container gives
                // a 220px title.
                if (totalWidth <= constraints && (!searhTag)) {
                    titleText.setMaxWidth(constraints - tagWidth);
                } else {
                    // Example at density 2: a 300px row, 200px of title text and tagSpacing 10.
                    // The title reserves min(210, 170) = 170, which leaves 130 for tags.
                    int befor = (int) titleText.getPaint().measureText(titleText.getText().toString()) + tagSpacing;
                    int maxWidth = constraints - Math.min(befor, maxTitleWidth);
                    for (int j = 0; j < tagContainer.getChildCount(); j++) {
                        View tagChild = tagContainer.getChildAt(j);
                        if (tagChild == null || (tagChild.getVisibility() != View.VISIBLE)) {
                            continue;
                        }
                        LayoutParams childLayoutParams = (LayoutParams) tagChild.getLayoutParams();
                        if (tagChild instanceof SearchTagView) {
                            SearchTagView searchTagView = (SearchTagView) tagChild;
                            // A search tag trims its own content to the budget minus its margins
                            // and returns the width it kept. Zero means nothing fit, so the tag is
                            // not kept.
                            int tagsWidth = searchTagView.hideTagsForWidth(maxWidth - childLayoutParams.leftMargin - childLayoutParams.rightMargin);
                            if (tagsWidth > 0) {
                                int searchTagWidth = tagsWidth + childLayoutParams.leftMargin + childLayoutParams.rightMargin;
                                usedWidth += searchTagWidth;
                                maxWidth -= searchTagWidth;
                                visibleTagIds.add(tagChild.getId());
                            }
                        } else {
                            int tagChildWidth = tagChild.getMeasuredWidth() + childLayoutParams.leftMargin + childLayoutParams.rightMargin;
                            // A tag stays only if it is strictly narrower than what is left. With
                            // 130 left, tags of 60 and 50 fit and leave 20. A 40px tag then ends
                            // the loop, and no later tag is tried.
                            if (tagChildWidth < maxWidth) {
                                maxWidth -= tagChildWidth;
                                usedWidth += tagChildWidth;
                                visibleTagIds.add(tagChild.getId());
                            } else {
                                break;
                            }
                        }
                    }
                    // Hides each tag not kept in this pass except the promotion view. Nothing in
                    // this class makes them visible again.
                    for (int k = 0; k < tagContainer.getChildCount(); k++) {
                        View child = tagContainer.getChildAt(k);
                        if (child != null && !visibleTagIds.contains(child.getId()) && child.getId() != ViewIdResources.fl_promotion) {
                            child.setVisibility(View.GONE);
                        }
                    }

                    // The title gets what the kept tags and margins leave, minus the gap before
                    // the tags.
                    titleText.setMaxWidth(constraints - usedWidth - tagSpacing);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
            }
        } catch (Exception exception) {
            DebugLog.reportException(exception);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
