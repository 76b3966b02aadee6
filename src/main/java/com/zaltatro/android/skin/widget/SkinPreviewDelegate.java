/*
 * Drives a skin preview screen whose views all live inside a supplied root view: a stacked pager
 * of preview images for the current ThemeItem, a blurred background made from the theme thumbnail,
 * and an info panel with name, size, privilege badge and price text. showTheme or the previous and
 * next arrows set currentTheme, and loadBackground fetches the thumbnail with Glide.
 * blurBackground shrinks and blurs that bitmap on an IO thread and hands it to onBitmapReady on
 * the main thread, which sets the background, refreshes the panel and may auto-confirm.
 * refreshTheme reloads preview URLs and the download button state, and loadAlbumInfo looks up
 * album purchase status in the background, then calls refreshTheme(false). Button actions go to an
 * OnPreviewButtonClickListener, and release() cancels pending download-click, album and blur work.
 */
package com.zaltatro.android.skin.widget;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.R;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.app.startguide.indicator.CirclePageIndicator;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.SimpleListEntry;
import com.zaltatro.android.skin.OnlineColorsAdapter$OnItemClickListener;
import com.zaltatro.android.skin.SkinBgPreviewActivity;
import com.zaltatro.android.skin.base.SkinBgDownloader;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.base.BlurUtil;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.widget.KGTransTextView;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.framework.valrenix.FeeListUtils;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import app.theme.ThemeExtraInfo;
import app.download8.DownloadChecker;
import app.mediastore.MediaStoreResult;
import app.mediastore.FeeGoods;
import app.funnel.FunnelEntity;
import app.user.CommonEnvManager;
import app.context2.AppState;
import app.stats.EasyTraceReporter;
import app.image.effect.RoundedStrokeTransform;
import com.bumptech.glide.load.DecodeFormat;
import normevo.ViewClickObservable;
import nightmode.NightModeUtils;
import app.account3.SubscriptionUtils;

import ugc.ui.DownloadStatus;
import ugc.ui.ViewListPagerAdapter;
import ugc.ui.StackPageTransformer;
import ugc.ui.UgcWebUrlDialog;

import statistics2.FunnelReport;
import statistics2.StatisticsReporter;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Serves as the click listener for the close button, the arrows and the price text, and as the
 * pager's swipe callback. It is a plain object, so the owner must call release() to stop its
 * subscriptions.
 */
