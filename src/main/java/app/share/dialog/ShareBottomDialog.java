/*
 * Bottom share dialog built on ShareAdDialog. It supplies its own layout and dialog info bean and
 * reports a statistic when the negative button is clicked. After the base window setup it adjusts
 * the system UI bars. When useCustomBackground is set, it replaces the skin background with a
 * lazily built black bitmap whose top corners are rounded.
 */
package app.share.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.BaseDialog2;
import com.zaltatro.common.dialog8.OnDialogClickListener;
import com.zaltatro.common.dialog8.OptionRow;
import com.zaltatro.common.dialog8.playlist.ShareAdDialog;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import app.util.empty.ImmersiveWindowHelper;

import skin.ImageCacheType;

public class ShareBottomDialog extends ShareAdDialog {
    //是否采用自定义的背景图片
    private boolean useCustomBackground = false;
    /**
     * Built once by createCustomBackground and reused on later calls.
     */
    private Bitmap customBackground;

    public ShareBottomDialog(Context context) {
        super(context);
        mDialogInfoBean = new DialogInfoBean("D-569").setDialogType(1);
        setDialogClickListener(new OnDialogClickListener() {
            @Override
            public void onOptionClick(OptionRow option) {

            }

            @Override
            public void onNegativeClick() {
                sendStatistic(2);
            }
        });
    }

    @Override
    public int onCreateLayout() {
        return R.layout.share_bottom_dialog_layout;
    }

    @Override
    public void configWindow(Context context) {
        int osVersionInt = Build.VERSION.SDK_INT;
        // Stops before the base configuration when there is no context or the activity is
        // finishing or destroyed, so no window of a dead activity is touched.
        if (context != null) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing() || activity.isDestroyed()) return;
            }
        } else {
            return;
        }
        super.configWindow(context);
        Window window = getWindow();
        // getWindow can be null, for example before the dialog is attached.
        if (window == null) return;
        // From API 28 on, the helper makes the window immersive and sets a light status bar; older
        // versions instead clear both hide-navigation flags so the navigation bar stays shown.
        if (osVersionInt >= Build.VERSION_CODES.P) {
            ImmersiveWindowHelper.applyImmersive(window);
            ImmersiveWindowHelper.setLightStatusBar(window, 0x1);
        } else {
            int uiFlagVisibility = window.getDecorView().getSystemUiVisibility();
            uiFlagVisibility &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            uiFlagVisibility &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            window.getDecorView().setSystemUiVisibility(uiFlagVisibility);
        }
    }

    public void setUseCustomBackground(boolean use) {
    }

    private Bitmap createCustomBackground() {
        if (customBackground == null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            // The corner radius is 15dp converted to pixels, then passed through getRoundPx.
            int customCornerRadius = BaseDialog2.getRoundPx(SystemUtils.dipToPx(15.0F));
            int[] screenResolution = SystemUtils.getScreenResolution(mContext);
            int screenWidth = screenResolution[0];
            int screenHeight = screenResolution[1];
            // The bitmap is sized to the full screen resolution, width first.
            gradientDrawable.setSize(screenWidth, screenHeight);
            gradientDrawable.setColor(0xFF000000);
            // GradientDrawable takes radii as x,y pairs for top-left, top-right, bottom-right and
            // bottom-left, so only the top two corners are rounded.
            gradientDrawable.setCornerRadii(new float[]{customCornerRadius, customCornerRadius, customCornerRadius, customCornerRadius, 0, 0, 0, 0});
            customBackground = ImageUtil.drawableToBitmap(gradientDrawable);
        }
        return customBackground;
    }

    @Override
    public Bitmap getFullSkinImg(ImageCacheType imgCacheType) {
        // When the flag is off, the skin image from the base class is used unchanged.
        if (useCustomBackground) {
            return createCustomBackground();
        }
        return super.getFullSkinImg(imgCacheType);
    }
}
