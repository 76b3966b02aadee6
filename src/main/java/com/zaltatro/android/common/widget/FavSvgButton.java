/*
 * A frame layout that inflates an unfavourited icon and a Lottie animation view, reads an is_fav
 * attribute to decide whether the animation starts visible, and pads the icon in proportion to its
 * measured size after every layout pass. The favourite flag is held in the favorite field.
 */
package com.zaltatro.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;

public class FavSvgButton extends FrameLayout {
    KGUIImageView unfavView;
    LottieAnimationView lottieView;
    private boolean favorite;

    public FavSvgButton(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public FavSvgButton(@NonNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    // A quarter of the icon's smaller side, minus 1dp.
    private int computePadding() {

        return Math.round(Math.min(this.unfavView.getMeasuredHeight(), this.unfavView.getMeasuredWidth()) / 4.0f) - SystemUtils.dip2px(getContext(), 1.0f);
    }

    private void initView(AttributeSet attrs) {
        // The layout must be inflated before the findViewById calls below, or both views come back
        // null.
        inflate(getContext(), R.layout.kg_song_fav_svg_layout, this);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FavSvgButton);
        favorite = typedArray.getBoolean(R.styleable.FavSvgButton_is_fav, false);
        // The TypedArray is recycled as soon as the single boolean is read. The attribute defaults
        // to false when absent, which hides the animation view.
        typedArray.recycle();

        unfavView = (KGUIImageView) this.findViewById(R.id.fav_unfav_view);
        lottieView = (LottieAnimationView) this.findViewById(R.id.fav_lottie_view);

        lottieView.setVisibility(favorite ? VISIBLE : GONE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Padding is derived from measured sizes, so it runs after super.onLayout has laid out the
        // children.
        super.onLayout(changed, l, t, r, b);
        int padding = this.computePadding();
        if (unfavView != null) {
            unfavView.setPadding(padding, padding, padding, padding);
        }
    }

    public void setFav(boolean fav) {
        // Setting the same value again returns at once. Otherwise only the stored flag changes.
        if (fav == favorite) {
            return;
        }
        favorite = fav;
    }
}
