/*
 * Builds a row of a 20dp icon pinned to the right and a single-line label to its left, both
 * created in code. viewType comes from the viewType attribute or setViewType and picks which of
 * the two is visible. setIcon loads a remote image with Glide and shows or hides the icon by
 * whether the URL is empty, regardless of viewType. initViews must run before updateVisibility,
 * which dereferences both views.
 */
package com.zaltatro.android.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.R;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;

import app.image.effect.RoundedCornerTransform;

public class SlideSecondNameView extends RelativeLayout {

    private Context context;
    private int viewType;
    private ImageView iconView;
    private TextView nameView;

    public void setTextContent(int resourceID){

    }
    public void setTextContent(String textstring) {
        nameView.setText(textstring);
    }

    public SlideSecondNameView(Context context) {
        this(context, null);
    }
    public SlideSecondNameView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }
    public SlideSecondNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideSecondNameView);
            if(typedArray != null){
                // A missing attribute gives 0, which falls to the default branch and shows only
                // the name.
                viewType = typedArray.getInt(R.styleable.SlideSecondNameView_viewType, 0);
                typedArray.recycle();
            }
        }
        initViews();
        updateVisibility();
    }

    private void initViews(){

        iconView = new KGImageView(getContext());
        // The id is the anchor for the name view's LEFT_OF rule.
        iconView.setId(com.zaltatro.android.R.ViewIdResources.kg_slide_second_name_img);
        int widthHeight=SystemUtils.dipToPx(20);
        RelativeLayout.LayoutParams iconViewParams = new RelativeLayout.LayoutParams(widthHeight,widthHeight);
        iconViewParams.addRule(ALIGN_PARENT_RIGHT);
        iconViewParams.addRule(CENTER_VERTICAL);
        // When placing a LEFT_OF child, RelativeLayout subtracts the anchor's left margin, so this
        // leaves a 5dp gap between label and icon.
        iconViewParams.leftMargin=SystemUtils.dipToPx(5);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconView.setImageResource(R.drawable.skin_main_bg);
        addView(iconView, iconViewParams);

        nameView = new TextView(getContext());
        nameView.setId(com.zaltatro.android.R.ViewIdResources.kg_slide_second_name_tv);
        RelativeLayout.LayoutParams nameViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        nameViewParams.addRule(CENTER_VERTICAL);
        nameView.setPadding(SystemUtils.dipToPx(5),0,0,0);
        nameViewParams.addRule(LEFT_OF, com.zaltatro.android.R.ViewIdResources.kg_slide_second_name_img);
        nameView.setAlpha(0.6f);
        nameView.setEllipsize(TextUtils.TruncateAt.END);
        // Right gravity keeps short names against the icon; long names are cut at the end with an
        // ellipsis.
        nameView.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
        nameView.setSingleLine();
        nameView.setText("");
        nameView.setTextColor(0xffffffff);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,11f);
        addView(nameView, nameViewParams);
    }

    private void updateVisibility() {
        //1=》 只显示名称 2=》 只显示icon 3、6=》 都显示  4=》都不显示 5=》不变
        switch (viewType) {
            case 1:
                nameView.setVisibility(View.VISIBLE);
                iconView.setVisibility(GONE);
                break;
            case 2:
                nameView.setVisibility(GONE);
                iconView.setVisibility(View.VISIBLE);
                break;
            case 3:
                nameView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.VISIBLE);
                break;
            case 4:
                nameView.setVisibility(GONE);
                iconView.setVisibility(GONE);
                break;
            // Case 5 leaves the current visibility; at construction both views are still VISIBLE.
            case 5:
                break;
            case 6:
                nameView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.VISIBLE);
                break;
            // Any unlisted value, including 0, shows only the name.
            default:
                nameView.setVisibility(View.VISIBLE);
                iconView.setVisibility(GONE);
                break;
        }
    }

    public ImageView getImgView(){
        return iconView;
    }

    public TextView getmNameView() {
        return nameView;
    }

    public void setIcon(String imgUrl) {
        // A non-empty URL forces the icon visible even when viewType hid it. The placeholder shows
        // until loading finishes, and the result is cropped with a corner radius of 100. An empty
        // URL hides the icon.
        if (!StringUtils2.isEmpty(imgUrl)) {
            Glide.with(context).load(imgUrl).placeholder(com.zaltatro.android.R.drawable.listen_slide_skin_update_default)
                    .transform(new RoundedCornerTransform(getContext(),100)).into(iconView);
            iconView.setVisibility(View.VISIBLE);
        }else{
            iconView.setVisibility(View.GONE);
        }
    }
    public void setViewType(int type){

        // Visibility is reapplied at once, but a later setIcon can still override the icon's
        // visibility.
        this.viewType = type;
        updateVisibility();
    }
}
