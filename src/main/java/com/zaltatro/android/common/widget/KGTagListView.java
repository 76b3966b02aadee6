/*
 * Flows tags into wrapping rows, aligned left or right, where each tag is a TextView inflated from
 * the required tag_layout resource. addTag records the text and adds a view, and clearTags empties
 * both. onMeasure walks the visible children to find the row height (tallest child plus vertical
 * spacing) and the content height, and saves the row height in lineHeight. onLayout then places
 * the children row by row using that saved value, so it relies on a measure pass having run first.
 * Each layout recounts the rows into line and reports a content height to the CallBack.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;

import java.util.ArrayList;

/**
 * 说明：控件内部的view的布局规则可为靠右（默认为靠左）,  此ViewGroup，目前只支持单类型的view布局；
 * 所有tag的TextView的Layout 通过 tag_layout 属性进行设置。
 * 通过 {@link #addTag(String tag) } 方法为控件添加tag
 * 改变tag的行间距、列值距，默认为1px
 * */
public class KGTagListView extends ViewGroup {

    /**
     * Receives, on every layout pass, the height computed in onLayout: the last child's top plus
     * twice its height, or 0 when the last child is GONE or there are no children.
     */
    public static interface CallBack{
        public void onContentHeightChanged(int height);
    }

    private final ArrayList<String> tags = new ArrayList<String>();// 保存添加的tag

    private final int tagLayoutId;// 在xml里设置的tag的样式

    private final LayoutInflater inflater;

    private boolean rightAligned = true;// 对齐方式，是否靠右
    /**
     * Row step used by onLayout. Only onMeasure writes it, as the tallest visible child's height
     * plus vertical spacing.
     */
    private int lineHeight;
    /**
     * Row count from the most recent layout. onLayout resets it to 1, so a value given to setLine
     * lasts only until the next layout.
     */
    private int line;
    private CallBack callBack;
    private boolean needSetMaxWidth = false;//每一个标签是不是需要设置最大的宽度，默认不需要
    private int maxTagWidth;//每个Tag最大的宽度

    public static class TagLayoutParams extends ViewGroup.LayoutParams {

        /**
         * 水平间距
         */
        public final int horizontalSpacing;
        /**
         * 垂直间距
         */
        public final int verticalSpacing;

        /**
         * Creates layout parameters carrying the given spacings.
         */
        public TagLayoutParams(int horizontalSpacing, int verticalSpacing) {
            // The 0 by 0 size in these params is never used for sizing, because both passes
            // measure children with their own specs.
            super(0, 0);
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }
    }

