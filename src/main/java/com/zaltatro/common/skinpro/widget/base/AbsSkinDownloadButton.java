/*
 * A RelativeLayout download button that inflates its own layout and keeps references to the
 * progress bar, state button and loading icon found in it. The background selector depends on the
 * svip flag: initView picks it once during construction, and setSvip swaps it later. While
 * enabled, the whole view fades when pressed, selected or focused. updateSkin only asks the
 * progress bar to refresh its drawable.
 */
package com.zaltatro.common.skinpro.widget.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 下载按钮
 */
public abstract class AbsSkinDownloadButton extends RelativeLayout implements ISkinViewUpdate {
    protected String normalColor = "#77ffffff";
    protected String highlightColor = "#f9d38f";
    protected SkinDownloadProgressBar progressBar;
    protected SkinStateButton stateButton;
    protected boolean svip;
    protected ImageView loadingIcon;

    public AbsSkinDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AbsSkinDownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538855187239989L).isSupported) {
            return;
        }
        // Attaching to this view makes the layout's children children of this view, so the
        // findViewById calls below can find them; this step must come before those lookups.
        LayoutInflater.from(getContext()).inflate(R.layout.skin_download_button_layout, this, true);
        // svip is still false at this point, so the regular selector is chosen here unless isSvip
        // is overridden; a later setSvip(true) replaces it.
        if (isSvip()) {
            setBackgroundResource(R.drawable.kg_skin_preview_svip_download_btn_selector);
        } else {
            setBackgroundResource(R.drawable.kg_skin_preview_download_btn_selector);
        }

        // The casts assume the layout gives these ids these view types; a mismatch throws
        // ClassCastException during construction.
        progressBar = (SkinDownloadProgressBar) findViewById(R.id.skin_download_progress_bar);
        stateButton = (SkinStateButton) findViewById(R.id.skin_state_button);
        loadingIcon = (ImageView) findViewById(R.id.skin_loading);
    }

    public boolean isSvip() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 538863777174583L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return this.svip;
    }

    @Override
    public void drawableStateChanged() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 538859482207286L).isSupported) {
            return;
        }
        super.drawableStateChanged();
        // While disabled, alpha is not touched and keeps its last value.
        if (isEnabled()) {
            /*按下、选中或获得焦点时半透明*/
            float value = 1.0f;
            // For example, a view that is enabled and pressed gets alpha 0.6, and an enabled idle
            // view goes back to 1.0.
            if (isSelected() || isPressed() || isFocused()) {
                value = 0.6f;
            }
            setAlpha(value);
        }
    }

    public void setSvip(boolean isSvip) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(isSvip, this, 538868072142384L).isSupported) {
            return;
        }
        this.svip = isSvip;
        if (isSvip()) {
            setBackgroundResource(R.drawable.kg_skin_preview_svip_download_btn_selector);
        } else {
            setBackgroundResource(R.drawable.kg_skin_preview_download_btn_selector);
        }
    }

    @Override
    public void updateSkin() {
        // progressBar is null only if initView returned early through the proxy or the lookup
        // found no view with that id.
        if (progressBar != null) {
            progressBar.refreshProgressDrawable();
        }
    }

}
