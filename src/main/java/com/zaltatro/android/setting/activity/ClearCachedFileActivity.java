/*
 * Measures the app's cache and download folders, lists the cache by category, and deletes the
 * categories the user ticks. Sizing runs off the main thread. loadCacheSizes runs an Rx io job
 * that fills the storage summary at the top. A WorkHandler on a work looper fills the
 * fourteen-slot cacheSizes array, performs the deletes, and hands results to UiHandler through
 * messages. The slot index of cacheSizes is also the CleanItem type and the itemLabels index, so
 * row 0 is the grand total. A clean runs startClean, then performClean on the work looper, then
 * after a minimum delay a finish message that calls onCleanFinished, followed by a fresh size
 * pass.
 */
package com.zaltatro.android.setting.activity;

import app.storage3.AnimStorage;
import app.config8.AppPaths;
import app.context2.AppState;
import cleancache.CleanItem;
import cleancache.SelectCleanAdapter;
import app.account.dialog.CacheCleaner;
import app.skin2.SkinColorUtil;
import app.artist.FileCacheOps;
import app.artist.SdCardCacheManager;
import app.util.empty.ImmersiveWindowHelper;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;
import nightmode.NightModeUtils;
import app.stats.EasyTraceReporter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.R;
import com.zaltatro.android.app.miniapp.utils.MiniAppPathUtils;
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.android.app.tabting.widget.SafeLottieAnimationView;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.common.utils.MusicFileQualityUtils;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.setting.dialog.CleanCacheSelectDialog;
import com.zaltatro.android.setting.protocol.DownloadAppInfo;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.skinpro.widget.base.SkinDownloadProgressBar;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.KG11MessageLoadingView;
import com.zaltatro.common.widget.KGTransButton;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.base.NavigationBarCompat;
import com.zaltatro.android.skin.KGLinearLayoutManager;
import com.zaltatro.common.widget.recyclerview.KGRecyclerView;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.uilib.widget.textview.KGUITextView;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * State is shared across three threads: the main thread, the looper behind workHandler, and the Rx
 * io pool. Fields such as cacheSizes, sizeDirty and cleanStartTime are written on one thread and
 * read on another. Their ordering comes from the messages passed between the two handlers, not
 * from locks.
 */
@PageInfoAnnotation(id = 724419747)
public class ClearCachedFileActivity extends KGSwipeBackActivity implements View.OnClickListener {

    /**
     * Keeps loadCacheSizes from running two jobs at once. It is set when a job starts and cleared
     * in both the success and the error callback.
     */
    private volatile boolean loadingCache = false;

    private CleanCacheSelectDialog cleanDialog;
    private AnimationSet enterAnimation;
    private AnimationSet secondAnimation;
    private AnimationSet thirdAnimation;
    /**
     * Built on first use by hideDownloadPanel and reused for every later close. onDestroy cancels
     * it if it is running.
     */
    private AnimatorSet collapseAnimator;
    private AnimatorSet expandAnimator;
    private RelativeLayout downloadView;
    private TextView downloadTitle;
    private TextView downloadContent;
    private RelativeLayout centerView;
    private FrameLayout outerCleanerLayout;
    private SkinDownloadProgressBar apkDownloadBar;
    private KGTransButton downloadTextButton;
    private TextView tipText;
    private LinearLayout cmdLayout;
    private TextView cmdPermission;
    private TextView cmdPrivacy;
    private View maskView;
    private KGRecyclerView recyclerView;
    private KG11MessageLoadingView loadingView;

    /**
     * Holds a sub-page. While it is visible, back hides it instead of leaving the activity.
     */
    private View fragmentContainer;

    //从哪个来源
    public static final String FROM_KEY = "from_key";
    /**
     * Entry source read from the FROM_KEY extra in onCreate, or 0 when the extra is absent. It is
     * only sent as ivar1 in the exposure and clean-click reports.
     */
    private int fromSource = 0;

    /**
     * Values callers may put under FROM_KEY. The page does not branch on them; it only reports
     * them.
     */
    public static final int FROM_STARTUP_TIP = 1;
    public static final int FROM_DOWNLOAD_MUSIC_TIP = 2;
    public static final int FROM_DOWNLOAD_MV_TIP = 3;
    public static final int FROM_DOWNLOAD_MUSIC_WARNING = 4;
    public static final int FROM_DOWNLOAD_MV_WARNING = 5;
    //侧边栏点击进来
    public static final int FROM_SIDEBAR = 6;
    public static final int FROM_DOWNLOAD_MUSIC_VIDEO = 7;
    public static final int FROM_STORAGE_MANAGE = 8;

    /**
     * Launcher that always tags the visit as FROM_SIDEBAR.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ClearCachedFileActivity.class);
        intent.putExtra(FROM_KEY, FROM_SIDEBAR);
        context.startActivity(intent);

    }

    private View topBgView;
    private View topImageView;

    private View topLayout;

    /**
     * Handler on the work looper that owns size computation and deletion. It is created in
     * initViews, so onCreate must call initViews before sending it any message.
     */
    private WorkHandler workHandler;

    /**
     * The running loadCacheSizes job, kept so that a new load or onDestroy can unsubscribe it. It
     * is reset to null when the job ends either way.
     */
    private Subscription subscription;

    private NestedScrollView scrollView;

    /**
     * Header image shown before a clean. TOP_CIRCLE_URL_DONE replaces it once a clean finishes.
     */
    public static final String TOP_CIRCLE_URL_DEFAULT = "https://images.example/commendpic/20230313/20230313141555912494.png";
    public static final String TOP_CIRCLE_URL_DONE = "https://images.example/commendpic/20230313/20230313141608562078.png";

    private KGUITextView cleanButton;

    /**
     * Header animation that plays while a clean runs. showAnimationView shows it and
     * onCleanFinished hides it.
     */
    private SafeLottieAnimationView animationView;

    private TextView usedSpaceText;
    private TextView dataUseText;
    private TextView musicDownloadText;
    private TextView maxCacheText;
    private ProgressBar progressBar;
    private TextView selectTitle;
    private TextView selectSizeText;
    private View emptyView;
    private View contentView;
    private View storeInfoView;
    private View maxMusicCacheView;

    /**
     * Rounded 15dp background in the BOLD_LINE skin color. applyListBackground uses it for the
     * list on dark or non-solid-color skins.
     */
    private GradientDrawable cornerDrawable;
    private SelectCleanAdapter adapter;


    public static final int CLICK_STATUS_CLEAN_CACHE = 1;
    public static final int CLICK_STATUS_UNINSTALL = 2;
    public static final int CLICK_STATUS_DOWNLOADING = 3;
    public static final int CLICK_STATUS_OPEN = 4;

    private final int statusCleanCache = CLICK_STATUS_CLEAN_CACHE;
    private final int statusUninstall = CLICK_STATUS_UNINSTALL;
    private final int statusDownloading = CLICK_STATUS_DOWNLOADING;
    private final int statusOpen = CLICK_STATUS_OPEN;
    private final int statusUnknown = 5;

    /**
     * 腾讯手机管家
     */
    private int appType = 1;

    /**
     * Formatted size of the last non-empty selection. updateCleanButton stores it, and
     * onCleanFinished shows it as the cleaned amount and then resets it to 0B.
     */
    private String lastSelectedSize;
    private CountDownTimer countDownTimer;

    /**
     * Largest single entry found by calculateTop4. It keeps its old value when fewer than six
     * paths were recorded.
     */
    private long topCacheSize = 0;

    /**
     * Result of one loadCacheSizes pass. downloadSize covers the two download folders, cacheSize
     * is the sum from calculateCacheSize, and loadCacheSizes builds it with otherSize 0.
     */
    public static class CacheSizeInfo {
        public long downloadSize;
        public long otherSize;
        public long cacheSize;

        public CacheSizeInfo(long downloadSize, long otherSize, long cacheSize) {
            this.downloadSize = downloadSize;
            this.otherSize = otherSize;
            this.cacheSize = cacheSize;
        }
    }

    /**
     * Fourteen byte counts filled by computeCacheSizes. Index i is the size of the CleanItem of
     * type i, labelled itemLabels[i]. This array, itemLabels, and the type numbers in the click
     * and clean code must keep the same length and order.
     */
    private long[] cacheSizes = new long[14];
    /**
     * Set after a clean so that the next computeCacheSizes rebuilds slot 0 from slots 1, 5, 6 and
     * 7 only. That pass then clears it.
     */
    private boolean sizeDirty = false;
    /**
     * True until the first refreshCleanList, which creates the fourteen CleanItems. Later
     * refreshes reuse them by index.
     */
    private boolean firstLoad = true;
    /**
     * Time the current clean began. runAfterMinDelay reads it to hold the finish message until at
     * least 1500 ms have passed.
     */
    private long cleanStartTime = 0L;