    public KGTagListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KGTagListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = LayoutInflater.from(context);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KGTagListView);

        // Only gravity value 1 gives right alignment. Any other value, including the default 0,
        // lays out from the left and replaces the field's initial true.
        final int layoutGravity = a.getInt(R.styleable.KGTagListView_taglistview_gravity, 0);
        rightAligned = layoutGravity == 1;

        // Both spacings are 1 px when the attributes are absent.
        horizontalSpacing = a.getDimensionPixelSize(R.styleable.KGTagListView_horizontal_spacing, 1);
        verticalSpacing = a.getDimensionPixelSize(R.styleable.KGTagListView_vertical_spacing, 1);

        tagLayoutId = a.getResourceId(R.styleable.KGTagListView_tag_layout, -1);
        // A missing tag_layout fails here, when the view is constructed, instead of when the first
        // tag is added.
        if(tagLayoutId == -1){
            throw new RuntimeException("attribute 'tag_layout' can't not be null in the layout file(请在使用此控件的地方加上这属性)");
        }

        a.recycle();
    }

    private void addTagView(String tag){
        // Inflating with a null root leaves the view without layout params, so addView fills them
        // with generateDefaultLayoutParams. The TagLayoutParams casts in onMeasure and onLayout
        // depend on that. For the same reason, layout_* attributes on the tag_layout root are
        // dropped.
        TextView textView = (TextView) inflater.inflate(tagLayoutId, null);
        textView.setText(tag);
        // The width limit is checked only when the tag is created, so setIsNeedSetMaxWidth affects
        // only tags added after it is called.
        if(this.shouldLimitTagWidth()){
        	textView.setMaxWidth(maxTagWidth);
        }
        this.addView(textView);
    }
    
    /** 是否会被限制每条tag的宽度*/
    private boolean shouldLimitTagWidth(){
    	// The limit applies only when it is enabled and maxTagWidth is at least the pixel value
    	// dipToPxWith gives for 50. For example, if that value is 150, a maxTagWidth of 120 leaves
    	// tags unlimited.
    	return needSetMaxWidth && this.maxTagWidth >= SystemUtils.dipToPxWith(getContext(), 50);
    }

    public void addTag(String tag){
        this.tags.add(tag);
        this.addTagView(tag);
    }

    public void clearTags(){
        this.tags.clear();
        this.removeAllViews();
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof TagLayoutParams) {
            return true;
        }
        return false;
    }

    public void requestRelayout(){
        requestLayout();
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new TagLayoutParams(horizontalSpacing, verticalSpacing);
    }

    /**
     * @return the callBack
     */
    public CallBack getCallBack() {
        return callBack;
    }

    /**
     *
     * @return line count
     */
    public int getLine(){
        return line;
    }


    /** 水平间距 */
    private final int horizontalSpacing;
    /** 垂直间距 */
    private final int verticalSpacing;
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        final int width = r - l;
        // If the children are left aligned, i.e. we do NOT draw the flow from right to left, then
        // the startPosition indicates the left. Otherwise, it indicates the right boundary and
        // we subtract from it instead of add to it.
        int startPosition = rightAligned ? width - getPaddingRight() : getPaddingLeft();
        int topPosition = getPaddingTop();

        if (DebugLog.isDebug) DebugLog.logInfoWithStack("userinfo", "mline1: "+line);
        if (DebugLog.isDebug) DebugLog.logInfoWithStack("userinfo", "count1: "+count);

        // line restarts at 1 even when there are no children, so after any layout getLine returns
        // at least 1.
        line = 1;
        double lastHight = 0;//最后一个tags控件高度
        int oneHeight = 0;//一个tag控件高度
        for(int i = 0; i < count; i++){
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // measure(0, 0) passes an UNSPECIFIED spec, so each tag is re-measured at its
                // natural width, still capped by any max width, and not at the AT_MOST width from
                // onMeasure.
                child.measure(0, 0);
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();
                oneHeight = childHeight;
                final TagLayoutParams lp = (TagLayoutParams) child.getLayoutParams();
                if (rightAligned) {
                    // A right-aligned row wraps when the tag would reach x 0, without counting
                    // left padding. The wrap also happens for the first tag of a row.
                    if (startPosition - childWidth <= 0) {
                        // That cannot be put in this line, move to the next line
                        startPosition = width - getPaddingRight();
                        topPosition += lineHeight;
                        line++;
                    }
                    child.layout(startPosition - childWidth, topPosition, startPosition, topPosition + childHeight);
                    startPosition -= childWidth + lp.horizontalSpacing;
                } else {
                    // Wraps when the tag's right edge passes the full width, right padding
                    // included. For example, with width 300, left padding 10, 100 px tags and
                    // spacing 1, tags start at 10, 111 and 212. Since 212 + 100 > 300, the third
                    // tag opens row 2 at x 10. An over-wide first tag also wraps, which leaves row
                    // 1 empty.
                    if (startPosition + childWidth > width) {
                        startPosition = getPaddingLeft();
                        // Can't fit on this line, move to the next one
                        topPosition += lineHeight;
                        line++;
                    }
                    child.layout(startPosition, topPosition, startPosition + childWidth, topPosition + childHeight);
                    startPosition += childWidth + lp.horizontalSpacing;
                }
                // Only the last child sets the reported height; for example, top 62 and height 30
                // give 122. If that child is GONE, the value stays 0.
                if( i == count -1 ){
                    lastHight = topPosition + 2*childHeight;
                }
            }
        }
        int mline = line;
        int mlastHight = (int) lastHight;
        // Runs on every layout, whether or not the height changed.
        if(callBack != null){
        	callBack.onContentHeightChanged(mlastHight);
        }
        if (DebugLog.isDebug) DebugLog.logInfoWithStack("userinfo", "mline: "+mline+" lastHight: "+mlastHight);
        if (DebugLog.isDebug) DebugLog.logInfoWithStack("userinfo", "count: "+count+" oneHeight: "+oneHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes exclude padding, and this width becomes the measured width, so the view
        // measures narrower than its spec by the horizontal padding. For example, a 320 spec with
        // 10 px padding on each side measures 300.
        final int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        final int sizeHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        int height = 0;

        final int count = getChildCount();
        int xPosition = getPaddingLeft();
        int yPosition = getPaddingTop();
        int childHeightForTestPurposes = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
            	final TagLayoutParams lp = (TagLayoutParams) child.getLayoutParams();
                child.measure(MeasureSpec.makeMeasureSpec(sizeWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(sizeHeight, MeasureSpec.AT_MOST));
                final int childWidth = child.getMeasuredWidth();
                childHeightForTestPurposes = child.getMeasuredHeight() + lp.verticalSpacing;
                // height is a running maximum, so the step taken at a wrap uses the tallest child
                // seen so far, not only the tallest in that row.
                height = Math.max(height, childHeightForTestPurposes);
                // xPosition starts at the left padding but is compared with sizeWidth, which
                // already excludes padding.
                if (xPosition + childWidth > sizeWidth) {
                    xPosition = getPaddingLeft();
                    yPosition += height;
                }
                xPosition += childWidth + lp.horizontalSpacing;
            }
        }
        lineHeight = height;

        // For UNSPECIFIED, the height is the content: the y of the last row plus one more row. For
        // example, top padding 0 and two rows of 31 px give 62. Bottom padding is not added.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            height = yPosition + height;
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            // AT_MOST caps the content height at sizeHeight, and EXACTLY always takes sizeHeight.
            if (yPosition + height < sizeHeight) {
                height = yPosition + height;
            } else {
                height = sizeHeight;
            }
        } else {
            height = sizeHeight;
        }
        setMeasuredDimension(sizeWidth, height);
    }

    /**
     * @param callBack the callBack to set
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
    /**
	 * @param need the needSetMaxWidth to set
	 */
	public void setIsNeedSetMaxWidth(boolean need) {
		this.needSetMaxWidth = need;
	}
	/**
	 * @param line the line to set
	 */
	public void setLine(int line) {
		this.line = line;
	}
}
