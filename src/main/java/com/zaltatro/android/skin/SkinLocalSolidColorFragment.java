/*
 * Lets the user pick a solid-colour skin, either from a row of preset colours or from two seek
 * bars that build a colour in HSV, and previews it live on stacked layer views in a pager.
 * onViewCreated reads the current skin name to decide between the preset and free-colour modes,
 * builds the views, tints the preview and starts a blur of the default background. Saving shows a
 * progress dialog and sends message 2 to WorkHandler, which computes the theme on its looper and
 * then sends messages 1 and 2 to PreviewHandler. That handler persists and applies the skin on the
 * main thread, and the registered SkinLoadListener finishes the page once loading succeeds or
 * fails.
 */
package com.zaltatro.android.skin;

import app.stats.EasyTraceReporter;
import app.skin.SkinHelper;
import app.skin.TraceReporter;
import app.skin2.SkinFileManager;
import app.context2.AppState;
import app.user.CommonEnvManager;
import peldeza.PeldeZaConfig;
import skin.custom.CustomSkin;
import skin.custom.SkinManager;
import skin.custom.SkinManager2;
import skin.ImageCacheType;
import skinload.SkinLoadInfo;
import skinstat.SkinStatistics;
import nightmode.NightModeUtils;
import skincommon.SkinColors;
import skinconfig.SkinPaths;
import ugc.ui.StackPageTransformer;
import ugc.ui.ViewListPagerAdapter;
import widget.adapter.ListPagerAdapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.skin.protocol.SkinUploadCloundProtocol;
import com.zaltatro.android.skin.widget.SkinColorLayerView;
import com.zaltatro.android.skin.widget.SkinPreViewPager;
import com.zaltatro.android.skin.widget.SkinPreViewSeekBar;
import com.zaltatro.common.base.BlurUtil;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.skinpro.engine.SkinLoader;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUiVisibilityUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.common.widget.roundedimageview.RoundedDrawable;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.ThemeRequestTask;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.shortvideo.SvFragmentContainerActivity;

import de.greenrobot.event.EventBus;

import skinevent.SkinChangedEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@PageInfoAnnotation(id = 532524538)
public class SkinLocalSolidColorFragment extends DelegateFragment implements View.OnClickListener, SkinPreViewPager.SwipeCallback {
    /**
     * Root folder for skin files, built from the global root directory.
     */
    private static final String SKIN_DIR = GlobalEnv.ROOT_DIR + "/.skin/";
    private Button finishButton;
    private WorkHandler workHandler;
    private PreviewHandler uiHandler;
    private SkinHelper loadingHelper;
    /**
     * Set in onDestroyView and read by delayed runnables and the skin-load callbacks. It is
     * volatile so its value is seen across threads.
     */
    private volatile boolean destroyed;
    /**
     * True when the colour comes from the hue and brightness seek bars rather than a preset. In
     * that case the adapter's selected index is -1.
     */
    private boolean optionalMode;
    private ViewTreeObserverRegister layoutObserver;
    private DelegateFragment sourceFragment;
    private String themeId;
    /**
     * screenHeight holds the last content height seen by the layout observer. navBarHeight is 0
     * when the device has no navigation bar, and then the observer is never registered.
     */
    private int screenHeight, navBarHeight;
    private LocalSolidColorsAdapter colorsAdapter;
    private RecyclerView colorsRecyclerView;
    private SkinPreViewPager previewPager;
    private TextView alphaPercentView, blurPercentView, titleView;
    private KGImageView blurButton, optionalModeButton;
    private View titleBar, previewBgView, previewShadowView, contentView, swipeLayout, rightLayout;
    private SkinPreViewSeekBar hueSeekBar, brightnessSeekBar;
    private StackPageTransformer pageTransformer;
    /**
     * Saturation is fed into every free-colour HSV computation. Both values are reset to 1
     * whenever a seek bar moves in free-colour mode.
     */
    private float brightness = 1, saturation = 1;
    /**
     * hues maps a hue index to degrees, 0 to 359. screenSize holds the width in [0] and the height
     * in [1], and the layout observer rewrites the height when the content height changes.
     */
    private int[] hues, screenSize;
    /**
     * savedColorIndex is the preset that resetOptionalMode reselects when the user leaves
     * free-colour mode.
     */
    private int selectedIndex = -1, hueIndex = 0, savedColorIndex = 0;
    /**
     * drawables and layerViews are parallel: createLayerViews builds one layer view per drawable
     * at the same index.
     */
    private final ArrayList<Drawable> drawables = new ArrayList<Drawable>();
    private final ArrayList<SkinColorLayerView> layerViews = new ArrayList<>();
    private boolean enabled = true;


