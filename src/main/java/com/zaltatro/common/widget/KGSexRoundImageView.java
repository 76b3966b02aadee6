/*
 * Extends the gender icon by also filling the background. After the parent sets the image, tint
 * and visibility, setSex paints a fixed light background for 1 and for 0.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 性别图标控件，改圆角背景色 <br>
 * 设置背景色{@link #setSex(int)}
 */
public class KGSexRoundImageView extends KGSexImageView {

	public KGSexRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KGSexRoundImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

    @Override
    public void setSex(int sex) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(sex, this,
                554931250068532L).isSupported) {
            return;
        }

        // The parent runs first, so image, tint and visibility are settled before the background
        // changes.
        super.setSex(sex);

        switch (sex) {
            case 1:// 男
                int manColorInt = 0xFFe2f9ff;
                setBackgroundColor(manColorInt);
                break;
            case 0:// 女
                int womanColorInt = 0xFFffe0ec;
                setBackgroundColor(womanColorInt);
                break;
            // Other values keep whatever background was set before; the parent has already hidden
            // the view.
            default:
                break;
        }
    }
}
