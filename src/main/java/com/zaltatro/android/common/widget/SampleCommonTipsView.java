/*
 * Holds a tip bubble that starts hidden and is inflated from a layout chosen by XML attributes.
 * The bubble is measured once at construction, so its natural width and height are known before it
 * is shown. Tapping the bubble passes the tap to the optional click listener, then hides this view
 * and unregisters any view-tree observer registration.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.android.R;
import com.zaltatro.android.R.ViewIdResources;
import com.zaltatro.common.widget.ViewTreeObserverRegister;

public class SampleCommonTipsView extends RelativeLayout {

	private View tipsView;
	private TextView tipsTextView;

	private ViewTreeObserverRegister observerRegister;
	
	// TipsView的宽高
	private int tipsWidth = 0;
	private int tipsHeight = 0;

	/**
	 * Location style read from XML, 1 by default.
	 */
	private int locationStyle = 1;
	/**
	 * Layout inflated as the bubble content; XML may replace it.
	 */
	private int contentLayoutId = R.layout.sample_common_tip_style_bottom;
	
	/**
	 * Id of the arrow view, looked up inside the inflated content.
	 */
	private int arrowViewId = ViewIdResources.sample_common_tips_arrow;
	private View arrowView;
	
    private View.OnClickListener clickListener;

    public SampleCommonTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SampleCommonTipsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Reads the location style, content layout and arrow id, each with a default when the
        // attribute is absent; the TypedArray is recycled once the reads are done.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SampleCommonTipsView);
        locationStyle = a.getInt(R.styleable.SampleCommonTipsView_location_style, 1);
        contentLayoutId = a.getResourceId(R.styleable.SampleCommonTipsView_content_layout, R.layout.sample_common_tip_style_bottom);
        arrowViewId = a.getResourceId(R.styleable.SampleCommonTipsView_arrow_view_id, ViewIdResources.sample_common_tips_arrow);
        a.recycle();

        // 先隐藏
        setVisibility(GONE);

        // 获取TipView
        tipsView = inflateContentView(context);
        // The content comes from inflateContentView, which a subclass can override; the text view
        // is looked up by a fixed id inside it.
        tipsTextView = tipsView.findViewById(ViewIdResources.tv_dailybill_popupp);

        tipsView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The outside listener runs before hide(), so it still sees the view as visible.
                if (clickListener != null) {
                    clickListener.onClick(view);
                }
                hide();
            }
        });

        // The arrow id must exist inside the content layout; if it does not, arrowView is null.
        arrowView = tipsView.findViewById(arrowViewId);
        addView(tipsView);

        // Fully transparent background, so only the bubble content is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        // 测量
        tipsView.measure(0, 0);

        // measure(0, 0) passes UNSPECIFIED specs, so these sizes are the content's natural size
        // with no parent limits.
        tipsWidth = tipsView.getMeasuredWidth();
        tipsHeight = tipsView.getMeasuredHeight();
    }

    protected View inflateContentView(Context context) {
        // The parent is passed only to build layout params; attachToRoot is false because the
        // caller adds the view with addView.
        return LayoutInflater.from(context).inflate(contentLayoutId, this, false);
    }

    public void hide() {
        setVisibility(View.GONE);
        hideAndRelease();
    }

    /**
     * Hides the view; the observer is unregistered only if a register was set.
     */
    public void hideAndRelease() {
        setVisibility(View.GONE);
        if (observerRegister != null) {
            observerRegister.unregister();
        }
    }
}
