/*
 * Shows a dialog that asks the user to confirm downloading one font. The constructor inflates the
 * layout, wires the views in initViews, and then picks the button style in refreshButtonState,
 * which must run after initViews because it touches the tag image and the button. The preview
 * image loads through Glide, and the font name is shown as text if loading fails. When mode is 2
 * and autoStart is set, show() and the download click each report a funnel event through
 * startTask, and both share the single FunnelEntity built lazily by getDownloadTask. Confirming
 * calls the registered listener, if one is set, and then dismisses the dialog.
 */
package com.zaltatro.android.app.player.domain.menu.font;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zaltatro.android.app.player.domain.menu.font.api.FontRequestResult;
import com.zaltatro.android.common.widget.RoundFrameLayout;
import com.zaltatro.common.dialog.control.ControlDialog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.button.AbsButtonState;
import com.zaltatro.common.widget.button.BGC;
import com.zaltatro.common.widget.button.KGCommonButton;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import dialog.stats.ClickTracker;

import statistics2.FunnelReport;
import statistics2.StatisticsReporter;

import app.funnel.FunnelEntity;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import java.text.DecimalFormat;

public class ConfirmDownloadFontDialog extends ControlDialog {

    private RoundFrameLayout rootLayout;
    private View closeView;
    private ImageView previewImage;
    private TextView defaultNameView;
    private TextView sizeView;
    protected KGCommonButton downloadButton;
    private ImageView tagImage;
    private OnDownloadConfirmListener listener;
    private FunnelEntity downloadTask;
    /**
     * Button style used for every mode other than 2.
     */
    protected AbsButtonState defaultButtonState = new BGC();
    /**
     * Style used when mode is 2: a horizontal two-color gradient rectangle with white text, whose
     * corner radius comes from the shared dimension resource.
     */
    protected AbsButtonState fontButtonState = new AbsButtonState() {
        @Override
        public Drawable initNormalDrawable() {
            // When SwordSwitches.switches1 is non-null and the proxy reports isSupported, the
            // proxy's result replaces the method body; every guard of this form below works the
            // same way.
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 93956705967115L);
                if (result.isSupported) {
                    return (Drawable) result.result;
                }
            }
            GradientDrawable normalDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{Color.parseColor("#ffe6c68c"), Color.parseColor("#ffc7a872")});
            normalDrawable.setShape(GradientDrawable.RECTANGLE);
            normalDrawable.setCornerRadius(getResources()
                    .getDimensionPixelSize(com.zaltatro.common.R.dimen.common_corner_radius_9_0));
            return normalDrawable;
        }

        @Override
        public int initNormalTextColor() {
            if (SwordSwitches.switches1 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 93961000934412L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return Color.WHITE;
        }
    };

    /**
     * Only the value 2 changes behavior here: it selects fontButtonState, shows the tag image and,
     * together with autoStart, turns on funnel reporting.
     */
    protected int mode;
    private boolean autoStart;
    private FontRequestResult.DataBean.FontsBean fontsBean;

    public ConfirmDownloadFontDialog(@NonNull Context context,
                                     FontRequestResult.DataBean.FontsBean itemsBean,
                                     int mode,
                                     boolean autoStart) {
        super(context, com.zaltatro.common.R.style.PopDialogTheme);
        fontsBean = itemsBean;
        this.mode = mode;
        this.autoStart = autoStart;
        // The content view must be set before initViews, because every findViewById call there
        // reads from this layout.
        setContentView(com.zaltatro.android.R.layout.dialog_confirm_download_font);
        setCanceledOnTouchOutside(true);
        initViews();
        // Runs after initViews because it writes to tagImage and downloadButton.
        refreshButtonState();
    }

    private void initViews() {
        rootLayout = findViewById(com.zaltatro.android.R.ViewIdResources.font_root_layout);
        // The dialog width is 73.6% of the display width, truncated to an int: a 1080px display
        // gives 794px.
        int width = (int) (SystemUtils.getDisplayWidth2(this.getContext()) * 0.736);
        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        layoutParams.width = width;
        rootLayout.setLayoutParams(layoutParams);
        rootLayout.setRound(SystemUtils.dipToPx(20.0F));
        closeView = findViewById(com.zaltatro.android.R.ViewIdResources.img_close);
        previewImage = findViewById(com.zaltatro.android.R.ViewIdResources.image_view_font_preview);
        tagImage = findViewById(com.zaltatro.android.R.ViewIdResources.image_view_sivp_tag);
        defaultNameView = findViewById(com.zaltatro.android.R.ViewIdResources.text_view_font_default_name);
        sizeView = findViewById(com.zaltatro.android.R.ViewIdResources.text_view_font_size);
        downloadButton = findViewById(com.zaltatro.android.R.ViewIdResources.button_download_font);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports action 2 for the close view; the confirm button reports action 1.
                new ClickTracker().reportAction(2, getDialogInfoBean());
                dismiss();
            }
        });

        // fontsBean must be non-null here, because its image URL, name, size and bid are all read
        // without checks.
        Glide.with(getContext())
                .load(fontsBean.getImg())
                .placeholder(com.zaltatro.android.R.drawable.ic_font_default_loading_small)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if (SwordSwitches.switches1 != null) {
                            SwordProxyResult result = SwordProxy.proxy4Arg(e, model, target, isFirstResource, this, 93965295901709L);
                            if (result.isSupported) {
                                return (Boolean) result.result;
                            }
                        }
                        // On load failure the preview is hidden but keeps its space (INVISIBLE),
                        // and the font name is shown in its place; returning false leaves Glide's
                        // own failure handling in effect.
                        previewImage.setVisibility(View.INVISIBLE);
                        defaultNameView.setVisibility(View.VISIBLE);
                        defaultNameView.setText(fontsBean.getName());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model
                            , Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (SwordSwitches.switches1 != null) {
                            SwordProxyResult result = SwordProxy.proxy5Arg(resource, model, target, isFromMemoryCache, isFirstResource, this, 93969590869006L);
                            if (result.isSupported) {
                                return (Boolean) result.result;
                            }
                        }
                        // On success the name text is removed from the layout (GONE); returning
                        // false lets Glide set the drawable into previewImage itself.
                        previewImage.setVisibility(View.VISIBLE);
                        defaultNameView.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(previewImage);

        sizeView.setText(buildSizeText());

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ClickTracker().reportAction(1, getDialogInfoBean());
                // The click report (showType false, button id 4000) is sent before the listener
                // runs and before the dialog closes.
                if (mode == 2 && autoStart) {
                    startTask(false, 4000, fontsBean.getBid());
                }
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
    }

    /**
     * Marks the shared FunnelEntity with showType and reports it; buttonId is stored only for
     * non-show events, so the -1 that show() passes is never written.
     */
    private void startTask(boolean showType, int buttonId, int sourceId) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(showType, buttonId, sourceId, this, 94437742311435L).isSupported) {
            return;
        }
        // getDownloadTask returns the same entity on every call, so all three calls here act on
        // one object.
        getDownloadTask(sourceId).setShowType(showType);
        if (!showType) {
            getDownloadTask(sourceId).setButtonId(buttonId);
        }
        StatisticsReporter.reportTaskEvent(new FunnelReport(getDownloadTask(sourceId)));
    }

    private String buildSizeText() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 94429152376841L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        StringBuilder sizeTextBuilder = new StringBuilder();
        sizeTextBuilder.append("(\u5927\u5c0f");
        //单位换算K->M
        DecimalFormat df = new DecimalFormat("0.00");
        // The size is divided by 1024 and formatted with two decimals: 3500 becomes 3.41796875 and
        // is printed as 3.42 before the MB suffix.
        float size = (float) fontsBean.getSize() / 1024;
        sizeTextBuilder.append(df.format(size));
        sizeTextBuilder.append("MB)");
        return sizeTextBuilder.toString();
    }

    /**
     * Creates the entity on the first call with the given source id and page id 3064; later calls
     * return that same entity and ignore their id argument.
     */
    public FunnelEntity getDownloadTask(int id) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(id, this, 94433447344138L);
            if (result.isSupported) {
                return (FunnelEntity) result.result;
            }
        }
        if (this.downloadTask == null) {
            this.downloadTask = new FunnelEntity();
            this.downloadTask.setSourceId(id);
            this.downloadTask.setPageId(3064);
        }
        return this.downloadTask;
    }

    /**
     * Can be called again to reapply the style for the current mode, but only after initViews has
     * run, because it dereferences tagImage and downloadButton.
     */
    public void refreshButtonState() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 94424857409544L).isSupported) {
            return;
        }
        if (mode == 2) {
            tagImage.setVisibility(View.VISIBLE);
            downloadButton.setButtonState(fontButtonState);
        } else {
            tagImage.setVisibility(View.GONE);
            downloadButton.setButtonState(defaultButtonState);
        }
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and passing null turns off
     * the confirm callback.
     */
    public void setOnDownloadConfirmListener(OnDownloadConfirmListener listener) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(listener, this, 94420562441743L).isSupported) {
            return;
        }
        this.listener = listener;
    }

    public interface OnDownloadConfirmListener {
        void onConfirm();
    }

    @Override
    public void show() {
        // The show event is reported only after the dialog is actually shown, and only when mode
        // is 2 and autoStart is set.
        super.show();
        if (mode == 2 && autoStart) {
            startTask(true, -1, fontsBean.getBid());
        }
    }
}
