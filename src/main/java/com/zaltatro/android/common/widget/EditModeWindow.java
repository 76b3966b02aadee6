/*
 * Builds the bottom action bar shown during a list's edit mode and hosts it as its own sub-window
 * through WindowManager. The constructor inflates the layout, skins the bar, sets up the window
 * parameters and then wires the buttons, in that order, because the later steps look up views in
 * the inflated layout. Every action button reports through one shared click handler to an
 * EditModeWindowListener, while the selection-count bubble has its own listener. updateFeeTips
 * uses pageType, the selection size and the coupon helper's state to decide whether the strip
 * above the buttons shows the inflated coupon, the fee-user tips, or neither.
 */
package com.zaltatro.android.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.widget.MarqueeTextView;
import com.zaltatro.common.widget.base.NavigationBarCompat;
import com.zaltatro.framework.valrenix.VipJumpUtils;
import resids.ColorRes;
import app.mideno.SSvipMp3CouponTipUtils;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;
import nightmode.NightModeUtils;
import app.skin2.SkinColorUtil;
import statusbar.StatusBarHelper;
import app.user.CommonEnvManager;
import vipprice.VipPriceConfigMgr;

public class EditModeWindow {
    private LayoutInflater inflater;
    private WindowManager windowManager;
    private WindowManager.LayoutParams windowParams;

    private LinearLayout removeBtn, addToBtn, playLaterBtn, playBtn, downloadBtn, searchAddToBtn, searchDownloadBtn,
            uploadBtn;

    private float footerHeight = 0;
    private View barView;
    /**
     * Cleared by initWindow and by dismiss after removal; dismiss removes the view only while this
     * is true.
     */
    private boolean showing;
    private EditModeWindowListener listener;
    private TextView feeTipsText;
    private Context context;
    private View feeUserTipsBg;

    /**
     * Overlay in the footer that forwards its touches to the host Activity; see initWindow.
     */
    private DisPatchTouchView clickView;

    private TextView priceText;
    private ImageView priceArrow;
    private View couponView;
    private ViewStub couponStub;
    protected MarqueeTextView invalidAudioText;

    private LinearLayout saveAsPlaylistBtn;
    private TextView saveAsPlaylistText;
    private ImageView bottomShadow;
    private ImageView saveAsPlaylistIcon;

    private LinearLayout selectCountLayout;
    private TextView selectCountText;
    /**
     * While true, updateSelectCount keeps the bubble hidden whatever the count.
     */
    private boolean countHidden;
    private EditModeSelectBubbleClickListener selectBubbleListener;
    /**
     * Page kind: 4, 5 and 9 allow the coupon strip, and resolveFooterType maps the value to the
     * type reported with coupon events.
     */
    private int pageType;


