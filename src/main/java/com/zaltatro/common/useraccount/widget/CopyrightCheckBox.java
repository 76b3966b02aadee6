/*
 * Check box whose checked and unchecked drawables come from XML attributes, with built-in defaults
 * when the attributes are absent. onFinishInflate resolves the fallbacks, builds separate
 * BitmapDrawable copies of both bitmaps for the not-checked fields, and starts with the normal
 * drawable.
 */
package com.zaltatro.common.useraccount.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.base.AbsSkinCheckBox;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.resources.DrawableIds;

public class CopyrightCheckBox extends AbsSkinCheckBox {
    public CopyrightCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without attrs both drawables stay null here, and onFinishInflate fills them from the
        // defaults.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CopyrightCheckBox);
            mPressDrawable = typedArray.getDrawable(R.styleable.CopyrightCheckBox_checkBoxPressDrawable);
            mNormalDrawable = typedArray.getDrawable(R.styleable.CopyrightCheckBox_checkBoxNormalDrawable);
            typedArray.recycle();
        }
    }

    @Override
    public void onFinishInflate() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 38865159640584L).isSupported) {
            return;
        }
        super.onFinishInflate();
        if (mPressDrawable == null) {
            mPressDrawable = getResources().getDrawable(DrawableIds.checkBoxPressIcon);
        }
        if (mNormalDrawable == null) {
            mNormalDrawable = getResources().getDrawable(R.drawable.kg_login_check_off_icon);
        }
        // The casts require both drawables to be BitmapDrawable; any other drawable type fails
        // here with a ClassCastException.
        if (mPressDrawable != null && ((BitmapDrawable) mPressDrawable).getBitmap() != null) {
            mNotCheckPressDrawable = new BitmapDrawable(getResources(), ((BitmapDrawable) mPressDrawable).getBitmap());
        }
        if (mNormalDrawable != null && ((BitmapDrawable) mNormalDrawable).getBitmap() != null) {
            mNotCheckNormalDrawable = new BitmapDrawable(getResources(), ((BitmapDrawable) mNormalDrawable).getBitmap());
        }
        // The box starts with the unpressed drawable.
        setButtonDrawable(mNormalDrawable);
    }

    /**
     * Empty, so skin changes leave this box's drawables as they are.
     */
    @Override
    public void updateSkin() {

    }
}