public class SkinPreviewDelegate implements View.OnClickListener, SkinPreViewPager.SwipeCallback,
        OnlineColorsAdapter$OnItemClickListener {
    private final View rootView;
    private int statusBarHeight;
    /**
     * Index 0 holds the width and index 1 the height, clamped to the display height in initViews
     * and resetPreview. The page scale and the transformer proportion both divide by the height.
     */
    private int[] screenSize;
    private ImageView backgroundImage;
    private SkinStoreDownloadButton downloadButton;
    private TextView titleText;
    private int themeIndex;
    private ViewListPagerAdapter pagerAdapter;
    private StackPageTransformer pageTransformer;
    private SkinPreViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    /**
     * Ordered list used only for previous and next navigation. Entries are matched to currentTheme
     * by theme id, not by reference.
     */
    private ArrayList<ThemeItem> themeList = new ArrayList<>();
    /**
     * Preview URLs of the current theme. The adapter receives this same list, and swipe limits,
     * the full-screen preview bundle and loadPreviewImages all read it, so it is cleared and
     * refilled in place and never replaced.
     */
    private final ArrayList<String> bgUrls = new ArrayList<String>();
    /**
     * Grows only. Index i keeps its view across themes, so its length is at least bgUrls.size()
     * after loadPreviewImages. The pager adapter wraps this same list.
     */
    private final ArrayList<SkinWithShadowImageView> previewImages = new ArrayList<SkinWithShadowImageView>();

    /**
     * Pending album-status lookup from loadAlbumInfo. It is unsubscribed before each new lookup so
     * an older result cannot call refreshTheme after a newer one.
     */
    private Subscription priceSubscription;
    private Subscription downloadClickSubscription;
    private Subscription uploadClickSubscription;
    /**
     * Pending blur job. It is cancelled before a new one starts so only the latest thumbnail
     * reaches onBitmapReady.
     */
    private Subscription bitmapSubscription;

    private ThemeItem currentTheme;

    private TextView nameText;

    private TextView sizeText;
    private TextView typeFlagText;
    private ImageView typeFlagImage;

    private final DelegateFragment fragment;

    private KGTransTextView priceText;

    /**
     * Fraction of the screen height left for the preview card after reserving fixed space,
     * computed in updateLayoutForStatus. The transformer's maximum scale is this value capped at
     * 0.72.
     */
    private float pageScale;
    private TextView uploadTimeText;
    private TextView uploadTimeTipText;
    private View uploadUgcButton;
    private View lastSkinButton;

    /**
     * Forwarded unchanged with every onButtonClicked call so the listener knows where the preview
     * was opened.
     */
    private PreviewSource previewSource = PreviewSource.MAIN;

    private View bottomBar;
    private View onlineSkinLine;
    private UgcWebUrlDialog vipDialog;
    private View titleBar;
    /**
     * When true, onBitmapReady fires onButtonClicked with confirm=false as soon as a background
     * has been applied.
     */
    private boolean autoConfirm;
    private int screenWidth;

    /**
     * 36dp in pixels, subtracted from screenWidth when fitting the album text and sizing the
     * upload-time text.
     */
    private int horizontalPadding;

    private final Activity activity;

    private final String deviceModel;
    private View nextSkinButton;
    private OnPreviewButtonClickListener buttonClickListener;

    public enum PreviewSource {
        ONLINE, LOCAL, MAIN, UNKNOWN
    }

    /**
     * confirm is false for download-button taps and auto-confirm, and true only from tryConfirm.
     */
    public interface OnPreviewButtonClickListener {
        void onButtonClicked(ThemeItem currentTheme, PreviewSource source, boolean confirm);
        void onCloseClicked();
    }

    /**
     * The root view must contain every id looked up in initViews, because each result is used
     * straight away. screenWidth and horizontalPadding are fixed here and never recomputed, even
     * when resetPreview re-reads the screen size.
     */
    public SkinPreviewDelegate(DelegateFragment fragment, Activity activity, View rootView2) {
        this.rootView = rootView2;
        this.activity = activity;
        this.fragment = fragment;
        screenWidth = SystemUtils.getWindowWidth(fragment.getContext());
        horizontalPadding = SystemUtils.dipToPx(36.0f);
        initViews();

        deviceModel = SystemUtils.getDeviceModel();
    }

    /**
     * Does nothing until a theme is set. pageScale is recomputed before the transformer reads it.
     * The proportion is height over width, e.g. 2260/1080 ≈ 2.09.
     */
    private void updatePageLayout() {
        if (currentTheme == null)
            return;
        titleText.setVisibility(View.GONE);
        updateLayoutForStatus(false);
        RelativeLayout.LayoutParams bottomBarParams = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
        bottomBarParams.height = SystemUtils.dipToPxWith(AppState.getContext(), 118.0f);
        onlineSkinLine.setVisibility(View.GONE);
        pageTransformer.setMaxScale(Math.min(0.72f, pageScale));
        pageTransformer.setProportion(screenSize[1] * 1f / screenSize[0]);
    }

    /**
     * handleDownloadAction returns false once it has already put the button into DOWNLOADING with
     * live progress. Skipping setState then keeps that state from being overwritten by the theme's
     * stored one.
     */
    private void applyDownloadState(DownloadStatus downloadStatus) {
        if (handleDownloadAction(downloadStatus))
            downloadButton.setState(downloadStatus);
    }

    /**
     * Preview views are created and loaded before the adapter gets the data, so every page has a
     * view. The count is compared before setData, so notifyDataSetChanged runs only when the page
     * count changes; same-size lists reuse views that loadPreviewImages has already reloaded.
     */
    private void setBgUrls(ArrayList<String> bgUrls) {
        this.bgUrls.clear();
        this.bgUrls.addAll(bgUrls);
        loadPreviewImages();
        boolean changed = this.bgUrls.size() != pagerAdapter.getCount();
        pagerAdapter.setData(this.bgUrls);
        if (changed)
            pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Linear search by theme id. Trace with ids [5,7,9]: current 7 stops at i=1 and shows 5;
     * current 5 gives -1 and a toast. An id not in the list ends at i=3 and shows the last entry.
     */
    private void showPrevSkin() {
        int i = 0;
        for (ThemeItem theme : themeList) {
            if (theme.getThemeId() == currentTheme.getThemeId()) {
                break;
            }
            i++;
        }
        i--;
        if (i >= 0) {
            ThemeItem theme = themeList.get(i);
            if (theme != null)
                loadBackground(theme, true);
        } else
            ToastUtil.show(activity, "没有上一个皮肤");
        updateArrowVisibility();
    }

    /**
     * Calls showTheme first so the pager and info panel switch immediately while the thumbnail
     * loads. Arrow navigation passes true into showTheme's fromRecommend slot, so it is traced as
     * a switch.
     */
    private void loadBackground(final ThemeItem theme, final boolean lastItem) {
        showTheme(theme, false, lastItem);
        // Default-type themes blur a bundled drawable instead of the remote thumbnail.
        Glide.with(activity).load(theme.isDefaultType() ? R.drawable.custom_bg_default : theme.getThumb())
                .asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // A missing or recycled bitmap, and a failed load, still reach onBitmapReady with
                // null, so the panel refreshes and the root view shows without a background.
                if (resource == null || resource.isRecycled())
                    onBitmapReady(null);
                else
                    blurBackground(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                onBitmapReady(null);
            }
        });
    }

    /**
     * Same search as showPrevSkin, moving forward. With [5,7,9], current 9 gives i=3, which is not
     * below the size, so a toast shows. An id not in the list gives i=4 and a toast as well.
     */
    private void showNextSkin() {
        int i = 0;
        for (ThemeItem theme : themeList) {
            if (theme.getThemeId() == currentTheme.getThemeId()) {
                break;
            }
            i++;
        }
        i++;
        if (i < themeList.size()) {
            ThemeItem theme = themeList.get(i);
            if (theme != null)
                loadBackground(theme, true);
        } else
            ToastUtil.show(activity, "没有下一个皮肤");
        updateArrowVisibility();
    }

    /**
     * Returns while a dialog is still showing so repeated taps do not stack dialogs. Otherwise a
     * fresh dialog replaces the old reference.
     */
    private void showVipDialog() {
        if (vipDialog != null && vipDialog.isShowing())
            return;
        vipDialog = new UgcWebUrlDialog(activity, new DialogInfoBean("D-852").setDialogType(1));
        vipDialog.show();
    }

    /**
     * The web URL at the current page index is used only when the extra labels and the preview
     * views have the same count, so the index points into both lists.
     */
    private void openBgPreview() {
        int index = viewPager.getCurrentItem();
        String previewUrl = null;
        if (currentTheme.getExtraLabels().size() == previewImages.size()) {
            previewUrl = currentTheme.getExtraLabels().get(index);
        }
        Bundle b = new Bundle();
        b.putStringArrayList("key_bg_urls", bgUrls);
        b.putInt("key_default_index", index);
        // 2 marks a default-type theme and 0 any other. The index lets the full-screen preview
        // open on the page being shown.
        b.putInt("key_theme_type", currentTheme.isDefaultType() ? 2 : 0);
        if (!TextUtils.isEmpty(previewUrl)) {
            b.putString("web_url", previewUrl);
        }
        fragment.startFragment(SkinBgPreviewActivity.class, b);
    }

    /**
     * Fills the info panel from currentTheme. The privilege branches decide the badge, the price
     * text, the member flag on the download button, and the right padding that keeps the name
     * clear of the badge. Themes with hasPlayCount show designer text and upload-time details
     * instead of a price.
     */
    private void refreshInfo() {
        nameText.setText(currentTheme.getThemeTitle());
        sizeText.setText(currentTheme.getFileSize());
        PlayerUtils.hideViews(typeFlagImage);

        // The right arrow is shown only for hasPlayCount themes, the same ones for which a tap on
        // the price text opens the user page in openUgcPage.
        priceText.setCompoundDrawablesWithIntrinsicBounds(null, null, currentTheme.hasPlayCount() ?
                fragment.getResources().getDrawable(com.zaltatro.common.R.drawable.svg_kg_common_arrow_toward_right) : null,
                null);

        int rightPadding;
        // All four privileges share the badge-image branch. Inside it limited-free is tested
        // before free, so a theme with both gets the first badge and an 80dp padding.
        if (currentTheme.hasSpecialPrivilege() || currentTheme.hasFirstTestPrivilege()
                || currentTheme.hasLimitedFreePrivilege() || currentTheme.hasFreePrivilege()) {
            PlayerUtils.hideViews(typeFlagText);
            PlayerUtils.showViews(typeFlagImage);
            ViewUtils.addLayoutRuleWithAnchor(typeFlagText, RelativeLayout.CENTER_VERTICAL, -1);
            Drawable drawable;
            if (currentTheme.hasLimitedFreePrivilege()) {
                drawable = activity.getResources().getDrawable(R.drawable.kg_skin_preview_type_flag_svip_year_bg);
                rightPadding = SystemUtils.dipToPx(80.0f);
            } else if (currentTheme.hasFreePrivilege()) {
                drawable = activity.getResources().getDrawable(R.drawable.kg_skin_preview_type_flag_ssvip_year_bg);
                rightPadding = SystemUtils.dipToPx(84.0f);
            } else {
                drawable = activity.getResources().getDrawable(R.drawable.kg_skin_preview_type_flag_svip_bg);
                rightPadding = SystemUtils.dipToPx(70.0f);
            }
            typeFlagImage.setImageDrawable(drawable);
            // For hasPlayCount themes the price line becomes designer text when hasDownloadTime is
            // set. Otherwise it is made invisible.
            if (currentTheme.hasPlayCount()) {
                if (currentTheme.hasDownloadTime()) {
                    priceText.setTextColor(Color.WHITE);
                    priceText.setText("设计师：" + currentTheme.getCoverUrl());
                } else
                    priceText.setVisibility(View.INVISIBLE);
            } else {
                // The member message depends on whether the user already holds the matching tier:
                // limited-free checks isVipUserValid, free checks isUnicomVipLevel, and the rest
                // check isSvipUserAnyTier.
                priceText.setTextColor(Color.parseColor("#f9d38f"));
                if (currentTheme.hasLimitedFreePrivilege()) {
                    if (CommonEnvManager.isVipUserValid()) {
                        priceText.setText("年费会员专享个性皮肤");
                    } else {
                        priceText.setText("开通年费会员立享专属皮肤");
                    }
                } else if (currentTheme.hasFreePrivilege()) {
                    if (CommonEnvManager.isUnicomVipLevel()) {
                        priceText.setText("超级会员专享个性皮肤");
                    } else {
                        priceText.setText("开通超级会员立享专属皮肤");
                    }
                } else {
                    if (CommonEnvManager.isSvipUserAnyTier()) {
                        priceText.setText("会员专享个性皮肤");
                    } else {
                        priceText.setText("开通会员立享专属皮肤");
                    }
                }
            }
            downloadButton.setSvip(true);
        } else if (currentTheme.hasPaidPrivilege()) {
            // Paid-privilege themes use no badge, so the name gets no extra padding.
            typeFlagText.setVisibility(View.GONE);
            typeFlagText.setText("");
            rightPadding = 0;
            downloadButton.setSvip(false);
            if (currentTheme.hasPlayCount()) {
                if (currentTheme.hasDownloadTime()) {
                    priceText.setTextColor(Color.WHITE);
                    priceText.setText("设计师：" + currentTheme.getCoverUrl());
                } else
                    priceText.setVisibility(View.INVISIBLE);
            } else {
                priceText.setTextColor(Color.parseColor("#40ffffff"));
                priceText.setText("开通会员即可使用");
            }
        } else if (currentTheme.hasBasicPrivilege()) {
            typeFlagText.setVisibility(View.VISIBLE);
            typeFlagText.setText("数字专辑专属");
            // The badge width is measured from its text. Adding 27dp for the badge background
            // keeps the name from running under it.
            TextPaint textPaint = typeFlagText.getPaint();
            float strLength = textPaint.measureText("数字专辑专属");
            rightPadding = (int) (strLength + SystemUtils.dipToPx(27.0f));
            downloadButton.setSvip(false);
            typeFlagText.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.kg_skin_pre_type_flag_album_bg));
            if (currentTheme.hasPlayCount()) {
                if (currentTheme.hasDownloadTime()) {
                    priceText.setTextColor(Color.WHITE);
                    priceText.setText("设计师：" + currentTheme.getCoverUrl());
                } else
                    priceText.setVisibility(View.INVISIBLE);
            } else {
                priceText.setTextColor(Color.parseColor("#40ffffff"));
                ThemeExtraInfo album = currentTheme.getAlbum();
                if (album != null) {
                    // fitTextWithEllipsis returns an empty string only when screenWidth is 0. The
                    // untruncated sentence is used in that case.
                    String priceStr = fitTextWithEllipsis(priceText.getPaint(), "购买专辑《", album.getPath(), "》即可获得");
                    priceText.setText(TextUtils.isEmpty(priceStr) ? "购买专辑《" + album.getPath() + "》即可获得" : priceStr);
                }
            }
        } else {
            rightPadding = 0;
            typeFlagText.setVisibility(View.GONE);
            downloadButton.setSvip(false);
            if (currentTheme.hasPlayCount()) {
                if (currentTheme.hasDownloadTime()) {
                    priceText.setTextColor(Color.WHITE);
                    priceText.setText("设计师：" + currentTheme.getCoverUrl());
                } else
                    priceText.setVisibility(View.INVISIBLE);
            } else {
                priceText.setTextColor(Color.parseColor("#40ffffff"));
                priceText.setText("免费");
            }
        }

        // For hasPlayCount themes with a singer name, the upload-time pair is shown and the price
        // text is padded on the right so the two do not overlap.
        if (currentTheme.hasPlayCount()) {
            if (TextUtils.isEmpty(currentTheme.getSingerName())) {
                uploadTimeTipText.setVisibility(View.GONE);
                uploadTimeText.setVisibility(View.GONE);
                priceText.setPadding(0, 0, 0, 0);
            } else {
                uploadTimeTipText.setVisibility(View.VISIBLE);
                uploadTimeText.setVisibility(View.VISIBLE);
                uploadTimeText.setText(currentTheme.getSingerName());

                int tipSize = (int) (uploadTimeTipText.getPaint().measureText(uploadTimeTipText.getText().toString()));
                // The upload time may use half the padded screen width minus the tip width.
                // Example: (1080 - 108) / 2 - 120 = 366px.
                int maxWidth = (screenWidth - horizontalPadding) / 2 - tipSize;
                uploadTimeText.setMaxWidth(maxWidth);
                int textSize = (int) (uploadTimeText.getPaint().measureText(uploadTimeText.getText().toString()));
                // The padding is the tip width plus a 20dp gap plus the upload text width, capped
                // at maxWidth. Example: 120 + 60 + min(366, 200) = 380px.
                priceText.setPadding(0, 0, tipSize + SystemUtils.dipToPx(20.0f) + Math.min(maxWidth, textSize), 0);
            }
        } else {
            uploadTimeTipText.setVisibility(View.GONE);
            uploadTimeText.setVisibility(View.GONE);
        }
        // Applied once at the end with the padding chosen by whichever privilege branch ran.
        nameText.setPadding(0, 0, rightPadding, 0);
    }

    /**
     * Any earlier blur is cancelled first. The bitmap is shrunk by 32 on each side before
     * blurring, e.g. 1080x1920 becomes 33x60. A source under 32px on a side makes
     * createScaledBitmap throw, and the error path then calls onBitmapReady(null).
     */
    private void blurBackground(Bitmap resource) {
        if (bitmapSubscription != null && !bitmapSubscription.isUnsubscribed())
            bitmapSubscription.unsubscribe();
        bitmapSubscription = Observable.just(resource)
                .observeOn(Schedulers.io())
                .map(new Func1<Bitmap, Bitmap>() {
                    @Override
                    public Bitmap call(final Bitmap resource) {

                        if (resource == null || resource.isRecycled())
                            return null;
                        final Bitmap compressBitmap = Bitmap.createScaledBitmap(resource,
                                resource.getWidth() / 32, resource.getHeight() / 32, true);
                        final Bitmap blurBitmap = BlurUtil.blurSafe(AppState.getContext(), compressBitmap, 3);
                        if (blurBitmap != null) {
                            // Darkens the blurred bitmap with black at alpha 0x4D out of 0xFF,
                            // about 30%.
                            new Canvas(blurBitmap).drawColor(Color.parseColor("#4D000000"));
                            BitmapCropUtils.recycleBitmap(compressBitmap);
                        }
                        return blurBitmap;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(final Bitmap result) {
                        onBitmapReady(result);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable t) {
                        t.printStackTrace();
                        onBitmapReady(null);
                    }
                });
    }

    /**
     * With a current theme, the previous arrow hides on the first entry and the next arrow hides
     * on the last. A one-item list therefore hides both, and an empty list hides both directly.
     * With no current theme the arrows keep their visibility.
     */
    private void updateArrowVisibility() {
        if (currentTheme != null) {
            if (themeList.isEmpty()) {
                lastSkinButton.setVisibility(View.GONE);
                nextSkinButton.setVisibility(View.GONE);
            } else {
                if (themeList.get(0).getThemeId() != currentTheme.getThemeId())
                    lastSkinButton.setVisibility(themeList.size() > 1 ? View.VISIBLE : View.GONE);
                else
                    lastSkinButton.setVisibility(View.GONE);
                if (themeList.get(themeList.size() - 1).getThemeId() != currentTheme.getThemeId())
                    nextSkinButton.setVisibility(themeList.size() > 1 ? View.VISIBLE : View.GONE);
                else
                    nextSkinButton.setVisibility(View.GONE);
            }
        }
        uploadUgcButton.setVisibility(isUploadVisible() ? View.VISIBLE : View.GONE);
    }

    /**
     * Order matters here. screenSize must exist before updateLayoutForStatus divides by its
     * height, and that must run before setupViewPager reads pageScale. bgUrls is still empty at
     * this point, so loadPreviewImages skips its loop and never touches the null currentTheme.
     */
    private void initViews() {
        backgroundImage = (ImageView) rootView.findViewById(R.ViewIdResources.skin_preview_bg);
        viewPager = (SkinPreViewPager) rootView.findViewById(R.ViewIdResources.skin_preview_viewpager);
        viewPager.setSwipeCallback(this);
        lastSkinButton = rootView.findViewById(R.ViewIdResources.skin_preview_last_skin);
        nextSkinButton = rootView.findViewById(R.ViewIdResources.skin_preview_next_skin);
        nextSkinButton.setOnClickListener(this);
        lastSkinButton.setOnClickListener(this);
        uploadUgcButton = rootView.findViewById(R.ViewIdResources.skin_preview_upload_ugc_btn);
        bottomBar = rootView.findViewById(R.ViewIdResources.bottom_bar);
        onlineSkinLine = rootView.findViewById(R.ViewIdResources.online_skin_line);
        downloadButton = (SkinStoreDownloadButton) rootView.findViewById(R.ViewIdResources.skin_preview_download_button);
        nameText = (TextView) rootView.findViewById(R.ViewIdResources.textview_name);
        typeFlagText = (TextView) rootView.findViewById(R.ViewIdResources.skin_pre_type_flag);
        typeFlagImage = (ImageView) rootView.findViewById(R.ViewIdResources.skin_pre_type_flag_img);
        sizeText = (TextView) rootView.findViewById(R.ViewIdResources.textview_size);
        priceText = (KGTransTextView) rootView.findViewById(R.ViewIdResources.textview_price);
        priceText.setNormalAlpha(0.8f);
        priceText.setAlpha(0.8f);
        priceText.setTextColor(Color.parseColor("#40ffffff"));
        priceText.setOnClickListener(this);
        uploadTimeText = (TextView) rootView.findViewById(R.ViewIdResources.ugc_skin_upload_time);
        uploadTimeTipText = (TextView) rootView.findViewById(R.ViewIdResources.ugc_skin_upload_time_tip);

        View close_button = rootView.findViewById(R.ViewIdResources.skin_store_preview_close);
        close_button.setOnClickListener(this);
        close_button.setContentDescription("返回");
        backgroundImage.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        statusBarHeight = SystemUtils.getStatusBarHeightCompat(AppState.getContext());
        screenSize = SystemUtils.getScreenSize2(AppState.getContext());
        int displayHeight = SystemUtils.getDisplayHeight(AppState.getContext());
        // The usable height is the smaller of the screen and display heights, e.g. min(2260, 2400)
        // = 2260.
        screenSize[1] = Math.min(displayHeight, screenSize[1]);

        DebugLog.logErrorPair("wwhProp", "w：" + screenSize[0] + " ** h:" + screenSize[1]);

        pageIndicator = (CirclePageIndicator) rootView.findViewById(R.ViewIdResources.skin_preview_download_indicator);

        titleBar = rootView.findViewById(R.ViewIdResources.common_title_bar);
        titleText = (TextView) rootView.findViewById(R.ViewIdResources.skin_store_preview_title);

        updateLayoutForStatus(false);

        setupViewPager();

        // throttleFirst passes the first tap and drops further taps for 500ms. The download button
        // is also registered with onClick, but onClick has no branch for it, so this stream is the
        // only handler.
        downloadClickSubscription = ViewClickObservable.observeClicks(downloadButton)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (buttonClickListener != null)
                            buttonClickListener.onButtonClicked(getCurrentTheme(), previewSource, false);
                    }
                });
        uploadClickSubscription = ViewClickObservable.observeClicks(uploadUgcButton)
                .throttleFirst(500, TimeUnit.MICROSECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        showVipDialog();
                    }
                });
        updateArrowVisibility();
    }

    /**
     * The source id depends on whether the theme has the free privilege, and a button id is set
     * only when ssvip is false. Every call site here passes true.
     */
    private void reportDownloadStat(boolean ssvip) {
        FunnelEntity funnelEntity = new FunnelEntity();
        if (currentTheme != null && currentTheme.hasFreePrivilege()) {
            funnelEntity.setSourceId(201903);
        } else {
            funnelEntity.setSourceId(2019);
        }
        funnelEntity.setPageId(3014);
        funnelEntity.setShowType(ssvip);
        if (!ssvip) {
            funnelEntity.setButtonId(4001);
        }
        StatisticsReporter.reportTaskEvent(new FunnelReport(funnelEntity));
    }

    private void checkDevice() {
        if (TextUtils.isEmpty(deviceModel))
            return;
        deviceModel.contains("R9s");
    }

    /**
     * For default themes the url is null, so what the view shows comes from the placeholder
     * drawable.
     */
    private void loadImage(final String url, ImageView imageView, Drawable placeHolderDrawable) {
        Glide.with(activity).load(url).asBitmap().format(DecodeFormat.PREFER_ARGB_8888)
                .placeholder(placeHolderDrawable)
                .transform(new RoundedStrokeTransform(activity, 0, 0, 0.0f, 0.0f))
                .into(imageView);
    }

    /**
     * @return 为 false 时按钮已切换为下载中状态
     */
    private boolean handleDownloadAction(DownloadStatus downloadStatus) {
        // Only DOWNLOAD, USE, UPDATE and UPDATE_USING are relabelled, and any other status returns
        // true unchanged. A download already tracked by SkinBgDownloader wins first; after that,
        // privilege and membership checks run in order, then plain status labels.
        boolean result = true;
        if (downloadStatus == DownloadStatus.DOWNLOAD
                || downloadStatus == DownloadStatus.USE
                || downloadStatus == DownloadStatus.UPDATE
                || downloadStatus == DownloadStatus.UPDATE_USING) {
            if (getCurrentTheme() != null &&
                    SkinBgDownloader.getInstance()
                            .getSkinStore().contains(getCurrentTheme().getThemeFilePath())) {
                downloadButton.setState(DownloadStatus.DOWNLOADING);
                downloadStatus.setLabel("下载中");
                int progress = SkinBgDownloader.getInstance()
                        .getSkinStore().getValue(getCurrentTheme().getThemeFilePath());
                downloadButton.setProgress(progress);
                result = false;
            } else if ((currentTheme.hasSpecialPrivilege() || currentTheme.hasFirstTestPrivilege())
                    && !CommonEnvManager.isSvipUserAnyTier()) {
                downloadStatus.setLabel("下载并使用");
                reportDownloadStat(true);
            } else if (currentTheme.hasLimitedFreePrivilege() && !CommonEnvManager.isVipUserValid()) {
                downloadStatus.setLabel("下载并使用");
                reportDownloadStat(true);
            } else if (currentTheme.hasFreePrivilege() && !CommonEnvManager.isUnicomVipLevel()) {
                downloadStatus.setLabel("下载并使用");
                reportDownloadStat(true);
            } else if (currentTheme.hasPaidPrivilege() && !CommonEnvManager.isUnicomUser()) {
                downloadStatus.setLabel("下载并使用");
            } else if (currentTheme.hasBasicPrivilege() && !isAlbumPurchased(currentTheme.getAlbum())
                    && (downloadStatus == DownloadStatus.DOWNLOAD
                    || downloadStatus == DownloadStatus.UPDATE
                    || downloadStatus == DownloadStatus.UPDATE_USING)) {
                downloadStatus.setLabel("购买专辑解锁");
            } else if (downloadStatus == DownloadStatus.DOWNLOAD) {
                downloadStatus.setLabel("下载并使用");
            } else if (downloadStatus == DownloadStatus.UPDATE || downloadStatus == DownloadStatus.UPDATE_USING) {
                downloadStatus.setLabel("更新");
            } else {
                downloadStatus.setLabel("使用");
            }
        }
        return result;
    }

    /**
     * pageScale is 1 - (reserved dp + status bar) / height. Example: 240dp at 3x is 720px; with a
     * 72px status bar and a 2260px height, 1 - 792/2260 ≈ 0.65. Heights of 854px or less lose
     * another 0.04.
     */
    private void updateLayoutForStatus(boolean isLivePlaying) {
        int dip = isLivePlaying ? 200 : 240;
        pageScale = 1 - (SystemUtils.dipToPxWith(AppState.getContext(), dip) + statusBarHeight) * 1f / screenSize[1];
        if (SystemUtils.getSdkVersion() >= Build.VERSION_CODES.KITKAT) {
            pageScale = 1 - (statusBarHeight + SystemUtils.dipToPxWith(AppState.getContext(), dip)) * 1f / screenSize[1];
            // From KitKat on, the title bar's top padding equals the status bar height.
            titleBar.setPadding(titleBar.getPaddingLeft(), statusBarHeight, titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
        if (screenSize[1] <= 854)
            pageScale -= 0.04f;
    }

    /**
     * The adapter wraps the shared previewImages and bgUrls lists, so later in-place changes reach
     * it through setData and notifyDataSetChanged. An offscreen limit of 2 keeps up to two pages
     * on each side attached for the stacked transformer.
     */
    private void setupViewPager() {
        pageTransformer = new StackPageTransformer();
        pagerAdapter = new ViewListPagerAdapter<SkinWithShadowImageView, String>(previewImages);
        pagerAdapter.setData(bgUrls);
        loadPreviewImages();

        pageTransformer.setMaxScale(Math.min(0.72f, pageScale));
        pageTransformer.setProportion(screenSize[1] * 1f / screenSize[0]);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setPageTransformer(false, pageTransformer);
        viewPager.setAdapter(pagerAdapter);
        // Page changes are only logged. Page-dependent behaviour reads getCurrentItem when it is
        // needed.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("zhpu_skin", "i: " + arg0);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setSnap(true);
        // The count is read once here, while bgUrls is still empty.
        pageIndicator.setCount(bgUrls.size());
    }

    private boolean isAlbumPurchased(ThemeExtraInfo album) {
        // Status 1 is the value loadAlbumInfo writes and caches for a bought album; a null album
        // counts as not bought.
        return album != null && album.getStatus() == 1;
    }

    private boolean isUploadVisible() {
        return false;
    }

    private void openUgcPage() {
        // Acts only for hasPlayCount themes, matching the arrow drawable shown on the price text
        // in refreshInfo.
        if (currentTheme != null && currentTheme.hasPlayCount()) {
            NavigationUtils.openUserTab(fragment, currentTheme.getDownloadTime(),
                    0, "UGC皮肤预览页");
        }
    }

    /**
     * 加载图片，放在for循环中执行
     */
    private void loadPreviewImages() {
        // Missing or null slots get a new view, and existing views are reused and reloaded. A
        // theme must be set whenever bgUrls is non-empty, because the loop reads
        // currentTheme.isDefaultType().
        for (int i = 0; i < bgUrls.size(); i++) {
            if (previewImages.size() < i + 1 || previewImages.get(i) == null) {
                final SkinWithShadowImageView imageView = new SkinWithShadowImageView(rootView.getContext());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setIndex(i);
                imageView.setContentDescription("皮肤预览图");
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a tap on the page currently centred opens the full-screen preview,
                        // so tapping a neighbouring card that is partly visible does nothing.
                        if (v instanceof SkinWithShadowImageView
                                && ((SkinWithShadowImageView) v).getIndex() == viewPager.getCurrentItem()) {
                            openBgPreview();
                        }
                    }
                });
                imageView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return false;
                    }
                });
                previewImages.add(imageView);

            }
            final KGImageView imageView = previewImages.get(i);
            // For default themes each bgUrls entry is a drawable resource id written as decimal
            // text. It is loaded as the placeholder, and a missing resource or running out of
            // memory falls back to translucent black.
            if (currentTheme.isDefaultType()) {
                Drawable placeHolderDrawable;
                try {
                    placeHolderDrawable = AppState.getContext().getResources()
                            .getDrawable(Integer.parseInt(bgUrls.get(i)));
                } catch (Resources.NotFoundException e) {
                    placeHolderDrawable = new ColorDrawable(Color.parseColor("#77000000"));
                } catch (OutOfMemoryError oofe) {
                    placeHolderDrawable = new ColorDrawable(Color.parseColor("#77000000"));
                }
                loadImage(null, imageView, placeHolderDrawable);
            } else {
                imageView.setTag(R.ViewIdResources.comm_volley_view_tag, null);
                Drawable placeHolderDrawable;
                try {
                    placeHolderDrawable = AppState.getContext().getResources()
                            .getDrawable(R.drawable.kg_skin_preveiew_default_bg);
                } catch (OutOfMemoryError oofe) {
                    placeHolderDrawable = new ColorDrawable(Color.parseColor("#77000000"));
                }
                // Remote themes load their URL over a bundled default placeholder, with the same
                // fallback if decoding that placeholder runs out of memory.
                loadImage(bgUrls.get(i), imageView, placeHolderDrawable);
            }
        }
    }

    /**
     * Call when the hosting screen goes away, so the download-click stream, album lookup and blur
     * job stop calling back into these views.
     */
    public void release() {
        SubscriptionUtils.unsubscribe(downloadClickSubscription, priceSubscription, bitmapSubscription);
    }

    /**
     * Read only in onBitmapReady, so it takes effect on the next background that finishes loading.
     */
    public void setAutoConfirm(boolean isAutoConfirm) {
        autoConfirm = isAutoConfirm;
    }

    /**
     * The checker tracks in-progress downloads by theme file path. It changes nothing unless the
     * current theme has a path and that path is tracked; then it marks the theme DOWNLOADING and
     * copies the progress to the button.
     */
    public void updateDownloadProgress(DownloadChecker checker) {
        if (getCurrentTheme() == null || TextUtils.isEmpty(getCurrentTheme().getThemeFilePath()))
            return;
        String path = getCurrentTheme().getThemeFilePath();
        if (checker == null)
            return;
        if (checker.contains(path)) {
            getCurrentTheme().setThemeState(DownloadStatus.DOWNLOADING);
            downloadButton.setState(getCurrentTheme().getThemeState());
            int progress = checker.getValue(path);
            downloadButton.setProgress(progress);
        }
    }

    /**
     * Requires a current theme. It stores the state on the theme, shows it on the button and
     * resets progress to 0.
     */
    public void updateDownloadState(DownloadStatus downloadStatus) {
        getCurrentTheme().setThemeState(downloadStatus);
        downloadButton.setState(getCurrentTheme().getThemeState());
        downloadButton.setProgress(0);
    }

    public void setButtonClickListener(OnPreviewButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public void setThemeIndex(int index) {
        this.themeIndex = index;
    }

    public void setPreviewSource(PreviewSource previewSource) {
        this.previewSource = previewSource;
    }

    /**
     * Copies the entries so later changes to the caller's list do not affect navigation, then
     * recomputes the arrows.
     */
    public void setThemeList(ArrayList<ThemeItem> themeList) {
        this.themeList.clear();
        this.themeList.addAll(themeList);
        updateArrowVisibility();
    }

    /**
     * A non-default theme whose file is missing is forced to DOWNLOAD before the button is drawn.
     * The pager returns to page 0. When fromRecommend is true the theme must be non-null, and the
     * trace carries its id, or 0 for default themes.
     */
    public void showTheme(final ThemeItem theme, final boolean bottomAnim, boolean fromRecommend) {
        currentTheme = theme;
        if (theme != null && !theme.isDefaultType() && !FileUtil.fileExists(currentTheme.getThemeFilePath()))
            currentTheme.setThemeState(DownloadStatus.DOWNLOAD);

        updatePageLayout();
        refreshTheme(true);
        if (viewPager != null) {
            viewPager.setCurrentItem(0, true);
            pagerAdapter.notifyDataSetChanged();
        }

        if (fromRecommend) {
            FunctionTraceTask task = new WidgetTraceTask(Function2Part1.SKIN_PREVIEW_SWITCH);
            task.setSvar2(String.valueOf(!theme.isDefaultType() ? theme.getThemeId() : 0));
            task.setSource(fragment.getSourcePath());
            EasyTraceReporter.reportDefault(task);

        }
    }

    /**
     * An album theme in USE state forces an album refresh. Otherwise loadAlbumInfo decides from
     * its own state checks. The root view becomes visible only here, so isShowing stays false
     * until the first background has been handled.
     */
    public void onBitmapReady(final Bitmap resource) {
        if (currentTheme == null)
            return;
        if (currentTheme.hasBasicPrivilege() && currentTheme.getThemeState() == DownloadStatus.USE)
            loadAlbumInfo(true);
        else {
            loadAlbumInfo(false);
        }
        backgroundImage.setImageBitmap(resource);
        refreshInfo();
        rootView.setVisibility(View.VISIBLE);
        checkDevice();
        if (autoConfirm && buttonClickListener != null)
            buttonClickListener.onButtonClicked(getCurrentTheme(), previewSource, false);
    }

    /**
     * Returns true only when a listener exists and checkNetMode passes. That is the only path that
     * sends confirm=true.
     */
    public boolean tryConfirm() {
        if (buttonClickListener != null && CommonEnvManager
                .checkNetMode()) {
            buttonClickListener.onButtonClicked(getCurrentTheme(), previewSource, true);
            return true;
        }
        return false;

    }

    @Override
    public boolean canLeftSwipe() {
        // Left swipe is blocked only on the first page.
        return viewPager.getCurrentItem() > 0;
    }

    @Override
    public boolean canRightSwipe() {
        if (activity != null) {
            // Right swipe is blocked only on the last page. With an empty bgUrls the bound is -1,
            // so page 0 still passes.
            return viewPager.getCurrentItem() != bgUrls.size() - 1;
        }
        return false;
    }

    /**
     * Only album-privilege themes are checked. The lookup runs when forced, or when the theme is
     * in a download or update state and its album status is not 1. onStart shows the button's
     * loading state on the calling thread, and onCompleted hides it and calls refreshTheme(false),
     * which leaves the preview images alone.
     */
    public void loadAlbumInfo(final boolean forceUpdate) {
        final ThemeItem theme = getCurrentTheme();
        if (theme == null || !theme.hasBasicPrivilege())
            return;
        if (forceUpdate || ((theme.getThemeState() == DownloadStatus.DOWNLOAD || theme.getThemeState() == DownloadStatus.UPDATE
                || theme.getThemeState() == DownloadStatus.UPDATE_USING) && theme.getAlbum().getStatus() != 1)) {
            SubscriptionUtils.unsubscribe(priceSubscription);
            priceSubscription = Observable.just(theme.getAlbum())
                    .subscribeOn(Schedulers.io())
                    .filter(new Func1<ThemeExtraInfo, Boolean>() {
                        @Override
                        public Boolean call(final ThemeExtraInfo themeExtraInfo) {
                            // A null album is filtered out. The stream then completes without a
                            // value and still reaches onCompleted.
                            return themeExtraInfo != null;
                        }
                    })
                    .map(new Func1<ThemeExtraInfo, ThemeExtraInfo>() {
                        @Override
                        public ThemeExtraInfo call(final ThemeExtraInfo album) {
                            final String id = String.valueOf(album.getType());
                            String flag = NightModeUtils.getValue(id);
                            // Runs on the IO thread. It resets a theme whose file has gone missing
                            // to DOWNLOAD before the cached-flag check.
                            if (!FileUtil.fileExists(theme.getThemeFilePath()))
                                theme.setThemeState(DownloadStatus.DOWNLOAD);
                            // A cached "1" for this album type skips the fee query, but only if
                            // the file exists, the theme is not updating, and the call was not
                            // forced.
                            if ("1".equals(flag) && FileUtil.fileExists(theme.getThemeFilePath())
                                    && theme.getThemeState() != DownloadStatus.UPDATE
                                    && theme.getThemeState() != DownloadStatus.UPDATE_USING
                                    && !forceUpdate) {
                                album.setStatus(1);
                            } else {
                                FeeListUtils feeListUtils = new FeeListUtils();
                                SimpleListEntry simpleListEntry = new SimpleListEntry();
                                simpleListEntry.setOrder(album.getType());
                                simpleListEntry.setLabel(album.getPath());
                                final MediaStoreResult result = feeListUtils.queryFeeInfo(simpleListEntry, "专辑皮肤");
                                if (result != null && !CollectionUtil.isEmpty(result.getItems())) {
                                    FeeGoods goods = result.getItems().get(0);
                                    // Only the first returned item is used, and only if its id or
                                    // album id equals the album type as text, e.g. type 123
                                    // matches "123". A status of 1 is cached for next time.
                                    if (id.equals(goods.getId()) || id.equals(String.valueOf(goods.getAlbumId()))) {
                                        album.setStatus(goods.getStatus());
                                        if (album.getStatus() == 1) {
                                            NightModeUtils.putValue(id, "1");
                                        }
                                    }
                                }
                            }
                            return album;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ThemeExtraInfo>() {
                        @Override
                        public void onCompleted() {
                            downloadButton.hideLoading();
                            refreshTheme(false);
                        }

                        @Override
                        public void onError(Throwable e) {
                            downloadButton.hideLoading();
                        }

                        @Override
                        public void onNext(ThemeExtraInfo themeExtraInfo) {
                        }

                        @Override
                        public void onStart() {
                            downloadButton.showLoading();
                        }
                    });

        }
    }

    /**
     * Returns prefix + str + suffix when all three fit in screenWidth minus horizontalPadding.
     * Otherwise it adds characters of str one by one while prefix, the partial name, "..." and
     * suffix still fit. Example: width 1080, padding 108, prefix 150, suffix 200 and ellipsis 30
     * leave 592px for the name.
     */
    public String fitTextWithEllipsis(TextPaint paint, @NonNull String perfix, @NonNull String str,
                                      @NonNull String appSuffix) {
        if (screenWidth == 0)
            return "";
        float prefixLength = paint.measureText(perfix);
        float strLength = paint.measureText(str);
        float appSuffixLength = paint.measureText(appSuffix);
        if (screenWidth - prefixLength - strLength - appSuffixLength - horizontalPadding >= 0) {
            return perfix + str + appSuffix;
        } else {
            String elipsis = "...";
            float elipsisLength = paint.measureText(elipsis);
            float textViewSpaceLength = screenWidth -
                    prefixLength - appSuffixLength - elipsisLength - horizontalPadding;
            StringBuilder name = new StringBuilder();
            // Each step measures the whole partial name rather than summing character widths. If
            // even the first character overflows, the result is prefix + "..." + suffix.
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                String temp = name.toString() + c;
                float textLength = paint.measureText(temp);
                if (textLength > textViewSpaceLength)
                    break;
                name.append(c);
            }
            return perfix + name.toString() + elipsis + appSuffix;
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener every tap is ignored, including the arrows, which need no listener
        // themselves. The background image and download button are registered too but have no
        // branch here.
        if (buttonClickListener == null)
            return;
        int viewId = v.getId();
        if (viewId == R.ViewIdResources.skin_store_preview_close) {
            buttonClickListener.onCloseClicked();
        } else if (viewId == R.ViewIdResources.skin_preview_next_skin) {
            showNextSkin();
        } else if (viewId == R.ViewIdResources.skin_preview_last_skin) {
            showPrevSkin();
        }else if(viewId == R.ViewIdResources.textview_price){
            openUgcPage();
        }
    }

    public ThemeItem getCurrentTheme() {
        return currentTheme;
    }

    public boolean isShowing() {
        // Visibility is switched on in onBitmapReady; any hiding is left to other code.
        return rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Re-reads and clamps the screen size, then relayouts and reloads like showTheme, without a
     * trace or a forced download state. Applying the transformer at position 0 draws the first
     * preview in the front position straight away.
     */
    public void resetPreview() {
        screenSize = SystemUtils.getScreenSize2(AppState.getContext());
        int displayHeight = SystemUtils.getDisplayHeight(AppState.getContext());
        screenSize[1] = Math.min(displayHeight, screenSize[1]);
        updatePageLayout();
        refreshTheme(true);
        if (viewPager != null) {
            viewPager.setCurrentItem(0, true);
            pagerAdapter.notifyDataSetChanged();
        }

        if (pageTransformer != null) {
            pageTransformer.transformPage(previewImages.get(0), 0.0f);
        }
    }

    /**
     * true reloads preview URLs and their images. false only refreshes the button label and the
     * info panel, as loadAlbumInfo does after its lookup.
     */
    public void refreshTheme(boolean loadtype) {
        if (getCurrentTheme() == null)
            return;
        if (loadtype) {
            setBgUrls(getCurrentTheme().getPreviews());
        }
        applyDownloadState(getCurrentTheme().getThemeState());
        refreshInfo();
    }
}
