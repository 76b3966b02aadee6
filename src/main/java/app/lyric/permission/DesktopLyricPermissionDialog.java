/*
 * Full-window dialog with a close control and a button leading to a setting. Clicking either one
 * dismisses it, and the button also calls clickListener.onPositiveClick when a listener is set.
 * The static isShowing flag tracks visibility: show and the show listener set it true, and the
 * dismiss listener clears it and calls releaseRegister. Several methods first pass the call to
 * SwordProxy with a fixed id, and when the result is supported they return that result or skip
 * their own body.
 */
package app.lyric.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltatro.android.app.overlay.dialog.IOverlayPermissionDialog;
import com.zaltatro.common.R;
import com.zaltatro.common.dialog8.OnPopDialogClickListener;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import dialog3.BaseDialog2;

public class DesktopLyricPermissionDialog extends BaseDialog2 implements View.OnClickListener, IOverlayPermissionDialog{
    /**
     * Stays null until initData finds the content_layer view.
     */
    private View contentLayer;
    /**
     * Static, so every instance shares it, and it reflects the last show or dismiss of any of
     * them.
     */
    public static boolean isShowing = false;
    private OnPopDialogClickListener clickListener;

    /**
     * Returns the proxy's Integer result when supported, otherwise the dialog8_margin_horizontal
     * dimension in pixels.
     */
    public int getConfigWindowPadding(Context context) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(context, this, 237009180754462L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return context.getResources().getDimensionPixelSize(R.dimen.dialog8_margin_horizontal);
    }

    @Override
    public View getContentLayer() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 237022065656857L);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        return contentLayer;
    }

    @Override
    public void initViews() {
        // The body runs when the proxy is absent or does not support the call.
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 237004885787165L).isSupported) {
            Window window = getWindow();
            if (window != null) {
                int configWindowPadding = getConfigWindowPadding(getContext());
                View decorV = window.getDecorView();
                // Doubles the configured padding on left and right only; a 16px dimension gives
                // 32px on each side and none at top or bottom.
                decorV.setPadding(configWindowPadding * 2, 0, configWindowPadding * 2, 0);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                // -1 is MATCH_PARENT, so the window fills the screen both ways and the decor
                // padding alone sets the visible side margins.
                layoutParams.width = -1;
                layoutParams.height = -1;
                window.setAttributes(layoutParams);
            }
        }
    }

    @Override
    public int getLayoutId() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 237013475721759L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }
        return R.layout.kg_desktop_lyric_window_permission_dialog;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        // Dismissal is requested for any click, including one on the close view; only the set
        // button also reaches the listener.
        dismiss();
        if (id == R.id.desktop_lyric_to_set_btn && clickListener != null) {
            clickListener.onPositiveClick();
        }
    }

    @Override
    public void initData() {
        // Touching outside or pressing back closes the dialog, which also fires the dismiss
        // listener registered below.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Views are looked up here, so this must run after the layout is set; each click
        // registration is skipped when its view is absent.
        View closeView = findViewById(R.id.desktop_lyric_close_iv);
        View toSetBtn = findViewById(R.id.desktop_lyric_to_set_btn);
        TextView tipsTv = (TextView) findViewById(R.id.desktop_lyric_tips_tv);
        contentLayer = findViewById(R.id.content_layer);
        if (closeView != null) {
            closeView.setOnClickListener(this);
        }
        if (toSetBtn != null) {
            toSetBtn.setOnClickListener(this);
        }
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(dialog, this, 236957641146394L).isSupported) {
                    DesktopLyricPermissionDialog.isShowing = false;
                    DesktopLyricPermissionDialog.this.releaseRegister();
                }
            }
        });
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (SwordSwitches.switches3 == null || !SwordProxy.proxy1Arg(dialog, this, 237030655591451L).isSupported) {
                    DesktopLyricPermissionDialog.isShowing = true;
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Set directly as well as in the show listener, so the flag is already true when show
        // returns.
        isShowing = true;
    }
}
