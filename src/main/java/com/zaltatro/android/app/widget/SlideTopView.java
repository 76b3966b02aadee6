/*
 * Inflates a header holding a title, a sub-title badge, an icon over a masked background and an
 * arc progress view, and exposes setters and getters for them. The constructor reads an icon
 * drawable and a title from attributes, inflates and looks up the children, then applies the
 * title, sub-title colours and icon. This order matters because each setter dereferences the
 * looked-up views. setCountdownTime shows the badge and recolours it, its text and sometimes the
 * icon according to the current theme.
 */
package com.zaltatro.android.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.base.MaskView;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.zaltatro.uilib.widget.layout.framelayout.KGUIFrameLayout;
import com.zaltatro.uilib.widget.textview.KGUITextView;

import skincolor.SkinColorKey;

import nightmode.NightModeUtils;

import skin.custom.SkinManager;

public class SlideTopView extends RelativeLayout {

    private Context context;

    private KGUITextView titleView;
    private KGUIFrameLayout subTitleLayout;
    private KGUITextView subTitleView;
    private KGUIImageView iconView;
    private ArcProgressView arcProgressView;
    private MaskView iconBgView;
    private String title;

    public SlideTopView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }
    public SlideTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        Drawable d = null;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SlideTopView);
            if(typedArray != null){
                // Both values stay null when attrs is null, and setTitle and setIconDrawable then
                // receive null.
                d = typedArray.getDrawable(R.styleable.SlideTopView_view_icon);

                title = typedArray.getString(R.styleable.SlideTopView_slide_top_title);
                typedArray.recycle();
            }
        }
        initViews();
        setTitle(title);
        updateSubTitleColors();
        setIconDrawable(d);
    }

    private void initViews(){

        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(com.zaltatro.android.R.layout.kg_slide_top_view_layout, this);
        titleView=findViewById(com.zaltatro.android.R.ViewIdResources.title_view);
        subTitleLayout=findViewById(com.zaltatro.android.R.ViewIdResources.sub_title_layout);
        subTitleView=findViewById(com.zaltatro.android.R.ViewIdResources.sub_title_view);
        iconView=findViewById(com.zaltatro.android.R.ViewIdResources.icon_view);
        iconBgView=findViewById(com.zaltatro.android.R.ViewIdResources.icon_bg_view);
        arcProgressView=findViewById(com.zaltatro.android.R.ViewIdResources.arc_progress_view);
        updateIconMask();
    }
    public void updateSubTitleColors(){
        subTitleView.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.HEADLINE_TEXT));
        subTitleView.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR));
        // Alpha 38 of 255 makes the background just set about 15% opaque.
        subTitleView.getBackground().setAlpha(38);
    }

    public void updateIconMask() {
        // Skipped when the inflated layout has no icon background view.
        if(iconBgView != null) {
            iconBgView.setRoundRect(
                    SystemUtils.dipToPx(5),
                    SystemUtils.dipToPx(5),
                    SystemUtils.dipToPx(45),
                    false);
            // Only the white theme gets a non-zero mask colour; every other theme gets 0, and the
            // 25dp argument is the same in all branches.
            if (NightModeUtils.isWhiteTheme()) {
                iconBgView.setMaskColor(Color.parseColor("#0A6277C0"), SystemUtils.dipToPx(25));
            } else if (NightModeUtils.isSolidColorTheme()) {
                iconBgView.setMaskColor(0, SystemUtils.dipToPx(25));
            } else {
                iconBgView.setMaskColor(0, SystemUtils.dipToPx(25));
            }
            iconBgView.setBgColor(0);
        }
    }

    public ArcProgressView getArcProgressView() {
        return arcProgressView;
    }

    public FrameLayout getSubTextLayout(){
        return subTitleLayout;
    }

    public TextView getSubTextView(){
        return subTitleView;
    }

    public String getTitle(){
        return title;
    }

    public void setCountdownTime(String countdownTime){
        // The text colour defaults to the gradient colour; only the solid-colour branch replaces
        // it.
        subTitleView.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR));
        subTitleView.setText(countdownTime);
        subTitleLayout.setVisibility(View.VISIBLE);
        // Reset to 0 so that the elevation of 5 from an earlier white-theme call does not carry
        // into another theme.
        subTitleLayout.setElevation(0);
        // The icon colour filter is set only in the white-theme and fallback branches. In
        // solid-colour and dark themes, a filter from an earlier call stays in place.
        if(NightModeUtils.isWhiteTheme()){
            iconView.setColorFilter(SkinManager.getColorFilter(SkinColorKey.GRADIENT_COLOR));
            subTitleLayout.setElevation(5);
            subTitleView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            subTitleLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }else if(NightModeUtils.isSolidColorTheme()) {
            subTitleView.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR));
            subTitleLayout.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR));
            subTitleView.setTextColor(Color.parseColor("#FFFFFF"));

        }else if(NightModeUtils.isDarkTheme()){
            subTitleView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            subTitleLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            subTitleView.setTextColor(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR));
        }else{
            iconView.setColorFilter(Color.parseColor("#FFFFFF"));
            subTitleView.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.INPUT_BOX));
            subTitleLayout.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.INPUT_BOX));
        }
    }

    public void setIconBackground(Drawable background){
        iconView.setBackground(background);
    }

    public void setIconColorFilter(ColorFilter colorFilter){
        iconView.setColorFilter(colorFilter);
    }

    public void setIconDrawable(Drawable background){
        iconView.setImageDrawable(background);
    }

    public void setIconRes(int resID){
        iconView.setImageResource(resID);
    }

    public void setTextColor(int textColor){
        titleView.setTextColor(textColor);
    }

    /**
     * The title is stored for getTitle as well as displayed.
     */
    public void setTitle(String title){
        this.title=title;
        titleView.setText(title);
    }
}
