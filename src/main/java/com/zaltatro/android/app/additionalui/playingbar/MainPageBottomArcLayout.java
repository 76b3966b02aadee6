/*
 * Builds a drawable in the shape of an arc bitmap, filled with a strip of the play bar background,
 * so the arc matches the current skin or night-mode background. getArcBitmapDrawable works in four
 * steps. It stretches the background to bar height plus arc height, cuts an arc-high strip from
 * it, crops that strip horizontally by location and leftOffset, and composites it onto a mutable
 * copy of the arc with SRC_IN. The setters only store state for that rendering. Each of them, like
 * the rendering, first offers the call to SwordProxy when SwordSwitches.switches1 is non-null.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import skin.custom.SkinManager;

import nightmode.NightModeUtils;

public class MainPageBottomArcLayout extends RelativeLayout {
    public static final int arcMargin = SystemUtils.dipToPx(9.0F);

    private int leftOffset;

    /**
     * Horizontal crop mode. 1, the default, centres the arc over the strip. 0 crops at leftOffset
     * after the strip is scaled to window width. Any other value crops from x 0 without rescaling.
     */
    private int location = 1;

    private int arcMode = 1;

    public MainPageBottomArcLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainPageBottomArcLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayout();
    }

    private void setupLayout() {
        setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        int arcWidth = ((BitmapDrawable)getResources().getDrawable(R.drawable.kg_x_main_page_bottom_bar_arc3)).getIntrinsicWidth();
        refreshLayout();
    }

    private BitmapDrawable getArcBitmapDrawable() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 65932043942926L);
            if (swordProxyResult.isSupported)
                return (BitmapDrawable)swordProxyResult.result;
        }
        Bitmap arcbitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.kg_x_main_page_bottom_bar_arc3)).getBitmap();
        // Canvas needs a mutable bitmap, so the arc is copied as ARGB_8888, and that copy serves
        // as both the mask and the final image.
        Bitmap newBm = arcbitmap.copy(Bitmap.Config.ARGB_8888, true);
        boolean isNightMode = NightModeUtils.isNightMode();
        Bitmap skinBgbm = null;
        if (isNightMode) {
            skinBgbm = ((BitmapDrawable)SkinManager.getPlayBarBgDrawable(getContext(), getContext().getResources().getDimensionPixelSize(R.dimen.kg_x_play_bar_bg_height) + newBm.getHeight())).getBitmap();
        } else {
            skinBgbm = ((BitmapDrawable)SkinManager.getInstance().getPlayBarDrawable()).getBitmap();
        }
        // When neither skin source yields a bitmap, a generated one that is window-wide and
        // bar-plus-arc tall is used, so the crops below still have pixels.
        if (skinBgbm == null)
            skinBgbm = BitmapCropUtils.createColorBitmap(-1, SystemUtils.getWindowWidth(getContext()), getContext().getResources().getDimensionPixelSize(R.dimen.kg_x_play_bar_bg_height) + newBm.getHeight());
        Bitmap skinBgbmCopy = skinBgbm.copy(Bitmap.Config.ARGB_8888, true);
        int newBgHeight = getContext().getResources().getDimensionPixelSize(R.dimen.kg_x_play_bar_bg_height) + newBm.getHeight();
        // Only the height is stretched and the skin's width is kept; for example, a 50 px bar and
        // a 30 px arc give an 80 px tall background.
        Bitmap newSkinBgbm = Bitmap.createScaledBitmap(skinBgbmCopy, skinBgbmCopy.getWidth(), newBgHeight, true);
        //夜间模式没有皮肤，采用的是夜间模式的切图，所以取contentBm的时候，可以直接从0开始
        int contentBmy = isNightMode ? 0 : Math.max(0, newSkinBgbm.getHeight() - newBm.getHeight());
        int contentBmh = newBm.getHeight();
        // The strip is arc-high and full width. In day mode it starts at the bar height, so with
        // the numbers above it is rows 50 to 79; in night mode it is rows 0 to 29.
        Bitmap contentBm = Bitmap.createBitmap(newSkinBgbm, 0, contentBmy, newSkinBgbm.getWidth(), contentBmh);
        // A strip narrower than the arc is scaled up with its aspect ratio kept, so the crop width
        // fits; a 200x30 strip against a 300 px arc becomes 300x45.
        if (contentBm.getWidth() < newBm.getWidth()) {
            int height = (int)(contentBm.getHeight() * (newBm.getWidth() * 1.0F /contentBm.getWidth()));
            Bitmap scaleBitmap = Bitmap.createScaledBitmap(contentBm, newBm.getWidth(), height, true);
            contentBm = scaleBitmap;
        }
        int cx = 0;
        if(location == 1)
            cx = (int)((contentBm.getWidth() - newBm.getWidth()) * 1.0F / 2.0F);
        else if (location == 0)
            cx = leftOffset;
        
        if (location == 0) {
            int dstWidth = SystemUtils.getWindowWidth(getContext());
            int dstHeight = (int)(dstWidth * 1.0F / contentBm.getWidth() *  contentBm.getHeight());
            contentBm = Bitmap.createScaledBitmap(contentBm, dstWidth, dstHeight, true);
        }

        // This keeps the bottom rows. realHeight works out to the smaller of arc height and strip
        // height. A 45 px strip with a 30 px arc gives clipY 15 and 30 rows, and a 20 px strip
        // gives clipY 0 and 20 rows.
        int clipY = Math.max(0, contentBm.getHeight() - newBm.getHeight());
        int ch = newBm.getHeight() + Math.max(0, clipY);
        int realHeight = ch > contentBm.getHeight() ? Math.max(0, contentBm.getHeight() - Math.max(0, clipY)) : newBm.getHeight();
        // The crop is as wide as the arc when cx is non-negative and narrower by -cx when it is
        // negative. The crop's x plus its width must stay within the strip, or createBitmap throws
        // IllegalArgumentException.
        contentBm = Bitmap.createBitmap(contentBm, Math.max(0, cx), Math.max(0, clipY),  Math.min((cx + newBm.getWidth()), newBm.getWidth()), realHeight);
        
        contentBm.setDensity(newBm.getDensity());
        Canvas canvas = new Canvas(newBm);
        Paint paint = new Paint();
        // SRC_IN keeps strip pixels only where the arc copy has alpha, so the result takes the
        // arc's outline and the background's colours.
        PorterDuffXfermode mode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        paint.setXfermode(mode);
        canvas.drawBitmap(contentBm, 0, 0, paint);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(newBm);
        return bitmapDrawable;
    }

    public void refreshLayout() {
    }

    public void setColorFilter(ColorFilter cf) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(cf, this, 65936338910223L);
            if (swordProxyResult.isSupported)
                return;
        }
    }

    public void setLeftOffset(int leftOffset) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Integer.valueOf(leftOffset), this, 65919159041035L);
            if (swordProxyResult.isSupported)
                return;
        }
        this.leftOffset = leftOffset;
        refreshLayout();
    }

    public void setLocation(int location) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Integer.valueOf(location), this, 65914864073738L);
            if (swordProxyResult.isSupported)
                return;
        }
        // Unlike setLeftOffset, this does not call refreshLayout; the value only affects later
        // renderings.
        this.location = location;
    }
}
