/*
 * Shows a two-by-two grid of rounded image tiles plus a count label, inflated from a layout into
 * this LinearLayout. Corner radii come from styled attributes at construction. Tile size, inner
 * padding and divider thickness are recomputed on each measure as fixed fractions of the measured
 * width. The four image views are kept in a list so each measure pass can give every tile the same
 * size and corner.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltatro.common.R;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.zaltatro.uilib.widget.layout.relativelayout.KGUIRelativeLayout;
import com.zaltatro.uilib.widget.textview.KGUITextView;

import java.util.ArrayList;
import java.util.List;

public class PicsLayout extends LinearLayout {

    private View rootView;
    private KGUIRelativeLayout contentLayout;
    private KGUIImageView imageView1;
    private KGUIImageView imageView2;
    private KGUIImageView imageView3;
    private KGUIImageView imageView4;
    private View verticalDivider;
    private View horizontalDivider;
    private List<KGUIImageView> imageViews;
    private KGUITextView countText;

    /**
     * Corner radius for each tile and for the count label, read with getInt; the default is 5.
     */
    private int smallPicRadius;
    /**
     * Corner radius of the outer content layout, default 10, applied once in initViews.
     */
    private int outerRadius;
    /**
     * Defaults to false, in which case every measure applies the inner padding and divider sizes.
     */
    private boolean noPadding;
    private boolean canShowCount;
    private boolean showFill;


    public PicsLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
        initAttrs(attrs);
        initViews();
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PicsLayout);
        smallPicRadius = typedArray.getInt(R.styleable.PicsLayout_small_pic_radius, 5);
        outerRadius = typedArray.getInt(R.styleable.PicsLayout_outer_radius, 10);
        typedArray.recycle();
    }

    private void initViews() {
        // Inflating with attachToRoot true adds the layout as a child of this view and returns
        // this view, so the findViewById calls search the inflated children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.kg_playlist_folder_pics_layout, this, true);
        contentLayout = (KGUIRelativeLayout) rootView.findViewById(R.id.content);
        // outerRadius has to be read before this line, which is why initAttrs runs before
        // initViews in the constructor.
        contentLayout.setCorner(outerRadius);
        imageView1 = (KGUIImageView) rootView.findViewById(R.id.iv1);
        imageView2 = (KGUIImageView) rootView.findViewById(R.id.iv2);
        imageView3 = (KGUIImageView) rootView.findViewById(R.id.iv3);
        imageView4 = (KGUIImageView) rootView.findViewById(R.id.iv4);
        verticalDivider = (View) rootView.findViewById(R.id.view1);
        horizontalDivider = (View) rootView.findViewById(R.id.view2);
        imageViews = new ArrayList<KGUIImageView>();
        imageViews.add(imageView1);
        imageViews.add(imageView2);
        imageViews.add(imageView3);
        imageViews.add(imageView4);
        countText = (KGUITextView) rootView.findViewById(R.id.tv_count);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getSize ignores the mode, so the width spec alone drives the proportions. Example with
        // 200 px: padding 16, divider 8, tile ceil(80) = 80, and 16 + 80 + 8 + 80 + 16 = 200, so
        // two tiles, one divider and padding on both sides exactly fill the width.
        float outerWidthWithoutPadding = MeasureSpec.getSize(widthMeasureSpec);
        int paddingInner = (int)(outerWidthWithoutPadding * 0.08f);
        int dividerWidth = (int)(outerWidthWithoutPadding * 0.04f);
        int smallPicWidth = (int)Math.ceil(outerWidthWithoutPadding * 0.8f / 2f);
        countText.setCorner(smallPicRadius);
        for (KGUIImageView imageView : imageViews){
            imageView.setCorner(smallPicRadius);
            // The cast requires each tile's parent in the inflated layout to be a RelativeLayout;
            // width and height are set equal so the tiles stay square.
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            params2.width = (int)Math.ceil(smallPicWidth);
            params2.height = (int)Math.ceil(smallPicWidth);
            imageView.setLayoutParams(params2);
        }
        // The vertical divider's width and the horizontal divider's height use the same 4 percent
        // thickness, which keeps the gaps between tiles even.
        if (!noPadding) {
            contentLayout.setPadding(paddingInner, paddingInner, paddingInner, paddingInner);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) verticalDivider.getLayoutParams();
            lp.width = dividerWidth;
            verticalDivider.setLayoutParams(lp);
            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) horizontalDivider.getLayoutParams();
            lp2.height = dividerWidth;
            horizontalDivider.setLayoutParams(lp2);
        }
    }

    /**
     * Only stores the flag; no layout or redraw is requested.
     */
    public void setCanShowCount(boolean canShowCount){
        this.canShowCount = canShowCount;
    }

    public void setShowFill(boolean showFill){
        this.showFill = showFill;
    }

}