    private final String[] autoCleanLabels = new String[]{"7天", "30天", "90天", "退出未音时清缓存", "不开启"};
    private final int[] autoCleanDays = new int[]{7, 30, 90, Integer.MAX_VALUE, Integer.MIN_VALUE};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_clear_cached_file);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields 0, which matches none of the FROM_ constants.
            fromSource = intent.getIntExtra(FROM_KEY, 0);
            if (DebugLog.isDebug) {
                DebugLog.debug("ClearCachedFileActivity", "from:" + fromSource);
            }
        }

        // Title setup and the download check run first. initViews then creates workHandler and the
        // views that startEnterAnimation and loadCacheSizes touch, so it must come before both.
        setupTitleBar();
        checkDownloadState();

        initViews();
        startEnterAnimation();

        //曝光事件
        FunctionTraceTask task = new WidgetTraceTask(new EasyTraceEvent(15198, "清除缓存页", "曝光", "清除缓存页"));
        task.setIvar1(fromSource + "");
        EasyTraceReporter.reportDefault(task);

        recyclerView.setVisibility(View.VISIBLE);
        // The first load passes true, so it shows the loading view and sends the storage report.
        // The onResume call that follows usually finds loadingCache still set and returns.
        loadCacheSizes(true);

        // Removing before sending keeps at most one pending size pass on the work looper.
        workHandler.removeMessages(WorkHandler.MSG_COMPUTE_SIZE);
        workHandler.sendEmptyMessage(WorkHandler.MSG_COMPUTE_SIZE);

        // Stores Integer.MIN_VALUE as the auto-clean day count every time the page is created.
        CommonSettingPrefs.getInstance().setAutoCleanCacheDays(Integer.MIN_VALUE);

        //底部导航栏占位
        ViewUtils.setPaddingBottom(contentView, NavigationBarCompat.getNavigationBarHeight());
        //沉浸式
        ImmersiveWindowHelper.setLightStatusBarForActivity(this, 2);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the storage summary each time the page comes to the front. It is skipped while
        // an earlier load is still running.
        loadCacheSizes(false);
    }

    /**
     * 设置顶部视图
     */
    private void setupTitleBar() {
        // The delegate must be enabled and initialised before getTitleDelegate is used below.
        enableTitleDelegate();

        initDelegates();

        getTitleDelegate().setMenuVisible(false);
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setTitle(com.zaltatro.common.R.string.st_clear_cache_file_title);

        // Color 0 is fully transparent, so the background behind the title bar shows through.
        getTitleDelegate().setBackgroundColor(0);
        getTitleDelegate().setBackClickCallback(new TitleDelegate.OnBackClickCallback() {
            @Override
            public void onBackClick(View view) {
                // Routes the title back button through onBackPressed, so it closes an open
                // sub-page or the download panel before leaving.
                onBackPressed();
            }
        });
    }

    private void initViews() {

        topBgView = findViewById(R.ViewIdResources.view_top_bg);
        cornerDrawable = new GradientDrawable();
        // 15dp corner radius, converted to pixels for the current display.
        cornerDrawable.setCornerRadius(DeviceInfoUtils.dpToPx(getActivity(), 15.0F));
        cornerDrawable.setColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
        contentView = findViewById(R.ViewIdResources.content_view);
        // Reads both topBgView and contentView, so it runs only after both lookups.
        updateTopBg();
        topImageView = findViewById(R.ViewIdResources.clean_cache_top_iv);

        // The page starts in the blue state. The green state is set only after a clean ends.
        setDefaultTopCircleBg(true);

        usedSpaceText = findViewById(R.ViewIdResources.tv_used_space_content);
        dataUseText = findViewById(R.ViewIdResources.tv_data_use_content);
        musicDownloadText = findViewById(R.ViewIdResources.tv_music_download_content);
        progressBar = findViewById(R.ViewIdResources.progressBar);
        selectTitle = findViewById(R.ViewIdResources.tv_has_select_cache_title);
        selectSizeText = findViewById(R.ViewIdResources.tv_has_select_cache_size);
        // Nothing is ticked yet, so the selected size starts at 0B.
        selectSizeText.setText("0B");
        emptyView = findViewById(R.ViewIdResources.clean_cache_empty);
        emptyView.setVisibility(View.GONE);
        recyclerView = findViewById(R.ViewIdResources.clean_cache_recyclview);
        downloadView = findViewById(R.ViewIdResources.clear_cache_view_download);
        fragmentContainer = findViewById(R.ViewIdResources.fragment_container);
        // This row routes to onClick, which passes the view id to handleItemClick.
        findViewById(R.ViewIdResources.layout_set_max_music_cache).setOnClickListener(this);

        maskView = findViewById(R.ViewIdResources.mask_view);
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMaskClick(v);
            }
        });
        loadingView = findViewById(R.ViewIdResources.loading_view);
        scrollView = findViewById(R.ViewIdResources.clear_scroll_view);

        topLayout = findViewById(R.ViewIdResources.kg_storage_manage_top_layout);
        animationView = topLayout.findViewById(R.ViewIdResources.clean_cache_animation);
        adapter = new SelectCleanAdapter(this, itemClickListener);
        // 1 = 纵向
        recyclerView.setLayoutManager(new KGLinearLayoutManager(this, 1, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusable(false);
        storeInfoView = topLayout.findViewById(R.ViewIdResources.rl_store_info);
        maxMusicCacheView = topLayout.findViewById(R.ViewIdResources.layout_set_max_music_cache);
        applyListColor(topLayout.findViewById(R.ViewIdResources.rl_store_info_layout));
        View maxMusicCacheLabelView = topLayout.findViewById(R.ViewIdResources.layout_set_max_music_cache_layout);
        maxMusicCacheLabelView.setVisibility(View.GONE);
        applyListColor(emptyView);
        applyListBackground(recyclerView);

        cleanButton = findViewById(R.ViewIdResources.clean_btn);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to the top first, so the header with the progress text and animation is
                // in view during the clean.
                if (scrollView != null) {
                    scrollView.scrollTo(0, 0);
                }
                // startClean returns at once if the adapter reports no selected items.
                // performClean itself walks itemList, not this list.
                startClean(adapter.getSelectedItems());
            }
        });
        // Stays disabled until updateCleanButton finds a non-zero selection.
        cleanButton.setEnabled(false);

        downloadTitle = findViewById(R.ViewIdResources.clear_cache_view_download_title);
        downloadContent = findViewById(R.ViewIdResources.clear_cache_view_download_content);
        centerView = findViewById(R.ViewIdResources.clean_cache_center_view);
        outerCleanerLayout = findViewById(R.ViewIdResources.open_outer_cleaner_btn);
        apkDownloadBar = findViewById(R.ViewIdResources.apk_download_bar);
        apkDownloadBar.setProgressColor(Color.parseColor("#00a9ff"));
        apkDownloadBar.applyColor();
        downloadTextButton = findViewById(R.ViewIdResources.app_download_text);
        tipText = findViewById(R.ViewIdResources.clean_cache_tip_text);
        cmdLayout = findViewById(R.ViewIdResources.clean_cache_cmd_ll);
        cmdPermission = findViewById(R.ViewIdResources.clean_cache_cmd_permission);
        cmdPrivacy = findViewById(R.ViewIdResources.clean_cache_cmd_privacy);
        // appType 1 picks the first of the two app names for the formatted tip.
        String def = String.format(mContext.getString(com.zaltatro.common.R.string.mini_clean_def_tip), appType == 1 ? "腾讯手机管家" : "QQ浏览器");
        downloadTextButton.setText(def);
        downloadTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // All MSG_COMPUTE_SIZE and MSG_CLEAN work runs on this looper. For that reason, view
        // changes from that work are posted back through uiHandler.
        workHandler = new WorkHandler(getWorkLooper());

        maxCacheText = findViewById(R.ViewIdResources.tv_max_cache);
        // maxCacheText must be looked up before updateMaxCacheView writes to it.
        updateMaxCacheView();
    }

    /**
     * Shows the music cache limit from DefaultPrefs. A stored 0 means no caching; a manual limit
     * shows its size; an automatic limit shows only when it equals the device's computed maximum;
     * anything else hides the label. With the missing-key default of -1 and auto on, the label is
     * hidden unless the computed maximum is also -1.
     */
    private void updateMaxCacheView() {
        boolean isAuto = DefaultPrefs.getInstance().getBoolean("KEY_MUSIC_CACHE_AUTO_SET", true);
        long maxMusicCacheSize = DefaultPrefs.getInstance().getLong("KEY_MUSIC_CACHE_MAX_SIZE", -1);

        maxCacheText.setVisibility(View.VISIBLE);
        if (maxMusicCacheSize == 0) {
            maxCacheText.setText("不缓存");
            // With caching turned off, clearCacheFiles runs on an executor thread so the deletion
            // does not run on the main thread.
            TaskExecutor.getExecutor().execute(() -> {
                clearCacheFiles();
            });
        } else if (!isAuto) {
            maxCacheText.setText(DeviceInfoUtils.formatFileSize(maxMusicCacheSize));
        } else if (isAuto && DeviceInfoUtils.getMaxMusicCacheSize() == maxMusicCacheSize) {
            maxCacheText.setText("自动设置 " + DeviceInfoUtils.formatFileSize(maxMusicCacheSize));
        } else {
            maxCacheText.setVisibility(View.GONE);
        }
    }

    private void clearCacheFiles() {
        CacheCleaner.clearRingtoneCache(mContext);
    }

    /**
     * Picks the page background by skin. Simple and solid-color skins get the light background
     * with the gradient header shown, and other skins hide the header. The dark-theme check runs
     * last, so it overrides both. Nothing happens until contentView has been found.
     */
    protected void updateTopBg() {
        if (contentView != null) {
            if (!NightModeUtils.isSimpleSkin() && !NightModeUtils.isSolidColorSkin()) {
                topBgView.setVisibility(View.GONE);
            } else {
                contentView.setBackgroundResource(com.zaltatro.common.R.color.kg11_main_bg_color_simple);
                topBgView.setVisibility(View.VISIBLE);
            }
            if (NightModeUtils.isDarkTheme()) {
                contentView.setBackgroundResource(com.zaltatro.common.R.color.kg11_main_bg_color_dark);
                topBgView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置顶部的view
     */
    public void setDefaultTopCircleBg(boolean isBlue) {
        // true paints a blue gradient from 20% alpha to transparent, top to bottom, and loads the
        // default header image. false paints the green version and loads the done image. The image
        // arrives asynchronously and is set on topImageView.
        if (isBlue) {
            int[] colors = new int[2];
            colors[0] = SkinColorUtil.replaceAlpha(Color.parseColor("#ff00baff"), 0.2f);
            colors[1] = SkinColorUtil.replaceAlpha(Color.parseColor("#ff00baff"), 0f);
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            topBgView.setBackground(gradientDrawable);
        } else {
            int[] colors = new int[2];
            colors[0] = SkinColorUtil.replaceAlpha(Color.parseColor("#ff3FD865"), 0.2f);
            colors[1] = SkinColorUtil.replaceAlpha(Color.parseColor("#ffC5F6C9"), 0f);
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            topBgView.setBackground(gradientDrawable);
        }


        // The image is loaded as a bitmap and converted to a drawable because it is applied as a
        // view background.
        Glide.with(mContext).load(isBlue ? TOP_CIRCLE_URL_DEFAULT : TOP_CIRCLE_URL_DONE)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable drawable = ImageUtil.bitmapToDrawable(resource);
                        topImageView.setBackground(drawable);
                    }
                });

    }

    /**
     * Both checks can pass. On a dark solid-color skin the resource background is set first and
     * then replaced by the BOLD_LINE color, so the second check wins whenever it applies. A null
     * view is ignored.
     */
    private void applyListColor(View rootView) {
        if (rootView == null) {
            return;
        }
        if (NightModeUtils.isSimpleSkin() || NightModeUtils.isSolidColorSkin()) {
            rootView.setBackgroundResource(com.zaltatro.common.R.drawable.comm_white_solid_btn_radius_15);
        }
        if (NightModeUtils.isDarkTheme() || !NightModeUtils.isSolidColorSkin()) {
            rootView.setBackgroundColor(SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE));
        }
    }

    /**
     * Uses the same skin rules as applyListColor, but the second branch applies the shared rounded
     * cornerDrawable instead of a flat color.
     */
    private void applyListBackground(View rootView) {
        if (rootView == null) {
            return;
        }
        if (NightModeUtils.isSimpleSkin() || NightModeUtils.isSolidColorSkin()) {
            rootView.setBackgroundResource(com.zaltatro.common.R.drawable.comm_white_solid_btn_radius_15);
        }
        if (NightModeUtils.isDarkTheme() || !NightModeUtils.isSolidColorSkin()) {
            rootView.setBackgroundDrawable(cornerDrawable);
        }
    }

    /**
     * 隐藏加载
     */
    private void hideLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示加载
     */
    private void showLoadingView() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * itemClickListener uses this to ignore taps while sizes are loading.
     */
    private boolean isLoadingViewShow() {
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }


    @Override
    public void onDestroy() {
        // Stops everything that could still touch views after destruction: the view animations,
        // both animator sets, messages and runnables queued on both handlers, the Rx job, the
        // header animation and the countdown.
        super.onDestroy();
        cancelEnterAnimation();
        cancelSecondAnimation();
        cancelThirdAnimation();

        if (collapseAnimator != null && collapseAnimator.isRunning()) {
            collapseAnimator.cancel();
        }

        if (expandAnimator != null && expandAnimator.isRunning()) {
            expandAnimator.cancel();
        }

        if (uiHandler != null) {
            // Passing null removes every message and callback queued on this handler.
            uiHandler.removeCallbacksAndMessages(null);
        }
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
        }
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
        if (animationView != null) {
            animationView.cancelAnimation();
        }

        stopCountDown();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the menu key, so no menu opens on this page.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back closes layers in order. The sub-page in fragmentContainer goes first, restoring
        // swipe-back, the title, the background and the cache-limit label. The download panel goes
        // next, and only then does the activity close.
        if (fragmentContainer != null && fragmentContainer.getVisibility() == View.VISIBLE) {
            setCanSwipe(true);
            fragmentContainer.setVisibility(View.GONE);
            getTitleDelegate().setTitle(com.zaltatro.common.R.string.st_clear_cache_file_title);
            updateTopBg();
            updateMaxCacheView();
            return;
        }
        if (downloadView != null && downloadView.getVisibility() == View.VISIBLE) {
            hideDownloadPanel();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Builds one slide-up-and-fade-in for target. The view moves up 25dp into place while alpha
     * goes from 0 to 1 over animDuration, delayed by stagger times animStagger. For example,
     * stagger 2 runs from 400 to 800 ms and stagger 3 from 600 to 1000 ms. The set is attached to
     * the view here, so the caller only starts the outer set.
     */
    private AnimationSet createFadeAnimation(int stagger, View target) {
        AnimationSet animationSet = new AnimationSet(false);
        target.setAnimation(animationSet);
        Animation moveUp = new TranslateAnimation(0, 0, DeviceInfoUtils.dpToPx(this, 25.0F), 0);
        moveUp.setInterpolator(new LinearInterpolator());
        AlphaAnimation fade = new AlphaAnimation(0, 1);
        animationSet.setDuration(animDuration);
        animationSet.setStartOffset(stagger * animStagger);
        animationSet.addAnimation(moveUp);
        animationSet.addAnimation(fade);
        return animationSet;
    }

    /**
     * Length of each fade and the delay per stagger step, both in milliseconds.
     */
    private long animDuration = 400;
    private long animStagger = 200;

    private void startEnterAnimation() {
        enterAnimation = createEnterAnimation();
        enterAnimation.start();
    }

    /**
     * The list animates at step 2 and the clean button at step 3, so the button follows the list
     * by one animStagger.
     */
    private AnimationSet createEnterAnimation() {
        AnimationSet enterAnimation = new AnimationSet(false);
        AnimationSet fadeAnimation1 = createFadeAnimation(2, recyclerView);
        AnimationSet fadeAnimation2 = createFadeAnimation(3, cleanButton);
        enterAnimation.addAnimation(fadeAnimation1);
        enterAnimation.addAnimation(fadeAnimation2);
        return enterAnimation;
    }

    private void cancelEnterAnimation() {
        if (enterAnimation != null) {
            enterAnimation.cancel();
        }
    }

    private void cancelSecondAnimation() {
        if (secondAnimation != null) {
            secondAnimation.cancel();
        }
    }

    private void cancelThirdAnimation() {
        if (thirdAnimation != null) {
            thirdAnimation.cancel();
        }
    }

    /**
     * Applies a tap on a row, then re-derives the linked rows. Type 0 ticks or clears everything,
     * type 1 its sub-items, and type 4 the cleanable rows. Any other row re-derives types 1 and 4
     * from the adapter's state, and row 0 is settled last. Afterwards the button and list are
     * refreshed. Taps during loading, and taps on views without a CleanItem tag, are ignored.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isLoadingViewShow()) {
                return;
            }
            if (v.getTag() == null || !(v.getTag() instanceof CleanItem)) {
                return;
            }
            CleanItem tag = (CleanItem) v.getTag();
            // The toggle comes first, so the branches below read the new state.
            tag.toggleSelected();
            if (tag.getType() == 0) {
                if (tag.isSelected()) {
                    adapter.selectAll();
                } else {
                    adapter.deselectAll();
                }
            }
            // 歌曲缓存
            else if (tag.getType() == 1) {
                if (tag.isSelected()) {
                    adapter.selectSubItems();
                } else {
                    adapter.deselectSubItems();
                }
                selectAllOrNone();
            }
            // 其他
            else if (tag.getType() == 4) {
                if (tag.isSelected()) {
                    adapter.selectCleanable();
                } else {
                    adapter.deselectCleanable();
                }
                selectAllOrNone();
            } else {
                // For a leaf row: if areHeadersSelected is true, everything is ticked. Otherwise
                // type 1 follows areSubItemsSelected, type 4 follows areAllSelected, and
                // selectAllOrNone then settles row 0.
                if (adapter.areHeadersSelected()) {
                    adapter.selectAll();
                } else {
                    if (adapter.areSubItemsSelected()) {
                        adapter.selectSubItems();
                    } else {
                        adapter.deselectByType(1);
                    }
                    if (adapter.areAllSelected()) {
                        adapter.selectCleanable();
                    } else {
                        adapter.deselectByType(4);
                    }
                    selectAllOrNone();
                }
            }
            updateCleanButton();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

        }
    };

    /**
     * The fourteen CleanItems created on the first refresh, in type order. performClean,
     * updateCleanButton and onCleanFinished walk this list, and the first two rely on type 0 being
     * first.
     */
    private ArrayList<CleanItem> itemList = new ArrayList<CleanItem>();

    /**
     * Passes a callback to DownloadAppInfo. The callback changes no state; in debug builds it only
     * logs whether the download panel is already visible.
     */
    private void checkDownloadState() {
        DownloadAppInfo.checkDownloadAppInfo(
                new Runnable() {
                    @Override
                    public void run() {
                        if (downloadView != null && downloadView.getVisibility() == View.VISIBLE) {
                            if (DebugLog.isDebug) {
                                DebugLog.e("ClearCachedFileActivity", "下载界面已经显示");
                            }
                            return;
                        }

                        if (DebugLog.isDebug) {
                            DebugLog.e("ClearCachedFileActivity", "更新本地下载");
                        }

                    }
                });
    }


    /**
     * Runs on the work looper. MSG_COMPUTE_SIZE shows the loading view through uiHandler, fills
     * cacheSizes, then asks the main thread to rebuild the list. MSG_CLEAN deletes the ticked
     * categories. An exception from performClean is logged and ends that message, so no finish
     * message is sent if it throws before reaching runAfterMinDelay.
     */
    private class WorkHandler extends SafeHandler {
        WorkHandler(Looper looper) {
            super(looper);
        }

        private static final int MSG_COMPUTE_SIZE = 2;
        private static final int MSG_CLEAN = 4;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COMPUTE_SIZE:
                    // Views may only be touched on the main thread, so the loading message is
                    // posted rather than set here.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showLoadingView();
                            if (loadingView != null) {
                                loadingView.setMessage("正在加载，请稍候");
                            }
                        }
                    });
                    computeCacheSizes();
                    // The refresh is sent only after computeCacheSizes returns, so the main thread
                    // reads a complete array. Removing first collapses duplicate refreshes.
                    uiHandler.removeMessages(UiHandler.MSG_REFESH_CLEAN_LIST);
                    uiHandler.sendEmptyMessage(UiHandler.MSG_REFESH_CLEAN_LIST);
                    break;
                case MSG_CLEAN:
                    try {
                        performClean();
                    } catch (IllegalArgumentException e) {
                        DebugLog.printException(e);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }


    /**
     * Applies work-looper results to views. MSG_SHOW_TOAST finishes a clean and shows msg.obj only
     * when arg1 is 1. MSG_REFESH_CLEAN_LIST rebuilds the list. MSG_CAL_NUMBER is a self-reposting
     * tick that keeps cleaning true for about a second.
     */
    private class UiHandler extends SafeHandler {

        public static final int MSG_REFESH_CLEAN_LIST = 3;

        public static final int MSG_SHOW_TOAST = 1;

        public static final int MSG_CAL_NUMBER = 5;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_SHOW_TOAST) {
                onCleanFinished();
                if (msg.arg1 == 1) {
                    String s = (String) msg.obj;
                    ToastUtil.showToast(getApplicationContext(), s);
                }
            } else if (msg.what == MSG_REFESH_CLEAN_LIST) {
                startCleanCountUp();
                refreshCleanList();
            } else if (msg.what == MSG_CAL_NUMBER) {
                // Counts arg1 from 0 up to 10, reposting every 100 ms. Ten reposts give roughly
                // 1000 ms before cleaning is cleared and the button may be enabled again. msg.obj
                // is carried along unchanged.
                if (msg.arg1 < 10) {
                    Message message = Message.obtain();
                    message.what = MSG_CAL_NUMBER;
                    message.arg1 = msg.arg1 + 1;
                    message.obj = msg.obj;
                    uiHandler.sendMessageDelayed(message, 100);
                } else {
                    cleaning = false;
                    updateCleanButton();
                }
            }
        }
    }

    /**
     * Target of every message from the work looper and from runAfterMinDelay. onDestroy clears its
     * queue.
     */
    private Handler uiHandler = new UiHandler();

    /**
     * True while the MSG_CAL_NUMBER count runs. While it is set, updateCleanButton still updates
     * the text but leaves the button's enabled state alone.
     */
    private boolean cleaning = false;

    // 按照大小降序排列
    private static int compareByValueDesc(Map.Entry<String, Long> a, Map.Entry<String, Long> b) {
        // Comparing b to a, rather than a to b, gives descending order.
        return b.getValue().compareTo(a.getValue());
    }

    /**
     * Sorts the path-to-bytes map largest first and joins the first six entries as path:size
     * pairs, separated by commas with no trailing comma. It also stores the largest size in
     * topCacheSize. With fewer than six entries it returns an empty string and leaves topCacheSize
     * unchanged. For example, seven paths of 9, 7, 5, 3, 2, 1 and 0 bytes give six pairs starting
     * with the 9-byte path, and topCacheSize becomes 9.
     */
    public String calculateTop4(Map<String, Long> map) {
        if (DebugLog.isDebug) {
            DebugLog.info("TopCache-trace", "calculateTop4:" + map.size());
        }
        StringBuilder result = new StringBuilder();
        List<Map.Entry<String, Long>> list = new ArrayList<>(map.entrySet());
        // 按大小降序排列
        Collections.sort(list, ClearCachedFileActivity::compareByValueDesc);
        if (list.size() >= 6) {
            for (int i = 0; i < 6; i++) {
                Map.Entry<String, Long> entry = list.get(i);
                if (entry != null) {
                    if (i == 0) {
                        topCacheSize = entry.getValue();
                    }
                    if (DebugLog.isDebug) {
                        DebugLog.e("TopCache-trace", entry.getKey() + ":" + entry.getValue());
                    }
                    result.append(entry.getKey() + ":" + entry.getValue());
                    if (i + 1 < 6) {
                        result.append(",");
                    }
                }
            }
        }
        return result.toString();
    }

    /**
     * Resets the list on the main thread after a clean. Each ticked item drops to size 0 and is
     * unticked. The sizes of unticked leaf items (any type except 0, 1 or 4) are summed into cs,
     * which becomes row 0's size. For example, if types 5 (2 MB) and 6 (3 MB) were ticked and type
     * 7 holds 1 MB, row 0 shows 1 MB. When cs is 0, the list is replaced by the empty view.
     */
    private void onCleanFinished() {
        long cs = 0;
        for (CleanItem item : itemList) {
            if (item != null) {
                if (item.isSelected()) {
                    item.setSize(0);
                    item.setSelected(false);
                    if (adapter != null) {
                        adapter.updateItem(item);
                    }
                } else {
                    if (item.getType() != 0 && item.getType() != 4 && item.getType() != 1) {
                        cs += item.getSize();
                    }
                }

            }
        }

        if (itemList != null && itemList.size() > 0) {
            if (itemList.get(0) != null && itemList.get(0).getType() == 0) {
                itemList.get(0).setSize(cs);
            }
        }
        // Runs while cleaned is still false and nothing is ticked, so it writes 0B to
        // selectSizeText. The lines below then overwrite that with the cleaned amount.
        updateCleanButton();
        if (cs == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        // Refreshes only the summary at the top. The list is refreshed by the MSG_COMPUTE_SIZE
        // pass queued after the clean.
        loadCacheSizes(false);
        hideAnimationView();
        stopCountDown();
        selectTitle.setText("已清理缓存");
        selectSizeText.setText(lastSelectedSize);
        lastSelectedSize = "0B";
        //清理完成
        setDefaultTopCircleBg(false);
        storeInfoView.setEnabled(true);
        maxMusicCacheView.setEnabled(true);
        if (adapter != null) {
            adapter.setEditing(false);
        }
        // Makes the next list refresh show only non-zero rows. It also keeps selectSizeText on the
        // cleaned amount until a new selection is made.
        cleaned = true;
    }


    /**
     * Cleared after the first refreshed load sends its report, so later loads stop filling
     * cacheSizeMap. It is read on the io thread and written on the main thread.
     */
    private volatile boolean recordEnabled = true;
    private boolean cleaned = false;

    /**
     * Measures the saved and default download folders plus the cache folders on an io thread, then fills
     * the storage summary on the main thread. loadingCache drops any call made while a load is in
     * flight, so the onResume call right after onCreate is usually ignored. Only the refresh call
     * from onCreate shows the loading view and sends the usage report.
     */
    private void loadCacheSizes(final boolean refresh) {
        if (loadingCache) {
            return;
        }
        loadingCache = true;
        if (refresh) {
            showLoadingView();
            pendingFirstLoad = false;
        }

        // An earlier job is unsubscribed so its result cannot overwrite this one.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // The single dummy item only triggers the map step on the io scheduler.
        subscription = Observable.just("")
                .map(new Func1<String, CacheSizeInfo>() {
                    @Override
                    public CacheSizeInfo call(String s) {
                        // The map is emptied on every pass. recordCacheSize refills it only while
                        // recordEnabled is true.
                        if (cacheSizeMap != null) {
                            cacheSizeMap.clear();
                        }

                        final String channelDir = DefaultPrefs.getInstance().getDownloadFolder();
                        long downloadSize = FileUtil.getDirSize(channelDir);
                        recordCacheSize(channelDir, downloadSize);

                        final String curDir = GlobalEnv.DOWNLOAD_FOLDER;
                        long curDirSize = FileUtil.getFolderSize(curDir);
                        recordCacheSize(curDir, curDirSize);
                        downloadSize += curDirSize;
                        return new CacheSizeInfo(downloadSize, 0, calculateCacheSize());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CacheSizeInfo>() {
                    @Override
                    public void call(CacheSizeInfo cacheSizeInfo) {
                        if (cacheSizeInfo != null) {

                            hideLoadingView();
                            // Used space is the sum of all three fields, formatted and upper-cased
                            // for display.
                            String hasUsedText = StringUtils2.formatStorageSize(getActivity(), cacheSizeInfo.cacheSize + cacheSizeInfo.downloadSize + cacheSizeInfo.otherSize);

                            long totalSize = MusicFileQualityUtils.getTotalStorageSize(Environment.getDataDirectory().getAbsolutePath());
                            long availableSize = MusicFileQualityUtils.getAvailableStorageSize(Environment.getDataDirectory().getAbsolutePath());

                            // App usage as a whole percent of total storage. For example, 1.5 GB
                            // of 64 GB gives 2.34, which rounds to 2. The bar then shows 5 because
                            // of the floor below.
                            int usePercent = (int) Math.round((cacheSizeInfo.cacheSize + cacheSizeInfo.downloadSize + cacheSizeInfo.otherSize) * 1.0 / totalSize * 100);
                            String fullSize = hasUsedText.toUpperCase();
                            usedSpaceText.setText(fullSize);
                            dataUseText.setText("缓存占用" + StringUtils2.formatStorageSize(getActivity(), cacheSizeInfo.cacheSize).toUpperCase());
                            musicDownloadText.setText("下载文件占用" + StringUtils2.formatStorageSize(getActivity(), cacheSizeInfo.downloadSize).toUpperCase());
                            // The secondary progress shows how full the whole data partition is;
                            // for example, 48 GB used of 64 GB gives 75.
                            progressBar.setSecondaryProgress((int) Math.round((totalSize - availableSize) * 1.0 / totalSize * 100));
                            // The floor of 5 keeps a small share visible on the bar.
                            progressBar.setProgress(usePercent < 5 ? 5 : usePercent);

                            // recordEnabled is cleared so that later passes leave cacheSizeMap
                            // alone. The report still reads the map this pass filled.
                            if (refresh) {
                                recordEnabled = false;
                                reportCleanStat(fullSize);
                            }
                        }
                        // Clearing both fields lets the next onResume start a fresh load.
                        subscription = null;
                        loadingCache = false;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error the summary keeps its old text, but the flag is cleared so a
                        // later call can retry.
                        hideLoadingView();
                        subscription = null;
                        loadingCache = false;
                    }
                });
    }

    /**
     * Stores one path's size for the report. It is skipped when recording is off, the map is null,
     * or the path is empty. A repeated path keeps the last size.
     */
    private void recordCacheSize(String path, long size) {
        if (recordEnabled && cacheSizeMap != null && !TextUtils.isEmpty(path)) {
            cacheSizeMap.put(path, size);
        }
    }

    /**
     * 计算缓存总大小，并记录各目录大小.
     */
    private long calculateCacheSize() {
        // Runs on the io thread inside loadCacheSizes. For every getDirStats-style call below,
        // only element 1 of the returned array is used as the byte size.
        String externalCachePath = CacheCleaner.getExternalCachePath(getActivity());

        long ctSize = FileCacheOps.getDirStats(GlobalEnv.MV_CACHE_DIR)[1];
        long niSize = FileCacheOps.getDirStats(GlobalEnv.VIDEO_CACHE_DIR)[1];
        long siSize = FileCacheOps.getDirStats(GlobalEnv.SHORT_VIDEO_CACHE_DIR)[1];
        long musicDownloadSize = FileUtil.getDirSize(GlobalEnv.VIDEO_FILE_CACHE_DIR);
        long dmSize = FileCacheOps.getDirStats(GlobalEnv.DM_CACHE_DIR)[1];
        long liveSize = FileCacheOps.getDirStats(GlobalEnv.LIVE_CACHE_DIR)[1];
        long playGiftSize = FileCacheOps.getDirStats(GlobalEnv.PLAY_GIFT_CACHE_DIR)[1];
        long imageCacheSize = FileCacheOps.getFileSize(new PathFile(GlobalEnv.IMAGE_CACHE_DIR));
        long webImageCacheSize = FileCacheOps.getFileSize(new PathFile(GlobalEnv.WEB_IMAGE_CACHE_DIR));
        long sdWebBackSize = imageCacheSize + webImageCacheSize;

        // Stays 0 when there is no external cache path; that path is then not recorded either.
        long hiaApkSize = 0;
        if (externalCachePath != null) {
            hiaApkSize = FileCacheOps.getFileSize(new PathFile(externalCachePath));
        }

        long oldImageCacheSize = FileCacheOps.getFileSize(new PathFile(GlobalEnv.LYRIC_DIR));
        long cmImageCacheSize = SdCardCacheManager.getInstance().getTotalCacheSize(1);
        long zipCacheSize = SdCardCacheManager.getInstance().getTotalCacheSize(2);
        long phoneBookSize = FileUtil.getPathSize(GlobalEnv.PHONE_BOOK_DIR);
        long mainpageDirSize = FileCacheOps.getFileSize(new PathFile(GlobalEnv.MAIN_PAGE_CACHE_DIR));
        long easycmSdCardSize = SdCardCacheManager.getInstance().getTotalCacheSize(4);

        long batchSubscribeSize = FileCacheOps.getDirStats(GlobalEnv.BATCH_SUBSCRIBE_DIR)[1];
        long newFriendSize = FileCacheOps.getDirStats(GlobalEnv.NEW_FRIEND_DIR)[1];
        long chatSize = FileCacheOps.getDirStatsNoRecurse(GlobalEnv.CHAT_VOICE_DIR)[1];
        long restDirSize = FileCacheOps.getDefaultStats()[1];

        long miniAppCacheSize = FileCacheOps.getMiniAppStats(MiniAppPathUtils.storageDir)[1];
        long tempSize = FileCacheOps.getMiniAppStats(MiniAppPathUtils.tmpDir)[1];
        long binSize = FileCacheOps.getMiniAppStats(MiniAppPathUtils.binDir)[1];
        long minipkgSize = FileCacheOps.getMiniAppStats(MiniAppPathUtils.CACHE_DIR + "offlinePkg/")[1];
        long miniAppSize = miniAppCacheSize + tempSize + binSize + minipkgSize;

        long fulldiySize = FileCacheOps.getFileSize(new PathFile(AppPaths.FULL_DIY_DIR));
        long fulldiySize1 = FileCacheOps.getFileSize(new PathFile(AppPaths.DIY_RES_DIR));
        long fulldiySize2 = FileCacheOps.getFileSize(new PathFile(AppPaths.DIY_TEMP_DIR));
        long fulldiySize3 = FileCacheOps.getFileSize(new PathFile(AnimStorage.getDiyPath()));
        long appPathsSize = fulldiySize + fulldiySize1 + fulldiySize2 + fulldiySize3;
        String fxPath = AnimStorage.getFanXingResDir();
        String ysPath = AnimStorage.getYushengResDir();
        String anAnimStorageAnimPath = AnimStorage.getAnimPath();
        String db = AnimStorage.getDbPath();
        long fxSize = FileCacheOps.getFileSize(new PathFile(fxPath));
        long ysSize = FileCacheOps.getFileSize(new PathFile(ysPath));
        long anAnimStorageAnimPathSize = FileCacheOps.getFileSize(new PathFile(anAnimStorageAnimPath));
        long dbSize = FileCacheOps.getFileSize(new PathFile(db));
        long defaultSize = FileCacheOps.getFileSize(new PathFile(AnimStorage.defaultAnimPath));
        // First part of the total. The remaining directories are added once the per-path sizes
        // have been recorded.
        long temSize = ctSize + niSize + siSize + musicDownloadSize + dmSize + liveSize + playGiftSize + sdWebBackSize + oldImageCacheSize + hiaApkSize + cmImageCacheSize + zipCacheSize + easycmSdCardSize + fxSize + ysSize + anAnimStorageAnimPathSize + dbSize + defaultSize + miniAppSize;

        // Recorded paths feed calculateTop4. The SdCardCacheManager totals, the default stats and
        // the db and default animation sizes are summed but not recorded.
        recordCacheSize(GlobalEnv.MV_CACHE_DIR, ctSize);
        recordCacheSize(GlobalEnv.VIDEO_CACHE_DIR, niSize);
        recordCacheSize(GlobalEnv.SHORT_VIDEO_CACHE_DIR, siSize);
        recordCacheSize(GlobalEnv.VIDEO_FILE_CACHE_DIR, musicDownloadSize);
        recordCacheSize(GlobalEnv.DM_CACHE_DIR, dmSize);
        recordCacheSize(GlobalEnv.LIVE_CACHE_DIR, liveSize);
        recordCacheSize(GlobalEnv.PLAY_GIFT_CACHE_DIR, playGiftSize);
        recordCacheSize(GlobalEnv.IMAGE_CACHE_DIR, imageCacheSize);
        recordCacheSize(GlobalEnv.WEB_IMAGE_CACHE_DIR, webImageCacheSize);
        if (externalCachePath != null) {
            recordCacheSize(externalCachePath, hiaApkSize);
        }
        recordCacheSize(GlobalEnv.LYRIC_DIR, oldImageCacheSize);
        recordCacheSize(GlobalEnv.PHONE_BOOK_DIR, phoneBookSize);
        recordCacheSize(GlobalEnv.MAIN_PAGE_CACHE_DIR, mainpageDirSize);
        recordCacheSize(GlobalEnv.BATCH_SUBSCRIBE_DIR, batchSubscribeSize);
        recordCacheSize(GlobalEnv.NEW_FRIEND_DIR, newFriendSize);
        recordCacheSize(GlobalEnv.CHAT_VOICE_DIR, chatSize);
        recordCacheSize(MiniAppPathUtils.storageDir, miniAppCacheSize);
        recordCacheSize(MiniAppPathUtils.tmpDir, tempSize);
        recordCacheSize(MiniAppPathUtils.binDir, binSize);
        recordCacheSize(MiniAppPathUtils.CACHE_DIR + "offlinePkg/", minipkgSize);
        recordCacheSize(AppPaths.FULL_DIY_DIR, fulldiySize);
        recordCacheSize(AppPaths.DIY_RES_DIR, fulldiySize1);
        recordCacheSize(AppPaths.DIY_TEMP_DIR, fulldiySize2);
        recordCacheSize(AnimStorage.getDiyPath(), fulldiySize3);
        recordCacheSize(fxPath, fxSize);
        recordCacheSize(ysPath, ysSize);
        recordCacheSize(anAnimStorageAnimPath, anAnimStorageAnimPathSize);

        // Adds the directories left out of temSize above to give the full cache total.
        temSize += batchSubscribeSize + chatSize + newFriendSize + restDirSize + phoneBookSize + mainpageDirSize + appPathsSize;

        // 小于1K的按0处理
        return temSize >= 1024 ? temSize : 0;
    }

    /**
     * External cache path found by the last computeCacheSizes, written on the work looper.
     */
    String cachePath;

    /**
     * 计算各项缓存大小.
     */
    private void computeCacheSizes() {
        // Fills all fourteen slots of cacheSizes on the work looper. It measures the same kinds of
        // directories as calculateCacheSize, plus the priribex, app cache and CacheCleaner
        // figures, and groups them by list row.
        SystemUtils.refreshStorageInfo();
        cachePath = CacheCleaner.getExternalCachePath(mContext);

        long ctSize = FileCacheOps.getDirStats(GlobalEnv.MV_CACHE_DIR)[1];
        long niSize = FileCacheOps.getDirStats(GlobalEnv.VIDEO_CACHE_DIR)[1];
        long siSize = FileCacheOps.getDirStats(GlobalEnv.SHORT_VIDEO_CACHE_DIR)[1];
        long musicDownloadSize = FileUtil.getDirSize(GlobalEnv.VIDEO_FILE_CACHE_DIR);
        long dmSize = FileCacheOps.getDirStats(GlobalEnv.DM_CACHE_DIR)[1];
        long liveSize = FileCacheOps.getDirStats(GlobalEnv.LIVE_CACHE_DIR)[1];
        long playGiftSize = FileCacheOps.getDirStats(GlobalEnv.PLAY_GIFT_CACHE_DIR)[1];
        long sdWebBackSize = FileCacheOps.getFileSize(new PathFile(GlobalEnv.IMAGE_CACHE_DIR)) + FileCacheOps.getFileSize(new PathFile(GlobalEnv.WEB_IMAGE_CACHE_DIR));

        long hiaApkSize = 0;
        if (cachePath != null) {
            hiaApkSize = FileCacheOps.getFileSize(new PathFile(cachePath));
        }

        long oldImageCacheSize = FileCacheOps.getFileSize(new PathFile(GlobalEnv.LYRIC_DIR));
        long cmImageCacheSize = SdCardCacheManager.getInstance().getTotalCacheSize(1);
        long zipCacheSize = SdCardCacheManager.getInstance().getTotalCacheSize(2);
        long phoneBookSize = FileUtil.getPathSize(GlobalEnv.PHONE_BOOK_DIR);
        long mainpageDirSize = FileCacheOps.getFileSize(new PathFile(GlobalEnv.MAIN_PAGE_CACHE_DIR));
        long easycmSdCardSize = SdCardCacheManager.getInstance().getTotalCacheSize(4);

        long batchSubscribeSize = FileCacheOps.getDirStats(GlobalEnv.BATCH_SUBSCRIBE_DIR)[1];
        long newFriendSize = FileCacheOps.getDirStats(GlobalEnv.NEW_FRIEND_DIR)[1];
        long chatSize = FileCacheOps.getDirStatsNoRecurse(GlobalEnv.CHAT_VOICE_DIR)[1];
        long restDirSize = FileCacheOps.getDefaultStats()[1];

        long miniAppCacheSize = FileCacheOps.getMiniAppStats(MiniAppPathUtils.storageDir)[1];
        long tempSize = FileCacheOps.getMiniAppStats(MiniAppPathUtils.tmpDir)[1];
        long binSize = FileCacheOps.getMiniAppStats(MiniAppPathUtils.binDir)[1];
        long minipkgSize = FileCacheOps.getMiniAppStats(MiniAppPathUtils.CACHE_DIR + "offlinePkg/")[1];
        long miniAppSize = miniAppCacheSize + tempSize + binSize + minipkgSize;

        long appPathsSize = FileCacheOps.getFileSize(new PathFile(AppPaths.FULL_DIY_DIR))
                + FileCacheOps.getFileSize(new PathFile(AppPaths.DIY_RES_DIR))
                + FileCacheOps.getFileSize(new PathFile(AppPaths.DIY_TEMP_DIR))
                + FileCacheOps.getFileSize(new PathFile(AnimStorage.getDiyPath()));
        long liveGiftSize = FileCacheOps.getFileSize(new PathFile(AnimStorage.getFanXingResDir()))
                + FileCacheOps.getFileSize(new PathFile(AnimStorage.getDbPath()));
        long priribexSize = PriribexUtilsCommon.getCacheSize();
        long anAnimStorageAnimPathSize = FileCacheOps.getFileSize(new PathFile(AnimStorage.getAnimPath()));
        // The first three values of this array become slots 1, 2 and 3.
        long[] wcData = CacheCleaner.getCacheSizes(getActivity());
        long appCacheSize = FileCacheOps.getFileSize(new PathFile(GlobalEnv.APP_CACHE_DIR));

        long temSize = ctSize + niSize + siSize + musicDownloadSize + dmSize + liveSize + playGiftSize + sdWebBackSize + oldImageCacheSize + hiaApkSize + cmImageCacheSize + zipCacheSize + easycmSdCardSize + liveGiftSize + priribexSize + anAnimStorageAnimPathSize + appCacheSize + miniAppSize;
        // Slot 0 is the grand total, shown on row 0.
        cacheSizes[0] = temSize + batchSubscribeSize + chatSize + newFriendSize + restDirSize + phoneBookSize + mainpageDirSize + appPathsSize;
        cacheSizes[1] = wcData[0];
        if (DebugLog.isDebug) {
            DebugLog.e("CacheSizeLog", " mSizeArray[1]= " + cacheSizes[1]);
        }
        cacheSizes[2] = wcData[1];
        cacheSizes[3] = wcData[2];
        // Slot 4 is everything outside slot 1. For example, a 50 MB total with 30 MB in slot 1
        // gives 20 MB. It is derived before the under-1K rounding below, so it uses raw values.
        cacheSizes[4] = cacheSizes[0] - cacheSizes[1];
        // Slot 5 groups ctSize, niSize, siSize and musicDownloadSize.
        cacheSizes[5] = ctSize + niSize + siSize + musicDownloadSize;
        cacheSizes[6] = sdWebBackSize
                + hiaApkSize
                + zipCacheSize
                + batchSubscribeSize
                + newFriendSize
                + phoneBookSize
                + mainpageDirSize;
        cacheSizes[7] = oldImageCacheSize
                + easycmSdCardSize;
        cacheSizes[8] = chatSize;
        cacheSizes[9] = restDirSize;
        cacheSizes[10] = liveGiftSize;
        cacheSizes[11] = priribexSize;
        cacheSizes[12] = appPathsSize;
        cacheSizes[13] = miniAppSize + anAnimStorageAnimPathSize;

        // After a clean, the total is rebuilt from slots 1, 5, 6 and 7 only. For example, 10, 4, 3
        // and 2 MB give 19 MB even if other slots still hold bytes.
        if (sizeDirty) {
            cacheSizes[0] = cacheSizes[1] + cacheSizes[5] + cacheSizes[6] + cacheSizes[7];
            sizeDirty = false;
        }

        // 小于1K的按0处理
        for (int i = 0; i < cacheSizes.length; i++) {
            // Any slot under 1024 bytes becomes 0. An 800-byte row therefore reads as empty and
            // adds nothing to a selection.
            if (cacheSizes[i] < 1024) {
                cacheSizes[i] = 0;
            }
        }
    }

    /**
     * Maps each path to its byte size. recordCacheSize fills it on the io thread, and
     * reportCleanStat reads it on the main thread through calculateTop4.
     */
    Map<String, Long> cacheSizeMap = new HashMap<>();

    /**
     * Copies cacheSizes into itemList on the main thread. The first call creates the items and
     * sets the default ticks; later calls reuse the items by index. After a clean, only rows with
     * a non-zero size are shown. For example, if only rows 0 and 6 still hold bytes, the adapter
     * gets just those two.
     */
    private void refreshCleanList() {
        ArrayList list = new ArrayList();
        for (int index = 0; index < cacheSizes.length; index++) {
            CleanItem item = null;
            if (firstLoad) {
                item = new CleanItem();
                itemList.add(item);
                item.setExpanded(false);

            } else {
                item = itemList.get(index);
            }
            item.setName(itemLabels[index]);
            item.setSize(cacheSizes[index]);
            // The type equals the index, which the click and clean code depend on.
            item.setType(index);
            if (!firstLoad && cleaned) {
                if (item.getSize() != 0) {
                    list.add(item);
                }
            }
        }
        if (firstLoad) {
            updateItemStates();
        }
        hideLoadingView();
        // Runs before the adapter receives the items, so the button text matches the new sizes.
        updateCleanButton();
        // An empty filtered list means either no clean has happened yet or every row is zero. In
        // both cases all fourteen rows are shown.
        adapter.setItems(list.size() == 0 ? itemList : list);
        adapter.notifyDataSetChanged();
        firstLoad = false;
    }

    /**
     * Sets the default ticks: rows 0 to 3 start unticked and rows 4 to 13 start ticked. It also
     * runs when the clean dialog is dismissed, which resets any ticks changed there.
     */
    private void updateItemStates() {
        for (CleanItem item : itemList) {
            if (item.getType() == 0 || item.getType() == 1 || item.getType() == 2 || item.getType() == 3) {
                item.setSelected(false);
            } else {
                item.setSelected(true);
            }
        }

    }

    /**
     * Row names indexed by type. There must be one entry per cacheSizes slot, fourteen in all.
     */
    private final String[] itemLabels = new String[]{"全部", "歌曲缓存", "我的音乐缓存", "其他歌曲缓存",
            "其他缓存", "视频缓存", "图片缓存", "歌词缓存", "聊天语音缓存", "歌词字体缓存", "直播礼物缓存",
            "鱼声礼物缓存", "K歌缓存", "其他缓存"
    };

    private int[] titleResIds = new int[]{
            com.zaltatro.common.R.string.st_clear_cache_file_tip_all,
            com.zaltatro.common.R.string.st_clear_cache_file_tip_listen,
            com.zaltatro.common.R.string.st_clear_cache_file_mv,
            com.zaltatro.common.R.string.st_clear_cache_file_tip_avatar,
            com.zaltatro.common.R.string.st_clear_cache_file_tip_lyric,
            com.zaltatro.common.R.string.st_clear_cache_chat_yuyin_msg,
    };

    /**
     * Byte total from the last updateCleanButton pass, reported by reportCleanClick.
     */
    private long selectedSize = 0;

    /**
     * Sums the ticked rows into selectedSize. The group rows (types 1 and 4) are never added
     * themselves, since their sizes are the totals of their member rows. A ticked type 0 replaces
     * the sum with the grand total and ends the loop, which works because type 0 is the first
     * item. Example: ticking type 5 (2 MB) and type 6 (3 MB) gives 5 MB.
     */
    private void updateCleanButton() {

        long selected = 0;

        for (CleanItem item : itemList) {
            if (item.isSelected()) {
                if (item.getType() == 1 || item.getType() == 4) {
                    continue;
                } else if (item.getType() == 0) {
                    selected = item.getSize();
                    break;
                } else {
                    selected += item.getSize();
                }
            }
        }
        selectedSize = selected;
        boolean hasSelected = selected > 0;
        // While the post-refresh count runs, the enabled state is left to the MSG_CAL_NUMBER
        // handler, which calls this method again when it finishes.
        if (!cleaning) {
            cleanButton.setEnabled(hasSelected);
        }
        String deleteText = StringUtils2.formatStorageSize(this, selected).toUpperCase();
        if (selected > 0) {
            cleanButton.setText("清理缓存" + "(" + deleteText + ")");
        } else {
            cleanButton.setText("清理缓存");
        }
        // A non-zero selection starts a new round. It clears cleaned, switches the header back to
        // blue, and stores the text later shown as the cleaned amount.
        if (selected > 0) {
            //定住原值，清理结束后显示同样的内容
            cleaned = false;
            lastSelectedSize = deleteText;
            selectTitle.setText("已选中缓存");
            setDefaultTopCircleBg(true);
        }
        if (!cleaned) {
            selectSizeText.setText(deleteText);
        }
    }


    /**
     * Keeps row 0 in step with the other rows. When areHeadersSelected is true, selectAll ticks
     * everything; otherwise only type 0 is unticked.
     */
    private void selectAllOrNone() {
        if (adapter.areHeadersSelected()) {
            adapter.selectAll();
        } else {
            adapter.deselectByType(0);
        }
    }

    /**
     * Starts a clean for the given rows; a null or empty list does nothing. It disables the
     * button, starts the progress display and queues one MSG_CLEAN on the work looper. The click
     * report is sent immediately, before any file is deleted.
     */
    private void startClean(ArrayList<CleanItem> prevList) {
        if (prevList == null || prevList.isEmpty()) {
            return;
        }

        cleanButton.setEnabled(false);
        // Must run before MSG_CLEAN is handled, because it sets cleanStartTime, which
        // runAfterMinDelay reads.
        startCleaning();
        workHandler.removeMessages(WorkHandler.MSG_CLEAN);
        workHandler.sendEmptyMessage(WorkHandler.MSG_CLEAN);
        reportCleanClick(prevList);
    }

    /**
     * Deletes each ticked category, walking itemList in type order on the work looper. A ticked
     * row 0 clears everything and ends the loop. A ticked row 1 sets allClean, so rows 2 and 3,
     * which come after it, skip their own clears. Every ticked row sets hasClean, including
     * skipped ones, and hasClean decides whether the success toast appears.
     */
    private void performClean() {
        Context context = AppState.getContext();
        boolean hasClean = false;
        boolean allClean = false;
        for (CleanItem findItem : itemList) {
            if (!findItem.isSelected()) {
                continue;
            }
            if (findItem.getType() == 0) {
                CacheCleaner.clearEverything(context);
                hasClean = true;
                // 已清理全部，无需处理其他项
                break;
            } else if (findItem.getType() == 1) {
                CacheCleaner.clearAllCache(context, false);
                allClean = true;
            } else if (findItem.getType() == 2) {
                if (!allClean) {
                    CacheCleaner.clearListenedMusicCache();
                }
            } else if (findItem.getType() == 3) {
                if (!allClean) {
                    CacheCleaner.clearAllCache(context, true);
                }
            } else if (findItem.getType() == 5) {
                CacheCleaner.resetSettingsAndStats(context);
            } else if (findItem.getType() == 6) {
                CacheCleaner.clearPartialCache(context);
            } else if (findItem.getType() == 7) {
                CacheCleaner.clearSongCacheOnly();
            } else if (findItem.getType() == 8) {
                CacheCleaner.clearMainCacheDir();
            } else if (findItem.getType() == 9) {
                CacheCleaner.clearTempFolder();
            } else if (findItem.getType() == 13) {
                CacheCleaner.clearOfflinePackages();
                CacheCleaner.clearFileCacheDir();
                CacheCleaner.noOp();
                CacheCleaner.clearPreferenceFiles();
                CacheCleaner.clearDownloadTemp();
                CacheCleaner.clearAnimFiles();
                CacheCleaner.clearFeatureData();
            } else if (findItem.getType() == 10) {
                CacheCleaner.clearTempFiles();
            } else if (findItem.getType() == 11) {
                CacheCleaner.clearPriribexCacheAll();
            } else if (findItem.getType() == 12) {
                CacheCleaner.clearStaticFiles();
            } else if (findItem.getType() == 4) {
                CacheCleaner.clearDownloadTemp();
            }
            hasClean = true;
        }
        // Copied to a final local so the runnable below can read it.
        final boolean cleanedFlag = hasClean;
        // The finish message waits until at least 1500 ms after the clean began, so the progress
        // display runs for at least that long.
        runAfterMinDelay(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.obj = "清除缓存成功";
                message.arg1 = cleanedFlag ? 1 : 0;
                message.what = UiHandler.MSG_SHOW_TOAST;
                uiHandler.sendMessage(message);
                if (DebugLog.isDebug) {
                    DebugLog.debug("ClearCachedFileActivity", "no open deep clean");
                }
                // Set before the size pass is queued, so that pass rebuilds slot 0 from the four
                // grouped slots.
                sizeDirty = true;
                workHandler.removeMessages(WorkHandler.MSG_COMPUTE_SIZE);
                workHandler.sendEmptyMessage(WorkHandler.MSG_COMPUTE_SIZE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Click handler for views registered with this activity. Only the id matched in
        // handleItemClick has any effect.
        handleItemClick(v.getId());
    }


    public boolean hasPlayingBar() {
        return false;
    }


    public boolean hasMenu() {
        return false;
    }

    /**
     * Pads the common title bar by the status bar height. It does nothing if the bar is not in the
     * layout.
     */
    public void adjustStatusBar() {
        View adjustHeightView = findViewById(R.ViewIdResources.common_title_bar);
        if (adjustHeightView != null) {
            SystemUtils.adjustStatusBarHeight(adjustHeightView, this, adjustHeightView.getParent());
        }

    }


    /**
     * Handles only setting_clear_cached_file_item_1, which opens the clean dialog; other ids do
     * nothing.
     */
    private void handleItemClick(int layout) {
        switch (layout) {
            case R.ViewIdResources.setting_clear_cached_file_item_1:
                showCleanDialog();
                break;
        }
    }

    /**
     * Builds the dialog once and reuses it. Its clean action goes through startClean, like the
     * page button, and dismissing it restores the default ticks. showCacheItems receives the live
     * itemList.
     */
    private void showCleanDialog() {
        if (cleanDialog == null) {
            cleanDialog = new CleanCacheSelectDialog(getActivity(), new CleanCacheSelectDialog.OnCleanClickListener() {
                @Override
                public void onClean(ArrayList<CleanItem> list) {
                    startClean(list);
                }
            });
            cleanDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    updateItemStates();
                }
            });
        }
        cleanDialog.showCacheItems(itemList);
        cleanDialog.show();
    }


    private boolean pendingFirstLoad = true;

    /**
     * Switches the header into progress mode. It records the start time, plays the animation, and
     * shows a percentage driven by a 2000 ms countdown. It also disables the storage rows and list
     * editing until onCleanFinished restores them.
     */
    private void startCleaning() {
        cleanStartTime = System.currentTimeMillis();
        showAnimationView();
        selectTitle.setText("正在清理");
        selectSizeText.setText("0%");
        startCountDown(2000);
        storeInfoView.setEnabled(false);
        maxMusicCacheView.setEnabled(false);
        if (adapter != null) {
            adapter.setEditing(true);
        }
    }

    /**
     * Runs on every MSG_REFESH_CLEAN_LIST, not only after a clean. It sets cleaning and starts the
     * ten-tick MSG_CAL_NUMBER sequence, replacing any earlier one. The formatted total without its
     * last character travels along in msg.obj.
     */
    private void startCleanCountUp() {
        String text = StringUtils2.formatSizeNumber(cacheSizes[0]);
        String lastValue = text.substring(0, text.length() - 1);
        cleaning = true;
        uiHandler.removeMessages(UiHandler.MSG_CAL_NUMBER);
        Message message1 = Message.obtain();
        message1.what = UiHandler.MSG_CAL_NUMBER;
        message1.arg1 = 0;
        message1.obj = lastValue;
        uiHandler.sendMessage(message1);
    }

    /**
     * Percentage shown during a clean. It advances by random steps, not by deletion progress, and
     * startCountDown resets it to 25.
     */
    private int countPercent = 25;

    /**
     * Advances the shown percentage by a random 0 to 9 and caps it at 99. For example, 25 plus 7
     * gives 32%, and at 95 a step of 8 gives 99. Every later call then returns 99% without drawing
     * a number.
     */
    private String getCountingText() {
        if (countPercent >= 99) {
            return "99%";
        }
        SecureRandom random = new SecureRandom();
        int i = countPercent + random.nextInt(10);

        countPercent = i < 99 ? i : 99;
        return countPercent + "%";
    }

    private void showAnimationView() {
        if (animationView != null) {
            animationView.setVisibility(View.VISIBLE);
            animationView.playAnimation();
        }
    }

    /**
     * Hides and stops the header animation when a clean ends.
     */
    private void hideAnimationView() {
        if (animationView != null) {
            animationView.setVisibility(View.GONE);
            animationView.cancelAnimation();
        }
    }

    /**
     * Runs the task once at least 1500 ms have passed since cleanStartTime. For example, a clean
     * that took 400 ms sleeps 1100 ms on an executor thread and then runs the task there. A clean
     * that took 2000 ms runs the task at once on the calling thread. An interrupted sleep skips
     * the task.
     */
    private void runAfterMinDelay(Runnable runnable) {
        long intervalTime = System.currentTimeMillis() - cleanStartTime;
        if (DebugLog.isDebug) {
            DebugLog.debug("ClearCachedFileActivity", "checkAnimationTimeOut intervalTime:" + intervalTime);
        }
        if (intervalTime < 1500) {
            TaskExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1500 - intervalTime);
                        runnable.run();
                    } catch (InterruptedException e) {
                        DebugLog.printException(e);
                    }
                }
            });
        } else {
            runnable.run();
        }
    }

    /**
     * A tap on the dimmed mask closes the download panel the same way back does.
     */
    private void onMaskClick(View view) {
        hideDownloadPanel();
    }

    /**
     * Builds the collapse animation on first use and reuses it. Over 500 ms the mask color
     * animates to transparent while the panel slides down by the screen height; at the end both
     * are hidden. ArgbEvaluator makes the color change per channel rather than as one plain
     * integer.
     */
    private void hideDownloadPanel() {
        if (collapseAnimator == null) {//初始化收缩动画
            collapseAnimator = new AnimatorSet();
            ValueAnimator alphaAnimator = ObjectAnimator.ofInt(maskView, "backgroundColor", 0x90000000, 0x00000000);
            alphaAnimator.setEvaluator(new ArgbEvaluator());
            int screenHeight = SystemUtils.getScreenHeight(AppState.getContext());
            ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(downloadView, "translationY", 0, screenHeight);
            collapseAnimator.playTogether(alphaAnimator, translateAnimator);
            collapseAnimator.setDuration(500);
            collapseAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    downloadView.setVisibility(View.GONE);
                    maskView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                }
            });
        }
        collapseAnimator.start();
    }

    /**
     * Sends one storage report with the formatted used size, the top-six string from
     * calculateTop4, the device storage totals and topCacheSize. calculateTop4 runs before
     * topCacheSize is read, so ivar1 holds the value found in this same call whenever six or more
     * paths were recorded.
     */
    private void reportCleanStat(String usedFullSize) {

        WidgetTraceTask task = new WidgetTraceTask(EasyTraceKeys2.STORAGE_MANAGE_CACHE);
        task.setFo(getResources().getString(com.zaltatro.common.R.string.kg_listen_slide_menu_storage_manage));
        task.setSvar1(usedFullSize);
        task.setSvar2(calculateTop4(cacheSizeMap));
        task.setAbsSvar3("" + SystemUtils.getTotalStorageSize());
        task.setSvar4("" + SystemUtils.getAvailableStorageSize());
        task.setIvar1(topCacheSize + "");
        EasyTraceReporter.reportDefault(task);
    }

    /**
     * 开始倒计时，调用 stopCountDown 可提前停止
     *
     * @param period 倒计时总时长
     */
    public void startCountDown(@IntRange(from = 0) long period) {
        // Ticks every 100 ms. Over 2000 ms that is about twenty ticks, averaging 4.5 points each
        // from 25, which usually reaches 99 before onFinish.
        countDownTimer = new CountDownTimer(period, 100) {

            // 每100ms刷新进度，结束时显示99%
            @Override
            public void onFinish() {
                selectSizeText.setText("99%");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                selectSizeText.setText(getCountingText());
            }
        };
        // Reset before starting, so every clean counts up from 25%.
        countPercent = 25;
        countDownTimer.start();
    }

    /**
     * 停止CountDown
     */
    public void stopCountDown() {
        // Does nothing if no countdown has been created yet.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Reports the clean tap. svar1 lists the types of the ticked rows in prevList, joined by
     * commas with the trailing comma trimmed; for example, rows 5 and 6 give 5,6. svar2 is
     * selectedSize from the last updateCleanButton, formatted. ivar1 is the entry source.
     */
    private void reportCleanClick(ArrayList<CleanItem> prevList) {
        //上报点击事件
        if (DebugLog.isDebug) DebugLog.debug("AppDownloadDelegate", "reportClickClean");
        StringBuilder builder = new StringBuilder();
        for (CleanItem item : prevList) {
            if (item.isSelected()) {
                builder.append(item.getType());
                builder.append(",");
            }
        }
        if (DebugLog.isDebug) DebugLog.debug("AppDownloadDelegate", "svar1:" + builder);
        String str = StringUtils2.formatSizeText(selectedSize);
        if (DebugLog.isDebug) DebugLog.debug("AppDownloadDelegate", "selectedSize:" + str);
        FunctionTraceTask task = new WidgetTraceTask(new EasyTraceEvent(15199, "清除缓存页", "点击", "清除缓存按钮"));
        task.setSvar1(builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "");
        task.setSvar2(str);
        task.setIvar1(fromSource + "");
        task.setIvarr2(1 + "");
        EasyTraceReporter.reportDefault(task);
    }


}