    /**
     * Registered with SkinManager2 in onViewCreated and removed in onDestroyView. Both outcomes
     * record statistics, then wait 300 ms and, if the page is still alive, broadcast
     * SkinChangedEvent and close the page.
     */
    private final SkinLoader.SkinLoadListener skinLoadListener = new SkinLoader.SkinLoadListener() {
        @Override
        public void onLoadFailed(String name, int id, SkinLoadInfo info) {
            // Passing false makes reportSkinResult record the load error code before ending the
            // statistics session.
            reportSkinResult(false, name, info);
            if (!destroyed)
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The destroyed flag is checked again because the view may have been torn
                        // down during the 300 ms delay.
                        if (!destroyed && isAlive()) {
                            EventBus.getDefault().post(new SkinChangedEvent());
                            finish();
                        }
                    }
                }, 300);
        }

        @Override
        public void onLoadSuccess(Resources res, String name, SkinLoadInfo info, CustomSkin def) {
            // Passing true records the version and ends the statistics session without an error
            // code.
            reportSkinResult(true, name, info);
            if (!destroyed)
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && isAlive()) {
                            showSuccessedToast("皮肤更换成功");
                            EventBus.getDefault().post(new SkinChangedEvent());
                            finish();

                        }
                    }
                }, 300);
        }
    };

    /**
     * Looks views up under contentView, so it returns null for every id until initViews has
     * assigned contentView.
     */
    protected <T extends View> T $(int viewId) {
        return contentView == null ? null : (T) contentView.findViewById(viewId);
    }

    /**
     * The order of steps matters. The hue table and handlers must exist before any colour is
     * computed or any background message is sent, and initViews must run before the seek bars and
     * adapter are touched.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sourceFragment = this;
        loadingHelper = new SkinHelper(getActivity());
        themeId = CommonSettingPrefs.getInstance().getCurrentSkinName();
        // Free-colour mode is active when the current skin name equals the last entry of
        // SkinColors.skinNames.
        optionalMode = SkinColors.skinNames[SkinColors.skinNames.length - 1].equals(themeId);
        initHueTable();
        initHandlers();
        initViews();
        // 如果是自定义
        if (optionalMode) {
            // Seeds the hue index, saturation and seek bar positions from the saved skin
            // configuration.
            restoreSavedColors();
            optionalMode = true;
            optionalModeButton.setImageResource(com.zaltatro.common.R.drawable.skin_pre_solid_color_select);
            colorsAdapter.setSelectedIndex(-1);
        } else {
            resetOptionalMode();
            // Falls back to preset 0 in night mode, when no skin name is stored, or when the name
            // matches no preset.
            int position = 0;
            if (!NightModeUtils.isNightMode() && !TextUtils.isEmpty(themeId)) {
                for (int i = 0; i < SkinColors.skinNames.length; i++) {
                    if (SkinColors.skinNames[i].equals(themeId)) {
                        position = i;
                        break;
                    }
                }
            }
            colorsAdapter.setSelectedIndex(position);
        }
        FunctionTraceTask task = new WidgetTraceTask(Function2Part1.SKIN_SOLID_COLOR_SELECT);
        // The trace value is "0," followed by the skin source of the current theme id.
        task.setSvar2("0," + NightModeUtils.getSkinSource(themeId));
        task.setSource(sourceFragment.getSourcePath());
        EasyTraceReporter.reportDefault(task);
        colorsAdapter.notifyDataSetChanged();
        // Tints the layer views from either the seek bars or the selected preset, depending on
        // optionalMode.
        refreshLayerColors();
        // The result arrives later as message 4 on uiHandler, so uiHandler must already exist.
        loadDefaultBackground();
        // From here on, any skin load started elsewhere also triggers this page's success or
        // failure handling.
        SkinManager2.getInstance().addSkinLoadListener(skinLoadListener);
    }

    /**
     * Creates each handler only once, so a second call keeps the existing ones. WorkHandler runs
     * on the work looper that releaseHandlers later quits.
     */
    private void initHandlers() {
        if (workHandler == null) workHandler = new WorkHandler(getWorkLooper(), this);

        if (uiHandler == null) uiHandler = new PreviewHandler(this);
    }

    /**
     * Loads the bundled default background as a bitmap. A recycled or missing bitmap, or a load
     * failure, sends null, which makes PreviewHandler fall back to the menu drawable.
     */
    private void loadDefaultBackground() {
        Glide.with(getActivity())
                .load(R.drawable.custom_bg_default)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource != null && !resource.isRecycled()) {
                            blurBackground(resource);
                        } else sendBackgroundBitmap(null);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        sendBackgroundBitmap(null);
                    }
                });
    }

    /**
     * Blurs off the main thread and delivers the result, or null on error, back on the main thread
     * through sendBackgroundBitmap.
     */
    private void blurBackground(Bitmap source) {
        Observable.just(source)
                .observeOn(Schedulers.io())
                .map(new Func1<Bitmap, Bitmap>() {
                    @Override
                    public Bitmap call(Bitmap src) {
                        if (src != null && !src.isRecycled()) {
                            // Shrinks the bitmap to 1/32 of each side before blurring; for
                            // example, a 1080x1920 image becomes 33x60. This makes the blur cheap,
                            // and the blurred result is stretched when shown as a background.
                            final Bitmap source = Bitmap.createScaledBitmap(src, src.getWidth() / 32, src.getHeight() / 32, true);
                            Bitmap dest = BlurUtil.blurSafe(AppState.getContext(), source, 3);
                            if (dest != null) {
                                final Canvas canvas = new Canvas(dest);
                                // Lays a black wash with alpha 0x4D, about 30 percent, over the
                                // blurred bitmap to darken it.
                                canvas.drawColor(Color.parseColor("#4D000000"));
                                // The scaled copy is recycled only when blurring produced a
                                // result. If blurSafe returns null, null is passed on and the
                                // fallback background is used.
                                BitmapCropUtils.recycle(source);
                            }
                            return dest;
                        }
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        sendBackgroundBitmap(bitmap);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        sendBackgroundBitmap(null);
                    }
                });
    }

    /**
     * Identity table: hues[i] == i. A hue index therefore equals its hue angle in degrees, and
     * indexes range from 0 to 359.
     */
    private void initHueTable() {

        hues = new int[360];

        for (int i = 0; i < hues.length; i++) {
            hues[i] = i;
        }
    }

    /**
     * Derives the seek bar state from the "skin_headline_text" colour in the saved configuration.
     * If there is no "color" object it returns early and leaves the defaults.
     */
    private void restoreSavedColors() {
        String config = NightModeUtils.getSkinConfig();
        try {
            JSONObject json = new JSONObject(config);
            JSONObject colorJson = json.optJSONObject("color");
            if (colorJson == null) return;
            String baseValue = colorJson.optString("skin_headline_text");
            float[] hvsArray1 = new float[3];
            // Color.parseColor throws IllegalArgumentException on a missing or malformed value.
            // The catch below handles only JSONException.
            Color.colorToHSV(Color.parseColor(baseValue), hvsArray1);
            hueIndex = (int) hvsArray1[0];
            saturation = hvsArray1[1];
            brightness = hvsArray1[2];
            // Hue progress is set to the hue angle in degrees. Brightness progress is the HSV
            // value times 360; for example, a value of 0.75 gives a progress of 270.
            hueSeekBar.setProgress((int) hvsArray1[0]);
            brightnessSeekBar.setColorIndex(hueIndex);
            brightnessSeekBar.setProgress((int) (hvsArray1[2] * 360));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Watches for the content area changing height, for example when the navigation bar shows or
     * hides, and updates the pager transformer's aspect ratio to match.
     */
    private void observeLayoutChanges() {
        if (navBarHeight <= 0) return;
        if (layoutObserver == null) layoutObserver = new ViewTreeObserverRegister();
        layoutObserver.register(contentView, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Despite its name, this local holds the content view's height. The root view's
                // height is compared against it.
                int statusBarHeight = contentView.getHeight();
                int bottom = contentView.getRootView().getHeight();
                if (DebugLog.getReportLogEnabled())
                    DebugLog.logErrorPair("wwhLog", "contentHeight :" + statusBarHeight + "---- rootHeight :" + bottom);
                // Reacts only when the content height changed and the root exceeds either the old
                // or the new content height by more than the navigation bar height minus 20 px.
                // For example, with a 126 px bar, a root of 2340 and an old content height of
                // 2214, the gap of 126 is more than 106, so the transformer is updated.
                if (screenHeight != statusBarHeight && ((bottom - screenHeight) > (navBarHeight - 20) || (bottom - statusBarHeight) > (navBarHeight - 20))) {
                    if (DebugLog.getReportLogEnabled())
                        DebugLog.logErrorPair("wwhLog", "screen size change");
                    screenHeight = statusBarHeight;
                    screenSize[1] = statusBarHeight;
                    if (pageTransformer != null) {
                        pageTransformer.setProportion(screenSize[1] * 1.0f / screenSize[0]);
                        if (previewPager != null) {
                            int currentItem = previewPager.getCurrentItem();
                            // The page's last transform position is read from its tag, so the page
                            // is re-transformed only if that tag holds a Float.
                            if (currentItem < layerViews.size() && layerViews.get(currentItem).getTag() != null && layerViews.get(currentItem).getTag() instanceof Float)
                                pageTransformer.transformPage(layerViews.get(currentItem), (float) layerViews.get(currentItem).getTag());
                        }
                    }
                }
            }
        });
    }


    /**
     * contentView must be assigned first because every $ lookup below depends on it.
     */
    private void initViews() {

        contentView = findViewById(R.ViewIdResources.content_view);

        titleView = $(R.ViewIdResources.skin_store_preview_title);
        previewBgView = $(R.ViewIdResources.solid_color_skin_preview_main_bg_view);
        previewShadowView = $(R.ViewIdResources.solid_color_skin_preview_main_bg_shadow_view);

        titleBar = $(R.ViewIdResources.title_bar);
        colorsRecyclerView = $(R.ViewIdResources.colors_recyclerview);
        optionalModeButton = $(R.ViewIdResources.solid_optional_mode_btn);

        // Gives the free-colour button a background with corners rounded to 4 dp.
        RoundedDrawable drawable = (RoundedDrawable) RoundedDrawable.fromDrawable(AppState.getContext().getResources().getDrawable(com.zaltatro.common.R.drawable.skin_pre_solid_color_bg));
        drawable.setCornerRadius(SystemUtils.dp2px(4));
        optionalModeButton.setBackgroundDrawable(drawable);

        swipeLayout = $(R.ViewIdResources.select_color_swipe_layout);
        alphaPercentView = $(R.ViewIdResources.alpha_precent_view);
        blurPercentView = $(R.ViewIdResources.blur_precent_view);
        rightLayout = $(R.ViewIdResources.select_color_right_layout);
        blurButton = $(R.ViewIdResources.select_color_op_to_blur_view);
        blurButton.setColorFilter(Color.parseColor("#ff888888"));

        brightnessSeekBar = $(R.ViewIdResources.optional_bright_seekbar);
        hueSeekBar = $(R.ViewIdResources.optional_color_seekbar);
        // The view types and the colour index control how each SkinPreViewSeekBar draws its track.
        brightnessSeekBar.setViewType(3);
        hueSeekBar.setViewType(2);

        hueSeekBar.setThumb(getResources().getDrawable(R.drawable.skin_seekbar_thumb));
        brightnessSeekBar.setThumb(getResources().getDrawable(R.drawable.skin_seekbar_thumb));

        ImageButton closeBtn = $(R.ViewIdResources.skin_color_close);
        closeBtn.setColorFilter(Color.WHITE);

        finishButton = $(R.ViewIdResources.skin_preview_title_finish_btn);

        previewPager = $(R.ViewIdResources.skin_preview_viewpager);
        previewPager.setSwipeCallback(this);

        optionalModeButton.setOnClickListener(this);
        blurButton.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        colorsAdapter = new LocalSolidColorsAdapter();
        colorsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        colorsRecyclerView.setAdapter(colorsAdapter);
        colorsAdapter.setOnItemClickListener(itemClickListener);

        // One listener serves both bars and tells them apart by reference.
        hueSeekBar.setOnSeekBarChangeListener(seekBarListener);
        brightnessSeekBar.setOnSeekBarChangeListener(seekBarListener);

        finishButton.setTag(0);

        // Sizes the preview background and its shadow to 57 percent of the window height; for
        // example, a 2000 px window gives 1140 px. A non-positive height leaves the layout sizes
        // untouched.
        int viewHeight = SystemUtils.getWindowHeight(getActivity());
        if (viewHeight > 0) {
            viewHeight = (int) (viewHeight * 0.57f);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) previewBgView.getLayoutParams();
            params1.height = viewHeight;
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) previewShadowView.getLayoutParams();
            params2.height = viewHeight;
        }

        // Must be set before observeLayoutChanges, which returns early when this is 0.
        navBarHeight = SystemUtils.hasNavigationBar(AppState.getContext()) ? SystemUtils.getNavigationBarHeight(AppState.getContext()) : 0;


        setupPager();

        applyTitleBarInset();

        observeLayoutChanges();

        refreshColorsAdapter();

    }

    private void refreshColorsAdapter() {
        colorsAdapter.setItemWidth(DeviceInfoUtils.dpToPx(AppState.getContext(), 63));
        colorsAdapter.notifyDataSetChanged();

    }

    /**
     * Draws the content under the status bar on API 21 and above. On API 19 and above it pushes
     * the title bar down by the status bar height so the bar is not covered.
     */
    private void applyTitleBarInset() {
        // 小于4.4不能设置状态栏
        if (SystemUtils.getSdkVersion() >= 19) {
            if (SystemUtils.getSdkVersion() >= 21)
                SystemUiVisibilityUtil.applySystemUiFlags(contentView, 1024, 16);
            RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
            ps.setMargins(0, SystemUtils.getStatusBarHeight(AppState.getContext()), 0, 0);
            titleBar.setLayoutParams(ps);
        }
    }

    /**
     * Computes the largest card scale so the preview leaves room for the 86 dp title area plus the
     * status bar. Layer views are built from drawables, so the drawable must be added before
     * createLayerViews runs, and layerViews.get(0) depends on that first entry.
     */
    private void setupPager() {
        int statusHeightPx = SystemUtils.getStatusBarHeight(AppState.getContext());
        screenSize = SystemUtils.getScreenSize(AppState.getContext());
        final float f = (SystemUtils.dip2px(AppState.getContext(), 86) + statusHeightPx) * 1.0f;
        // For example, a 1920 px screen with a 72 px status bar and 86 dp equal to 258 px gives 1
        // - 330/1920, about 0.83. This is later capped at 0.72.
        float maxScale = 1f - f / screenSize[1];
        if (SystemUtils.getSdkVersion() >= 19) {
            RelativeLayout.LayoutParams ps = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
            ps.setMargins(0, statusHeightPx, 0, 0);
            maxScale = 1f - (statusHeightPx + SystemUtils.dip2px(AppState.getContext(), 86)) * 1.0f / screenSize[1];
            titleBar.setLayoutParams(ps);
        }

        // Screens 854 px tall or shorter get 0.04 less scale to leave extra margin.
        maxScale = screenSize[1] <= 854 ? maxScale - 0.04f : maxScale;


        drawables.add(getActivity().getResources().getDrawable(R.drawable.skin_local_solid_color_skin_pre));
        pageTransformer = new StackPageTransformer();
        ListPagerAdapter adapter = new ViewListPagerAdapter<>(layerViews);
        adapter.setData(drawables);
        createLayerViews();
        layerViews.get(0).setMiddleDrawable1(ContextCompat.getDrawable(getActivity(), R.drawable.skin_pre_sold_middle1));
        layerViews.get(0).setMiddleDrawable2(ContextCompat.getDrawable(getActivity(), R.drawable.skin_pre_sold_middle2));

        layerViews.get(0).setTopDrawable(getActivity().getResources().getDrawable(R.drawable.skin_pre_color_top));
        View appearView = LayoutInflater.from(getActivity()).inflate(R.layout.kg_custom_skin_pre_layout,
                null);
        ((LinearLayout.LayoutParams) appearView.findViewById(R.ViewIdResources.pre_txt_inner_layout).getLayoutParams()).leftMargin = screenSize[1] * 1.0f / screenSize[0] >= 1.9 ? SystemUtils.dp2px(48) : SystemUtils.dp2px(38);
        pageTransformer.setMaxScale(Math.min(0.72f, maxScale));
        pageTransformer.setProportion(screenSize[1] * 1.0f / screenSize[0]);

        // Keeps three pages on each side alive so the stacked transformer can draw the
        // neighbouring cards.
        previewPager.setOffscreenPageLimit(3);
        previewPager.setPageTransformer(false, pageTransformer);
        previewPager.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_skin_local_solid_color_fragment, null);
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    /**
     * The free-colour button reads the current preset before switching mode, so the seek bars
     * start from the same colour the user was looking at.
     */
    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.ViewIdResources.skin_color_close) {
            finish();
        } else if (id == R.ViewIdResources.select_color_op_to_blur_view) {
            animateOptionalPanel(false);
        } else if (id == R.ViewIdResources.skin_preview_title_finish_btn) {
            onSaveClicked();
        } else if (id == R.ViewIdResources.solid_optional_mode_btn) {
            savedColorIndex = colorsAdapter.getSelectedIndex();
            // An index of -1 means the user is already in free-colour mode, so the seek bars keep
            // their current values.
            if (savedColorIndex >= 0) {
                float[] hvsArray2 = new float[3];
                Color.colorToHSV(colorsAdapter.getSelectedColorValue(), hvsArray2);
                hueIndex = (int) hvsArray2[0];
                saturation = hvsArray2[1];
                brightness = hvsArray2[2];
                hueSeekBar.setProgress((int) hvsArray2[0]);
                brightnessSeekBar.setColorIndex(hueIndex);
                // Brightness progress is the HSV value times 360; for example, a value of 0.8
                // gives 288.
                brightnessSeekBar.setProgress((int) (hvsArray2[2] * 360));
                FunctionTraceTask task = new WidgetTraceTask(Function2Part1.SKIN_SOLID_COLOR_SELECT);
                task.setSvar2("0,-1");
                task.setSource(sourceFragment.getSourcePath());
                EasyTraceReporter.reportDefault(task);
            }
            enterOptionalMode();
            refreshLayerColors();
        }
    }

    @Override
    public boolean canSlide() {
        return false;
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    /**
     * When this page is hosted by SvFragmentContainerActivity, the whole activity is also closed.
     */
    @Override
    public void finish(boolean playExitAnimation) {
        super.finish(playExitAnimation);
        if (getActivity() instanceof SvFragmentContainerActivity) getActivity().finish();
    }

    /**
     * Marks the page destroyed before releasing the handlers, so delayed runnables that are still
     * queued see the flag. It also quits the work looper and detaches the skin-load and layout
     * listeners.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissProgressDialog();
        destroyed = true;
        releaseHandlers();
        SkinManager2.getInstance().removeSkinLoadListener(skinLoadListener);
        if (layoutObserver != null) layoutObserver.unregister();
    }

    @Override
    public int getStatusBarActionType() {
        return 2;
    }

    @Override
    public boolean canLeftSwipe() {
        return false;
    }

    @Override
    public boolean canRightSwipe() {
        return false;
    }

    /**
     * Message 4 carries the bitmap, or null, to PreviewHandler, which sets it as the preview
     * background.
     */
    private void sendBackgroundBitmap(Bitmap bitmap) {
        uiHandler.obtainMessage(4, bitmap).sendToTarget();
    }

    /**
     * Quits the work looper, which stops the thread behind WorkHandler. After this, messages sent
     * to workHandler are no longer handled.
     */
    private void releaseHandlers() {
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
            if (workHandler.getLooper() != null) workHandler.getLooper().quit();
        }
        if (uiHandler != null) uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A RuntimeException from showing the dialog is swallowed and logged only when report logging
     * is enabled, so the save carries on without a dialog.
     */
    private void showSaveProgress() {
        try {
            showProgressDialog(false, getResources().getString(com.zaltatro.common.R.string.skin_custom_saving));
        } catch (RuntimeException re) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("SkinColorActivity", "showSaveProgressDialog exception!!!");
                DebugLog.reportException(re);
            }
        }
    }

    private void onSaveClicked() {
        SkinFileManager.logSkinMessage("保存纯色皮肤-", "纯色换肤点击保存", true);
        saveCustomSkin();
    }

    /**
     * Closes the statistics session that recordThemeStats opened for this skin name. On failure it
     * also records the loader's error code under key "4".
     */
    private void reportSkinResult(boolean def, String currentSkin, SkinLoadInfo skinLoadInfo) {
        SkinStatistics.getInstance().put(currentSkin, "inner_version", NightModeUtils.getInnerVersion());
        if (!def) {
            SkinStatistics.getInstance().putValue(currentSkin, "4", String.valueOf(skinLoadInfo.getErrorCode()));
        }
        SkinStatistics.getInstance().end(currentSkin);
    }

    /**
     * In free-colour mode, one HSV colour tints all four parts of every layer. Its value is the
     * brightness bar's progress divided by its max; for example, 180 of 360 gives 0.5. In preset
     * mode, each part takes its own colour form from the adapter.
     */
    private void refreshLayerColors() {

        if (optionalMode) {
            int color = Color.HSVToColor(new float[]{(float) hues[hueIndex], saturation * 1.0f, brightnessSeekBar.getProgress() * 1.0f / brightnessSeekBar.getMax()});
            for (SkinColorLayerView view : layerViews) {
                view.setBarColor(color);
                view.setCommonWeightColor(color);
                view.setGcColor(color);
                view.setHeadTextColor(color);
                view.invalidate();
            }
        } else {
            for (SkinColorLayerView view : layerViews) {
                view.setBarColor(colorsAdapter.getSelectedColor());
                view.setCommonWeightColor(colorsAdapter.getSelectedColorValue());
                view.setGcColor(colorsAdapter.getSelectedColorInt());
                view.setHeadTextColor(colorsAdapter.getSelectedColorArgb());
                view.invalidate();
            }
        }
    }

    /**
     * Runs on the work looper through WorkHandler message 2. It sets themeId, which
     * persistCustomTheme then uses on the main thread.
     */
    private void applyNewCustomTheme() {

        SkinFileManager.logSkinMessage("保存纯色皮肤-handleNewCustomTheme", "纯色换肤点击保存", false);

        themeId = colorsAdapter.getSelectedThemeId();

        recordThemeStats(themeId);

        if (optionalMode) {
            // Uses the same HSV formula as refreshLayerColors, so the saved colour matches the
            // preview.
            int color = Color.HSVToColor(new float[]{(float) hues[hueIndex], saturation * 1.0f, brightnessSeekBar.getProgress() * 1.0f / brightnessSeekBar.getMax()});
            NightModeUtils.saveColor(color);
        }
    }

    /**
     * Runs on the main thread through PreviewHandler message 1, after applyNewCustomTheme has set
     * themeId. The result of applySkin comes back through skinLoadListener, which closes the page.
     */
    private void persistCustomTheme() {

        CommonSettingPrefs.getInstance().setSolidColorSkinName(colorsAdapter.getSelectedName());

        SkinManager.getInstance().refresh();

        SkinFileManager.logSkinMessage("保存纯色皮肤-setupCustomTheme", "纯色换肤点击保存", false);

        SkinManager2.getInstance().applySkin(themeId);

        PeldeZaConfig.resetAutoRestore();

        StatisticsDispatcher.dispatchAsync(new ThemeRequestTask(AppState.getContext(), NightModeUtils.getSkinPath(themeId), themeId));

        TraceReporter.reportWithParam(0, selectedIndex, themeId);

        CommonSettingPrefs.getInstance().setPendingSkinPath("");

        // Stores the theme id with the skin root-directory prefix removed.
        NightModeUtils.setCustomSkinName(themeId.replace(SkinPaths.rootDir, ""));

        // Uploads the skin only for a logged-in user.
        if (CommonEnvManager.isLoggedIn()) SkinUploadCloundProtocol.upload();

    }


    /**
     * Holds the fragment weakly, so queued messages do not keep a destroyed fragment alive.
     * Message 1 persists the theme, 2 dismisses the progress dialog, and 4 sets the preview
     * background.
     */
    private static class PreviewHandler extends SafeHandler {

        private WeakReference<DelegateFragment> fragmentRef = null;

        public PreviewHandler(DelegateFragment fragment) {
            fragmentRef = new WeakReference<DelegateFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SkinLocalSolidColorFragment fragment = (SkinLocalSolidColorFragment) fragmentRef.get();
            if (fragment == null) return;
            switch (msg.what) {
                case 1:
                    fragment.persistCustomTheme();
                    break;
                case 2:
                    fragment.dismissProgressDialog();
                    break;
                case 4:
                    // Any other payload, including null, falls back to the skin's menu drawable.
                    if (msg.obj != null && msg.obj instanceof Bitmap)
                        fragment.previewBgView.setBackgroundDrawable(new BitmapDrawable(((Bitmap) msg.obj)));
                    else
                        fragment.previewBgView.setBackgroundDrawable(SkinManager.getInstance().getDrawable(ImageCacheType.MENU));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on the looper passed in, so applyNewCustomTheme does its work away from the main
     * thread.
     */
    private static class WorkHandler extends SafeHandler {
        private WeakReference<DelegateFragment> fragmentRef = null;

        public WorkHandler(Looper looper, DelegateFragment fragment) {
            super(looper);
            fragmentRef = new WeakReference<DelegateFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SkinLocalSolidColorFragment fragment = (SkinLocalSolidColorFragment) fragmentRef.get();
            if (fragment == null) return;
            switch (msg.what) {
                case 2:
                    // Keeps the progress dialog up for at least about one second. For example, 300
                    // ms of work delays the dismissal by 700 ms, while 1500 ms of work dismisses
                    // it at once.
                    long start = System.currentTimeMillis();
                    fragment.applyNewCustomTheme();
                    // Persisting is queued before the dismissal, so on the main thread it runs
                    // before the dialog closes.
                    fragment.uiHandler.sendEmptyMessage(1);
                    long end = System.currentTimeMillis();
                    long diff = end - start;
                    fragment.uiHandler.sendEmptyMessageDelayed(2, diff > 1000 ? 0 : 1000 - diff);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The dialog check ignores repeated taps while a save is in progress. removeMessages drops any
     * save still queued, so only one is pending at a time.
     */
    private void saveCustomSkin() {

        if (!isProgressDialogShowing()) {
            SkinFileManager.logSkinMessage("保存纯色皮肤-创建新皮肤对象", "纯色换肤点击保存", false);
            showSaveProgress();
            workHandler.removeMessages(2);
            workHandler.obtainMessage(2, layerViews.get(0).getBaseBitmap()).sendToTarget();
        } else {
            SkinFileManager.logSkinMessage("保存纯色皮肤-弹窗已经出来，不处理", "纯色换肤点击保存", false);
        }
    }

    /**
     * Picking a preset records it as savedColorIndex and leaves free-colour mode if needed, so the
     * preview shows that preset.
     */
    private final LocalSolidColorsAdapter.OnItemClickListener itemClickListener = new LocalSolidColorsAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(int position) {
            colorsAdapter.setSelectedIndex(position);
            colorsAdapter.notifyDataSetChanged();
            savedColorIndex = position;
            if (optionalMode) resetOptionalMode();
            refreshLayerColors();
            FunctionTraceTask task = new WidgetTraceTask(Function2Part1.SKIN_SOLID_COLOR_SELECT);
            // The trace value is "0," followed by the preset's hex colour with the '#' removed.
            task.setSvar2("0," + SkinColors.colorHexes[position].replace("#", ""));
            task.setSource(sourceFragment.getSourcePath());
            EasyTraceReporter.reportDefault(task);
        }
    };


    /**
     * Moving either bar in free-colour mode resets brightness and saturation to 1. Any saturation
     * restored from the saved configuration is lost at the first move.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            final float p = seekBar.getMax() * 1.0f;

            if (seekBar == brightnessSeekBar) {

                if (optionalMode) {
                    brightness = 1;
                    saturation = 1;
                }
                refreshLayerColors();
            } else if (seekBar == hueSeekBar) {
                // Scales the hue bar's progress onto the 360-entry table; for example, progress
                // 100 of max 200 gives index 180. Progress equal to max would give 360, so the
                // next line clamps it to 359.
                hueIndex = (int) (hues.length * (progress * 1.0f / p));
                if (hueIndex >= hues.length) hueIndex = hues.length - 1;
                if (optionalMode) {
                    brightness = 1;
                    saturation = 1;
                }
                DebugLog.logErrorPair("wwhLog", "progress : -----" + progress + "--colorPosition:" + hueIndex + "--- color :" + hues[hueIndex]);
                // The brightness bar is told the new hue so its track can follow the chosen
                // colour.
                brightnessSeekBar.setColorIndex(hueIndex);
                refreshLayerColors();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };


    /**
     * Opens the statistics session for this skin name. reportSkinResult closes it when the load
     * callback fires.
     */
    private void recordThemeStats(String skinName) {

        SkinStatistics.getInstance().begin(skinName);
        SkinStatistics.getInstance().put(skinName, "para2", String.valueOf(7));
        SkinStatistics.getInstance().put(skinName, "para1", String.valueOf(4));
        SkinStatistics.getInstance().put(skinName, "inner_version", NightModeUtils.getVersion());
        SkinStatistics.getInstance().put(skinName, "state_1", String.valueOf(2));
        SkinStatistics.getInstance().put(skinName, "buf_cnt", String.valueOf(0));
        SkinStatistics.getInstance().put(skinName, "source", "-2," + NightModeUtils.getSkinSource(skinName));

    }

    /**
     * Skips indexes that already have a layer view, so calling it again adds views only for new
     * drawables. The -1, -1 layout parameters are MATCH_PARENT in both directions.
     */
    private void createLayerViews() {
        for (int index = 0; index < drawables.size(); index++) {
            if (layerViews.size() >= index + 1 && layerViews.get(index) != null) continue;
            SkinColorLayerView viewPagerBg = new SkinColorLayerView(getActivity());
            viewPagerBg.setKgMainDrawable(drawables.get(index));
            viewPagerBg.setSolidTheme(true);
            viewPagerBg.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            viewPagerBg.setNeedHandleMeasure(false);
            viewPagerBg.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            viewPagerBg.setContentDescription("皮肤预览图");
            viewPagerBg.setIndex(index);
            layerViews.add(viewPagerBg);
        }
    }

    /**
     * Slides swipeLayout and rightLayout across the screen width over 300 ms at a linear rate.
     * When show is false, rightLayout moves out to the right and swipeLayout comes in from the
     * left, ending with only swipeLayout visible.
     */
    private void animateOptionalPanel(final boolean show) {
        final int w = SystemUtils.getScreenWidth(getContext());

        final ValueAnimator animator = show ? ValueAnimator.ofFloat(0, w) : ValueAnimator.ofFloat(0, w);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (show) {
                    swipeLayout.setTranslationX(-(float) animation.getAnimatedValue());
                    rightLayout.setTranslationX(w - (float) animation.getAnimatedValue());
                } else {
                    rightLayout.setTranslationX((float) animation.getAnimatedValue());
                    swipeLayout.setTranslationX((float) animation.getAnimatedValue() - w);
                }
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                swipeLayout.setVisibility(View.VISIBLE);
                rightLayout.setVisibility(View.VISIBLE);
                // Both panels are made visible and placed at their start offsets before the first
                // frame, so neither one flickers in at the wrong place.
                swipeLayout.setTranslationX(show ? w : 0);
                rightLayout.setTranslationX(!show ? w : 0);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                swipeLayout.setVisibility(show ? View.GONE : View.VISIBLE);
                rightLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Leaves free-colour mode, reselects savedColorIndex in the adapter and shows the preset row.
     * It does not recolour the layers, so callers follow it with refreshLayerColors where needed.
     */
    private void resetOptionalMode() {
        optionalMode = false;
        colorsAdapter.setSelectedIndex(savedColorIndex);
        colorsAdapter.notifyDataSetChanged();
        optionalModeButton.setImageDrawable(null);
        swipeLayout.setVisibility(View.VISIBLE);
        rightLayout.setVisibility(View.GONE);
        rightLayout.setTranslationX(0);
        layoutSeekBars(false);
    }

    /**
     * Switches to free-colour mode. Index -1 deselects every preset so the adapter shows no
     * choice, and the seek bar panel replaces the preset row.
     */
    private void enterOptionalMode() {
        optionalMode = true;
        optionalModeButton.setImageResource(com.zaltatro.common.R.drawable.skin_pre_solid_color_select);
        colorsAdapter.setSelectedIndex(-1);
        colorsAdapter.notifyDataSetChanged();
        swipeLayout.setVisibility(View.GONE);
        rightLayout.setVisibility(View.VISIBLE);
        rightLayout.setTranslationX(0);
        layoutSeekBars(true);
    }

    /**
     * Sizes both bars from the brightness bar's current width minus 20 dp, at a 50 dp height.
     * Before the first layout pass that width is 0.
     */
    private void layoutSeekBars(boolean force) {
        int wd = brightnessSeekBar.getWidth() - SystemUtils.dip2px(AppState.getContext(), 20);
        int ht = SystemUtils.dp2px(50);
        brightnessSeekBar.setCenterMetrics(wd, ht);
        hueSeekBar.setCenterMetrics(wd, ht);
    }
}
