/*
 * Shows a preview of one skin theme passed in through the fragment arguments, with a list of
 * related themes, and applies the theme when the preview's button is pressed. onViewCreated reads
 * the arguments, builds the theme list from SkinThemeManager and registers with EventBus, a local
 * broadcast receiver and, after the first layout pass, the shared download-progress and skin-load
 * listeners; onDestroyView undoes all of these. SkinPreviewDelegate owns the preview views and is
 * created lazily; button clicks either post SkinChangedEvent2 or go to useTheme, which branches on
 * theme type and may start a package download that onSkinDownloadCompleted later applies. Results
 * come back as SkinEvent types, broadcasts and skin-load callbacks, each of which refreshes the
 * delegate's theme state.
 */
package com.zaltatro.android.skin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.skin.base.SkinBgDownloader;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.android.skin.widget.SkinPreviewDelegate;
import com.zaltatro.common.base.BlurUtil;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.skinpro.engine.SkinLoader;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.ThemeRequestTask;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import de.greenrobot.event.EventBus;
import app.dialog3.MessageDialog;
import peldeza.PeldeZaConfig;
import resids.StringRes2;
import app.account3.SubscriptionUtils;
import app.skin.SkinHelper;
import app.skin.TraceReporter;
import app.skin.VipBadgeUtil;
import skin.custom.CustomSkin;
import skin.custom.SkinManager;
import skin.custom.SkinManager2;
import skinevent.SkinChangedEvent;
import skinevent.SkinChangedEvent2;
import skinevent.SkinEvent;
import app.skin2.SkinFileManager;
import skinload.SkinLoadInfo;
import skinstat.SkinStatistics;
import ugc.ui.DownloadStatus;
import app.theme.SkinFeatureSwitch;
import app.theme.ThemeDownTask;
import nightmode.NightModeUtils;
import skincommon.SkinColors;
import skinconfig.SkinPaths;
import com.zaltatro.common.utils.ToastUtil;
import app.user.CommonEnvManager;

import java.util.ArrayList;
import java.util.Locale;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements the download-progress interface so the preview button can follow the shared
 * SkinBgDownloader; only the start and progress callbacks do any work here.
 */
public class SkinPreviewActivity extends DelegateFragment implements SkinBgDownloader.ISkinBgDownloadProgress {
    /**
     * Root of the preview layout, looked up in findPreviewView; until it is set,
     * ensurePreviewDelegate returns null.
     */
    private View previewView;
    /**
     * Set only once the posted registration in initPreviewState has run, so the progress callbacks
     * check it for null before use.
     */
    private SkinBgDownloader bgDownloader;
    private SkinPreviewDelegate previewDelegate;
    /**
     * Built on first use by showUpdateDialog, which runs when a SkinEvent of type 1 arrives.
     */
    private MessageDialog updateDialog;
    private SkinHelper themeManager;
    /**
     * The pending blur pipeline; it is unsubscribed before a new one starts, so only the latest
     * requested bitmap reaches the preview.
     */
    private Subscription loadSubscription;

    /**
     * Theme whose package download was last started from useTheme; onSkinDownloadCompleted applies
     * a finished download only when its URL matches this theme's package or backup URL.
     */
    private ThemeItem currentTheme;

    /**
     * Set in onDestroyView; runnables posted earlier check it so they do no work after the view is
     * gone.
     */
    private boolean destroyed = false;
    /**
     * Limits automatic retries after a load failure: it is set before tryConfirm is attempted,
     * cleared when tryConfirm returns false, and cleared on every manual click (isAutoReTry
     * false), so each manual apply allows one automatic retry.
     */
    private boolean applyingSkin = false;
    private boolean needBlur = false;


    /**
     * Themes the delegate can page through; cleared and refilled in onViewCreated, then passed to
     * setThemeList.
     */
    ArrayList<ThemeItem> themeList = new ArrayList<>();


    /**
     * 挂载了日志监听的下载器，下载并使用皮肤时使用
     */
    private SkinBgDownloader listenerBgDownloader;

