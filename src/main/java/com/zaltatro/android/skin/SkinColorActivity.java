/*
 * Runs the custom-skin editor page: the user picks or receives a background image, chooses a
 * preset palette entry or a hue/saturation color, tunes overlay alpha and background blur, and
 * sees the result on a single SkinColorLayerView inside a preview pager. onViewCreated reads the
 * arguments, builds the two handlers and the views, then posts MSG_LOAD_BACKGROUND to
 * PreviewHandler; the decoded image comes back through LayerHandler as MSG_INIT_BACKGROUND. Slow
 * work (decoding, blurring, writing skin files) goes to PreviewHandler on the work looper and
 * results return to LayerHandler, so bgBitmap, smallBgBitmap, blurProgress and layerViews are
 * shared between the two. Saving runs upload, server record, name dialog, MSG_SETUP_THEME file
 * generation and skin apply, in that order, and skinLoadListener closes the page once the skin
 * manager reports back.
 */
package com.zaltatro.android.skin;

import app.user.CommonEnvManager;
import app.context2.AppState;
import appwidget.WidgetSkinUpdater;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import skinevent.SkinChangedEvent;
import app.logging.Logger2;
import app.core2.PageNavigator;
import widget.adapter.ListPagerAdapter;
import app.picker.ChooserItem;
import app.picker.PickerFactory;
import nightmode.NightModeUtils;
import skincommon.SkinColors;
import skinconfig.SkinPaths;
import skin.custom.CustomSkin;
import skin.custom.SkinManager;
import skin.custom.SkinManager2;
import skinload.SkinLoadInfo;
import skinstat.SkinStatistics;
import app.skin.SkinHelper;
import app.skin.SkinThemeManager;
import app.skin.TraceReporter;
import app.skin2.SkinColorUtil;
import skintools.SkinCustomCallback;
import app.skin2.SkinFileManager;
import app.stats.EasyTraceReporter;
import ugc.ui.StackPageTransformer;
import ugc.ui.ViewListPagerAdapter;
import app.upload.SkinUploader;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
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

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.R;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.imagecrop.CropImage;
import com.zaltatro.android.common.widget.KGSlideMenuSkinLayout;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.android.skin.protocol.SkinUploadCloundProtocol;
import com.zaltatro.android.skin.widget.SkinColorLayerView;
import com.zaltatro.android.skin.widget.SkinPreViewPager;
import com.zaltatro.android.skin.widget.SkinPreViewSeekBar;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.skinpro.engine.SkinLoader;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.BitmapUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUiVisibilityUtil;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.ThemeRequestTask;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.friend.common.NetResponseWrapperModel1;
import com.zaltatro.shortvideo.SvFragmentContainerActivity;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 自定义皮肤界面
 */
public class SkinColorActivity extends DelegateFragment implements View.OnClickListener, SkinPreViewPager.SwipeCallback {
    // 裁剪图片的保存目录
    private static final String CROP_OUTPUT_DIR = GlobalEnv.APP_ROOT_DIR + "/.skin/";

    /**
     * Request codes for the two-step image flow: the picker result starts the crop screen with
     * REQUEST_CODE_CROP, and only the crop result changes the background.
     */
    private static final int REQUEST_CODE_PICTURE = 1;
    private static final int REQUEST_CODE_CROP = 2;

    // 工作线程消息
    private static final int MSG_CLEAN_CROP_FILES = 1;
    /**
     * Work-handler codes below share values with the UI-handler codes further down; they never
     * clash because each set is only sent to its own handler. For MSG_SETUP_THEME, msg.obj carries
     * the name passed to startSaveTheme and is stored as the cloud custom theme id.
     */
    private static final int MSG_SETUP_THEME = 2;
    /**
     * arg1 holds the blur radius; a radius of 0 forwards the unblurred bitmap unchanged.
     */
    private static final int MSG_BLUR_BACKGROUND = 3; // 计算模糊图
    /**
     * obj holds the source bitmap; the worker blurs it with sample 72 and ratio 6 and answers with
     * MSG_SHOW_BACKPIC.
     */
    private static final int MSG_LOAD_BACKPIC = 4;
    private static final int MSG_LOAD_BACKGROUND = 5;

    // 主线程消息
    private static final int MSG_DISMISS_SAVE_DIALOG = 2;
    /**
     * UI-side codes; for the blur results arg1 is the layer index and arg2 the radius that
     * produced the bitmap, where 0 means the layer must fully refresh.
     */
    private static final int MSG_BLUR_BG = 3;
    private static final int MSG_SHOW_BACKPIC = 4;
    /**
     * Posted by blurAndPost for layer 0; any earlier undelivered result is removed first so only
     * the latest radius is drawn.
     */
    private static final int MSG_UPDATE_BLUR_BG = 5; // 更新模糊图片
    /**
     * obj is the decoded background, arg1 == 1 means keep the optional-color state; loadBackground
     * always sends 0.
     */
    private static final int MSG_INIT_BACKGROUND = 8; // 加载背景图
    /**
     * Sent after every alpha change; older pending copies are removed so only one refresh of the
     * layer head runs per burst.
     */
    private static final int MSG_UPDATE_ALPHA = 9;