    public EditModeWindow(Context context) {
        if (context instanceof Activity)
            inflater = ((Activity) context).getLayoutInflater();
        else
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        // Inflated with no parent because it becomes the root of its own window. initWindow and
        // initButtons both look up children in it, so it has to exist before they run.
        footerView = inflater.inflate(R.layout.editmode_footer_bar, null);
        // Bar height in pixels: 88 dp plus the navigation bar height.
        footerHeight = SystemUtils.dipToPx(88.0F) + NavigationBarCompat.getNavigationBarHeight();
        barView = footerView.findViewById(R.id.edit_bar);
        containerView = footerView.findViewById(R.id.editmode_footer_bar_container);
        // The gradient color set here is replaced right away by updateBackground, which picks the
        // color for the current skin mode.
        barView.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR));
        updateBackground();
        initWindow(context);
        initButtons();
    }

    /**
     * Maps pageType to the footer type sent with coupon events: 5 gives 3, 9 gives 4, 4 keeps the
     * initial 5, and any other page gives 6.
     */
    private int resolveFooterType() {
        int type = 5;
        if (pageType == 5) {
            type = 3;
        } else if (pageType == 9) {
            type = 4;
        } else if (pageType != 4) {
            type = 6;
        }
        return type;
    }

    /**
     * Inflates the coupon stub at most once, since couponView stays set after the first inflate,
     * and refreshes the coupon's text and colors on every call.
     */
    private void inflateCoupon() {
        final View root = footerView;
        if (root == null) return;

        couponStub = root.findViewById(R.id.editmode_footer_mp3_coupon);
        if (couponView == null && couponStub != null) {
            couponView = couponStub.inflate();
            initCouponViews(couponView);
        }
        updateCouponColors();
    }

    private void initCouponViews(View root) {
        priceText = root.findViewById(R.id.kg_local_price_text);
        priceArrow = root.findViewById(R.id.kg_local_price_arrow);
        invalidAudioText = root.findViewById(R.id.kg_local_invalid_audio_text);
        // The whole coupon strip is clickable. It opens the VIP page through a jump entity with
        // fixed source and open-type values, then reports the click with the current footer type.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VipJumpUtils.VipJumpEntity entity = VipJumpUtils.createEntity().setFunnelSourceId(225106).setFromType(0);
                entity.setOpenType(8);
                entity.jump(root.getContext());
                SSvipMp3CouponTipUtils.INSTANCE.sendBatchPageEvent(false, resolveFooterType());
            }
        });
    }


    private View containerView;
    final View footerView;

    private void initWindow(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowParams = new WindowManager.LayoutParams();
        // Pinned to the bottom edge at full width, with the height following the layout.
        windowParams.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.windowAnimations = R.style.MediaMenuAnimation;
        windowParams.type = WindowManager.LayoutParams.FIRST_SUB_WINDOW;
        windowParams.setTitle("");
        if (SystemUtils.getSdkVersion() >= 19) {
            // NOT_FOCUSABLE keeps keyboard focus with the activity beneath, and NOT_TOUCH_MODAL
            // lets touches outside the bar reach the windows behind it. From API 19 the status bar
            // is also made translucent and cutout parameters are applied.
            windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            PlayerUtils.setCutoutParams(windowParams);
        } else {
            windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }
        showing = false;
        feeTipsText = (TextView) footerView.findViewById(R.id.edit_mode_footer_bar_fee_user_tips);
        feeUserTipsBg = footerView.findViewById(R.id.edit_mode_footer_bar_fee_user_tips_bg);

        clickView = footerView.findViewById(R.id.edit_mode_click_view);
        // When the context is an Activity, touches on the click view go straight to that activity
        // in screen coordinates. Otherwise they are consumed with no target.
        clickView.setEnableDipatch(true);
        if (context instanceof Activity) {
            clickView.setToDisPatchActivity((Activity) context);
        }
    }

    /**
     * Removes the bar only if it is showing and still attached, then notifies the listener; any
     * failure is logged in debug builds and swallowed. The status bar refresh, the count bubble
     * reset and the dropping of the bubble listener happen in every case, even when nothing was
     * removed. The API 19 requirement comes from isAttachedToWindow.
     */
    @RequiresApi(api = 19)
    public void dismiss() {
        try {
            if (showing && footerView.isAttachedToWindow()) {
                windowManager.removeView(footerView);
                showing = false;
                notifyDismiss();
            }

            StatusBarHelper.refresh();
        } catch (Throwable throwable) {
            if (DebugLog.debugEnabled) {
                DebugLog.logException("EditModeWindow", throwable);
            }
        }

        countHidden = false;
        updateSelectCount(0);
        selectBubbleListener = null;

    }

    /**
     * Calls updateFeeTips with no fee users and no selection, which hides both the coupon and the
     * fee tips.
     */
    public void showFooter() {
        updateFeeTips(0, 0);
    }

    private void notifyItemClick(View button) {
        if (listener != null) {
            listener.onItemClick(button);
        }
    }

    private void notifyDismiss() {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    public void initButtons() {
        // One handler serves every action button, so the listener has to tell them apart by the
        // View it receives.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemClick(v);
            }
        };

        removeBtn = (LinearLayout) footerView.findViewById(R.id.btn_remove);
        removeBtn.setOnClickListener(click);
        addToBtn = (LinearLayout) footerView.findViewById(R.id.btn_add_to);
        addToBtn.setOnClickListener(click);
        playLaterBtn = (LinearLayout) footerView.findViewById(R.id.btn_play_later);
        playLaterBtn.setOnClickListener(click);
        downloadBtn = (LinearLayout) footerView.findViewById(R.id.btn_download);
        downloadBtn.setOnClickListener(click);
        searchAddToBtn = (LinearLayout) footerView.findViewById(R.id.btn_search_add_to);
        searchAddToBtn.setOnClickListener(click);
        searchDownloadBtn = (LinearLayout) footerView.findViewById(R.id.btn_search_download);
        searchDownloadBtn.setOnClickListener(click);
        playBtn = (LinearLayout) footerView.findViewById(R.id.btn_play);
        playBtn.setOnClickListener(click);
        uploadBtn = (LinearLayout) footerView.findViewById(R.id.btn_upload_to_cloud);
        uploadBtn.setOnClickListener(click);
        saveAsPlaylistBtn = footerView.findViewById(R.id.btn_save_as_playlist);
        saveAsPlaylistIcon = footerView.findViewById(R.id.iv_save_as_playlist);
        saveAsPlaylistText = footerView.findViewById(R.id.tv_save_as_playlist);

        bottomShadow = footerView.findViewById(R.id.edit_mode_bottom_shadow);
        selectCountText = footerView.findViewById(R.id.edit_mode_select_count);
        selectCountLayout = footerView.findViewById(R.id.ll_edit_mode_select_count);

        saveAsPlaylistBtn.setOnClickListener(click);
        // The count bubble reports to selectBubbleListener rather than the item listener. Its
        // clicks are ignored while no listener is set, as after dismiss.
        selectCountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectBubbleListener != null) {
                    selectBubbleListener.onClick();
                }
            }
        });
    }

    public interface EditModeWindowListener {
        void onDismiss();

        void onItemClick(View button);
    }

    public interface EditModeSelectBubbleClickListener {
        void onClick();
    }

    public boolean isFeeTipsVisible() {
        return PlayerUtils.isViewVisible(feeTipsText);
    }

    /**
     * Needs both a unicom user and at least one counted song; a count of zero or less never shows
     * the tips.
     */
    public boolean canShowFeeTips(int unicomUsers) {
        return CommonEnvManager.isUnicomUser() && unicomUsers > 0;
    }

    public void updateFeeTips(int unicomUsers, int selectedSize) {
        boolean shouldShowCoupon = pageType == 4 || pageType == 5 || pageType == 9;

        boolean isShowingBar = SSvipMp3CouponTipUtils.INSTANCE.canShowBatchPageBar();
        boolean couponViewShowing = PlayerUtils.isViewVisible(couponView);
        // Same as couponViewShowing || isShowingBar, so a coupon already on screen stays eligible
        // even if the helper no longer allows the bar.
        if (!(!couponViewShowing && !isShowingBar)) {
            // Example: pageType 9 with 3 selected and the coupon not yet visible shows the tips
            // background, inflates the coupon and records one show with type 4. The next such call
            // finds the coupon visible and records nothing.
            if (shouldShowCoupon && selectedSize > 0) {
                feeUserTipsBg.setVisibility(View.VISIBLE);
                inflateCoupon();
                if (!couponViewShowing) {
                    SSvipMp3CouponTipUtils.INSTANCE.recordBatchPageShow(resolveFooterType());
                }
                // Returns early, so the fee tips are left as they were while the coupon occupies
                // the strip.
                return;
            }
        }
        // Every other case hides the coupon and falls back to the fee tips.
        PlayerUtils.hideViews(couponView);
        if (canShowFeeTips(unicomUsers)) {
            // The background is the widget skin color at 10% alpha, and the text is formatted with
            // the count.
            feeTipsText.setBackgroundColor(SkinColorUtil.replaceAlpha(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET), 0.1f));
            feeTipsText.setText(context.getResources().getString(R.string.edit_mode_foot_bar_fee_users_tips, unicomUsers));
            feeTipsText.setVisibility(View.VISIBLE);
            feeUserTipsBg.setVisibility(View.VISIBLE);
        } else {
            feeTipsText.setVisibility(View.GONE);
            feeUserTipsBg.setVisibility(View.GONE);

        }
    }

    /**
     * Does nothing until the stub has been inflated. After that it makes the coupon visible and
     * reapplies the helper's colors and texts, so a skin or price change shows on the next call.
     */
    private void updateCouponColors() {
        if (couponView == null) return;
        PlayerUtils.showViews(couponView);
        SSvipMp3CouponTipUtils tipUtils = SSvipMp3CouponTipUtils.INSTANCE;
        int backGroundColor = tipUtils.getBackgroundColor();

        couponView.setBackgroundColor(backGroundColor);
        priceText.setText(VipPriceConfigMgr.getVipButtonText());
        int textColor = tipUtils.getTextColor();
        priceText.setTextColor(textColor);
        // The arrow is tinted with the price text color so that the two match.
        if (priceArrow != null && priceArrow.getDrawable() != null) {
            ColorFilter filter = SkinManager.getInstance().createColorFilter(textColor);
            priceArrow.getDrawable().setColorFilter(filter);
        }
        invalidAudioText.setText(tipUtils.getBarText());
        invalidAudioText.setTextColor(tipUtils.getButtonColor());
        // The marquee is switched on 500 ms after the text is set, in the posted runnable.
        ThreadUtils2.postDelayed(new Runnable() {
            @Override
            public void run() {
                invalidAudioText.setEnableMarquee(true);
            }
        }, 500L);
    }

    /**
     * Example: count 3 shows the bubble reading 3. Count 0 hides it, and so does countHidden for
     * any count.
     */
    public void updateSelectCount(int count) {
        if (countHidden) {
            selectCountLayout.setVisibility(View.GONE);
            return;
        }
        selectCountText.setText("" + count);
        selectCountLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /** The selected count as the list delegate reports it (same as updateSelectCount). */
    public void updateSelectedCount(int count) {
        updateSelectCount(count);
    }

    /** The VIP-only songs among the selection: shows the coupon or the fee-users tips for them. */
    public void updateVipCount(int vipCount, int selectedSize) {
        updateFeeTips(vipCount, selectedSize);
    }

    /**
     * True when the bar grows by the fee tips row for this many VIP-only songs, so the list under
     * it needs a footer to keep its last rows visible.
     */
    public boolean needsFooter(int vipCount) {
        return canShowFeeTips(vipCount);
    }

    /** True while the bar's view is not shown. */
    public boolean isFooterHidden() {
        return footerView.getVisibility() != View.VISIBLE;
    }

    /** Back to no selection when edit mode ends: count bubble, coupon and fee tips hidden. */
    public void reset() {
        // Unlike dismiss, this leaves the window as it is and keeps the bubble listener.
        countHidden = false;
        updateSelectCount(0);
        updateFeeTips(0, 0);
    }

    /**
     * Chooses the bar background by mode, checked in order: night or pure black mode uses a fixed
     * night color, a dark skin uses a layered drawable, a gradient skin uses the gradient color,
     * and any other skin uses the input-box color. The bottom shadow is shown and tinted only for
     * shadow skins. Each part is skipped while its view is null.
     */
    public void updateBackground() {

        if (barView != null) {
            if (NightModeUtils.isNightMode() || NightModeUtils.isPureBlackMode()) {
                barView.setBackgroundColor(context.getResources().getColor(ColorRes.editBarNight));
            } else if (NightModeUtils.isDarkSkin()) {
                ColorDrawable backgroundRealColor = new ColorDrawable();
                backgroundRealColor.setColor(Color.parseColor("#191A1E"));
                backgroundRealColor.setAlpha(255);
                ColorDrawable lineColorDrawable = new ColorDrawable();
                lineColorDrawable.setColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
                // Both layers fill the bar, so the bold-line color is drawn over the opaque dark
                // base, and the base shows through only where that color is translucent.
                LayerDrawable drawable = new LayerDrawable(new Drawable[]{backgroundRealColor, lineColorDrawable});
                barView.setBackgroundDrawable(drawable);
            } else {
                if (NightModeUtils.isGradientSkin()) {
                    barView.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR));
                } else {
                    barView.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.INPUT_BOX));
                }
            }
        }

        if (bottomShadow != null) {
            if (NightModeUtils.isShadowSkin()) {
                bottomShadow.setColorFilter(SkinManager.getInstance().getColorFilter(SkinColorKey.SWITCH_BTN, 1.0f));
                bottomShadow.setVisibility(View.VISIBLE);
            } else {
                bottomShadow.setVisibility(View.GONE);
            }
        }
    }
}