    /**
     * Shrinks the bitmap to 1/32 of each side on an io thread, blurs it, darkens it and hands the
     * result to the delegate on the main thread. With integer division a 1080x1920 image becomes
     * 33x60 before blurring. A null or recycled input maps to null, which is still delivered, so
     * the delegate is always called back once per request that is not cancelled.
     */
    private void blurAndSetBackground(Bitmap bmp) {
        if (loadSubscription != null) {
            // Cancels an earlier blur still in flight so its result cannot overwrite the newer
            // one.
            SubscriptionUtils.unsubscribeArray(loadSubscription);
        }

        loadSubscription = Observable.just(bmp).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).map(new Func1<Bitmap, Bitmap>() {
            @Override
            public Bitmap call(Bitmap bitmap) {
                if (bitmap != null && !bitmap.isRecycled()) {

                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 32, bitmap.getHeight() / 32, true);

                    Bitmap outBitmap = BlurUtil.blurSafe(AppState.getContext(), scaledBitmap, 3);
                    // Paints translucent black (alpha 0x4D of 0xFF) over the blurred image so the
                    // preview content on top stays readable.
                    new Canvas(outBitmap).drawColor(Color.parseColor("#4D000000"));

                    BitmapCropUtils.recycleBitmap(scaledBitmap);
                    return outBitmap;
                }

                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                // Runs on the main thread because of the observeOn before subscribe, so the
                // delegate may touch views.
                setPreviewBackground(bitmap);
            }
        });


    }

    /**
     * Loads the thumbnail through Glide as a bitmap; failures and recycled results are both turned
     * into null and passed on, so blurAndSetBackground runs on every load outcome.
     */
    private void loadBlurredBackground(String thumb) {
        Glide.with(this).load(thumb)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        blurAndSetBackground(null);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (resource == null || resource.isRecycled()) {
                            resource = null;
                        }

                        blurAndSetBackground(resource);
                    }
                });
    }

    /**
     * 注册当前页面为下载进度监听
     */
    private void startBgDownloader() {
        // The downloader is a shared instance; this fragment is removed from its listeners again
        // in onDestroyView.
        bgDownloader = SkinBgDownloader.getInstance();
        bgDownloader.addProgressListener(this);
    }


    private void createUpdateDialog() {
        updateDialog = new MessageDialog(getActivity(), new DialogInfoBean("D-713").setDialogType(1));
        updateDialog.setButtonMode(0);
        updateDialog.setTitle(com.zaltatro.common.R.string.skin_update_dialog_title);
        updateDialog.setMessageResId(com.zaltatro.common.R.string.skin_update_dialog_message);
        updateDialog.setNegativeHint(getString(com.zaltatro.common.R.string.skin_update_dialog_negative));
    }

    /**
     * 等界面绘制后再注册下载进度及皮肤加载的监听
     */
    private void initPreviewState() {
        // Registration waits for a post to the decor view, so it runs after the current frame;
        // since the page may have been closed by then, it checks the destroyed flag and whether
        // the activity is finishing first.
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && !getActivity().isFinishing()) {
                    startBgDownloader();

                    SkinManager2.getInstance().addSkinLoadListener(skinLoadListener);
                }
            }
        });
    }

    /**
     * 获取挂载了日志监听的下载器，下载并使用皮肤时统一使用
     *
     * @return 下载器
     */
    private SkinBgDownloader getListenedBgDownloader() {
        // Lazily attaches one logging listener to the shared downloader per fragment instance;
        // every download started by useTheme goes through this method, so its success handler is
        // what applies finished packages.
        if (listenerBgDownloader == null) {
            listenerBgDownloader = SkinBgDownloader.getInstance();

            listenerBgDownloader.addProgressListener(new SkinBgDownloader.ISkinBgDownloadProgress() {
                @Override
                public void onDownloadStart(ThemeDownTask task) {
                    DebugLog.logInfoWithStack("DownloaderListener", "onStart:" + task);
                }

                @Override
                public void onDownloadSuccess(ThemeDownTask task) {
                    // Records the finish time under the save path, then validates the download
                    // URL: an empty URL stops with a log, a URL ending in ".ks" is applied on the
                    // UI thread, and any other URL is only logged. For example ".../theme.ks" is
                    // applied while ".../theme.zip" is not.
                    DebugLog.logInfoWithStack("DownloaderListener", "notifySuccess:" + task);
                    SkinStatistics.getInstance().recordTime(task.getSavePath(), 2, System.currentTimeMillis());


                    SkinFileManager.logSkinMessage("皮肤完成，皮肤信息：" + task.toString(), "下载皮肤", false);
                    if (TextUtils.isEmpty(task.getDownUrl())) {
                        SkinFileManager.logSkinMessage("下载地址为空，换肤失败", "下载皮肤", false);
                        return;
                    }
                    if (task.getDownUrl().endsWith(".ks")) {
                        SkinFileManager.logSkinMessage("", "下载皮肤", false);
                        // The callback may arrive off the main thread, while
                        // onSkinDownloadCompleted posts events and changes skin settings, so it is
                        // moved to the UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onSkinDownloadCompleted(task);
                            }
                        });
                    } else {
                        SkinFileManager.logSkinMessage("下载地址异常，换肤失败。地址：" + task.getDownUrl(), "下载皮肤", false);
                    }
                }

                @Override
                public void onDownloadError(ThemeDownTask task, int errorType, int errorCode) {
                    DebugLog.logInfoWithStack("DownloaderListener", String.format(Locale.CHINA, "ThemeDownTask：%s,errorType:%d,errorCode:%d", task, errorType, errorCode));
                }

                @Override
                public void refresh() {
                    DebugLog.logInfoWithStack("DownloaderListener", "refresh");
                }
            });
        }
        return listenerBgDownloader;
    }

    /**
     * Creates the delegate on first call once previewView exists and wires the button listener;
     * later calls return the same instance.
     */
    private SkinPreviewDelegate ensurePreviewDelegate() {
        if (previewDelegate == null && previewView != null) {
            previewDelegate = new SkinPreviewDelegate(this, getActivity(), previewView);
            previewDelegate.setButtonClickListener(previewButtonListener);
        }

        return previewDelegate;
    }

    /**
     * Registered as a local receiver; onDestroyView unregisters it.
     */
    private void registerSkinReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zaltatro.android.user_login_success");
        intentFilter.addAction("com.zaltatro.android.user_logout");
        intentFilter.addAction("com.zaltatro.android.action.buy_vip_success");
        intentFilter.addAction("com.zaltatro.android.action.buy_music_package_success");
        intentFilter.addAction("action.com.kugou.android.skin.changed");
        intentFilter.addAction("com.zaltatro.android.action.action_send_destory_mgs");

        BroadcastUtils.registerLocalReceiver(skinChangeReceiver, intentFilter);
    }

    private void findPreviewView() {
        previewView = (View) findViewById(com.zaltatro.android.R.ViewIdResources.skin_preview_layout);
    }


    /**
     * Decides whether the item is the skin in use. An empty current skin or null item gives false;
     * an online item counts as current whenever any online skin is in use; otherwise the item's
     * file path must end with the current skin, e.g. current "abc.ks" matches path
     * "/x/skin/abc.ks".
     */
    private boolean isCurrentSkin(ThemeItem item) {
        String currentSkin = NightModeUtils.getCurrentSkin();
        if (TextUtils.isEmpty(currentSkin)) {
            return false;
        }

        if (item == null) {
            return false;
        }

        if (item.isOnlineType() && NightModeUtils.isOnlineSkinUsing()) {
            return true;
        }

        if (TextUtils.isEmpty(item.getThemeFilePath())) {
            return false;
        }

        return item.getThemeFilePath().endsWith(currentSkin);
    }


    private final BroadcastReceiver skinChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Login, logout and purchase broadcasts matter only while the preview is showing: a
            // theme with basic privilege reloads album info with true, any other theme just has
            // its button state refreshed.
            if ("com.zaltatro.android.user_login_success".equals(intent.getAction())
                    || "com.zaltatro.android.user_logout".equals(intent.getAction())
                    || "com.zaltatro.android.action.buy_vip_success".equals(intent.getAction())
                    || "com.zaltatro.android.action.buy_music_package_success".equals(intent.getAction())
            ) {
                if (!ensurePreviewDelegate().isShowing()) {
                    return;
                }

                ThemeItem theme = ensurePreviewDelegate().getCurrentTheme();
                if (theme != null && theme.hasBasicPrivilege()) {
                    ensurePreviewDelegate().loadAlbumInfo(true);
                } else {
                    ensurePreviewDelegate().refreshTheme(false);
                }
            } else if ("com.zaltatro.android.action.action_send_destory_mgs".equals(intent.getAction())) {
                // The destroy-message broadcast reloads album info with false, again only while
                // the preview is showing.
                if (ensurePreviewDelegate().isShowing()) {
                    ensurePreviewDelegate().loadAlbumInfo(false);
                }
            }
        }
    };


    /**
     * 皮肤加载成功或失败后的消息提示
     */
    private final SkinLoader.SkinLoadListener skinLoadListener = new SkinLoader.SkinLoadListener() {
        @Override
        public void onLoadSuccess(final Resources resources, final String skinPath, final SkinLoadInfo info, final CustomSkin document) {
            // Statistics are reported on the loader's thread; only the toast is moved to the UI
            // thread, and it is skipped once the view is destroyed.
            SkinStatistics.getInstance().putParam(skinPath, "inner_version", info.getInnerVersion());
            SkinStatistics.getInstance().reportSuccess(skinPath);

            runOnUITread(new Runnable() {
                @Override
                public void run() {
                    if (!destroyed) {
                        showSuccessedToast("皮肤更换成功");
                    }
                }
            });
        }

        @Override
        public void onLoadFailed(final String skinPath, final int code, final SkinLoadInfo info) {
            // Failures of "default_skin" are ignored completely: no state change, no toast and no
            // SkinChangedEvent.
            if (!"default_skin".equals(skinPath)) {
                runOnUITread(new Runnable() {
                    @Override
                    public void run() {
                        // Puts the previewed theme back to DOWNLOAD so its button offers to fetch
                        // the package again.
                        previewDelegate.getCurrentTheme().setThemeState(DownloadStatus.DOWNLOAD);
                        previewDelegate.refreshTheme(false);


                        // For this one error code the first failure is not reported; instead
                        // tryConfirm runs an automatic retry and applyingSkin is set. If
                        // tryConfirm returns false the failure is reported at once; if the retry
                        // also fails while the flag is still set, the else branch reports it,
                        // sends it to ERM and shows the toast.
                        if (info.getErrorCode() == 4407) {
                            if (!applyingSkin) {
                                applyingSkin = true;
                                if (previewDelegate.tryConfirm() == false) {
                                    showFailToast("皮肤更换失败");
                                    applyingSkin = false;

                                    SkinStatistics.getInstance().putParam(skinPath, "inner_version", info.getInnerVersion());
                                    SkinStatistics.getInstance().reportFail(skinPath, "4", String.valueOf(info.getErrorCode()));
                                }
                            } else {
                                SkinStatistics.getInstance().putParam(skinPath, "inner_version", info.getInnerVersion());
                                SkinStatistics.getInstance().reportFail(skinPath, "4", String.valueOf(info.getErrorCode()));

                                ERM.getInstance().report(11251983, code + "--P:" + skinPath);
                                showFailToast("皮肤更换失败");
                            }
                        } else {
                            SkinStatistics.getInstance().putParam(skinPath, "inner_version", info.getInnerVersion());
                            SkinStatistics.getInstance().reportFail(skinPath, "4", String.valueOf(info.getErrorCode()));

                            showFailToast("皮肤更换失败");
                        }
                    }
                });

                // Posted from the loader's thread for every failure except the default skin,
                // before the UI runnable has necessarily run.
                EventBus.getDefault().post(
                        new SkinChangedEvent());
            }
        }
    };

    /**
     * Read from the arguments in onViewCreated; when true this page applies the theme itself
     * through useTheme, otherwise it posts SkinChangedEvent2 and leaves applying to a subscriber.
     */
    private boolean withoutOpenSkinMain = false;
    private final SkinPreviewDelegate.OnPreviewButtonClickListener previewButtonListener = new SkinPreviewDelegate.OnPreviewButtonClickListener() {
        @Override
        public void onCloseClicked() {
            finish();
        }

        // Ignores the click when checkThemeUsable rejects the item. When offline, only themes
        // already in USE or USING state, default themes and online themes may continue; others get
        // the default network dialog.
        @Override
        public void onButtonClicked(ThemeItem item, SkinPreviewDelegate.PreviewSource source, boolean isAutoReTry) {
            /**
             * 手动点击应用皮肤，重置此标记
             */
            if (!isAutoReTry) {
                applyingSkin = false;
            }

            if (themeManager.checkThemeUsable(item, true)) {
                if (!CommonEnvManager.checkNetMode() && item.getThemeState() != DownloadStatus.USE && item.getThemeState() != DownloadStatus.USING && !item.isDefaultType() && !item.isOnlineType()) {
                    SystemUtils.showDefaultDialog(getActivity());
                    return;
                }

                if (withoutOpenSkinMain) {
                    useTheme(item, 1);
                } else {
                    SkinFileManager.logSkinMessage(item.toString(), "用户在皮肤预览页手动点击按钮换肤-是否是自动重试：" + isAutoReTry, true);
                    // Saves the state before applying so a SkinEvent of type 3 can restore it if
                    // the download fails.
                    item.setLastThemeState(item.getThemeState());
                    EventBus.getDefault().post(new SkinChangedEvent2(item, 1));
                }
            }
        }
    };


    /**
     * Applies a theme by type: solid colour or placeholder, free/default, online, and downloadable
     * package. from goes into statistics para2 and becomes the download priority. needReport and
     * defaultState are one-element arrays so the permission lambdas can change them before
     * reportSkinUsage reads them.
     */
    private void useTheme(final ThemeItem item, final int from) {
        ErrorReporter.prepare();
        final boolean[] needReport = {true};
        final boolean[] defaultState = {false};
        String currentSkin = NightModeUtils.getCurrentSkin();
        // A solid colour equal to the current skin returns early with no statistics, no apply and
        // no usage report.
        if (item.isDefaultType() || item.isPlaceholderType()) {
            // Picking the solid colour already in use does nothing. "default_skin" counts as equal
            // to SkinPaths.SOLID_COLOR_PATHS[0].
            if (!TextUtils.isEmpty(currentSkin) && (currentSkin.equals(item.getThemeFilePath())
                    || (currentSkin.equals("default_skin") && item.getThemeFilePath().equals(SkinPaths.SOLID_COLOR_PATHS[0])))) {
                DebugLog.logErrorPair("devSkinCenter", "相同纯色皮肤，不处理。");
                return;
            }
            //纯色
            SkinStatistics.getInstance().startRecord(item.getThemeFilePath());
            SkinStatistics.getInstance().putParam(item.getThemeFilePath(), "para2", String.valueOf(from));
            SkinStatistics.getInstance().putParam(item.getThemeFilePath(), "para1", String.valueOf(4));
            SkinStatistics.getInstance().putParam(item.getThemeFilePath(), "inner_version", NightModeUtils.getInnerVersion());
            SkinStatistics.getInstance().putParam(item.getThemeFilePath(), "state_1", String.valueOf(2));
            SkinStatistics.getInstance().putParam(item.getThemeFilePath(), "buf_cnt", String.valueOf(0));
            SkinStatistics.getInstance().putParam(item.getThemeFilePath(), "source", "-2," + NightModeUtils.getColorSource(item.getThemeFilePath()));
            SkinStatistics.getInstance().putParam(item.getThemeFilePath(), "source", "-2," + NightModeUtils.getColorSource(item.getThemeFilePath()));
            CommonSettingPrefs.getInstance().setSkinColor(item.getThemeFilePath());
            SkinManager.getInstance().refresh();
            SkinFileManager.logSkinMessage("保存纯色皮肤-setupCustomTheme", "纯色换肤点击保存", false);
            SkinManager2.getInstance().applySkin(item.getThemeFilePath());
            PeldeZaConfig.resetAutoRestore();
            StatisticsDispatcher.dispatchAsync(new ThemeRequestTask(AppState.getContext(), NightModeUtils.getThemeId(item.getThemeFilePath()), item.getThemeFilePath()));
            CommonSettingPrefs.getInstance().setSkinExtraParam("");
            String skinUrl = item.getThemeFilePath();
            // Every occurrence of SkinPaths.SKIN_URL is removed from the path to form the saved
            // theme name; a path without it is saved unchanged.
            String themeName = skinUrl.replace(SkinPaths.SKIN_URL, "");
            NightModeUtils.saveThemeName(themeName);
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getContext(),
                    EasyTraceEvent.SKIN_USE));
            reportSkinUsage(item, needReport[0], defaultState[0]);
        } else if (item.isFreeOrDefaultType()) {
            //默认
            needReport[0] = true;
            // The free/default theme is applied without a permission request, marked USING at once
            // and announced with SkinEvent 2 so the preview shows it in use.
            recordSkinUse(item.getThemeFilePath());
            CommonSettingPrefs.getInstance().setSkinExtraParam("");
            saveCurrentSkin("");
            item.setThemeState(DownloadStatus.USING);
            postRefreshEvent();
            reportSkinUsage(item, needReport[0], defaultState[0]);

        } else if (item.isOnlineType()) {
            // Online themes need storage permission; denial shows either the settings dialog (when
            // always denied) or a toast, and nothing is applied or reported.
            KGPermission.with(this)
                    .runtime()
                    .permission(TakingUserImageUtil.storagePermissions)
                    .rationale(
                            new KGCommonRational.Builder(getActivity())
                                    .setTitleResId(StringRes2.dynamic_need_storage_dialog_title)
                                    .setContentResId(StringRes2.need_storage_reason_when_apply_skin_online)
                                    .setLocationResId(com.zaltatro.common.R.string.tt_message_for_dismissing_required_permission)
                                    .setCancelRequestListener(new KGCommonRational.OnPermissionListener() {
                                        @Override
                                        public void callback() {
                                            ToastUtil
                                                    .show(getContext(),
                                                            getResources().getString(com.zaltatro.common.R.string.kg_request_sd_fail_notice));
                                        }
                                    }).build())
                    .onDenied(data -> {
                        if (KGPermission
                                .hasAlwaysDeniedPermission(getActivity(),
                                        TakingUserImageUtil.storagePermissions)) {
                            PermissionHandler.showCameraPermissionDialog(getActivity(),
                                    getActivity().getResources().getString(com.zaltatro.common.R.string.permission_storage_deny_description_skin));
                        } else {
                            ToastUtil
                                    .show(getContext(), getResources().getString(com.zaltatro.common.R.string.kg_request_sd_fail_notice));
                        }
                    })
                    .onGranted((permissions, grantResults) -> {
                        try {
                            // A clone of the previewed item is applied rather than the item
                            // itself. If cloning throws, only the stack trace is printed and usage
                            // is still reported.
                            SkinApplyHelper.applyTheme((ThemeItem) item.clone(), from);
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                        reportSkinUsage(item, needReport[0], defaultState[0]);
                    }).start();

        } else {
            //常规
            KGPermission.with(this)
                    .runtime()
                    .permission(TakingUserImageUtil.storagePermissions)
                    .rationale(
                            new KGCommonRational.Builder(getActivity())
                                    .setTitleResId(StringRes2.dynamic_need_storage_dialog_title)
                                    .setContentResId(StringRes2.need_storage_reason)
                                    .setLocationResId(com.zaltatro.common.R.string.tt_message_for_dismissing_required_permission)
                                    .setCancelRequestListener(new KGCommonRational.OnPermissionListener() {
                                        @Override
                                        public void callback() {
                                            ToastUtil.show(getContext(), getResources().getString(com.zaltatro.common.R.string.kg_request_sd_fail_notice));
                                        }
                                    }).build())
                    .onDenied(data -> {
                        if (KGPermission
                                .hasAlwaysDeniedPermission(getActivity(),
                                        TakingUserImageUtil.storagePermissions)) {
                            PermissionHandler.showCameraPermissionDialog(getActivity(),
                                    getActivity().getResources().getString(com.zaltatro.common.R.string.permission_storage_deny_description_skin));
                        } else {
                            ToastUtil.show(getContext(), getResources().getString(com.zaltatro.common.R.string.kg_request_sd_fail_notice));
                        }
                    })
                    .onGranted((permissions, grantResults) -> {
                        String skinUrl = item.getThemeFilePath();
                        // A package already on disk in USE state is applied directly, with
                        // statistics started first as in the solid-colour branch.
                        if (FileUtil.isExist(skinUrl) && item.getThemeState() == DownloadStatus.USE) {
                            SkinStatistics.getInstance().startRecord(skinUrl);
                            SkinStatistics.getInstance().putParam(skinUrl, "para2", String.valueOf(from));
                            SkinStatistics.getInstance().putParam(skinUrl, "para1", String.valueOf(3));
                            SkinStatistics.getInstance().putParam(skinUrl, "source", String.valueOf(item.getThemeId()));
                            SkinStatistics.getInstance().putParam(skinUrl, "state_1", String.valueOf(2));
                            SkinStatistics.getInstance().putParam(skinUrl, "buf_cnt", String.valueOf(0));
                            SkinStatistics.getInstance().putParam(skinUrl, "extra_version", item.getSkinVersion().getVersion());

                            needReport[0] = true;
                            applySkinFile(skinUrl);

                            // Privileges and the download-info flag are stored per theme id so
                            // they stay with the applied skin.
                            NightModeUtils.saveThemePrivileges(Integer.valueOf(String.valueOf(item.getThemeId())), item.getPrivilegesString());
                            NightModeUtils.saveDownloadInfoFlag(Integer.valueOf(String.valueOf(item.getThemeId())), item.hasDownloadInfo());

                            CommonSettingPrefs.getInstance().setSkinVersionCode(item.getVersionCode());
                            CommonSettingPrefs.getInstance().setSkinPrivileges(
                                    VipBadgeUtil.applyBadgePrefix(item, skinUrl), item.getPrivilegesString());

                            postRefreshEvent();
                            if (item.hasAnyPrivilege()) {
                                BackgroundServiceUtil.reportTask(new WidgetTraceTask(getContext(),
                                        EasyTraceEvent.SKIN_USE_VIP));
                            } else {
                                BackgroundServiceUtil.reportTask(new WidgetTraceTask(getContext(),
                                        EasyTraceEvent.SKIN_USE));
                            }
                        } else if (item.getThemeState() == DownloadStatus.USE
                                || item.getThemeState() == DownloadStatus.DOWNLOAD
                                || item.getThemeState() == DownloadStatus.UPDATE
                                || item.getThemeState() == DownloadStatus.UPDATE_USING) {
                            // Apart from USE, these states report a download rather than a use:
                            // needReport is cleared and the download report is enabled.
                            if (item.getThemeState() != DownloadStatus.USE) {
                                defaultState[0] = true;
                                needReport[0] = false;
                            }

                            int id = item.getThemeId();
                            ThemeDownTask downTask = new ThemeDownTask();
                            downTask.setThemeId(id);

                            // Update tasks are flagged so onSkinDownloadCompleted clears the old
                            // skin files before applying.
                            if (item.getThemeState() == DownloadStatus.UPDATE
                                    || item.getThemeState() == DownloadStatus.UPDATE_USING) {
                                BackgroundServiceUtil.reportTask(new WidgetTraceTask(getContext(),
                                        EasyTraceEvent.SKIN_UPDATE));
                                downTask.setUpdateTask(true);
                            }

                            // Remembered so the completion handler can check the finished task's
                            // URL against this theme.
                            currentTheme = item;

                            // The download starts only when the theme has a backup directory path,
                            // the network check passes and the package URL is non-empty; otherwise
                            // the task is silently dropped, apart from the network dialog.
                            if (!TextUtils.isEmpty(currentTheme.getBackupDirPath())) {
                                String downUrl = currentTheme.getThemePackage();
                                if (!CommonEnvManager.checkNetMode()) {
                                    SystemUtils.showDefaultDialog(getActivity());
                                } else if (!TextUtils.isEmpty(downUrl)) {
                                    downTask.setDownUrl(downUrl);
                                    downTask.setToRefresh(true);
                                    downTask.setSavePath(currentTheme.getThemeFilePath());
                                    downTask.setInfoJson(currentTheme.getJsonStr());
                                    downTask.setInfoCachePath(currentTheme.getInfoPath());
                                    downTask.setBackupDownUrl(currentTheme.getBackupDownUrl());
                                    downTask.setFileSize(currentTheme.getPackageSize());
                                    downTask.setListener(currentTheme.getSkinVersion());
                                    downTask.setPriority(from);
                                    getListenedBgDownloader().startDownload(downTask);
                                }
                            }
                        }
                        // Runs for every path through the granted callback, including the cases
                        // where nothing was applied or downloaded.
                        reportSkinUsage(item, needReport[0], defaultState[0]);
                    }).start();
        }
    }

    /**
     * Reports the theme request, applies the skin and resets auto-restore; the free/default branch
     * uses it in place of applySkinFile.
     */
    private void recordSkinUse(String path) {

        StatisticsDispatcher.dispatchAsync(new ThemeRequestTask(getApplicationContext(), NightModeUtils.getThemeId(path), path));
        SkinManager2.getInstance().applySkin(path);
        PeldeZaConfig.resetAutoRestore();
    }

    /**
     * Applies a finished download only when currentTheme exists and the task's URL equals its
     * package or backup URL. SkinEvent 2 is posted either way, so the preview is refreshed even
     * when the download belonged to another theme.
     */
    private void onSkinDownloadCompleted(ThemeDownTask task) {
        if (task == null) {
            return;
        }

        String downUrl = task.getDownUrl();

        ThemeItem theme = currentTheme;
        SkinFileManager.logSkinMessage("皮肤下载完毕，使用，皮肤信息：" + (theme == null ? "皮肤为空" : theme.toString()), "下载皮肤", false);
        if (theme != null && !TextUtils.isEmpty(downUrl) && (downUrl.equals(theme.getThemePackage())
                || downUrl.equals(theme.getBackupDownUrl()))) {
            SkinFileManager.logSkinMessage("皮肤信息有效，准备使用", "下载皮肤", false);

            NightModeUtils.saveThemePrivileges(theme.getThemeId(), theme.getPrivilegesString());
            NightModeUtils.saveDownloadInfoFlag(theme.getThemeId(), theme.hasDownloadInfo());
            if (task.isUpdateTask()) {
                // For update tasks the whole "skin" folder under the app's files directory is
                // deleted before the new package is applied.
                FileUtil.deleteDir(getContext().getFilesDir() + "/skin/");
            }

            // The update flag is passed on so the skin manager can treat the apply as an update.
            SkinManager2.getInstance().applyDownloadedSkin(theme.getThemeFilePath(), task.isUpdateTask());
            PeldeZaConfig.resetAutoRestore();

            String skinUrl = theme.getThemeFilePath();
            String themeName = skinUrl.replace(SkinPaths.SKIN_URL, "");
            NightModeUtils.saveThemeName(themeName);
            CommonSettingPrefs.getInstance().setSkinVersionCode(theme.getVersionCode());
            CommonSettingPrefs.getInstance().setSkinPrivileges(
                    VipBadgeUtil.applyBadgePrefix(theme, theme.getThemeFilePath()), theme.getPrivilegesString());

            saveCurrentSkin("");

            StatisticsDispatcher.dispatchAsync(new ThemeRequestTask(getApplicationContext(), NightModeUtils.getThemeId(theme.getThemeFilePath()), theme.getThemeFilePath()));
        }

        postRefreshEvent();
    }

    /**
     * Type 2 is handled in onEventMainThread, which marks the previewed theme USING and refreshes
     * its button.
     */
    private void postRefreshEvent() {
        EventBus.getDefault().post(new SkinEvent(2));
    }

    private void saveCurrentSkin(String skinUrl) {
        NightModeUtils.saveSkinSetting(skinUrl);
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Applies a local package and records it: theme name from the path, an async theme-request
     * report and a cleared skin setting.
     */
    private void applySkinFile(String skinUrl) {
        SkinManager2.getInstance().applySkin(skinUrl);
        PeldeZaConfig.resetAutoRestore();
        String themeName = skinUrl.replace(SkinPaths.SKIN_URL, "");
        NightModeUtils.saveThemeName(themeName);

        StatisticsDispatcher.dispatchAsync(new ThemeRequestTask(getApplicationContext(), NightModeUtils.getThemeId(skinUrl), skinUrl));
        saveCurrentSkin("");
    }

    /**
     * 弹出更新dialog
     */
    private void showUpdateDialog() {
        // The dialog is built once and reused for later update events.
        if (updateDialog == null) {
            createUpdateDialog();
        }

        updateDialog.show();
    }

    /**
     * 设置预览背景图片
     *
     * @param bitmap 要显示的位图
     */
    private void setPreviewBackground(Bitmap bitmap) {
        ensurePreviewDelegate().onBitmapReady(bitmap);
    }

    /**
     * 上报皮肤使用或下载，在线皮肤的id按-1上报
     */
    private void reportSkinUsage(ThemeItem item, boolean needReport, boolean needDownloadReport) {
        int themeId;
        if (item.isOnlineType()) {
            themeId = -1;
        } else {
            themeId = item.getThemeId();
        }
        if (needReport) {
            TraceReporter.reportWithParam(themeId, getArguments().getInt("from", -1), item.getThemeFilePath());
        }
        if (needDownloadReport) {
            TraceReporter.reportDefault(themeId, getArguments().getInt("from", -1));
        }
    }


    ///////////////////// DownloaderListener Start //////////////////////

    @Override
    public void onDownloadStart(ThemeDownTask task) {
        // Does nothing until the posted registration has set bgDownloader and the downloader has a
        // store; the state change is moved to the UI thread.
        if (ensurePreviewDelegate() != null && bgDownloader != null && bgDownloader.getSkinStore() != null) {
            runOnUITread(new Runnable() {
                @Override
                public void run() {
                    ensurePreviewDelegate().updateDownloadState(DownloadStatus.DOWNLOADING);
                }
            });
        }
    }

    @Override
    public void refresh() {
        // The store is read inside the runnable, so the UI shows the progress at the time it runs,
        // not when the callback fired.
        if (ensurePreviewDelegate() != null && bgDownloader != null && bgDownloader.getSkinStore() != null) {
            runOnUITread(new Runnable() {
                @Override
                public void run() {
                    ensurePreviewDelegate().updateDownloadProgress(bgDownloader.getSkinStore());
                }
            });
        }
    }

    /**
     * Left empty: finished packages are applied by the logging listener from
     * getListenedBgDownloader, and the preview state is updated through SkinEvent.
     */
    @Override
    public void onDownloadSuccess(ThemeDownTask task) {

    }

    /**
     * Left empty; the preview state on failure is restored through a SkinEvent of type 3.
     */
    @Override
    public void onDownloadError(ThemeDownTask task, int errorType, int errorCode) {

    }

    ///////////////////// DownloaderListener End //////////////////////

///////////////////// Fragment Start //////////////////////

    @Override
    public boolean canSlide() {
        return true;
    }

    @Override
    public int getStatusBarActionType() {
        return 2;
    }

    @Override
    public boolean hasFakeNavigationBar() {
        return false;
    }

    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // For request code 101, album info is reloaded with false while the preview is showing.
        if (101 == requestCode) {
            if (ensurePreviewDelegate().isShowing()) {
                ensurePreviewDelegate().loadAlbumInfo(false);
            }
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resets the preview 200 ms after the change; previewDelegate is checked directly rather
        // than created here.
        previewView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(previewDelegate != null)
                previewDelegate.resetPreview();
            }
        },200);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.zaltatro.android.R.layout.kg_skin_preview_layout, container, false);
    }

    /**
     * Undoes everything registered in onViewCreated and initPreviewState; destroyed is set so
     * runnables posted earlier skip their work.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unregisterEventBus();
        SkinBgDownloader.getInstance().removeProgressListener(this);

        destroyed = true;

        ensurePreviewDelegate().release();

        BroadcastUtils.unregisterReceiver(skinChangeReceiver);

        SkinManager2.getInstance().removeSkinLoadListener(skinLoadListener);
    }

    /**
     * Named for EventBus main-thread delivery, so the delegate can be touched directly. Type 1
     * shows the update dialog, type 2 marks the theme USING, type 3 restores the state saved
     * before applying, and any other type is ignored.
     */
    public void onEventMainThread(SkinEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            case 1:
                showUpdateDialog();
                break;
            case 2:
                if (ensurePreviewDelegate().getCurrentTheme() != null) {
                    ensurePreviewDelegate().getCurrentTheme().setThemeState(DownloadStatus.USING);
                }
                ensurePreviewDelegate().refreshTheme(false);
                break;
            case 3:
                if (ensurePreviewDelegate().getCurrentTheme() != null) {
                    DebugLog.logErrorPair("devLog", "download faild,reset themeItem state");
                    ensurePreviewDelegate().getCurrentTheme().setThemeState(ensurePreviewDelegate().getCurrentTheme().getLastThemeState());
                }
                ensurePreviewDelegate().refreshTheme(false);
                break;
            default:
                break;
        }
    }


    /**
     * Called when the whole skin changes; if the theme id of the current skin, compared as a
     * string, equals the previewed theme's id, the theme is marked USING.
     */
    @Override
    public void onSkinAllChanged() {
        super.onSkinAllChanged();

        // 当前预览的皮肤已是正在使用的皮肤时，修正其状态
        if(ensurePreviewDelegate().getCurrentTheme() != null &&
                NightModeUtils.getThemeId(NightModeUtils.getCurrentSkin()).
                        equals(String.valueOf(ensurePreviewDelegate().getCurrentTheme().getThemeId()))){
            if (ensurePreviewDelegate().getCurrentTheme() != null) {
                ensurePreviewDelegate().getCurrentTheme().setThemeState(DownloadStatus.USING);
            }
            ensurePreviewDelegate().refreshTheme(false);
        }
    }


    /**
     * Order matters: previewView must be found before any ensurePreviewDelegate call, and the
     * listeners registered here must exist before the delegate can trigger an apply.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        enableTitleDelegate(null);
        initDelegates();
        getTitleDelegate().setBackgroundColor(0);

        themeManager = new SkinHelper(getActivity());

        ThemeItem item = null;
        registerEventBus();
        Bundle bundle = getArguments();

        findPreviewView();
        registerSkinReceiver();
        initPreviewState();

        // Cleared first so the list never keeps themes from an earlier call.
        themeList.clear();
        if (bundle != null) {
            boolean checkCategory = bundle.getBoolean("check_category");
            item = (ThemeItem) bundle.getSerializable("item");
            SkinPreviewDelegate.PreviewSource source = (SkinPreviewDelegate.PreviewSource) bundle.getSerializable("type");
            Bitmap bmp = (Bitmap) bundle.getParcelable("bitmap");
            boolean autoUpdate = bundle.getBoolean("autoUpdate", false);
            int previewSource = bundle.getInt("preview_source", 1);
            int from = bundle.getInt("from", -1);
            this.withoutOpenSkinMain = bundle.getBoolean("extra_key_without_open_skinmain", false);

            // Related themes are gathered only when checkCategory is set and an item was passed. A
            // "from" of 4 reads featured items from the alternate manager instance, any other
            // value from the main one.
            if (item != null && checkCategory) {
                ArrayList<ThemeItem> items = null;
                if (from == 4) {
                    if (SkinThemeManager.getAltInstance().getFeaturedItems() != null && !SkinThemeManager.getAltInstance().getFeaturedItems().isEmpty()) {
                        themeList.addAll(SkinThemeManager.getAltInstance().getFeaturedItems());
                    }
                } else {
                    if (SkinThemeManager.getInstance().getFeaturedItems() != null && !SkinThemeManager.getInstance().getFeaturedItems().isEmpty()) {
                        themeList.addAll(SkinThemeManager.getInstance().getFeaturedItems());
                    }
                }
                // When no featured items were found and previewSource is not 3, lastRank picks the
                // fallback: Integer.MIN_VALUE, -4 and -2 add nothing; -1 and -3 add flagged and
                // extra items; any other value adds the items of that type, e.g. lastRank 5 loads
                // getItemsByType(5).
                if (themeList.isEmpty() && previewSource != 3) {
                    int lastRank = item.getLastRank();

                    if (lastRank != Integer.MIN_VALUE && lastRank != -4 && lastRank != -2) {
                        if (lastRank == -1 || lastRank == -3) {
                            ArrayList<ThemeItem> featureList = SkinThemeManager.getInstance().getFlaggedItems();
                            ArrayList<ThemeItem> allList = SkinThemeManager.getInstance().getExtraItems();
                            // SkinFeatureSwitch.enabled only decides the order: flagged items
                            // first when on, extra items first when off.
                            if (SkinFeatureSwitch.enabled) {
                                if (featureList != null) {
                                    themeList.addAll(featureList);
                                }
                                themeList.addAll(allList);
                            } else {
                                themeList.addAll(allList);
                                if (featureList != null) {
                                    themeList.addAll(featureList);
                                }
                            }
                        } else {
                            // 分类取下对应分类数据
                            items = SkinThemeManager.getInstance().getItemsByType(lastRank);
                            if (items != null) {
                                themeList.addAll(items);
                            }
                        }
                    }
                }
            }


            // A non-default item whose file is missing is shown as DOWNLOAD, so the button offers
            // a download instead of use.
            if (item != null && item.isDefaultType() == false && FileUtil.isExist(item.getThemeFilePath()) == false) {
                item.setThemeState(DownloadStatus.DOWNLOAD);
            }

            // Marked USING only in the mode where this page applies themes itself.
            if (item != null && this.withoutOpenSkinMain && isCurrentSkin(item)) {
                item.setThemeState(DownloadStatus.USING);
            }

            ensurePreviewDelegate().setThemeIndex(previewSource);
            if (item != null) {
                ensurePreviewDelegate().showTheme(item, true, true);
            }
            ensurePreviewDelegate().setPreviewSource(source);
            ensurePreviewDelegate().setAutoConfirm(autoUpdate);

            // With "need_blur" and an item, the background comes from the blurred thumbnail;
            // otherwise the bitmap argument, possibly null, is shown as is.
            needBlur = bundle.getBoolean("need_blur", false);
            if (needBlur && item != null) {
                loadBlurredBackground(item.getThumb());
            } else {
                setPreviewBackground(bmp);
            }

            // Passed last, after the theme, source, auto-confirm flag and background have been
            // set.
            ensurePreviewDelegate().setThemeList(themeList);
        }

    }

///////////////////// Fragment End //////////////////////

}
