/*
 * Shows a star rating as a horizontal row of child views and updates it by score.
 * setStarTotalCount rebuilds the children: one ImageView per star, or one star plus an "x" count
 * text in compact mode, or inflated animated star layouts in the two-argument form. setStar then
 * swaps each child's tagged image between the fill, half and empty drawables. setStarView chains
 * the two, so the star count must be set before the score is applied. The start methods run
 * ObjectAnimator effects on whatever children exist when they are called.
 */
package com.zaltatro.ktv.android.common.widget.seekbar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.ktv.android.match.widget.ExplosionView;
import com.zaltatro.ktv.android.match.widget.WaterWaveView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class KtvRatingBar extends LinearLayout {

    /**
     * Held in pixels, since getDimension converts the XML value; the default of 20 is therefore
     * 20px.
     */
    private float starImageSize;
    private int starCount;
    private float starMarginRight;
    private float starTxtSize;
    private int starTxtColor;
    private Drawable starEmptyDrawable;
    private Drawable starFillDrawable;      //星星实心的图像
    private Drawable starHalfDrawable;      //星星一半的图像
    /**
     * The default of -1 means no alpha is applied; setStar only uses values from 0 to 1.
     */
    private float emptyAlpha = -1;          //星星为空时，星星的透明度设置[0,1]
    private boolean mClickable;
    private int type = 0;   //type=0表示逐个显示星星的评分条，type=1且星星数大于5时显示1个星星和一个数字的评分条，比如x10
    private Context mContext;

    /**
     * Reads the styled attributes, then builds the star children right away.
     */
    public KtvRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ktv_RatingBar);

        starImageSize = a.getDimension(R.styleable.ktv_RatingBar_ktv_starImageSize, 20);
        starCount = a.getInteger(R.styleable.ktv_RatingBar_ktv_starCount, 5);
        starMarginRight = a.getDimension(R.styleable.ktv_RatingBar_ktv_starMarginRight, 0);
        starTxtSize = a.getDimension(R.styleable.ktv_RatingBar_ktv_starTxtSize, 0);
        starTxtColor = a.getColor(R.styleable.ktv_RatingBar_ktv_starTxtColor, Color.parseColor("#FFBC2C"));
        // Must be read before the setStarTotalCount call below, because that method picks the
        // compact layout from type.
        type = a.getInteger(R.styleable.ktv_RatingBar_ktv_starType, 0);

        starEmptyDrawable = a.getDrawable(R.styleable.ktv_RatingBar_ktv_starEmpty);
        starFillDrawable = a.getDrawable(R.styleable.ktv_RatingBar_ktv_starFill);
        mClickable = a.getBoolean(R.styleable.ktv_RatingBar_ktv_clickable, true);

        setStarTotalCount(starCount);
    }

    /**
     * Builds no children and leaves starCount at 0, so setStar changes nothing until
     * setStarTotalCount is called. Click handling is off by default here.
     */
    public KtvRatingBar(Context context) {
        super(context);
        this.mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);
        starMarginRight = DeviceInfoUtils.dpToPx(mContext, 3);
        starEmptyDrawable = getResources().getDrawable(R.drawable.ktv_match_rating_star_full);
        mClickable = false;
    }

    /**
     * Removes all existing children and rebuilds them. Compact mode needs both more than 5 stars
     * and type 1. When total is above 5 and type is some other nonzero value, no child is added
     * and the bar is left empty.
     */
    public void setStarTotalCount(int total) {
        starCount = total;
        if (this.getChildCount() > 0) {
            this.removeAllViews();
        }

        if (total > 5 && type != 0) { //进行特殊化评分条显示设置
            if (type == 1) {
                //显示特殊化控件
                ImageView imageView = new ImageView(mContext);
                LayoutParams imgParam = new LayoutParams((int) Math.ceil(starImageSize), (int) Math.ceil(starImageSize));
                int dp3 = DeviceInfoUtils.dpToPx(mContext, 3);
                imgParam.setMargins(0, 0, dp3, 0);
                imgParam.gravity = Gravity.CENTER;
                this.setGravity(Gravity.CENTER);
                imageView.setLayoutParams(imgParam);
                imageView.setPadding(0, 0, 0, 0);
                imageView.setTag("imageview");
                imageView.setImageDrawable(starFillDrawable);
                this.addView(imageView);

                TextView txtView = new TextView(mContext);
                txtView.setText("x" + total);
                txtView.setTextColor(starTxtColor);
                float density = getResources().getDisplayMetrics().density;
                // Derived once and then cached in the field, so later rebuilds reuse it even if
                // the star size changes. At density 2 the threshold is 36px: a 30px star gives
                // 30px text, and a 40px star gives 32px text.
                if (starTxtSize == 0) {
                    if (starImageSize < 18 * density) {
                        starTxtSize = starImageSize;
                    } else {
                        starTxtSize = (float) ((starImageSize) * 0.8);
                    }
                }

                txtView.getPaint().setFakeBoldText(true);

                txtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, starTxtSize);
                // Height is the text size plus 2dp, for example 32 + 4 = 36px at density 2. Font
                // padding is turned off so the text fits this box.
                LayoutParams txtParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (starTxtSize + 2 * density));
                txtParam.gravity = Gravity.CENTER;
                txtView.setGravity(Gravity.CENTER);
                txtView.setIncludeFontPadding(false);
                txtView.setPadding(0, 0, 0, 0);
                txtView.setLayoutParams(txtParam);
                this.addView(txtView);
            }
        } else {
            //按照正常的方式进行多个星星的平铺显示
            for (int i = 0; i < total; i++) {

                // Only the last star has no right margin, so spacing appears between stars only.
                // For example, 5 stars with a 6px margin give 4 gaps, 24px in all.
                ImageView imageView = getStarImageView(mContext, null, (i != total - 1));

                // mClickable is checked only while the children are built, so setStarClickable
                // must be called before setStarTotalCount to take effect.
                if (mClickable) {
                    imageView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // The child position turns into a 1-based rating. Clicking the third
                            // star calls setStar(3), which fills children 0 to 2 and empties the
                            // rest.
                            setStar(indexOfChild(v) + 1);

                            if (onRatingChangeListener != null) {
                                onRatingChangeListener.onRatingChange(indexOfChild(v) + 1);
                            }

                        }
                    });
                }

                this.addView(imageView);

            }
        }
    }

    /**
     * Builds inflated animated star views that overlap, and ignores type. Each child holds the
     * tagged image plus the effect views that startExplosion and startWave look up.
     */
    public void setStarTotalCount(int total, boolean need) {
        starCount = total;
        if (this.getChildCount() > 0) {
            this.removeAllViews();
        }
        for (int i = 0; i < total; i++) {

            View view = getAnimateStarImageView(mContext);

            if (mClickable) {
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        setStar(indexOfChild(v) + 1);

                        if (onRatingChangeListener != null) {
                            onRatingChangeListener.onRatingChange(indexOfChild(v) + 1);
                        }

                    }
                });
            }
            LayoutParams imgParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The first star gets starMarginRight as its left margin. Each later star is pulled
            // back by 14dp, so a 3dp margin gives -11dp and the stars overlap.
            imgParam.leftMargin = (int) (i == 0 ? starMarginRight : (-DeviceInfoUtils.dpToPx(mContext, 14)
                + starMarginRight));
            this.addView(view, imgParam);
        }
    }

    /**
     * 获取动画视图
     */
    private View getAnimateStarImageView(Context context) {
        // The inflated layout must hold a view tagged "imageview". setStar finds that same view
        // through findViewWithTag on each child.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.ktv_match_start_animate_level, null);
        ImageView ratingStarImage = (ImageView) view.findViewWithTag("imageview");
        ratingStarImage.setImageDrawable(starEmptyDrawable);
        ratingStarImage.setMaxWidth(10);
        ratingStarImage.setMaxHeight(10);
        ratingStarImage.setPadding(0, 0, 0, 0);
        return view;
    }

    /**
     * For plain stars the ImageView is itself the child. findViewWithTag on it returns the view
     * itself, so setStar treats both kinds of children the same way.
     */
    private ImageView getStarImageView(Context context, AttributeSet attrs, boolean rightMargin) {
        ImageView imageView = new ImageView(context);

        // The size is rounded here but rounded up (ceil) in the compact branch, so a 20.5px size
        // gives 21px in both.
        LayoutParams imgParam = new LayoutParams(Math.round(starImageSize), Math.round(starImageSize));
        imgParam.setMargins(0, 0, (rightMargin) ? (int) starMarginRight : 0, 0);
        imageView.setLayoutParams(imgParam);
        imageView.setPadding(0, 0, 0, 0);
        imageView.setTag("imageview");
        imageView.setImageDrawable(starEmptyDrawable);
        imageView.setMaxWidth(10);
        imageView.setMaxHeight(10);
        return imageView;
    }

    public float getStarMarginRight() {
        return starMarginRight;
    }

    public void setEmptyAlpha(float alpha) {
        this.emptyAlpha = alpha;
    }

    /**
     * The array always has 3 slots. They stay null, and nothing changes, unless there are at least
     * 3 children.
     */
    public View[] setLastThreeViewVisibility(int visibility){
        int count = getChildCount();
        View[] views = new View[3];
        if(count > 2){
            views[0] = getChildAt(count - 3);
            views[0].setVisibility(visibility);
            views[1] = getChildAt(count - 2);
            views[1].setVisibility(visibility);
            views[2] = getChildAt(count - 1);
            views[2].setVisibility(visibility);
        }

        return views;
    }

    /**
     * Returns two null slots, changing nothing, when there are fewer than 2 children.
     */
    public View[] setLastTwoViewVisibility(int visibility){
        int count = getChildCount();
        View[] views = new View[2];
        if(count > 1){
            views[0] = getChildAt(count - 2);
            views[0].setVisibility(visibility);
            views[1] = getChildAt(count - 1);
            views[1].setVisibility(visibility);
        }

        return views;
    }

    /**
     * Returns null when the bar has no children.
     */
    public View setLastViewVisibility(int visibility){
        View view = null;
        int count = getChildCount();
        if(count > 0){
            view = getChildAt(count - 1);
            view.setVisibility(visibility);
        }

        return view;
    }

    public interface OnRatingChangeListener {
        public void onRatingChange(int RatingCount);
    }

    private OnRatingChangeListener onRatingChangeListener;

    public void setOnRatingChangeListener(OnRatingChangeListener onRatingChangeListener) {
        this.onRatingChangeListener = onRatingChangeListener;
    }

    /**
     * In compact mode the children are not one per star, so the score is not drawn and the method
     * returns.
     */
    public void setStar(float score) {
        if(starCount > 5 && type == 1){
            //这种情况，出现特殊评分条，无需刷新评分UI
            return;
        }

        int index = (int) score;
        // The fraction comes from the float's decimal string, not from float subtraction. For
        // 3.7f, "3.7" minus 3 gives exactly 0.7, avoiding binary error such as 0.70000005.
        float xiaoshu = new BigDecimal(Float.toString(score)).subtract(new BigDecimal(Integer.toString(index))).floatValue();    //精确计算
        // Clamps the whole-star count to the range 0 to starCount. Example: with 5 stars, a score
        // of 7 gives 5, every star is filled, and the empty loop runs zero times.
        if (index > starCount) {
            index = starCount;
        }
        // For -0.5 the cast gives 0 and the fraction is -0.5, which is not above 0, so every star
        // is shown empty.
        if (index < 0) {
            index = 0;
        }
        // Relies on at least starCount children existing, which setStarTotalCount guarantees when
        // called with the same count.
        for (int i = 0; i < index; i++) {
            ImageView imageView = (ImageView) getChildAt(i).findViewWithTag("imageview");
            if (imageView != null) {
                imageView.setImageDrawable(starFillDrawable);
            }
        }

        // With 5 stars and a score of 3.5, children 0 to 2 are filled, child 3 gets the half
        // drawable and child 4 is empty. If no half drawable was set, child 3 gets null and shows
        // no image.
        if (xiaoshu > 0) {
            //存在小数，设置当前小数部分的星星图片（分数超出星星个数时没有对应的星星）
            if (index < getChildCount()) {
                ImageView imageView = (ImageView) getChildAt(index).findViewWithTag("imageview");
                if (imageView != null) {
                    imageView.setImageDrawable(starHalfDrawable);
                }
            }

            //index后面的星星全设置空框
            for (int i = starCount - 1; i >= index + 1; i--) {
                ImageView imgView = (ImageView) getChildAt(i).findViewWithTag("imageview");
                if (imgView != null) {
                    if (emptyAlpha >= 0 && emptyAlpha <= 1) {
                        imgView.setAlpha(emptyAlpha);
                    }
                    imgView.setImageDrawable(starEmptyDrawable);
                }
            }

        } else {
            //index后面的星星全设置空框
            for (int i = starCount - 1; i >= index; i--) {
                ImageView imageView = (ImageView) getChildAt(i).findViewWithTag("imageview");
                if (imageView != null) {
                    if (emptyAlpha >= 0 && emptyAlpha <= 1) {
                        imageView.setAlpha(emptyAlpha);
                    }
                    imageView.setImageDrawable(starEmptyDrawable);
                }
            }
        }

    }

    public void setStarClickable(boolean b) {
        mClickable = b;
    }

    public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
        this.starEmptyDrawable = starEmptyDrawable;
    }

    public void setStarFillDrawable(Drawable starFillDrawable) {
        this.starFillDrawable = starFillDrawable;
    }

    public void setStarHalfDrawable(Drawable starHalfDrawable) {
        this.starHalfDrawable = starHalfDrawable;
    }

    public void setStarImageSize(float starImageSize) {
        this.starImageSize = starImageSize;
    }

    //按照传递的参数进行评分UI设置
    public void setStarView(int count, float grand) {
        if(grand > 5 && type == 1){
            //表示按照x10的方式进行显示
            setStarTotalCount((int) grand);
            return;
        }

        //常规方式（初始化星星个数，然后进行特定星星的显示）
        setStarTotalCount(count);
        setStar(grand);
    }

    //对评分控件启用一个爆炸
    public void startExplosion() {
        // The last child must contain a view tagged "explosionview", as the inflated animated
        // stars do.
        int childCount = getChildCount();

        if (childCount > 0) {
            ExplosionView explosionView = (ExplosionView) getChildAt(childCount - 1).findViewWithTag("explosionview");
            explosionView.setVisibility(View.VISIBLE);
            explosionView.start();
        }

    }

    //星星出现放大效果
    public void startFromSmallToBig() {
        // All stars animate at the same time. Each starts hidden at scale 0.3, shifted left by i
        // times (15dp + margin), so they seem to fan out from the first star. At density 2 with a
        // 6px margin, star 2 starts 72px to the left.
        for (int i = 0; i < getChildCount(); i++) {
            final View view = getChildAt(i);
            view.setVisibility(View.INVISIBLE);

            ObjectAnimator mAnimator = ObjectAnimator.ofPropertyValuesHolder(
                            view,
                            PropertyValuesHolder.ofFloat("scaleX", 0.3f, 1.0f),
                            PropertyValuesHolder.ofFloat("scaleY", 0.3f, 1.0f),
                            PropertyValuesHolder.ofFloat("translationX", -i * (DeviceInfoUtils.dpToPx(mContext, 15) + getStarMarginRight()), 0.0f)
                    ).
                    setDuration(300);

            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedFraction = animation.getAnimatedFraction();
                    // The star appears once 45% of the 300ms has passed, about 135ms in, so the
                    // smallest early frames are never seen.
                    if (animatedFraction > 0.45f) {
                        view.setVisibility(VISIBLE);

                    }
                }
            });

            mAnimator.start();
        }
    }

    //冒出特殊评分星星动画
    public void startWave(View view){
        // The given view must contain a view tagged "waterwaveview"; the lookup does not check for
        // null.
        WaterWaveView waterWaveView = (WaterWaveView) view.findViewWithTag("waterwaveview");
        waterWaveView.setVisibility(View.VISIBLE);
        waterWaveView.setStartOffset(-100);
        waterWaveView.start();

    }

    //星星动画效果：星星从上空中掉下来
    public void startStarFromTop(){
        // Each star drops by its own height, and each start is delayed 100ms more than the one
        // before. With 5 stars the last starts at 400ms and the set ends at 700ms. Heights are
        // read when the method is called, so before layout they are 0 and nothing moves.
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);

            ObjectAnimator mAnimator = ObjectAnimator.ofPropertyValuesHolder(
                        view,
                        PropertyValuesHolder.ofFloat("translationY", -view.getHeight(), 0.0f)
                    ).setDuration(300);

            mAnimator.setStartDelay(i * 100);
            animators.add(mAnimator);
        }

        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    public void startStarToBottom(){
        // The mirror of startStarFromTop: each star slides down by its own height, with the same
        // 100ms stagger.
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animators = new ArrayList<>();

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);

            ObjectAnimator mAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    view,
                    PropertyValuesHolder.ofFloat("translationY", 0.0f, view.getHeight())
            ).setDuration(300);

            mAnimator.setStartDelay(i * 100);
            animators.add(mAnimator);
        }

        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    /**
     * toLeft is a screen x coordinate. Each star's left edge ends at toLeft - 0.65w. With the
     * default centre pivot, the star scaled to 0.3 then spans toLeft - 0.3w to toLeft. Example:
     * x=200, toLeft=50, w=40 gives a translation of -176.
     */
    public void startTranzToPostion(int toLeft){
        int[] position = new int[2];
        for(int i=0;i<getChildCount();i++){
            final View view = getChildAt(i);
            // The position array is reused across the loop, but each value is read straight into
            // this star's animator.
            view.getLocationOnScreen(position);   //获取星星在屏幕中的位置
            ObjectAnimator mAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    view,
                    PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.3f),
                    PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.3f),
                    PropertyValuesHolder.ofFloat("translationX", 0.0f,  - (position[0] - toLeft + view.getWidth() * 0.65f))
            ).
                    setDuration(500);

            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float animatedFraction = animation.getAnimatedFraction();
                    // Stars are hidden after 45% of the 500ms (225ms), before they reach the
                    // target.
                    if (animatedFraction > 0.45f) {
                        view.setVisibility(INVISIBLE);
                    }
                }
            });

            mAnimator.start();
        }
    }

}
