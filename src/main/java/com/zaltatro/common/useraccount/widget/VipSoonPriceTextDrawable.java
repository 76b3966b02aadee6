/*
 * A price-text plate that reports the display time given at construction and plate type 1. It
 * prefers the price info's own AB text, and uses a two-color gradient background when the price
 * info's type is 2. In every other case it defers to BSVIPPriceTextDrawable.
 */
package com.zaltatro.common.useraccount.widget;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import price.PriceInfo;

public class VipSoonPriceTextDrawable extends BSVIPPriceTextDrawable implements IPlateAnimDrawable {
    private static final String TAG = "VipSoonPriceTextDrawable";
    /**
     * Returned by getDisplayTime; fixed for the drawable's lifetime.
     */
    private final long mDisplayTime;

    public VipSoonPriceTextDrawable(Bitmap flagBitmapShader, PriceInfo priceTextInfo, long displayTime) {
        super(flagBitmapShader, priceTextInfo);
        mDisplayTime = displayTime;
    }

    @Override
    public String getVipPriceABText() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 441904890559016L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        // TextUtils.isEmpty treats null and "" alike, so either falls back to the parent's text.
        if (!TextUtils.isEmpty(svipPriceTextInfo.getAbText())) {
            return svipPriceTextInfo.getAbText();
        }
        return super.getVipPriceABText();
    }


    @Override
    public long getDisplayTime() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 441909185526313L);
            if (result.isSupported) {
                return (long) result.result;
            }
        }

        return mDisplayTime;
    }

    @Override
    public int getPlateType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 441913480493610L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }

        return 1;
    }

    @Override
    public BSVIPPriceTextBGDrawable getBgDrawableRes(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 441900595591215L);
            if (result.isSupported) {
                return (BSVIPPriceTextBGDrawable) result.result;
            }
        }

        // Each call builds a new background instance; types other than 2 use the parent's choice.
        if (svipPriceTextInfo.getType() == 2) {
            return new BSVIPPriceTextBGDrawable(new int[]{0xFFFFB958, 0xFFFFDDA4});
        } else {
            return super.getBgDrawableRes();
        }
    }

}
