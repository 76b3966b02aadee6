/*
 * Non-cancelable authorization dialog with allow, deny and close views whose click listeners the
 * caller sets. The constructor inflates the layout, clears the window background, and gives the
 * allow view a rounded, skin-colored background with a separate pressed state. Any exception
 * during that setup is swallowed, which is why the listener setters check each view for null.
 * show() likewise swallows exceptions thrown by the parent.
 */
package app.qqauth;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;

import com.zaltatro.common.R;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.utils.ByteConvertUtils;
import com.zaltatro.common.utils.DrawableUtils;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import app.skin2.SkinColorUtil;

import skincolor.SkinColorKey;

import skin.custom.SkinManager;

public class QqAuthDialog extends ControlDialog {

    private View allowView;
    private View denyView;
    private View closeView;

    public QqAuthDialog(Context context, DialogInfoBean dialogInfo) {
        super(context, dialogInfo);
        try {
            setContentView(R.layout.friend_qq_auth_dialog);
            Window window = getWindow();
            if (window != null)
                window.setBackgroundDrawable(new ColorDrawable(0));
            allowView = findViewById(R.id.qq_auth_dialog_allow);
            allowView.setBackgroundDrawable(createSkinBackground(context, SkinColorKey.COMMON_WIDGET));
            denyView = findViewById(R.id.qq_auth_dialog_deny);
            closeView = findViewById(R.id.qq_auth_dialog_close);
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        } catch (Exception ignore) {
        }
    }

    public Drawable createColorBackground(Context context, int colorId) {
        if (context == null) return null;
        // Both selector states share this corner radius.
        int radius = ByteConvertUtils.roundFloat(9.0F);
        Drawable colorDrawable = new GradientDrawable();
        ((GradientDrawable) colorDrawable).setCornerRadius(radius);
        ((GradientDrawable) colorDrawable).setColor(colorId);
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setCornerRadius(radius);
        // The second state keeps the same color but replaces its alpha with 0.6f, so it is more
        // transparent than an opaque normal state.
        pressedDrawable.setColor(SkinColorUtil.replaceAlpha(colorId, 0.6f));

        return DrawableUtils.createSelector(colorDrawable, pressedDrawable);
    }

    public Drawable createSkinBackground(Context context, SkinColorKey resId) {
        // Resolves the skin key to a color value through SkinManager and builds the rounded
        // selector from it.
        return createColorBackground(context, SkinManager.getInstance().getColor(resId));
    }

    public void setDenyListener(View.OnClickListener listener) {
        if (denyView != null)
            denyView.setOnClickListener(listener);
    }

    public void setCloseListener(View.OnClickListener listener) {
        if (closeView != null)
            closeView.setOnClickListener(listener);
    }

    public void setAllowListener(View.OnClickListener listener) {
        if (allowView != null)
            allowView.setOnClickListener(listener);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception ignore) {
        }
    }
}