    /**
     * Index 0 is width and index 1 height; checkScreenSizeChange replaces index 1 with the
     * measured content height when the content area shrinks.
     */
    private int[] screenSize;
    private Button finishButton;
    /**
     * Runs on the looper returned by getWorkLooper; releaseHandlers quits that looper, so the
     * handler cannot be reused after the view is destroyed.
     */
    private PreviewHandler workHandler;
    private LayerHandler uiHandler;
    /**
     * Set from arguments or a theme's main background; the crop flow clears it to "" once a new
     * image replaces it.
     */
    private String picPath;// 传入的图片地址
    private ThemeItem themeItem;
    private SkinHelper skinHelper;
    private int minPercentViewWidth;
    /**
     * Full-size background that every blur and save is derived from; handleNewCustomTheme recycles
     * it after writing the skin files, which is why readers check isRecycled first.
     */
    private Bitmap bgBitmap;
    /**
     * Cached copy of bgBitmap scaled to one sixth, built on the first non-zero blur and reset to
     * null by initBackground so a new image gets a fresh copy.
     */
    private Bitmap smallBgBitmap;
    /**
     * Latest blur seek bar value, seeded from the theme's stored blur; it is saved into the theme
     * and, multiplied by 3, used as the blur radius of the saved main background.
     */
    private int blurProgress;
    private KGSlideMenuSkinLayout blurSwitch;
    private ViewTreeObserverRegister layoutObserver;
    /**
     * Content height seen at the last accepted size change; 0 forces the next check to accept the
     * current height.
     */
    private int lastContentHeight;
    /**
     * Zero when the device has no navigation bar, in which case registerLayoutObserver does
     * nothing.
     */
    private int navigationBarHeight;
    /**
     * Volatile because it is read inside runnables posted with a delay after a skin load, which
     * must not touch the page once onDestroyView has set it.
     */
    private volatile boolean isDestroyed;
    private CustomSkinSaveDialog saveDialog;
    private String themeName;
    /**
     * Saved custom themes loaded in onViewCreated; updateCustomThemeList only adds a new entry
     * while fewer than 3 exist.
     */
    private ArrayList<ThemeItem> customThemes;
    private boolean isEdit; // 是否为编辑状态
    /**
     * Id of the theme being edited; Integer.MAX_VALUE - 1 marks a shared or temporary theme and
     * makes a save allocate a new slot.
     */
    private int themeId;
    private ArrayList<String> themeTitles;
    private DelegateFragment delegateFragment;
    /**
     * Filled by initHues so hues[i] == i for 0..359, giving hue degrees by index.
     */
    private int[] hues;
    private KGImageView blurToOpView;
    private boolean isOptionalColor; // 当前是否在单色
    /**
     * Cloud-skin inputs from the arguments, plus the id returned by the server after the
     * background upload is recorded.
     */
    private String cloudSkinImgUrl, // 网络图
            cloudSkinTitle, // 云皮肤标题
            customThemeId;
    /**
     * Registered in onViewCreated and removed in onDestroyView. Both callbacks report the load
     * statistics first, then wait 300 ms on uiHandler and check isDestroyed and isAlive again
     * before showing a toast, posting SkinChangedEvent and closing the page.
     */
    private final SkinLoader.SkinLoadListener skinLoadListener = new SkinLoader.SkinLoadListener() {
        @Override
        public void onLoadFailed(String path, int errorCode, SkinLoadInfo info) {
            // false marks this as a failed load, so reportSkinLoadResult also attaches the error
            // code.
            reportSkinLoadResult(false, path, info);
            // Checked here as well as inside the runnable because uiHandler has already been
            // cleared once the view is destroyed.
            if (!isDestroyed) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed && isAlive()) {
                            if (DebugLog.isEnabled()) {
                                DebugLog.info("devSkin", "notify From colorActivity,path :" + path);
                            }
                            showFailToast("更换皮肤失败");
                            EventBus.getDefault().post(new SkinChangedEvent());
                            SkinColorActivity.this.finish();
                        }
                    }
                }, 300L);
            }
        }

        @Override
        public void onLoadSuccess(Resources resources, String path, SkinLoadInfo info, CustomSkin skin) {
            // true marks a successful load, so only the inner version is attached before
            // reporting.
            reportSkinLoadResult(true, path, info);
            if (!isDestroyed) {
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed && isAlive()) {
                            showSuccessedToast("皮肤更换成功");
                            EventBus.getDefault().post(new SkinChangedEvent());
                            SkinColorActivity.this.finish();
                        }
                    }
                }, 300L);
            }
        }
    };
    /**
     * The four sliders share seekBarChangeListener, which tells them apart by reference.
     */
    private SkinPreViewSeekBar alphaSeekBar, // 透明度调节
            blurSeekBar,// 模糊度调节
            colorSeekBar,// 自定义颜色调节
            saturationSeekBar;// 饱和度调节

    private RecyclerView colorsRecyclerView;
    private KGImageView optionalModeButton, opToBlurView;
    private TextView blurSwitchTitle, alphaPercentView, blurPercentView, previewTitle;
    private ColorsAdapter colorsAdapter;
    private StackPageTransformer pageTransformer;
    private SkinPreViewPager previewPager;
    private final int previewCount = 1;
    /**
     * Holds exactly one drawable, added in initPreviewPager, so createLayerViews builds a single
     * layer and code that uses layerViews.get(0) relies on that.
     */
    private final ArrayList<Drawable> previewDrawables = new ArrayList<>();
    /**
     * Also the backing list of the pager adapter, so layers appended after the adapter is built
     * still show up.
     */
    private final ArrayList<SkinColorLayerView> layerViews = new ArrayList<>();
    private View titleBar, contentView, mainBgView, mainBgShadowView, selectColorLeftLayout, selectColorRightLayout;
    /**
     * Source id from the arguments, default -1; passed to TraceReporter when a save is confirmed.
     */
    private int fromId = -1;
    private boolean isBlurred = false;// 当前主页背景图片是否处于模糊状态
    private boolean isShared = false;
    /**
     * Set whenever the image did not come from the stored theme (action argument, cloud URL,
     * picked picture); it changes how the palette index is chosen and whether a save gets a new
     * theme slot.
     */
    private boolean isNewPicture = false;
    private boolean isFromEntry = false;
    private final String defaultTitle = "自定义皮肤";
    /**
     * Index into hues chosen by the color slider, clamped to 0..359.
     */
    private int hueIndex = 0;// 色彩值
    private boolean syncSelectedColor = true;
    /**
     * Taps on the already selected palette item are ignored; otherwise the selection moves, the
     * page switches back to preset mode, the preview layers are recolored and a trace is sent.
     */
    private final ColorsAdapter.OnItemClickListener colorItemClickListener = new ColorsAdapter.OnItemClickListener() {
        @Override
        public void onItem(int position) {
            if (position == colorsAdapter.getSelectedIndex()) {
                return;
            }
            colorsAdapter.setSelectedIndex(position);
            colorsAdapter.notifyDataSetChanged();
            showPresetColorMode();
            updateLayerColors();
            FunctionTraceTask task = new WidgetTraceTask(Function2Part1.CUSTOM_SKIN_COLOR);
            // svar2 is "-1," followed by the selected palette string with its '#' removed.
            task.setSvar2("-1," + SkinColors.COLORS[position].replace("#", ""));
            task.setSource(delegateFragment.getSourcePath());
            EasyTraceReporter.reportDefault(task);
        }
    };

    private final SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Alpha changes update the floating percent bubble, move it to the thumb, and then
            // push the new overlay alpha to the layers.
            if (seekBar == alphaSeekBar) {
                updatePercentText(alphaPercentView, progress, alphaSeekBar.getMax());
                updatePercentViewPosition(alphaPercentView, alphaSeekBar.getCenterPosition());
                DebugLog.info("devLog", "progress : -----" + progress);
                updateOverColorAlpha(progress);
            } else if (seekBar == blurSeekBar) {
                DebugLog.debug("tester", "progress---" + progress);
                updatePercentText(blurPercentView, progress, blurSeekBar.getMax());
                updatePercentViewPosition(blurPercentView, blurSeekBar.getCenterPosition());

                // The raw progress is used as the blur radius and remembered in blurProgress so a
                // save uses the same value.
                int blurRadius = progress;
                blurProgress = blurRadius;
                // Drops a blur request the worker has not reached yet, so fast dragging only blurs
                // the latest radius.
                workHandler.removeMessages(MSG_BLUR_BACKGROUND);
                // At radius 0 the layer gets the original bgBitmap straight away, and a 0-radius
                // message is still queued so the worker posts the unblurred bitmap with a full
                // refresh.
                if (blurRadius == 0) {
                    // 模糊度为0
                    if (layerViews.size() == 1) {
                        layerViews.get(0).setBaseBitmap(bgBitmap);
                        workHandler.obtainMessage(MSG_BLUR_BACKGROUND, 0, 0).sendToTarget();
                    }
                } else {
                    workHandler.obtainMessage(MSG_BLUR_BACKGROUND, blurRadius, 0).sendToTarget();
                }
            } else if (seekBar == colorSeekBar) {
                // Maps progress onto the 360 hue slots: with a max of 100, progress 50 gives 360 ×
                // 0.5 = 180; progress equal to max gives 360, which the next check clamps to 359.
                int colorPosition = (int) (hues.length * (1.0f * progress / seekBar.getMax()));
                hueIndex = colorPosition;
                if (hueIndex >= hues.length) {
                    hueIndex = hues.length - 1;
                }
                DebugLog.info("devLog",
                        "progress : -----" + progress + "--colorPosition:" + hueIndex + "--- color :" + hues[hueIndex]);
                // Keeps the saturation track showing the chosen hue before the layers are
                // recolored.
                saturationSeekBar.setColorIndex(hueIndex);
                updateLayerColors();
            } else if (seekBar == saturationSeekBar) {
                updateLayerColors();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The percent bubble is only shown while a finger is on the alpha or blur slider.
            if (seekBar == alphaSeekBar) {
                alphaPercentView.setVisibility(View.VISIBLE);
            } else if (seekBar == blurSeekBar) {
                blurPercentView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Both bubbles are hidden whichever slider was released.
            alphaPercentView.setVisibility(View.GONE);
            blurPercentView.setVisibility(View.GONE);
        }
    };

    /**
     * With the single preview layer the current item is always 0, so left swipes are refused.
     */
    @Override
    public boolean canLeftSwipe() {
        return previewPager.getCurrentItem() > 0;
    }

    /**
     * With one layer, 0 != 1 - 1 is false, so right swipes are refused as well.
     */
    @Override
    public boolean canRightSwipe() {
        return previewPager.getCurrentItem() != layerViews.size() - 1;
    }

    @Override
    public boolean canSlide() {
        return false;
    }

    /**
     * Static with a weak reference so queued messages do not keep the page alive; every case
     * returns early when the page has been collected. The cast assumes the only creator is
     * initHandlers of this class.
     */
    private static class PreviewHandler extends SafeHandler {
        private WeakReference<DelegateFragment> fragmentRef = null;

        public PreviewHandler(Looper looper, DelegateFragment activity) {
            super(looper);
            fragmentRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SkinColorActivity skinColorActivity = (SkinColorActivity) fragmentRef.get();
            if (skinColorActivity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_CLEAN_CROP_FILES:
                    skinColorActivity.cleanCropFiles();
                    break;
                case MSG_SETUP_THEME:
                    // Times the file generation so the save progress dialog stays up for at least
                    // one second overall.
                    long startTime = System.currentTimeMillis();
                    ThemeItem theme = skinColorActivity.handleNewCustomTheme();
                    if (theme != null) {
                        SkinFileManager.logSkinMessage("保存自定义皮肤-MSG_SETUP_THEME", "自定义换肤点击保存", false);
                        if (msg.obj instanceof String) {
                            theme.setCloudCustomThemeId(((String) msg.obj));
                        }

                        // A private save is added to the custom theme list; a shared one stays out
                        // of it and gets an empty title and the Integer.MAX_VALUE - 1 id.
                        if (!skinColorActivity.isShared) {
                            skinColorActivity.updateCustomThemeList(theme);
                        } else {
                            theme.setThemeTitle("");
                            theme.setThemeId(Integer.MAX_VALUE - 1);
                        }
                        skinColorActivity.setupCustomTheme(theme);
                    } else {
                        SkinFileManager.logSkinMessage("保存自定义皮肤-生成的皮肤为空", "自定义换肤点击保存", false);
                    }
                    long endTime = System.currentTimeMillis();
                    long time = endTime - startTime;
                    // 300 ms of work gives a 700 ms delay before dismissal; 1500 ms gives 0.
                    skinColorActivity.uiHandler.sendEmptyMessageDelayed(
                            MSG_DISMISS_SAVE_DIALOG, time > 1000 ? 0 : 1000 - time);
                    break;

                case MSG_LOAD_BACKGROUND:
                    skinColorActivity.loadBackground();
                    break;
                case MSG_BLUR_BACKGROUND:
                    // bgBitmap may be missing before the first load or recycled after a save, so a
                    // late blur request is dropped.
                    if (skinColorActivity.bgBitmap != null && !skinColorActivity.bgBitmap.isRecycled()) {
                        skinColorActivity.blurAndPost(skinColorActivity.bgBitmap, msg.arg1, 0, MSG_UPDATE_BLUR_BG);
                    }
                    break;

                case MSG_LOAD_BACKPIC:
                    Bitmap blurBitmp = (Bitmap) msg.obj;

                    // Blurs the whole image for the page background behind the preview; the result
                    // may be null if the input was recycled in the meantime.
                    Bitmap blurBitmap2 = skinColorActivity.createBlurBitmap(blurBitmp, 72, 6);
                    skinColorActivity.uiHandler.obtainMessage(MSG_SHOW_BACKPIC, blurBitmap2).sendToTarget();

                    break;
            }
        }
    }

    /**
     * 主线程处理预览图片
     */
    private static class LayerHandler extends SafeHandler {
        /**
         * Weak reference for the same reason as in PreviewHandler; messages arriving after the
         * page is collected are ignored.
         */
        private WeakReference<DelegateFragment> fragmentRef = null;

        public LayerHandler(DelegateFragment activity) {
            fragmentRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SkinColorActivity skinColorActivity = (SkinColorActivity) fragmentRef.get();
            if (skinColorActivity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_DISMISS_SAVE_DIALOG:
                    skinColorActivity.dismissProgressDialog();
                    break;

                case MSG_UPDATE_BLUR_BG:// 更新模糊图片
                    if (msg.obj != null) {
                        // setLayerBaseBitmap skips the base swap when the slider is at 0, while
                        // updateLayerBitmap always redraws; arg2 == 0 (radius 0) asks for a full
                        // refresh.
                        skinColorActivity.setLayerBaseBitmap((Bitmap) msg.obj, 0);
                        skinColorActivity.updateLayerBitmap(skinColorActivity.layerViews.get(0), (Bitmap) msg.obj, 0, msg.arg2 == 0);
                    }
                    break;
                case MSG_SHOW_BACKPIC:
                    if (msg.obj != null && msg.obj instanceof Bitmap) {
                        // Paints the blurred copy from MSG_LOAD_BACKPIC as the page background
                        // behind the preview; a null result from the blur is skipped.
                        skinColorActivity.mainBgView.setBackgroundDrawable(new BitmapDrawable((Bitmap) msg.obj));
                    }
                    break;

                case MSG_BLUR_BG:
                    if (msg.obj != null) {
                        skinColorActivity.setLayerBaseBitmap((Bitmap) msg.obj, msg.arg1);
                        // Same as the blur update above but for the layer given in arg1.
                        skinColorActivity.updateLayerBitmap(skinColorActivity.layerViews.get(msg.arg1), (Bitmap) msg.obj, msg.arg1, msg.arg2 == 0);
                    }
                    break;

                case MSG_INIT_BACKGROUND:
                    // arg1 == 1 asks initBackground to keep the optional-color choice;
                    // loadBackground always sends 0.
                    skinColorActivity.initBackground(((Bitmap) msg.obj), msg.arg1 == 1);
                    break;
                case MSG_UPDATE_ALPHA:
                    // Runs once per burst of alpha changes because updateOverColorAlpha removes
                    // pending copies before posting.
                    skinColorActivity.refreshLayerAlpha(skinColorActivity.layerViews.get(0));
                    break;
            }

        }
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    /**
     * Redraws the layer's head area after its overlay alpha changed.
     */
    private void refreshLayerAlpha(SkinColorLayerView layerView) {
        layerView.updateSpecialHead();
    }

    /**
     * For a non-zero radius the image is first shrunk to one sixth (at least 1 px per side, e.g.
     * 1080×1920 becomes 180×320) and cached in smallBgBitmap, then that copy is blurred, which
     * keeps repeated blurs cheap. For radius 0 the given bitmap is passed on as is. The result is
     * posted with index in arg1 and radius in arg2, replacing any undelivered result with the same
     * what.
     */
    @WorkerThread
    private void blurAndPost(Bitmap bitmap, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int blurRadius,
            @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int index,
            @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int what) {
        if (blurRadius != 0) {
            long startTime = System.currentTimeMillis();
            if (smallBgBitmap == null) {
                // 先缩小再模糊
                smallBgBitmap = Bitmap.createScaledBitmap(bitmap, Math.max(bitmap.getWidth() / 6, 1),
                        Math.max(bitmap.getHeight() / 6, 1), true);
                DebugLog.debug("tester", "width---" + smallBgBitmap.getWidth() + "--height---" + smallBgBitmap.getHeight());
            }
            bitmap = BitmapCropUtils.blur(smallBgBitmap, blurRadius, 1);
            DebugLog.debug("tester", "time---" + (System.currentTimeMillis() - startTime));
        }
        uiHandler.removeMessages(what);
        uiHandler.obtainMessage(what, index, blurRadius, bitmap).sendToTarget();
    }

    /**
     * Forwards the blur switch state so the layer knows whether the blurred image applies;
     * needUpdate asks for a full refresh.
     */
    private void updateLayerBitmap(SkinColorLayerView layerView, Bitmap bitmap,
            @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int index, boolean needUpdate) {
        layerView.updateBitmap(bitmap, blurSwitch.isChecked(), index, needUpdate);
    }

    /**
     * Resolves which theme and image the editor starts from. A theme_bean argument overrides
     * pic_path with that theme's main background; a cloud image URL then replaces the theme with a
     * fresh one; otherwise the in-use custom theme, and finally a fresh "自定义" theme, fill in.
     * Every fallback ends with a theme file path, defaulting to custom_red.ks in the custom skin
     * directory. All of this only runs when arguments are present.
     */
    private void initArguments() {
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            cloudSkinImgUrl = getArguments().getString("cloudSkinImgUrl");
            cloudSkinTitle = getArguments().getString("cloudSkinTitle");
            picPath = bundle.getString("pic_path");
            ThemeItem item = null;
            Serializable obj = bundle.getSerializable("theme_bean");
            if (obj != null && obj instanceof ThemeItem) {
                item = (ThemeItem) obj;
            }
            isEdit = bundle.getBoolean("is_edit", false);
            isFromEntry = bundle.getBoolean("is_from_entry", false);
            if (item != null) {
                themeItem = item;
                themeId = themeItem.getThemeId();
                picPath = themeItem.getMainBgPath();
            }
            if (!TextUtils.isEmpty(picPath)) {
                // The untouched image is kept next to the main background, e.g. ".../main_bg.jpg"
                // maps to ".../main_bg_origin.jpg".
                String originPath = picPath.replace("main_bg.jpg", "main_bg_origin.jpg");
                ThemeItem customTheme = SkinThemeManager.loadUsingCustomTheme();
                if (customTheme != null) {
                    // Themes whose app code is above 8862 already store an origin copy, which is
                    // used when present; otherwise the current main image is copied over the
                    // origin path and the theme's own origin path before editing.
                    if (customTheme.getThemeAppCode() > 8862) {
                        if (FileUtil.isExist(originPath)) {
                            picPath = originPath;
                        }
                    } else {
                        if (FileUtil.isExist(originPath)) {
                            FileUtil.deleteFile(originPath);
                        }
                        // 版本过低，恢复原图
                        DebugLog.info("devLog", "app version too low ,recovery origin bitmap");
                        FileUtil.copyFile(picPath, originPath);
                        Logger2.info("CUSTOM_SKIN_JPG", "SkinColorActivity.initArguments picPath: " + picPath + " path: " + originPath);
                        if (!TextUtils.isEmpty(customTheme.getMainBgOriginPath())) {
                            if (FileUtil.exists(customTheme.getMainBgOriginPath())) {
                                FileUtil.deleteFile(customTheme.getMainBgOriginPath());
                            }
                            FileUtil.copyFile(picPath, customTheme.getMainBgOriginPath());
                            Logger2.info("CUSTOM_SKIN_JPG", "SkinColorActivity.initArguments customTheme.getMainBgOriginPath(): " + customTheme.getMainBgOriginPath());
                        }
                        if (FileUtil.exists(originPath)) {
                            picPath = originPath;
                        }
                    }
                }
            }
            // A cloud skin gets a fresh theme titled with the cloud title, or "自定义" when that is
            // empty, bound to custom_red.ks.
            if (!TextUtils.isEmpty(cloudSkinImgUrl)) {
                String title;
                if (TextUtils.isEmpty(cloudSkinTitle)) {
                    title = "自定义";
                } else {
                    title = cloudSkinTitle;
                }
                themeItem = skinHelper.createUsingTheme(title);

                themeItem.setThemeFilePath(SkinPaths.CUSTOM_SKIN_DIR + "custom_red.ks");
                themeItem.setCustomFileName("custom_red.ks");
                themeItem.setThemeTitle(title);
            }
            if (themeItem == null) {
                themeItem = SkinThemeManager.loadUsingCustomTheme();
            }
            if (themeItem == null) {
                themeItem = skinHelper.createUsingTheme("自定义");
                themeItem.setThemeFilePath(SkinPaths.CUSTOM_SKIN_DIR + "custom_red.ks");
                themeItem.setCustomFileName("custom_red.ks");
            } else {
                if (TextUtils.isEmpty(themeItem.getThemeFilePath())) {
                    themeItem.setThemeFilePath(SkinPaths.CUSTOM_SKIN_DIR + "custom_red.ks");
                }
            }
            // Seeds the blur slider value; initBackground later applies it to blurSeekBar.
            blurProgress = themeItem.getCustomBlur();
            fromId = getArguments().getInt("_arg_from_id", -1);
        }
    }

    /**
     * Runs on the work looper through MSG_LOAD_BACKGROUND and picks the image source in this
     * order: an "action" argument (decoded through getBitmapFromBundle), then picPath from disk,
     * then cloudSkinImgUrl through Glide. Each source posts MSG_INIT_BACKGROUND with arg1 0 and,
     * when a bitmap was decoded, asks the worker for the blurred page background; the first two
     * skip that in night mode.
     */
    private void loadBackground() {
        int blurRadius = 0;
        if (!TextUtils.isEmpty(getArguments().getString("action"))) {
            // 外部传入的图片
            isNewPicture = true;
            Bitmap bitmap = getBitmapFromBundle(getArguments());
            Message message = uiHandler.obtainMessage();
            message.obj = bitmap;
            message.arg1 = blurRadius;
            message.what = MSG_INIT_BACKGROUND;
            uiHandler.sendMessage(message);
            if (!NightModeUtils.isNightMode() && bitmap != null && !bitmap.isRecycled()) {
                workHandler.obtainMessage(MSG_LOAD_BACKPIC, bitmap).sendToTarget();
            }
        } else if (!TextUtils.isEmpty(picPath)) {
            Bitmap drawable = BitmapCropUtils.decodeFile(picPath);
            Message message = uiHandler.obtainMessage();
            message.obj = drawable;
            message.arg1 = blurRadius;
            message.what = MSG_INIT_BACKGROUND;
            uiHandler.sendMessage(message);
            if (!NightModeUtils.isNightMode() && drawable != null && !drawable.isRecycled()) {
                workHandler.obtainMessage(MSG_LOAD_BACKPIC, drawable).sendToTarget();
            }
        } else if (!TextUtils.isEmpty(cloudSkinImgUrl)) {
            isNewPicture = true;
            // Glide requests are started from the UI thread here; the callback then posts the
            // converted bitmap like the other branches.
            runOnUITread(new Runnable() {
                @Override
                public void run() {
                    Glide.with(SkinColorActivity.this).load(cloudSkinImgUrl).into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            Bitmap drawable = ImageUtil.drawableToBitmap(resource);
                            Message message = uiHandler.obtainMessage();
                            message.obj = drawable;
                            message.arg1 = 0;
                            message.what = MSG_INIT_BACKGROUND;
                            uiHandler.sendMessage(message);
                            if (drawable != null && !drawable.isRecycled()) {
                                workHandler.obtainMessage(MSG_LOAD_BACKPIC, drawable).sendToTarget();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Hue slot i holds i degrees, so hues[hueIndex] can be passed straight to Color.HSVToColor.
     */
    private void initHues() {
        hues = new int[360];
        for (int i = 0; i < 360; i++) {
            hues[i] = i;
        }
    }

    /**
     * Titles are collected only from themes with a non-empty title; themeTitles stays null when
     * there are no custom themes.
     */
    private void initThemeTitles() {
        if (customThemes != null && !customThemes.isEmpty()) {
            themeTitles = new ArrayList<>();
            for (ThemeItem item : customThemes) {
                if (!TextUtils.isEmpty(item.getThemeTitle())) {
                    themeTitles.add(item.getThemeTitle());
                }
            }
        }
    }

    /**
     * Restores the hue/saturation sliders from the theme's stored JSON when it has one. The
     * "skin_headline_text" entry under "color" is converted to HSV; e.g. "#FF0000" gives hue 0 and
     * saturation 1, so the sliders get 0 and 100. Reaching the end marks the page as being in
     * optional-color mode.
     */
    private void initOptionalColor() {
        String colorJsonString = themeItem.getJsonStr();
        if (!TextUtils.isEmpty(colorJsonString)) {
            try {

                JSONObject jsonObject = new JSONObject(colorJsonString);
                String headColorString = jsonObject.optJSONObject("color").optString("skin_headline_text");

                float[] hsv = new float[3];
                Color.colorToHSV(Color.parseColor(headColorString), hsv);
                int hue = hueIndex = ((int) hsv[0]);
                // Setting progress fires seekBarChangeListener, which updates hueIndex and the
                // saturation track again.
                colorSeekBar.setProgress(hue);
                saturationSeekBar.setProgress((int) (hsv[1] * 100));
                isOptionalColor = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only devices with a navigation bar watch layout changes; each global layout rechecks the
     * usable height and reapplies the pager transform.
     */
    private void registerLayoutObserver() {
        if (navigationBarHeight <= 0) {
            return;
        }
        if (layoutObserver == null) {
            layoutObserver = new ViewTreeObserverRegister();
        }
        layoutObserver.register(contentView, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkScreenSizeChange();
                updatePageTransform();
            }
        });

    }

    /**
     * Sets up the pager with one preview layer and its decorations. The maximum page scale is 1 -
     * (234 dp + status bar) / screen height: with 1920 px, a 72 px status bar and 702 px for 234
     * dp that is 1 - 774/1920 ≈ 0.60, lowered by 0.04 on screens up to 854 px tall and capped at
     * 0.72.
     */
    private void initPreviewPager() {
        int statusBarHeight = SystemUtils.getStatusBarHeight(AppState.getContext());

        screenSize = SystemUtils.getScreenSize(AppState.getContext());
        float bgImagePivotRatio = 1 - 1.0f * (SystemUtils.dip2px(AppState.getContext(), 117 * 2)
                + statusBarHeight) / screenSize[1];
        // From API 19 the title bar is pushed below the status bar and the same ratio is computed
        // again.
        if (SystemUtils.getSdkInt() >= 19) {
            ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
            layoutParams.setMargins(0, statusBarHeight, 0, 0);
            bgImagePivotRatio = 1 - 1.0f * (statusBarHeight + SystemUtils.dip2px(AppState.getContext(), 117 * 2)) / screenSize[1];
            titleBar.setLayoutParams(layoutParams);

        }
        if (screenSize[1] <= 854) {
            bgImagePivotRatio -= 0.04f;
        }
        // The one drawable added here decides that createLayerViews builds exactly one layer.
        previewDrawables.add(getActivity().getResources().getDrawable(R.drawable.skin_pre_mine_main_bg));
        pageTransformer = new StackPageTransformer();
        ListPagerAdapter skinLayerListPagerAdapter = new ViewListPagerAdapter<>(layerViews);
        skinLayerListPagerAdapter.setData(previewDrawables);
        // Must run before the layerViews.get(0) calls below, which need the layer to exist.
        createLayerViews();
        layerViews.get(0).setMiddleDrawable1(ContextCompat.getDrawable(getActivity(), R.drawable.skin_pre_custom_middle1));
        layerViews.get(0).setMiddleDrawable2(ContextCompat.getDrawable(getActivity(), R.drawable.skin_pre_custom_middle2));
        layerViews.get(0).setTopDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.skin_pre_color_top));
        View customPreView = View.inflate(getActivity(), R.layout.kg_custom_skin_pre_layout, null);
        LinearLayout linearLayout = (LinearLayout) customPreView.findViewById(R.ViewIdResources.pre_txt_inner_layout);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // Tall screens (height/width ≥ 1.9, e.g. 2340/1080 ≈ 2.17) get a 48 dp left margin for the
        // preview text, others 38 dp.
        layoutParams.leftMargin = 1.0f * screenSize[1] / screenSize[0] >= 1.9 ? SystemUtils.dp2px(48) : SystemUtils.dp2px(38);
        pageTransformer.setMaxScale(Math.min(0.72f, bgImagePivotRatio));
        pageTransformer.setProportion(1.0f * screenSize[1] / screenSize[0]);
        previewPager.setOffscreenPageLimit(3);
        previewPager.setPageTransformer(false, pageTransformer);
        previewPager.setAdapter(skinLayerListPagerAdapter);
    }

    /**
     * Always true, so handleNewCustomTheme always rewrites the image files.
     */
    private boolean needSaveNew(ThemeItem theme) {
        return true;
    }

    /**
     * Logs the save and hands over to startSaveTheme, which ignores the call while a progress
     * dialog is already up.
     */
    private void saveCustomSkin(String skinName) {
        SkinFileManager.logSkinMessage("保存自定义皮肤-", "自定义换肤点击保存", true);
        startSaveTheme(skinName);
    }

    // 创建layerView
    private void createLayerViews() {
        // Creates a layer only for indexes that have none yet, so calling it again does not
        // duplicate views; each layer is told its index and gets an accessibility description.
        for (int i = 0; i < previewDrawables.size(); i++) {
            if (layerViews.size() < i + 1 || layerViews.get(i) == null) {
                SkinColorLayerView layerView = new SkinColorLayerView(getActivity());
                layerView.setKgMainDrawable(previewDrawables.get(i));
                layerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                layerView.setNeedHandleMeasure(false);
                layerView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                layerView.setContentDescription("皮肤预览图");//无障碍

                layerView.setIndex(i);
                layerViews.add(layerView);
            }
        }
    }

    /**
     * Reapplies the proportion from the current screenSize and re-runs the transform for the
     * current page, but only when that layer carries a Float tag to use as the position.
     */
    private void updatePageTransform() {
        if (pageTransformer != null) {
            pageTransformer.setProportion(1.0f * screenSize[1] / screenSize[0]);
            if (previewPager != null) {
                int index = previewPager.getCurrentItem();
                if (index < layerViews.size() && layerViews.get(index).getTag() != null && layerViews.get(index).getTag() instanceof Float) {
                    pageTransformer.transformPage(layerViews.get(index), (Float) layerViews.get(index).getTag());
                }
            }
        }
    }

    /**
     * Clears pending work and quits the work looper; uiHandler only has its queue cleared.
     */
    private void releaseHandlers() {
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
            if (workHandler.getLooper() != null) {
                workHandler.getLooper().quit();
            }
        }
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Sizes palette items from the row space left after 79.5 dp, the switch title and the switch
     * image: 4 items fit on screens under 720 px physical height, 5 otherwise, with a 35 dp floor.
     * E.g. 571.5 px space minus 37.5 px is 534, /5 gives 106. The switch background must be a
     * BitmapDrawable for the cast.
     */
    private void updateColorItemWidth() {
        float space = (float) SystemUtils.getScreenWidth(AppState.getContext()) - SystemUtils.dip2px(AppState.getContext(), 79.5f) - blurSwitchTitle.getPaint().
                measureText(blurSwitchTitle.getText().toString()) - ((BitmapDrawable) blurSwitch.getBackground()).getBitmap().getWidth();
        int alphaBubbleWidth = 0;
        if (SystemUtils.getPhysicalScreenSize(AppState.getContext())[1] < 720) {
            alphaBubbleWidth = (int) ((space - SystemUtils.dip2px(AppState.getContext(), 12.5f)) / 4.0f);
        } else {
            alphaBubbleWidth = (int) ((space - SystemUtils.dip2px(AppState.getContext(), 12.5f)) / 5.0f);
        }
        int tickWidth = Math.max(alphaBubbleWidth, DeviceInfoUtils.dip2px(AppState.getContext(), 35));
        colorsAdapter.setItemWidth(tickWidth);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) optionalModeButton.getLayoutParams();

        // The optional-color button keeps at least 4 dp, otherwise the item width minus 25 dp,
        // e.g. 106 - 75 = 31 px at 3x density.
        layoutParams.rightMargin = Math.max(SystemUtils.dp2px(4), tickWidth - SystemUtils.dp2px(25));
        colorsAdapter.notifyDataSetChanged();
    }

    /**
     * Runs on the work looper during a private save and writes the result through
     * SkinThemeManager. The alpha, blur and blur switch state are copied from the page first.
     */
    private void updateCustomThemeList(ThemeItem theme) {
        if (theme == null || customThemes == null) {
            return;
        }
        // The sort index is the list size before this theme is added, placing it last.
        theme.setSortIndex(customThemes.size());

        theme.setCustomAlpha(layerViews.get(0).getOverColorAlpha());

        theme.setCustomBlur(blurProgress);

        theme.setCustomBlurOpen(blurSwitch.isChecked());

        // A new picture outside edit mode, or a theme with the shared id, needs a new slot; when 3
        // custom themes already exist the method returns and nothing is stored.
        if ((!isEdit && isNewPicture) || themeId == Integer.MAX_VALUE - 1) {
            if (customThemes == null || customThemes.size() >= 3) {
                return;
            }
            // New ids count down from Integer.MAX_VALUE - 2: with existing ids MAX-2 and MAX-3 the
            // loop ends at MAX-4, below every id it has seen.
            int minBoxId = Integer.MAX_VALUE - 2;
            for (ThemeItem item : customThemes) {
                if (item.getThemeId() <= minBoxId) {
                    minBoxId = item.getThemeId() - 1;
                }
            }
            theme.setThemeId(minBoxId);
        } else {
            ThemeItem previewTheme = null;
            // Editing replaces the stored entry with the same id and keeps themeId, so the list
            // does not grow.
            for (ThemeItem item : customThemes) {
                if (item.getThemeId() == theme.getThemeId()) {
                    previewTheme = item;
                    break;
                }
            }

            if (previewTheme != null) {
                customThemes.remove(previewTheme);
            }
            theme.setThemeId(themeId);
        }
        customThemes.add(theme);
        SkinThemeManager.saveCustomThemes(customThemes);
        SkinThemeManager.notifyThemeAdded(theme);
    }

    // 设置预览层的底图
    @UiThread
    private void setLayerBaseBitmap(Bitmap bitmap, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int blurFlag) {
        // A slider at 0 means the unblurred image was already set in the listener, so a stale blur
        // result must not replace it; blurFlag is used as the layer index.
        if (blurSeekBar.getProgress() <= 0) {
            return;
        }
        layerViews.get(blurFlag).setBaseBitmap(bitmap);
        layerViews.get(blurFlag).invalidate();
    }

    /**
     * Persists the new theme as the one in use (theme id, blur flag, color key, skin folder, file
     * name, alpha and blur), clears the skin cache, and applies the theme file through
     * SkinManager2, the same manager skinLoadListener is registered with.
     */
    private void setupCustomTheme(ThemeItem theme) {
        SkinThemeManager.saveUsingCustomTheme(theme);
        NightModeUtils.saveThemeId(theme.getThemeId());
        CommonSettingPrefs.getInstance().setThemeBlur(theme.getThemeId(), blurSwitch.isChecked());
        CommonSettingPrefs.getInstance().setCustomColorKey(colorsAdapter.getSelectedColorKey());
        SkinManager.getInstance().clearCache();
        SkinFileManager.logSkinMessage("保存自定义皮肤-setupCustomTheme", "自定义换肤点击保存", false);
        CommonSettingPrefs.getInstance().setUseDefaultSkin(false);
        NightModeUtils.saveSkinFolder(theme.getBackupDirPath());
        SkinManager2.getInstance().applySkin(theme.getThemeFilePath());
        WidgetSkinUpdater.update();
        StatisticsDispatcher.dispatch(new ThemeRequestTask(AppState.getContext(),
                NightModeUtils.getSkinName(theme.getThemeFilePath()), theme.getThemeFilePath()));
        CommonSettingPrefs.getInstance().setCloudSkinId("");
        // Stores the theme file path relative to the skin root directory.
        NightModeUtils.saveSkinFileName(theme.getThemeFilePath().replace(SkinPaths.SKIN_ROOT_DIR, ""));
        NightModeUtils.saveOverColorAlpha("" + layerViews.get(0).getOverColorAlpha());
        NightModeUtils.saveBlurProgress("" + blurProgress);
    }

    /**
     * Runs on the work looper and turns the current editor state into skin files. It returns null
     * when bgBitmap is missing or recycled; otherwise it writes the main background, the original,
     * the blurred menu background and a snapshot of the preview layer into the theme's backup
     * directory, copies them with copyBgFiles, binds the selected palette file and records the
     * total file size.
     */
    private ThemeItem handleNewCustomTheme() {

        SkinFileManager.logSkinMessage("保存自定义皮肤-handleNewCustomTheme", "自定义换肤点击保存", false);
        String absolutePath = SkinPaths.CUSTOM_SKIN_DIR;
        startSkinStatistics(absolutePath + colorsAdapter.getSelectedFileName());
        ThemeItem customTheme = skinHelper.createUsingTheme("自定义");
        customTheme.setThemeTitle(themeName);

        customTheme.setCustomAlpha(layerViews.get(0).getOverColorAlpha());

        customTheme.setCustomBlur(blurProgress);

        customTheme.setThemeId(themeId);
        customTheme.setCustomBlurOpen(blurSwitch.isChecked());
        if (bgBitmap == null || bgBitmap.isRecycled()) {
            SkinFileManager.logSkinMessage("保存自定义皮肤-mBgBitmap为空", "自定义换肤点击保存", false);
            return null;
        }

        // A plain file sitting at the backup directory path is deleted and reported so the
        // directory can be created.
        if (FileUtil.isExist(customTheme.getBackupDirPath())
                && !FileUtil.isDirectory(customTheme.getBackupDirPath())) {
            FileUtil.deleteFile(customTheme.getBackupDirPath());
            ERM.getInstance().report(11264441, "fd:" + customTheme.getBackupDirPath());
        }

        if (!FileUtil.isExist(customTheme.getBackupDirPath())) {
            FileUtil.createDir(customTheme.getBackupDirPath());
        }

        boolean isApprovalPic = needSaveNew(customTheme);

        if (isApprovalPic) {
            SkinFileManager.logSkinMessage("保存自定义皮肤-needSaveNew", "自定义换肤点击保存", false);

            Bitmap mainBgBitmap;
            // With blur on, the image is blurred with radius blurProgress × 3 (e.g. 10 gives 30)
            // and the result is scaled to twice its width and height before saving.
            if (blurProgress > 0) { //若选择了背景模糊
                Bitmap drawableBitmap = BitmapCropUtils.blur(bgBitmap, blurProgress * 3, 2);
                Bitmap smallBitmap = Bitmap.createScaledBitmap(drawableBitmap,
                        Math.max(drawableBitmap.getWidth() * 2, 1),
                        Math.max(drawableBitmap.getHeight() * 2, 1),
                        true);
                mainBgBitmap = smallBitmap;
            } else {
                //未选择背景模糊，直接保存
                mainBgBitmap = bgBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            FileUtil.deleteFile(customTheme.getMainBgPath());
            ImageUtil.saveBitmap(mainBgBitmap, customTheme.getMainBgPath(), Bitmap.CompressFormat.JPEG);
            BitmapCropUtils.recycle(mainBgBitmap);

            //存储原图
            FileUtil.deleteFile(customTheme.getMainBgOriginPath());
            ImageUtil.saveBitmap(bgBitmap, customTheme.getMainBgOriginPath(), Bitmap.CompressFormat.JPEG);
            Logger2.info("CUSTOM_SKIN_JPG", "SkinColorActivity.handleNewCustomTheme customTheme.getMainBgOriginPath(): " + customTheme.getMainBgOriginPath());
            // Menu background: whole image blurred with sample 72 and ratio 3, saved as JPEG and
            // recycled.
            Bitmap drawableBitmap = createBlurBitmap(bgBitmap, 72, 3);
            FileUtil.deleteFile(customTheme.getMenuBgPath());
            ImageUtil.saveBitmap(drawableBitmap, customTheme.getMenuBgPath(), Bitmap.CompressFormat.JPEG);
            BitmapCropUtils.recycle(drawableBitmap);


            // Snapshot of the first preview layer; skipped when no layer exists.
            Bitmap bs = createPreviewBitmap();
            if (bs != null) {
                SkinFileManager.logSkinMessage("保存自定义皮肤-previewBitmap", "自定义换肤点击保存", false);
                FileUtil.deleteFile(customTheme.getPreviewBgPath());
                ImageUtil.saveBitmap(bs, customTheme.getPreviewBgPath(),
                        Bitmap.CompressFormat.JPEG);
                BitmapCropUtils.recycle(bs);
            }

            SkinThemeManager.copyBgFiles(customTheme.getMainBgPath(), customTheme.getMenuBgPath(),
                    customTheme.getMainBgOriginPath(), customTheme.getPreviewBgPath());
        }
        // bgBitmap is recycled here but the field keeps the reference, so later users must check
        // isRecycled.
        BitmapCropUtils.recycle(bgBitmap);

        // The size includes the thumbnail path, which this method does not write itself.
        long totalSize = FileUtil.getFileSize(customTheme.getMainBgPath())
                + FileUtil.getFileSize(customTheme.getMenuBgPath())
                + FileUtil.getFileSize(customTheme.getThumbBgPath());

        // The theme points at the selected palette file inside the custom skin directory, and that
        // directory is copied to the theme file path.
        customTheme.setThemeFilePath(absolutePath + colorsAdapter.getSelectedFileName());
        customTheme.setCustomFileName(colorsAdapter.getSelectedFileName());
        FileUtil.copyDir(absolutePath,
                customTheme.getThemeFilePath(),
                new SkinCustomCallback());
        customTheme.setPackageSize(totalSize);
        customTheme.setFileSizeBytes(totalSize);
        // Optional colors are stored as HSV(hue, saturation fraction, value 0.9), the same formula
        // updateLayerColors uses, and the color key is set to the first key.
        if (isOptionalColor) {
            // 自定义颜色
            customTheme.setCustomColor(NightModeUtils.colorToString(Color.HSVToColor
                    (new float[]{hues[hueIndex], saturationSeekBar.getProgress() * 1.0f / saturationSeekBar.getMax(), 0.9f})));
            CommonSettingPrefs.getInstance().setCustomColorKey(SkinColors.COLOR_KEYS[0]);
        }
        // Writes the bundled raw custom_skin resource to the custom skin resource path on every
        // save.
        InputStream dexInputStream = getActivity().getResources().openRawResource(com.zaltatro.common.R.raw.custom_skin);
        FileUtil.writeStream(dexInputStream, SkinPaths.CUSTOM_SKIN_RES_PATH);
        FileUtil.closeQuietly(dexInputStream);
        return customTheme;

    }

    /**
     * Binds views, listeners and initial slider and switch state; $ only works after contentView
     * is set by the first line. Both background views get 57% of the screen height, e.g. 1920 px
     * gives 1094 px.
     */
    private void initViews() {
        contentView = findViewById(R.ViewIdResources.content_view);
        previewTitle = (TextView) $(R.ViewIdResources.skin_store_preview_title);
        mainBgView = $(R.ViewIdResources.custom_skin_preview_main_bg_view);
        mainBgShadowView = $(R.ViewIdResources.custom_skin_preview_main_bg_shadow_view);
        titleBar = $(R.ViewIdResources.title_bar);

        alphaSeekBar = (SkinPreViewSeekBar) $(R.ViewIdResources.alpha_seekbar);
        blurSeekBar = (SkinPreViewSeekBar) $(R.ViewIdResources.blur_seekbar);
        alphaSeekBar.setThumb(getResources().getDrawable(R.drawable.skin_seekbar_thumb));
        blurSeekBar.setThumb(getResources().getDrawable(R.drawable.skin_seekbar_thumb));
        blurSeekBar.setViewType(1);
        alphaSeekBar.setViewType(0);

        colorsRecyclerView = (RecyclerView) $(R.ViewIdResources.colors_recyclerview);

        optionalModeButton = (KGImageView) $(R.ViewIdResources.optional_mode_btn);

        blurSwitchTitle = (TextView) $(R.ViewIdResources.blur_switch_title);
        alphaPercentView = (TextView) $(R.ViewIdResources.alpha_precent_view);
        blurPercentView = (TextView) $(R.ViewIdResources.blur_precent_view);

        selectColorLeftLayout = $(R.ViewIdResources.select_color_left_layout);
        selectColorRightLayout = $(R.ViewIdResources.select_color_right_layout);
        opToBlurView = (KGImageView) $(R.ViewIdResources.select_color_op_to_blur_view);
        blurToOpView = (KGImageView) $(R.ViewIdResources.select_color_blur_to_op_view);
        // Opaque grey tint for both panel switch icons.
        blurToOpView.setColorFilter(Color.parseColor("#ff888888"));
        opToBlurView.setColorFilter(Color.parseColor("#ff888888"));
        colorSeekBar = (SkinPreViewSeekBar) $(R.ViewIdResources.optional_color_seekbar);
        saturationSeekBar = (SkinPreViewSeekBar) $(R.ViewIdResources.optional_saturation_seekbar);

        colorSeekBar.setViewType(2);
        saturationSeekBar.setViewType(4);

        colorSeekBar.setThumb(getResources().getDrawable(R.drawable.skin_seekbar_thumb));
        saturationSeekBar.setThumb(getResources().getDrawable(R.drawable.skin_seekbar_thumb));

        ImageButton close = (ImageButton) $(R.ViewIdResources.skin_color_close);
        // -1 is 0xFFFFFFFF, an opaque white tint for the close icon.
        close.setColorFilter(-1);

        Button changeBgBtn = (Button) $(R.ViewIdResources.change_bg_btn);
        finishButton = (Button) $(R.ViewIdResources.skin_preview_title_finish_btn);
        blurSwitch = (KGSlideMenuSkinLayout) $(R.ViewIdResources.blur_switch_view);
        previewPager = (SkinPreViewPager) $(R.ViewIdResources.skin_preview_viewpager);
        previewPager.setSwipeCallback(this);
        opToBlurView.setOnClickListener(this);
        blurToOpView.setOnClickListener(this);
        optionalModeButton.setOnClickListener(this);
        close.setOnClickListener(this);
        changeBgBtn.setOnClickListener(this);
        finishButton.setOnClickListener(this);

        colorsAdapter = new ColorsAdapter();
        colorsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        colorsRecyclerView.setAdapter(colorsAdapter);
        colorsAdapter.setOnItemClickListener(colorItemClickListener);
        alphaSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        blurSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        colorSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        saturationSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        blurSwitch.setSpecialPagePaletteEnable(true);
        blurSwitch.setUseAlphaBg(false);
        blurSwitch.setOnClickListener(this);
        // The blur switch starts from the theme's stored blur flag and is off when there is no
        // theme.
        blurSwitch.setChecked(themeItem != null && themeItem.isCustomBlurOpen());
        blurSwitch.refresh();

        finishButton.setTag(Integer.valueOf(0));

        int screenHeight = SystemUtils.getScreenHeight(getActivity());

        if (screenHeight > 0) {
            int bgWidth = (int) (screenHeight * 0.57f);

            RelativeLayout.LayoutParams bgImgParams = (RelativeLayout.LayoutParams) mainBgView.getLayoutParams();
            bgImgParams.height = bgWidth;
            RelativeLayout.LayoutParams bgShadowImgParams = (RelativeLayout.LayoutParams) mainBgShadowView.getLayoutParams();
            bgShadowImgParams.height = bgWidth;
        }

        // Must be set before registerLayoutObserver, which skips registration when it is 0.
        navigationBarHeight = SystemUtils.hasNavigationBar(AppState.getContext()) ? SystemUtils.getNavigationBarHeight(AppState.getContext()) : 0;
        initPreviewPager();
        minPercentViewWidth = SystemUtils.dip2px(getActivity(), 50);
        // Delayed so the sliders have been measured; initSeekBarMetrics falls back to screen width
        // when they have not.
        alphaSeekBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                initSeekBarMetrics(false);
            }
        }, 200);
        // Setting the alpha slider fires the listener, which uses uiHandler and the preview layer,
        // so initHandlers and initPreviewPager must have run first.
        int customAlphaFlag = SkinFileManager.alphaToProgress(themeItem.getCustomAlpha());
        alphaSeekBar.setProgress(customAlphaFlag);
        initStatusBar();

        registerLayoutObserver();

        updateColorItemWidth();
        if (themeItem != null && !TextUtils.isEmpty(themeItem.getThemeTitle())) {
            previewTitle.setText(themeItem.getThemeTitle());
        }
    }

    /**
     * 上传背景图，返回图片地址
     */
    private String uploadBackground() {
        // Runs on the Rx IO scheduler from the finish button. The background is compressed to JPEG
        // at quality 100 and named after the MD5 of those bytes under "theme/", so the same image
        // gives the same name. It returns the public image URL, or "" when the upload returns no
        // filename or throws.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bgBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        String fileName = "theme/" + Md5Hasher.hash(baos.toByteArray()) + ".jpg";
        try {
            SkinUploader.UploadResult2 response = SkinUploader.uploadBitmap(
                    SkinUploader.requestAuth("mobileservice", "YOUR_APP_KEY", 1, fileName).authorization,
                    "mobileservice", "jpg", "custom_skin", "", fileName, bgBitmap);
            if (TextUtils.isEmpty(response.filename)) {
                return "";
            }
            return "https://skin-cdn.example/" + response.filename;
        } catch (Exception e) {
            DebugLog.printException(e);
        }
        return "";
    }

    /**
     * The dialog is built once and reused; each show refreshes its mode and state. Confirming
     * validates the name, records the shared flag and name, reports traces, starts the local save
     * and sends a save record whose result is ignored.
     */
    private void showSaveDialog(final String skinName) {
        if (saveDialog == null) {
            saveDialog = new CustomSkinSaveDialog(getActivity(), new CustomSkinSaveDialog.OnSkinSaveClickListener() {
                @Override
                public void onSkinSaved(boolean isOnlyForVip, boolean shared, String name) {
                    if (SkinFileManager.validateSkinName(delegateFragment, name, true)) {
                        saveDialog.dismiss();
                        isShared = shared;
                        themeName = name;

                        if (!shared) {
                            EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.CUSTOM_SKIN_SAVE_PRIVATE));
                        }
                        BackgroundServiceUtil.reportTask(new WidgetTraceTask(AppState.getContext(), EasyTraceEvent.CUSTOM_SKIN_SAVE));
                        TraceReporter.reportWithParam(-1, fromId, SkinPaths.CUSTOM_SKIN_DIR + colorsAdapter.getSelectedFileName());
                        SkinColorActivity.this.saveCustomSkin(skinName);
                        SkinUploadCloundProtocol.SkinRecordSaveParams skinRecordSaveParams = new SkinUploadCloundProtocol.SkinRecordSaveParams();
                        skinRecordSaveParams.currentThemeId = skinName;
                        skinRecordSaveParams.currentThemeType = 1;
                        // Request runs on IO and results are observed on the main thread; both
                        // success and error handlers are empty.
                        SkinUploadCloundProtocol.recordSave2(skinRecordSaveParams).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                                .subscribe(new Action1<NetResponseWrapperModel1<SkinUploadCloundProtocol.SkinRecordSaveResult>>() {
                            @Override
                            public void call(NetResponseWrapperModel1<SkinUploadCloundProtocol.SkinRecordSaveResult> object) {
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
                    }
                }
            });
            saveDialog.mDialogInfoBean = new DialogInfoBean("D-451").setPriority(1);
        }

        // The dialog is told the list is full at 3 custom themes, matching the cap in
        // updateCustomThemeList.
        int count = customThemes == null ? 0 : customThemes.size();
        saveDialog.setSaveMode(!TextUtils.isEmpty(cloudSkinImgUrl));
        // The suggested name comes from getDefaultThemeName; the last flags carry edit,
        // new-picture, shared-id and entry state.
        saveDialog.setDialogState(count >= 3, getDefaultThemeName(), isEdit, isNewPicture, themeId == Integer.MAX_VALUE - 1, isFromEntry);

        saveDialog.show();
    }

    private void showSaveProgressDialog() {
        try {
            // Runtime errors from showing the dialog are swallowed and only logged in debug
            // builds.
            showProgressDialog(false, getResources().getString(com.zaltatro.common.R.string.skin_custom_saving));
        } catch (RuntimeException e) {
            if (DebugLog.isEnabled()) {
                DebugLog.warn("SkinColorActivity", "showSaveProgressDialog exception!!!");
                DebugLog.printException(e);
            }
        }
    }

    /**
     * 记录皮肤生成统计
     */
    private void startSkinStatistics(String path) {
        // Starts statistics for the selected skin file path; reportSkinLoadResult later reports
        // under that same path.
        SkinStatistics.getInstance().start(path, 5);
    }

    /**
     * 切换颜色选择面板
     */
    private void switchColorPanel(boolean showPicture) {
        // Slides the two color panels across the screen width over 300 ms. With showPicture true
        // the left panel moves from 0 to -width and the right one from width to 0; at the midpoint
        // both sit half a width off. At the end only the target panel stays visible and slider
        // metrics are recomputed.
        int mWidth = SystemUtils.getScreenWidth(getContext());
        ValueAnimator anim = ValueAnimator.ofFloat(0, mWidth);
        anim.setDuration(300);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (showPicture) {
                    selectColorLeftLayout.setTranslationX(-(Float) animation.getAnimatedValue());
                    selectColorRightLayout.setTranslationX(mWidth - (Float) animation.getAnimatedValue());
                } else {
                    selectColorRightLayout.setTranslationX((Float) animation.getAnimatedValue());
                    selectColorLeftLayout.setTranslationX((Float) animation.getAnimatedValue() - mWidth);
                }
            }
        });
        anim.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                selectColorLeftLayout.setVisibility(View.VISIBLE);
                selectColorRightLayout.setVisibility(View.VISIBLE);
                selectColorLeftLayout.setTranslationX(showPicture ? mWidth : 0);
                selectColorRightLayout.setTranslationX(showPicture ? 0 : mWidth);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                selectColorLeftLayout.setVisibility(showPicture ? View.GONE : View.VISIBLE);
                selectColorRightLayout.setVisibility(showPicture ? View.VISIBLE : View.GONE);
                initSeekBarMetrics(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
        anim.start();
    }

    /**
     * The picked image comes back through onActivityResult with REQUEST_CODE_PICTURE.
     */
    private void pickPicture() {
        PickerFactory.forFragment(this).createFromItems(ChooserItem.ofImage()).start(REQUEST_CODE_PICTURE);
    }

    /**
     * 切换到预设颜色
     */
    private void showPresetColorMode() {
        // Preset mode clears the optional flag and icon, shows the palette panel and resets panel
        // offsets a switchColorPanel run may have left.
        isOptionalColor = false;
        optionalModeButton.setImageDrawable(null);
        selectColorLeftLayout.setVisibility(View.VISIBLE);
        selectColorRightLayout.setVisibility(View.GONE);
        blurToOpView.setVisibility(View.GONE);
        selectColorLeftLayout.setTranslationX(0);
        selectColorRightLayout.setTranslationX(0);
        // Remeasures slider bubbles once the swapped panels have laid out.
        alphaSeekBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                initSeekBarMetrics(false);
            }
        }, 200);
    }

    /**
     * Index -1 deselects every palette item; the right panel with the hue and saturation sliders
     * is shown.
     */
    private void showOptionalColorMode() {
        isOptionalColor = true;

        colorsAdapter.setSelectedIndex(-1);
        colorsAdapter.notifyDataSetChanged();
        optionalModeButton.setImageResource(com.zaltatro.common.R.drawable.skin_pre_special_color_select);
        selectColorLeftLayout.setVisibility(View.GONE);
        selectColorRightLayout.setVisibility(View.VISIBLE);
        blurToOpView.setVisibility(View.VISIBLE);
        selectColorLeftLayout.setTranslationX(0);
        selectColorRightLayout.setTranslationX(0);
        alphaSeekBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                initSeekBarMetrics(true);
            }
        }, 200);
    }

    /**
     * Every layer gets the progress converted by SkinFileManager.getScaledPosition; the head
     * redraw is coalesced into a single MSG_UPDATE_ALPHA.
     */
    private void updateOverColorAlpha(int progress) {
        for (SkinColorLayerView layerView : layerViews) {
            layerView.setOverColorAlpha(SkinFileManager.getScaledPosition(progress));
        }
        uiHandler.removeMessages(MSG_UPDATE_ALPHA);
        uiHandler.obtainMessage(MSG_UPDATE_ALPHA).sendToTarget();
    }

    /**
     * Optional mode paints bar, weight and head text with one HSV color, e.g. hueIndex 200 and
     * saturation 50 of 100 gives HSV(200, 0.5, 0.9); preset mode uses the adapter's three colors
     * for the selected item.
     */
    private void updateLayerColors() {
        if (isOptionalColor) {
            int color = Color.HSVToColor(new float[]{hues[hueIndex], saturationSeekBar.getProgress() * 1.0f / saturationSeekBar.getMax(), 0.9f});
            for (SkinColorLayerView layerView : layerViews) {
                layerView.setBarColor(color);
                layerView.setCommonWeightColor(color);
                layerView.setHeadTextColor(color);
                layerView.invalidate();
            }
        } else {
            for (SkinColorLayerView layerView : layerViews) {
                layerView.setBarColor(colorsAdapter.getBarColor());
                layerView.setCommonWeightColor(colorsAdapter.getCommonColor());
                layerView.setHeadTextColor(colorsAdapter.getHeadTextColor());
                layerView.invalidate();
            }
        }
    }

    /**
     * Centers the bubble on the given x position using at least 50 dp as its width: position 400
     * with 150 px minimum and a 120 px view gives a 325 px left margin.
     */
    private void updatePercentViewPosition(TextView textView, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int progress) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        int leftMargin = progress - Math.max(minPercentViewWidth, textView.getWidth()) / 2;
        layoutParams.setMargins(leftMargin, 0, 0, layoutParams.bottomMargin);
        textView.setLayoutParams(layoutParams);
    }

    /**
     * Lookups go through contentView and return null before it is set.
     */
    protected <T extends View> T $(int paramInt) {
        if (contentView != null) {
            return (T) contentView.findViewById(paramInt);
        }
        return null;
    }

    /**
     * When hosted by SvFragmentContainerActivity the host activity is closed too.
     */
    @Override
    public void finish(boolean updateStatus) {
        super.finish(updateStatus);
        if (getActivity() instanceof SvFragmentContainerActivity) {
            getActivity().finish();
        }
    }

    @Override
    public int getStatusBarActionType() {
        return 2;
    }

    /**
     * Thin wrapper so callers pass the slider's max along with its progress.
     */
    private void updatePercentText(TextView textView, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int progress, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int max) {
        textView.setText(getPercentText(progress, max));
    }

    /**
     * 计算拖动条提示的位置
     */
    private void initSeekBarMetrics(boolean firstTime) {
        // Uses the alpha slider width minus 20 dp when measured, otherwise screen width minus 75
        // dp. Indicator height is 59 dp + 10 dp, and the color slider uses the saturation slider's
        // width minus 20 dp. The alpha and blur bubbles are then repositioned.
        int width = alphaSeekBar.getWidth();
        int paddingLeft = 0;
        if (width > 0) {
            paddingLeft = SystemUtils.dip2px(AppState.getContext(), 20);
        } else {
            width = SystemUtils.getScreenWidth(getContext());
            paddingLeft = SystemUtils.dp2px(75);
        }
        int indicatorWidth = width - paddingLeft;
        int indicatorHeight = SystemUtils.dp2px(59) + SystemUtils.dip2px(AppState.getContext(), 10);
        alphaSeekBar.setCenterMetrics(indicatorWidth, indicatorHeight);
        blurSeekBar.setCenterMetrics(indicatorWidth, indicatorHeight);

        int optoionWidth = saturationSeekBar.getWidth() - SystemUtils.dip2px(AppState.getContext(), 20);
        colorSeekBar.setCenterMetrics(optoionWidth, indicatorHeight);
        updatePercentViewPosition(alphaPercentView, alphaSeekBar.getCenterPosition());
        updatePercentViewPosition(blurPercentView, blurSeekBar.getCenterPosition());
    }

    /**
     * Same top margin handling as initPreviewPager: from API 19 the title bar sits below the
     * status bar, and from API 21 the content is laid out full screen.
     */
    private void initStatusBar() {
        if (SystemUtils.getSdkInt() >= 19) {
            if (SystemUtils.getSdkInt() >= 21) {
                SystemUiVisibilityUtil.applySystemUiFlags(contentView, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, 16);
            }
            ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
            layoutParams.setMargins(0, SystemUtils.getStatusBarHeight(AppState.getContext()), 0, 0);
            titleBar.setLayoutParams(layoutParams);
        }
    }

    /**
     * Called on global layout and fold changes. A height change is ignored when both the previous
     * and the current gap between root and content are at most navigationBarHeight - 20: with a
     * 126 px bar, root 2340 and content going from 2340 to 2280, both gaps are ≤ 106 and nothing
     * changes. A larger gap refreshes screenSize and stores the content height as its height.
     */
    private void checkScreenSizeChange() {
        int contentHeight = contentView.getHeight();
        int rootHeight = contentView.getRootView().getHeight();
        if (DebugLog.isEnabled()) {
            DebugLog.info("devLog", "contentHeight :" + contentHeight + "---- rootHeight :" + rootHeight);
        }
        if (lastContentHeight != contentHeight) {
            // lastContentHeight of 0 gives a gap equal to the root height, so a reset always lets
            // the next change through.
            if (rootHeight - lastContentHeight <= navigationBarHeight - 20) {
                // 判断高度变化小于虚拟键盘
                if (rootHeight - contentHeight <= navigationBarHeight - 20) {
                    return;
                }
            }
            screenSize = SystemUtils.getScreenSize(AppState.getContext());

            if (DebugLog.isEnabled()) {
                DebugLog.info("devLog", "screen size change");
            }
            lastContentHeight = contentHeight;
            screenSize[1] = contentHeight;
        }
    }

    /**
     * Removes each .jpg in the crop directory from the media store, logging and continuing past
     * failures, then deletes the directory; returns early when the directory cannot be listed.
     */
    private void cleanCropFiles() {
        final File fileDirectory = new PathFile(CROP_OUTPUT_DIR);
        File[] files = fileDirectory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().endsWith(".jpg")) {
                try {
                    AppState.getContext().getContentResolver()
                            .delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    MediaStore.Images.Media.DATA + "=?", new String[]{file.getPath()});
                } catch (Exception e) {
                    DebugLog.printException(e);
                }
            }
        }
        FileUtil.deleteFile(CROP_OUTPUT_DIR);
    }

    /**
     * The view must already have a non-zero size, since Bitmap.createBitmap rejects a zero width
     * or height.
     */
    private Bitmap createViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Aspect ratio and output size both equal the screen resolution, so the cropped image matches
     * the screen shape.
     */
    private Intent createCropIntent() {
        Intent intent = new Intent(getActivity(), CropImage.class);
        int[] screenParms = SystemUtils.getScreenResolution(AppState.getContext());
        int width = screenParms[0];
        int height = screenParms[1];

        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputFolder", CROP_OUTPUT_DIR);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("circleCrop", true);
        intent.putExtra("scale", true);
        intent.putExtra("setWallpaper", false);

        intent.putExtra("noFaceDetection", true);
        intent.putExtra("fixHighlightView", true);
        intent.putExtra("extra_from_skin",true);
        return intent;
    }

    /**
     * Creates each handler only once, so repeated calls keep the existing ones.
     */
    private void initHandlers() {
        if (workHandler == null) {
            workHandler = new PreviewHandler(getWorkLooper(), this);
        }
        if (uiHandler == null) {
            uiHandler = new LayerHandler(this);
        }
    }

    /**
     * A showing progress dialog blocks further saves, so double taps start only one
     * MSG_SETUP_THEME; any queued setup is replaced by the new one.
     */
    private void startSaveTheme(final String skinName) {
        if (!isProgressDialogShowing()) {
            SkinFileManager.logSkinMessage("保存自定义皮肤-创建新皮肤对象", "自定义换肤点击保存", false);
            showSaveProgressDialog();

            workHandler.removeMessages(MSG_SETUP_THEME);
            workHandler.obtainMessage(MSG_SETUP_THEME, skinName).sendToTarget();

        } else {
            SkinFileManager.logSkinMessage("保存自定义皮肤-弹窗已经出来，不处理", "自定义换肤点击保存", false);

        }
    }

    /**
     * The flag is true when called from onLoadSuccess and false from onLoadFailed; only the
     * failure path adds fail info with category "4" and the error code.
     */
    private void reportSkinLoadResult(boolean isFreeSkin, String skinPath, SkinLoadInfo info) {
        if (info != null) {
            SkinStatistics.getInstance().addParam(skinPath, "inner_version",
                    info.getInnerVersion());
            if (!isFreeSkin) {
                SkinStatistics.getInstance().addFailInfo(skinPath, "4", String.valueOf(info.getErrorCode()));
            }
        }
        SkinStatistics.getInstance().report(skinPath);
    }

    /**
     * The intent action selects the source: "inline-data" decodes the "data" extra, any other
     * non-empty action is parsed as a Uri and read from the media store. An empty action or a read
     * failure gives null.
     */
    private Bitmap getBitmapFromIntent(Intent intent) {
        Bitmap ret = null;
        if (intent == null) {
            return null;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return null;
        }
        if (!TextUtils.isEmpty(action) && "inline-data".equals(action)) {
            String imageData = intent.getStringExtra("data");
            if (!TextUtils.isEmpty(imageData)) {
                ret = BitmapUtil.decode(imageData);
            }
        } else {
            Uri uri = Uri.parse(action);
            try {
                ret = MediaStore.Images.Media.getBitmap(AppState.getContext().getContentResolver(), uri);
            } catch (Exception e) {
                if (DebugLog.DEBUG) {
                    DebugLog.error(e.getMessage());
                }
            }
        }
        return ret;
    }

    /**
     * Same decoding for a Bundle; loadBackground only calls it after checking that "action" is
     * non-empty.
     */
    private Bitmap getBitmapFromBundle(Bundle param) {
        Bitmap ret = null;
        if (param == null) {
            return null;
        }
        String action = param.getString("action");
        if (!TextUtils.isEmpty(action) && "inline-data".equals(action)) {
            String imageData = param.getString("data");
            if (!TextUtils.isEmpty(imageData)) {
                ret = BitmapUtil.decode(imageData);
            }
        } else {
            Uri uri = Uri.parse(action);
            try {
                ret = MediaStore.Images.Media.getBitmap(AppState.getContext().getContentResolver(), uri);
            } catch (Exception e) {
                if (DebugLog.DEBUG) {
                    DebugLog.error(e.getMessage());
                }
            }
        }
        return ret;
    }

    /**
     * Returns null instead of blurring a missing or recycled bitmap.
     */
    @Nullable
    private Bitmap createBlurBitmap(Bitmap bitmap, int sample, int radiusRatio) {
        if (bitmap != null && !bitmap.isRecycled()) {
            return BitmapCropUtils.blur(bitmap, sample, radiusRatio);
        }
        return null;
    }

    /**
     * Truncates toward zero, e.g. 1 of 3 gives "33%".
     */
    private String getPercentText(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int progress, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int max) {
        int percent = (int) ((progress) / (max * 1f) * 100f);
        return percent + "%";
    }

    /**
     * Returns null when no preview layer exists; the caller skips writing the preview then.
     */
    private Bitmap createPreviewBitmap() {
        SkinColorLayerView skinColorLayerView = layerViews.get(0);
        Bitmap bitmap = null;
        if (skinColorLayerView != null) {
            bitmap = createViewBitmap(skinColorLayerView);
        }
        return bitmap;
    }

    /**
     * A cloud title wins. For a new skin the name is "自定义皮肤" plus one more than the largest
     * numeric suffix among saved titles: "自定义皮肤2" and "自定义皮肤5" give "自定义皮肤6", and a non-numeric
     * suffix is skipped. With no saved themes it is "自定义皮肤1". Editing keeps the theme's title or
     * "".
     */
    private String getDefaultThemeName() {
        if (!TextUtils.isEmpty(cloudSkinTitle)) {
            return cloudSkinTitle;
        }
        if (!isEdit && (isNewPicture || themeItem == null || themeItem.getThemeId() == Integer.MAX_VALUE - 1)) {
            if (customThemes == null || customThemes.isEmpty()) {
                return defaultTitle + 1;
            } else {
                int customNum = 0;
                for (int i = 0; i < customThemes.size(); i++) {
                    String title = customThemes.get(i).getThemeTitle();
                    if (!TextUtils.isEmpty(title) && title.startsWith(defaultTitle)) {
                        String postTitle = title.substring(defaultTitle.length());
                        try {
                            int value = Integer.parseInt(postTitle);
                            if (customNum < value) {
                                customNum = value;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                customNum++;
                return defaultTitle + customNum;
            }
        } else {
            if (TextUtils.isEmpty(themeItem.getThemeTitle())) {
                return "";
            } else {
                return themeItem.getThemeTitle();
            }
        }
    }

    /**
     * Any OK result marks a new picture and resets the title, even before cropping. A picture
     * result opens the crop screen on the chosen image; a crop result loads the cropped bitmap as
     * the background.
     */
    private void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            isNewPicture = true;
            previewTitle.setText(defaultTitle);
            switch (requestCode) {
                case REQUEST_CODE_PICTURE:
                    if (data == null) {
                        if (DebugLog.DEBUG) {
                            DebugLog.warn("SkinCenter", "handdleActivityResult data is null!!!");
                        }
                        return;
                    }
                    Intent intent = createCropIntent();
                    intent.setData(data.getData());
                    startActivityForResult(intent, REQUEST_CODE_CROP);
                    break;
                case REQUEST_CODE_CROP:
                    // showPresetColorMode has already cleared isOptionalColor, so the sliders
                    // below are synced from the palette color picked for the new image.
                    showPresetColorMode();
                    picPath = "";
                    Bitmap bitmap = getBitmapFromIntent(data);
                    initBackground(bitmap, true);
                    if (!isOptionalColor) {
                        float[] hsv = new float[3];
                        Color.colorToHSV(colorsAdapter.getCommonColor(), hsv);
                        int hue = hueIndex = ((int) hsv[0]);
                        colorSeekBar.setProgress(hue);
                        saturationSeekBar.setProgress((int) (hsv[1] * 100));
                    }
                    updateLayerColors();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        workHandler.obtainMessage(MSG_LOAD_BACKPIC, bitmap).sendToTarget();
                    }
                    // 更新位置
                    updatePercentViewPosition(blurPercentView, blurSeekBar.getCenterPosition());
                    updatePercentText(blurPercentView, blurSeekBar.getProgress(), blurSeekBar.getMax());
                    // Crop output is only needed until decoding, so the temporary files are
                    // cleaned afterwards.
                    workHandler.obtainMessage(MSG_CLEAN_CROP_FILES).sendToTarget();

                    break;
            }

        }
    }

    /**
     * 设置背景图并选中对应的颜色
     */
    private void initBackground(Bitmap bitmap, boolean saveOptionColor) {
        // A null image shows a failure toast and leaves the current background untouched.
        if (bitmap == null) {
            showFailToast("获取图片失败");
            return;
        }
        int selectIndex = -1;
        isOptionalColor = false;
        // For the stored image the selection comes from the theme file name, or optional mode when
        // the name contains "optional"; a new image gets the palette index matched to its colors.
        if (!isNewPicture) {
            if (!saveOptionColor && !TextUtils.isEmpty(themeItem.getThemeFilePath()) && themeItem.getThemeFilePath().contains("optional")) {
                isOptionalColor = true;
            } else {
                selectIndex = ColorsAdapter.findIndexByFileName(themeItem.getThemeFilePath());
            }
        } else {
            selectIndex = SkinColorUtil.findPaletteIndex(bitmap);
        }
        bgBitmap = bitmap;
        // Forces blurAndPost to rebuild the small copy from the new image.
        smallBgBitmap = null;
        colorsAdapter.setSelectedIndex(selectIndex);
        // The preview layer is reset and redrawn with the new image only in preset mode and when
        // the single layer exists.
        if (!isOptionalColor && layerViews.size() == 1) {
            layerViews.get(0).resetLayer();
            layerViews.get(0).setBaseBitmap(bitmap);
            layerViews.get(0).setBarColor(colorsAdapter.getBarColor());
            layerViews.get(0).updateBitmap(bgBitmap, blurSwitch.isChecked(), 0, true);
            layerViews.get(0).setCommonWeightColor(colorsAdapter.getCommonColor());
        }
        if (selectIndex >= 0) {
            colorsRecyclerView.scrollToPosition(selectIndex);
        }
        colorsAdapter.notifyDataSetChanged();
        // Setting the slider fires the listener when the value changes, which queues a blur for
        // the new image.
        blurSeekBar.setProgress(blurProgress);
        updatePercentViewPosition(blurPercentView, blurSeekBar.getCenterPosition());
        updatePercentText(blurPercentView, blurSeekBar.getProgress(), blurSeekBar.getMax());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICTURE ||
                    requestCode == REQUEST_CODE_CROP) {
                handleActivityResult(requestCode, resultCode, data);
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            workHandler.obtainMessage(MSG_CLEAN_CROP_FILES).sendToTarget();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.ViewIdResources.skin_color_close) {
            finish();
        } else if (id == R.ViewIdResources.skin_preview_title_finish_btn) {
            if (!SystemUtils.isNetworkAvailable()) {
                return;
            }
            if (!CommonEnvManager.isLogin()) {
                PageNavigator.loginFromFragment(delegateFragment);
                return;
            }
            Observable.just("").subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<String, String>() {
                        @Override
                        public String call(String s) {
                            showProgressDialog(false, "图片上传中");
                            return s;
                        }
                    }).observeOn(Schedulers.io()).map(new Func1<String, String>() {
                @Override
                public String call(String s) {
                    return uploadBackground();
                }
            }).map(new Func1<String, NetResponseWrapperModel1<SkinUploadCloundProtocol.SkinCustomSaveResult>>() {
                @Override
                public NetResponseWrapperModel1<SkinUploadCloundProtocol.SkinCustomSaveResult> call(String s) {
                    // A failed upload skips the server call and passes an empty response on.
                    if (TextUtils.isEmpty(s)) {
                        return new NetResponseWrapperModel1<>();
                    } else {
                        SkinUploadCloundProtocol.SkinCustomSaveParams params = new SkinUploadCloundProtocol.SkinCustomSaveParams();
                        params.imageUrl = s;
                        return SkinUploadCloundProtocol.recordCustomSkin(params);
                    }
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NetResponseWrapperModel1<SkinUploadCloundProtocol.SkinCustomSaveResult>>() {
                @Override
                public void call(NetResponseWrapperModel1<SkinUploadCloundProtocol.SkinCustomSaveResult> object) {
                    customThemeId = object.data.customThemeId;
                    dismissProgressDialog();
                    if (object.isStrictlySuccess()) {
                        showSaveDialog(customThemeId);
                    } else if (object.errcode == 31001) {
                        ToastUtil.show(AppState.getContext(), "背景图审核未通过，请重新选择");
                    } else {
                        ToastUtil.show(AppState.getContext(), "上传失败，请重试");
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    dismissProgressDialog();
                    ToastUtil.show(AppState.getContext(), "上传失败，请重试");
                    customThemeId = "";
                }
            });
        } else if (id == R.ViewIdResources.change_bg_btn) {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(AppState.getContext(), EasyTraceEvent.CUSTOM_SKIN_CHANGE_BG));
            pickPicture();
        } else if (id == R.ViewIdResources.blur_switch_view) {
            // Toggling blur redraws the layer from its current base bitmap; a 0 blur slider asks
            // for a full refresh.
            blurSwitch.setChecked(!blurSwitch.isChecked());
            blurSwitch.refresh();
            layerViews.get(0).updateBitmap(layerViews.get(0).getBaseBitmap(), blurSwitch.isChecked(), 0, blurProgress == 0);
        } else if (id == R.ViewIdResources.select_color_op_to_blur_view) {
            switchColorPanel(false);
        } else if (id == R.ViewIdResources.select_color_blur_to_op_view) {
            switchColorPanel(true);
        } else if (id == R.ViewIdResources.optional_mode_btn) {

            // Entering optional mode with a preset selected copies that color's hue and saturation
            // onto the sliders first, so the preview does not jump.
            if (syncSelectedColor && colorsAdapter.getSelectedIndex() >= 0) {
                float[] hsv = new float[3];
                Color.colorToHSV(colorsAdapter.getCommonColor(), hsv);
                int hue = hueIndex = ((int) hsv[0]);
                colorSeekBar.setProgress(hue);
                saturationSeekBar.setColorIndex(hueIndex);
                saturationSeekBar.setProgress((int) (hsv[1] * 100));

                FunctionTraceTask task = new WidgetTraceTask(Function2Part1.CUSTOM_SKIN_COLOR);
                task.setSvar2("-1,-1");
                task.setSource(delegateFragment.getSourcePath());
                EasyTraceReporter.reportDefault(task);

            }
            showOptionalColorMode();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (SystemUtils.isFoldScreen()) {
            // 屏幕切换,清除以前的宽高记录
            lastContentHeight = 0;
            checkScreenSizeChange();
            previewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updatePageTransform();

                    updateColorItemWidth();
                }
            }, 500);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle mSavedInstanceState) {
        return inflater.inflate(R.layout.kg_skin_color_activity, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissProgressDialog();
        isDestroyed = true;
        releaseHandlers();

        SkinManager2.getInstance().removeSkinLoadListener(skinLoadListener);

        if (layoutObserver != null) {
            layoutObserver.unregister();
        }
    }

    @Override
    public void onViewCreated(View mRootView, Bundle mSavedInstanceState) {
        super.onViewCreated(mRootView, mSavedInstanceState);
        delegateFragment = this;
        skinHelper = new SkinHelper(getActivity());
        customThemes = SkinThemeManager.loadCustomThemes(true);

        initHues();

        initThemeTitles();

        initArguments();// 参数初始化

        initHandlers();

        initViews();// 控件初始化

        isBlurred = themeItem != null && themeItem.isCustomBlurOpen();
        workHandler.sendEmptyMessage(MSG_LOAD_BACKGROUND);// 加载背景图

        initOptionalColor();
        if (isOptionalColor) {
            showOptionalColorMode();
            updateLayerColors();
        } else {
            showPresetColorMode();
        }
        SkinManager2.getInstance().addSkinLoadListener(skinLoadListener);

        workHandler.obtainMessage(MSG_CLEAN_CROP_FILES).sendToTarget();
        FunctionTraceTask task = new WidgetTraceTask(Function2Part1.CUSTOM_SKIN_COLOR);
        // svar2 is "-1" plus the theme's color tag when a theme exists.
        task.setSvar2("-1" + (themeItem == null ? "" : "," + NightModeUtils.getColorTag(themeItem.getThemeFilePath())));
        task.setSource(delegateFragment.getSourcePath());
        EasyTraceReporter.reportDefault(task);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                SkinFileManager.prepareSkinFiles();
            }
        };
        TaskExecutor.getInstance().execute(runnable);
    }
}
