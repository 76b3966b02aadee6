/*
 * Bottom-sheet dialog used for sharing that also takes part in DialogRegistry's coordinated
 * display through IUnifyDialogInterface. Its fields change how it looks: an optional corner radius
 * for the bitmap, a light or forced solid full-screen background that replaces the skin image in
 * some themes, and skin-aware backgrounds for the negative button. show() records whether the
 * dialog actually appeared. dismiss() tells the registry only in that case, and then clears the
 * flag so a later dismiss does not report again. The two background flags and the radius have to
 * be set before the skin image and bitmap are requested, because they are only read at that point.
 */
package com.zaltatro.common.dialog8.playlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.BaseDialog2;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DrawableUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.unifydialog.DialogRegistry;
import com.zaltatro.framework.unifydialog.IUnifyDialogInterface;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.dialog2.SizeBottomDialog;

import skin.ImageCacheType;
import skincolor.SkinColorKey;

import skin.custom.SkinManager;

import nightmode.NightModeUtils;

public class ShareAdDialog extends SizeBottomDialog implements IUnifyDialogInterface {
    /**
     * Negative means unset, and the superclass bitmap handling is used; a value of zero or more
     * selects rounded corners.
     */
    private float cornerRadius = -1;
    /**
     * Only applies under the default theme and is checked after forcedBackground.
     */
    private boolean lightBackground;
    /**
     * Applies under the default and dark themes, and takes precedence over lightBackground.
     */
    private boolean forcedBackground;
    /** True once show() really put the dialog on screen; the registry is told on dismiss only then. */
    protected boolean hasExposed = false;

    public ShareAdDialog(Context context) {
        super(context);
        init();
    }

    public ShareAdDialog(Context context, int windowStyle) {
        super(context, windowStyle);
        init();
    }

    /**
     * Shared by both constructors. When the proxy reports the call as supported, setupDialog is
     * skipped and outside touches keep the superclass default.
     */
    private void init() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 495493198309421L);
            if (result.isSupported) {
                return;
            }
        }
        setupDialog();
    }

    /** The share sheet closes on a touch above its content (SizeBottomDialog's outside touch). */
    private void setupDialog() {
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void show() {
        super.show();
        // Read back from isShowing rather than set to true, so a show that did not make the window
        // visible leaves the flag false and dismiss will not report to the registry.
        hasExposed = isShowing();
    }

    /** DialogRegistry lets this dialog show now. */
    @Override
    public void handleReallyShow() {
        onReallyShow();
    }

    @Override
    public void handleSuspend() {
    }

    @Override
    public void handleDismiss() {
    }

    public void setCornerRadius2(float radius) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(radius, this, 495506083211816L);
            if (result.isSupported) {
                return;
            }
        }
        cornerRadius = radius;
    }

    public void applyNegativeButtonBackground() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 495510378179113L);
            if (result.isSupported) {
                return;
            }
        }
        // Both button-background methods do nothing when the dialog has no negative button.
        if (getNegativeBtn() != null) {
            Drawable drawable;
            if (NightModeUtils.isDefaultTheme()) {
                getNegativeBtn().setBackgroundResource(R.drawable.kg11_dialog_optionrow_bg_default);
            } else {
                // In non-default themes the skin's line colour is the normal state and its bold
                // line colour is the pressed state.
                int color = SkinManager.getInstance().getColor(SkinColorKey.LINE);
                int boldLineColor = SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE);
                GradientDrawable normal = new GradientDrawable();
                normal.setColor(color);
                GradientDrawable press = new GradientDrawable();
                press.setColor(boldLineColor);
                drawable = DrawableUtils.createStateDrawable(normal, press);
                getNegativeBtn().setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * Same as applyNegativeButtonBackground, except that the dark theme gets a fixed resource
     * before falling back to the skin-coloured state drawable.
     */
    public void applyNegativeButtonThemeBackground() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 495514673146410L);
            if (result.isSupported) {
                return;
            }
        }
        if (getNegativeBtn() != null) {
            Drawable drawable;
            if (NightModeUtils.isDefaultTheme()) {
                getNegativeBtn().setBackgroundResource(R.drawable.kg11_dialog_optionrow_bg_default);
            } else {
                if (NightModeUtils.isDarkTheme()) {
                    getNegativeBtn().setBackgroundResource(R.drawable.kg11_dialog_optionrow_bg_dark);
                } else {
                    int color = SkinManager.getInstance().getColor(SkinColorKey.LINE);
                    int boldLineColor = SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE);
                    GradientDrawable normal = new GradientDrawable();
                    normal.setColor(color);
                    GradientDrawable press = new GradientDrawable();
                    press.setColor(boldLineColor);
                    drawable = DrawableUtils.createStateDrawable(normal, press);
                    getNegativeBtn().setBackgroundDrawable(drawable);
                }
            }
        }
    }

    public void setLightBackground(boolean lightBackground) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(lightBackground, this, 495518968113707L);
            if (result.isSupported) {
                return;
            }
        }
        this.lightBackground = lightBackground;
    }

    public void setForcedBackground(boolean forcedBackground) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(forcedBackground, this, 495523263081004L);
            if (result.isSupported) {
                return;
            }
        }
        this.forcedBackground = forcedBackground;
    }

    @Override
    public void dismiss() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 495536147982895L);
            if (result.isSupported) {
                return;
            }
        }
        // The window is closed first; the registry is then notified only if the dialog has a bean
        // and really appeared.
        super.dismiss();
        if (mDialogInfoBean != null) {
            if (hasExposed) {
                DialogRegistry.getInstance().dismissIfShowing(mDialogInfoBean, this);
            }
        }
        // Cleared on every path, so repeated dismiss calls notify the registry at most once per
        // exposure.
        hasExposed = false;
    }

    @Override
    public Bitmap getBitmapInNeeded(Bitmap bitmap) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(bitmap, this, 495531853015598L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        // Example: the default -1 goes to the superclass, while a radius of 0 still goes through
        // getRoundedCornerBitmap.
        if (cornerRadius < 0) {
            return super.getBitmapInNeeded(bitmap);
        }
        return BaseDialog2.getRoundedCornerBitmap(bitmap, cornerRadius);
    }

    @Override
    public Bitmap getFullSkinImg(ImageCacheType type) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 495527558048301L);
            if (result.isSupported) {
                return (Bitmap) result.result;
            }
        }
        try {
            // Solid screen-sized background in place of the skin image
            if (forcedBackground) {
                // The bitmap is sized from the first two entries of the screen resolution, so it
                // fills the whole screen.
                int[] screenSize = SystemUtils.getScreenResolution(mContext);
                if (NightModeUtils.isDefaultTheme()) {
                    return BitmapCropUtils.createColorBitmap(Color.parseColor("#FFF2F5F7"), screenSize[0], screenSize[1]
                    );
                }
                // With forcedBackground set under a theme that is neither default nor dark,
                // control falls through to the lightBackground check.
                if (NightModeUtils.isDarkTheme()) {
                    return BitmapCropUtils.createColorBitmap(Color.parseColor("#FF000305"), screenSize[0], screenSize[1]
                    );
                }
            }

            if (lightBackground) {
                if (NightModeUtils.isDefaultTheme()) {
                    int[] screenSize = SystemUtils.getScreenResolution(mContext);
                    return BitmapCropUtils.createColorBitmap(Color.parseColor("#FFF9FAFD")
                            , screenSize[0], screenSize[1]);
                }
            }
        } catch (Exception e) {
            // Any failure while building a colour bitmap falls back to the skin image from the
            // superclass.
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
        }
        return super.getFullSkinImg(type);
    }
}
