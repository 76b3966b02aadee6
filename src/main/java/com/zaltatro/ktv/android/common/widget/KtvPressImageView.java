/*
 * An image view that darkens its drawable while it is pressed. Attributes supply mMongo, a scale
 * applied to the red, green and blue channels through a ColorMatrixColorFilter. They also supply
 * mMutate, which makes setImageDrawable store a mutated drawable. drawableStateChanged puts the
 * filter on the drawable when the view is pressed and clears it otherwise, and detaching from the
 * window also clears it.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.bumptech.glide.request.target.SquaringDrawable;
import com.zaltatro.common.R;
import com.zaltatro.common.widget.ImageViewCompat;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvPressImageView extends ImageViewCompat {

    private ColorMatrix mMatrix;

    private ColorFilter mColorFilter;

    private boolean mMutate;

    private float mMongo;


    public KtvPressImageView(Context context) {
        this(context, null);
    }

    public KtvPressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KtvPressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handleAttrs(context, attrs, defStyleAttr);
    }

    private void handleAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(context, attrs, defStyleAttr, this, 228844447803417L).isSupported) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ktv_press_mongo_image, defStyleAttr, 0);
        // With no attribute the scale is 0.9, so a channel value of 200 is drawn as 180, while the
        // alpha scale stays at 1.
        mMongo = ta.getFloat(R.styleable.ktv_press_mongo_image_ktv_mongo, 0.9f);
        mMutate = ta.getBoolean(R.styleable.ktv_press_mongo_image_ktv_mutate, false);
        ta.recycle();

        mMatrix = new ColorMatrix();
        mMatrix.setScale(mMongo, mMongo, mMongo, 1.f);
        mColorFilter = new ColorMatrixColorFilter(mMatrix);

        // Setting the drawable again, after super's constructor may have loaded one from XML,
        // sends it through setImageDrawable now that mMutate is known.
        if (getDrawable() != null) {
            setImageDrawable(getDrawable());
        }
    }



    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 228848742770714L).isSupported) {
            return;
        }
        super.drawableStateChanged();

        Drawable mutate = getDrawable() != null ? getDrawable() : null;
        if (mutate == null)
            return;

        if (isPressed()) {
            // The filter goes on the drawable object itself; a mutated drawable keeps the tint
            // from reaching other drawables that share its state.
            mutate.setColorFilter(mColorFilter);

        } else {
            mutate.setColorFilter(null);
        }


    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the filter here keeps a drawable that outlives this view from staying dark if
        // the view was detached while pressed.
        if (getDrawable() != null) {
            getDrawable().setColorFilter(null);
        }
    }


    @Override
    public void setImageDrawable(Drawable drawable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(drawable, this, 228853037738011L).isSupported) {
            return;
        }
        // A drawable of type SquaringDrawable is replaced by its current drawable before being shown.
        if (drawable != null && drawable instanceof SquaringDrawable)
            drawable = drawable.getCurrent();
        // mutate is applied only when mMutate is set, so the drawable the view holds may not be
        // the one passed in.
        super.setImageDrawable(mMutate && drawable != null ? drawable.mutate() : drawable);
    }

    public void setMongo(float mongo) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(mongo, this, 228857332705308L).isSupported) {
            return;
        }
        mMongo = mongo;
        // Creates the matrix here if handleAttrs returned early through the proxy check.
        if (mMatrix == null) {
            mMatrix = new ColorMatrix();
        }
        mMatrix.setScale(mMongo, mMongo, mMongo, 1.f);
    }

}
