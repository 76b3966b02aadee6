/*
 * Lists the user's local skins in a grid and acts on each tap. A tap goes, by theme type, to the
 * color editor, the image picker, the solid-color page, a preview page, or straight to applying
 * the skin through an EventBus post. loadLocalSkins builds the list on an RxJava IO thread by
 * merging disk themes, a downloaded in-use skin that is missing from disk, and ThemeCache data,
 * then gives localItems and presetItems to the adapter on the main thread. A custom skin starts
 * from the picker (request 1), passes through CropImage (request 2) and ends in SkinColorActivity.
 * onViewCreated registers the EventBus, downloader and skin-load listeners that onDestroyView
 * removes, and deletion runs through SkinGridListener behind a storage permission request.
 */
package com.zaltatro.android.skin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import app.context2.AppState;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.common.imagecrop.CropImage;
import com.zaltatro.android.mymusic.localmusic.IStoragePermissionListener;
import com.zaltatro.android.skin.base.SkinBgDownloader;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.android.skin.listener.ThemeItemClickListener;
import com.zaltatro.android.skin.widget.SkinPreviewDelegate;
import com.zaltatro.android.skin.widget.SkinRecyclerView;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.skinpro.engine.SkinLoader;
import com.zaltatro.common.skinpro.utils.SkinVerChecker;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.zaltatro.common.utils.PathFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.widget.KGTransTextView;
import com.zaltatro.framework.unifydialog.DialogInfoBean;

import de.greenrobot.event.EventBus;

import app.dialog3.MessageDialog;

import app.theme.ThemeDownTask;

import app.picker.ChooserItem;
import app.picker.PickerFactory;

import skin.custom.CustomSkin;
import skin.custom.SkinManager2;

import skinevent.SkinChangedEvent;
import skinevent.SkinChangedEvent2;

import app.skin.SkinHelper;
import app.skin.SkinThemeUiHelper;
import app.skin.StoragePermissionHelper;
import app.skin.ThemeCache;

import skinload.SkinLoadInfo;

import app.skin2.SkinFileManager;

import nightmode.NightModeUtils;

import ugc.ui.DownloadStatus;
import ugc.ui.UgcWebUrlDialog;

import skinstat.SkinStatistics;

import resids.PermissionStrings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.zaltatro.common.utils.ToastUtil;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 本地皮肤列表Activity
 */
public class SkinManageActivity extends DelegateFragment implements SkinBgDownloader.ISkinBgDownloadProgress {

    /**
     * Passed as the outputFolder extra to CropImage in createCropIntent.
     */
    private static final String skinDirectory = GlobalEnv.E2 + "/.skin/";

    /**
     * Disk themes shown in the grid. They are refilled on the main thread each time loadLocalSkins
     * delivers, then passed to the adapter together with presetItems.
     */
    private final ArrayList<ThemeItem> localItems = new ArrayList<ThemeItem>();
    /**
     * Custom-theme group. The first entry is the custom theme in use or a placeholder from
     * createUsingTheme, followed by the saved custom themes. Both loadLocalSkins and
     * onEventMainThread rebuild it.
     */
    private final ArrayList<ThemeItem> presetItems = new ArrayList<ThemeItem>();
    private final ArrayList<ThemeItem> cachedItems = new ArrayList<ThemeItem>();

    SkinRecyclerView recyclerView;
    private SkinHelper defaultSkinManager;
    private SkinHelper localSkinManager;
    private SkinLocalGridAdapter adapter;
    /**
     * Read from the _arg_from_id argument, or -1 when absent, and forwarded to the preview page
     * and to SkinColorActivity.
     */
    private int fromId;
    private UgcWebUrlDialog loadingDialog;
    /**
     * Cleared in onFragmentPause and set in onFragmentResume. skinLoadListener adds statistics
     * params only while it is true.
     */
    private boolean resumed = true;
    /**
     * Set to this instance in onViewCreated and handed to showPreview as the host fragment.
     */
    private DelegateFragment fragment;
    /**
     * Closes the page unless the host activity is already finishing. scheduleFinish posts it with
     * a delay.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (!getActivity().isFinishing()) {
                finish();
            }
        }
    };
    /**
     * The load in flight. Each loadLocalSkins call replaces it, and onDestroyView cancels it so a
     * late result is not delivered.
     */
    private Subscription loadSubscription;

    /**
     * 主题item被点击的回调
     */
    private final ThemeItemClickListener itemClickListener = new ThemeItemClickListener() {
        // Checks run in this order: taps are ignored while a skin is loading; online-type themes
        // go to direct apply, the color editor or the image picker; default and placeholder types
        // open the solid-color page; every other theme is checked for file presence, version and
        // upgrades before it is applied or previewed.
        @Override
        public void onThemeItemClick(final View view, final ThemeItem theme, final SkinPreviewDelegate.PreviewSource previewSource, final boolean isSelectable) {


            // SkinLoader.isLoading is a static flag. Returning here means no second skin change
            // starts while one is in progress.
            if (SkinLoader.isLoading) {
                DebugLog.logErrorPair("skmSkin", "skin is loading ,return");
                return;
            }

            if (theme.isOnlineType()) {
                // An online theme that is not selectable, not local, and whose fallback id is not
                // 2147483646 is applied directly once storage permission is granted.
                if (!isSelectable && !theme.isLocal() && theme.getFallbackThemeId() != 2147483646) {
                    if (NightModeUtils.isCustomSkin()) {
                        // If that fallback id is the custom skin already in use, the tap does
                        // nothing.
                        if (NightModeUtils.getCustomSkinId() == theme.getFallbackThemeId()) {
                            return;
                        }
                    }

                    // When permission is granted, this posts SkinChangedEvent2 with the theme and
                    // 2, the same event the direct-apply path for file themes posts.
                    StoragePermissionHelper.requestStoragePermission(getActivity(), true, "856366e6-c82d-11eb-8ba0-000ec657bcd1", new IStoragePermissionListener() {
                        @Override
                        public void onGranted() {
                            EventBus.getDefault().post(new SkinChangedEvent2(theme, 2));
                        }

                        // A permanent denial shows PermissionHandler's dialog with the
                        // skin-specific storage description. An ordinary denial only shows a
                        // toast.
                        @Override
                        public void onDenied() {
                            // 检查是否被永久拒绝
                            boolean isPermanentlyDenied = KGPermission.hasAlwaysDeniedPermission(getActivity(), TakingUserImageUtil.storagePermissions);

                            if (isPermanentlyDenied) {
                                PermissionHandler.showCameraPermissionDialog(getActivity(), getActivity().getResources().getString(com.zaltatro.common.R.string.permission_storage_deny_description_skin));
                            } else {
                                ToastUtil.show(getContext(), getResources().getString(com.zaltatro.common.R.string.kg_request_sd_fail_notice));
                            }
                        }

                        @Override
                        public void onCanceled() {
                            ToastUtil.show(getContext(), getResources().getString(com.zaltatro.common.R.string.kg_request_sd_fail_notice));
                        }
                    });
                } else {
                    // Other online themes open the color editor after permission if their skin
                    // files are ready. Without those files, the user picks a new image instead.
                    if (theme.isSkinFilesReady()) {
                        StoragePermissionHelper.requestStoragePermission(getActivity(), true, "856366e6-c82d-11eb-8ba0-000ec657bcd1", new IStoragePermissionListener() {
                            @Override
                            public void onGranted() {
                                // isEdit is true only for a selectable theme that is not local,
                                // and isFromEntry equals isLocal. For example, a selectable local
                                // theme gives isEdit false and isFromEntry true.
                                openColorEditor(theme, isSelectable && !theme.isLocal(), theme.isLocal());
                            }

                            @Override
                            public void onDenied() {
                                // 检查是否被永久拒绝
                                boolean isPermanentlyDenied = KGPermission.hasAlwaysDeniedPermission(getActivity(), TakingUserImageUtil.storagePermissions);

                                if (isPermanentlyDenied) {
                                    PermissionHandler.showCameraPermissionDialog(getActivity(), getActivity().getResources().getString(com.zaltatro.common.R.string.permission_storage_deny_description_skin));
                                } else {
                                    ToastUtil.show(getContext(), getResources().getString(com.zaltatro.common.R.string.kg_request_sd_fail_notice));
                                }
                            }

                            @Override
                            public void onCanceled() {
                                ToastUtil.show(getContext(), getResources().getString(com.zaltatro.common.R.string.kg_request_sd_fail_notice));
                            }
                        });
                    } else {
                        // The chosen image comes back as request 1 and continues in
                        // handleSelectResult.
                        openGallery();
                    }
                }
            } else if (theme.isDefaultType() || theme.isPlaceholderType()) {
                // Default and placeholder themes open the solid-color page with no arguments.
                startFragment(SkinLocalSolidColorFragment.class, null);
            } else {
                String filePath = theme.getThemeFilePath();
                // The download counts as ready only when the theme path names an existing regular
                // file. A directory at that path does not count.
                boolean isDownloadReady = new PathFile(filePath).exists() && new PathFile(filePath).isFile();

                // True when ThemeCache holds an entry for this theme id. This is independent of
                // the disk check above.
                boolean themeFileExists = ThemeCache.getInstance().containsTheme(theme.getThemeId());

                // Stays false unless the version check below passes. Only an applicable theme can
                // skip the preview page.
                boolean isApplicable = false;
                // The version is checked when the file exists or when the cache has no entry. A
                // cached theme with no file skips the check and is marked DOWNLOAD. For example, a
                // missing file with a cache hit takes the else branch.
                if (isDownloadReady || !themeFileExists) {
                    // 当下载包可用时, 判断皮肤版本地号
                    String verState = SkinVerChecker.getInstance().compareWithCurrent(theme.getSkinVersion());
                    // MAX_LOWER and MAX_HIGHER are the results treated as the main package
                    // requirement not being met. Any other result makes the theme applicable.
                    if ("MAX_LOWER".equals(verState) || "MAX_HIGHER".equals(verState)) {
                        // 主包要求未满足时, 判断是否显示立即升级项
                        if (!themeFileExists) {
                            // 缓存中不存在该皮肤, 则直接显示不符合提示
                            SkinThemeUiHelper.showOutOfDateDialog(getActivity());
                            // Without a cache entry, the tap ends at the out-of-date dialog and no
                            // state is changed.
                            return;
                        }

                        // With a cache entry, the state becomes UPDATE if the file exists and
                        // DOWNLOAD if it does not, and the preview path below takes over.
                        theme.setThemeState(isDownloadReady
                                ? DownloadStatus.UPDATE
                                : DownloadStatus.DOWNLOAD);
                    } else {
                        isApplicable = true;
                    }
                } else {
                    // Reached when the file is missing but the cache knows the theme, so it must
                    // be downloaded before use.
                    theme.setThemeState(DownloadStatus.DOWNLOAD);
                }

                // An upgradable cache entry overrides the state set above, and the theme is never
                // applied directly. It shows UPDATE_USING when its path ends with the file name of
                // the skin in use, and UPDATE otherwise.
                ThemeItem upgradable = ThemeCache.getInstance().findUpgradableTheme(
                        theme.getThemeFilePath(),
                        theme.getSkinVersion());
                if (upgradable != null) {
                    if (theme.getThemeFilePath().endsWith(NightModeUtils.getSkinSuffix())) {
                        theme.setThemeState(DownloadStatus.UPDATE_USING);
                    } else {
                        theme.setThemeState(DownloadStatus.UPDATE);
                    }

                    isApplicable = false;
                }

                // checkThemeUsable is called with false. A theme must pass it and also the version
                // and upgrade checks to be ready.
                boolean isReady = localSkinManager.checkThemeUsable(theme, false) && isApplicable;
                // Even a ready theme goes to the preview page when it carries download info.
                if (!isReady || theme.hasDownloadInfo()) {
                    SkinFileManager.logSkinMessage(theme.toString(), "皮肤管理页点击使用按钮跳转详情页", false);
                    // 不能直接使用时跳转到详情页面
                    SkinThemeManager.getInstance().setFeaturedItems(null);
                    // The flags false, 2 and false are passed as they stand. fromId carries the
                    // value read in onViewCreated.
                    localSkinManager.showPreview(fragment, view, theme, previewSource,
                            false, 2, false, fromId);
                } else {
                    // 可以直接使用的皮肤，走直接使用的逻辑
                    SkinFileManager.logSkinMessage(theme.toString(), "皮肤管理页点击使用按钮", true);
                    // This page does not apply the skin itself. The subscriber of
                    // SkinChangedEvent2 does, and the 2 matches the preview call above.
                    EventBus.getDefault().post(new SkinChangedEvent2(theme, 2));
                }
            }
        }
    };

    /**
     * Feeds SkinStatistics for each skin load, keyed by the skin name s.
     */
    private final SkinLoader.SkinLoadListener skinLoadListener = new SkinLoader.SkinLoadListener() {
        @Override
        public void onLoadFailed(String s, int i, SkinLoadInfo skinLoadInfo) {
            // Failures of default_skin add no params or errors. report(s) runs on every failure,
            // while a success reports only when resumed. For example, a failure while paused
            // reports with nothing added here.
            if (resumed && !"default_skin".equals(s)) {
                SkinStatistics.getInstance().putParam(s, "inner_version", skinLoadInfo.getInnerVersion());
                SkinStatistics.getInstance().putError(s, "4", String.valueOf(skinLoadInfo.getLoadCode()));
            }
            SkinStatistics.getInstance().report(s);
        }

        @Override
        public void onLoadSuccess(Resources resources, String s, SkinLoadInfo skinLoadInfo, CustomSkin customSkin) {
            if (resumed) {
                SkinStatistics.getInstance().putParam(s, "inner_version", skinLoadInfo.getInnerVersion());
                SkinStatistics.getInstance().report(s);
            }
        }
    };

    private void scheduleFinish() {
        // Removing any pending run first keeps at most one finish queued. A repeated call restarts
        // the 400 ms delay instead of stacking runs.
        recyclerView.removeCallbacks(finishRunnable);
        recyclerView.postDelayed(finishRunnable, 400L);
    }

    /**
     * Any earlier load still running is cancelled first, so only the newest result reaches the
     * adapter. A single dummy item is moved to an IO thread, where disk themes are read and
     * presetItems is rebuilt, and the result list is then handled on the main thread.
     */
    private void loadLocalSkins() {
        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
        loadSubscription = Observable.just("")
                .observeOn(Schedulers.io())
                .map(new Func1<String, ArrayList<ThemeItem>>() {
                    @Override
                    public ArrayList<ThemeItem> call(String s) {
                        // 加载本地所有皮肤
                        ArrayList<ThemeItem> locals = localSkinManager.loadLocalThemes(true, true);
                        // Free and default types are removed so only downloaded skins remain. The
                        // isEmpty check only skips the loop for an empty list.
                        boolean isFiltered0 = !locals.isEmpty();
                        if (isFiltered0) {
                            for (Iterator<ThemeItem> it = locals.iterator(); it.hasNext(); /**/) {
                                ThemeItem theme = it.next();
                                if (theme.isFreeOrDefaultType()) {
                                    it.remove();
                                }
                            }
                        }

                        // The in-use skin is matched by file-name suffix. isContain becomes true
                        // if any local path ends with that suffix.
                        String skinSuffix = NightModeUtils.getSkinSuffix();
                        boolean isContain = false;
                        for (ThemeItem theme1 : locals) {
                            if (!TextUtils.isEmpty(theme1.getThemeFilePath()) && theme1.getThemeFilePath().endsWith(skinSuffix)) {
                                isContain = true;
                            }
                        }

                        // If the in-use skin is not on disk and is not a custom, solid-color or
                        // built-in skin, its entry is looked up by suffix and appended in DOWNLOAD
                        // state so it still appears in the list.
                        if (!isContain && !NightModeUtils.isCustomSkin()
                                && !NightModeUtils.isSolidColorSkin()
                                && !NightModeUtils.isBuiltInSkin()) {
                            // 判断是否已下载过此皮肤
                            ThemeItem t1 = SkinThemeManager.getInstance().findItemBySuffix(skinSuffix);
                            if (t1 != null) {
                                t1.setThemeState(DownloadStatus.DOWNLOAD);

                                locals.add(t1);
                            }
                        }

                        // 用缓存中的皮肤信息替换对应的本地皮肤项
                        applyCachedThemes(locals);

                        // presetItems is rebuilt here on the IO thread, in the same way
                        // onEventMainThread rebuilds it on the main thread.
                        ThemeItem customCurrent = app.skin.SkinThemeManager.loadUsingCustomTheme();
                        presetItems.clear();
                        // Both branches add one entry, so the first slot always holds either the
                        // custom theme in use or a placeholder titled 自定义.
                        if (customCurrent != null) {
                            presetItems.add(customCurrent);
                        } else {
                            presetItems.add(defaultSkinManager.createUsingTheme("自定义"));
                        }

                        List<ThemeItem> customs = app.skin.SkinThemeManager.loadCustomThemes(true);
                        presetItems.addAll(customs);

                        return locals;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<ThemeItem>>() {
                    @Override
                    public void call(ArrayList<ThemeItem> themes) {
                        // The empty view appears only when both the disk list and presetItems are
                        // empty.
                        if ((themes == null || themes.isEmpty()) && presetItems.isEmpty()) {
                            showEmptyView();
                        } else {
                            showListView();
                            localItems.clear();
                            localItems.addAll(themes);
                            // localItems is refilled in every case. The adapter is updated only
                            // while the host is not finishing.
                            if (!getActivity().isFinishing() && adapter != null) {
                                adapter.setThemeLists(localItems, presetItems);
                                adapter.refreshThemes();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A load error is only logged, and only when report logging is on. The
                        // grid keeps the lists it already had.
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logErrorPair("skmLog", "load local skin error :" + throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Handles a two-step result chain. Request 1 returns the picked image, which is sent to
     * CropImage as request 2. Request 2 returns an action that, together with any data extra,
     * opens SkinColorActivity. Results other than RESULT_OK do nothing.
     */
    private void handleSelectResult(final int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                if (data == null) {
                    // A missing Intent on request 1 is reported to ERM with code 11591583, and the
                    // flow stops.
                    ERM.getInstance().report(11591583, "data is null:" + requestCode);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logInfoWithStack("SkinCenter", "handleActivityResult data is null!!!");
                    }
                    return;
                }

                Intent intent = createCropIntent();
                // The URI of the picked image becomes the input for the crop.
                intent.setData(data.getData());
                startActivityForResult(intent, 2);
            } else if (requestCode == 2) {
                String action = data.getAction();
                if (action != null) {
                    Bundle args = new Bundle();
                    args.putInt("_arg_from_id", fromId);
                    args.putBoolean("is_from_entry", true);
                    args.putString("action", action);
                    // The data extra is forwarded only when it is non-empty.
                    if (!TextUtils.isEmpty(data.getStringExtra("data"))) {
                        args.putString("data", data.getStringExtra("data"));
                    }
                    startFragment(SkinColorActivity.class, args);
                } else {
                    // Every failure in this chain uses the same ERM code, and the message text
                    // tells the cases apart.
                    ERM.getInstance().report(11591583, "custom skin error action null -rC:" + requestCode);
                }
            } else {
                // 错误
                ERM.getInstance().report(11591583, "custom skin error other rccode -rC:" + requestCode);
            }
        }

    }

    /**
     * Must run after the layout is inflated, because it looks up the grid. It shows the current
     * lists, which may be empty, before the async load starts.
     */
    private void initView() {
        localSkinManager = new SkinHelper(getActivity());

        recyclerView = (SkinRecyclerView) findViewById(com.zaltatro.android.R.ViewIdResources.download_skin_grid);

        // SkinGridListener holds this page only through a WeakReference.
        SkinGridListener listener = new SkinGridListener(this);
        adapter = new SkinLocalGridAdapter(getActivity(), listener);
        adapter.setThemeClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setBackgroundColor(Color.TRANSPARENT);
        recyclerView.setHorizontalScrollBarEnabled(false);
        recyclerView.setVerticalScrollBarEnabled(false);
        // With twelve spans per row, type-3 items take 4 spans each, so three fit in a row, and
        // every other view type fills a whole row. For example, three type-3 items share one row,
        // and any other item after them starts a new row.
        GridLayoutManager layoutManager = new KGGridLayoutManager(getActivity(), 12);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 类型为3的项占4格, 其余项占满一行
                return adapter.getItemViewType(position) == 3
                        ? 4
                        : 12;
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        adapter.setThemeLists(localItems, presetItems);
        adapter.setSelectable(true);
        adapter.refreshThemes();

        loadLocalSkins();
    }

    /**
     * Each local theme whose id has a ThemeCache entry is replaced by a clone of the cached item,
     * which keeps the local version, thumbnail and previews. All other fields come from the cache.
     * If the clone fails, the local item is kept, so the list keeps its order and size.
     */
    private void applyCachedThemes(ArrayList<ThemeItem> locals) {
        if (locals == null || locals.isEmpty()) {
            return;
        }

        SparseArray<ThemeItem> cachedThemes = ThemeCache.getInstance().getThemes();
        if (cachedThemes == null || cachedThemes.size() <= 0){
            return;
        }

        ArrayList<ThemeItem> temp = new ArrayList<ThemeItem>();
        for (ThemeItem t : locals) {
            // A SparseArray lookup with a null default. Ids absent from the cache keep the local
            // item unchanged.
            ThemeItem cached = cachedThemes.get(t.getThemeId(), null);
            if (cached != null) {
                try {
                    ThemeItem upgradeItem = (ThemeItem) cached.clone();
                    upgradeItem.setSkinVersion(t.getSkinVersion().getVersion());
                    upgradeItem.setThumb(t.getThumb());
                    upgradeItem.setPreviews(t.getPreviews());
                    temp.add(upgradeItem);
                } catch (Exception e) {
                    DebugLog.reportException(e);
                    temp.add(t);
                }
            } else {
                temp.add(t);
            }
        }

        // locals is changed in place, so the caller's list reference now holds the merged items.
        locals.clear();
        locals.addAll(temp);
    }

    /**
     * 开启颜色选择器
     * @param isEdit 是否为编辑
     */
    private void openColorEditor(ThemeItem theme, boolean isEdit, boolean isFromEntry) {
        Bundle args = new Bundle();
        args.putInt("_arg_from_id", fromId);
        // theme_bean carries the whole ThemeItem as a Serializable for SkinColorActivity.
        args.putSerializable("theme_bean", theme);
        args.putBoolean("is_edit", isEdit);
        args.putBoolean("is_from_entry", isFromEntry);
        startFragment(SkinColorActivity.class, args);
    }

    private void showListView() {
        recyclerView.setVisibility(View.VISIBLE);
        findViewById(com.zaltatro.android.R.ViewIdResources.common_empty).setVisibility(View.GONE);
    }

    private void showLoadingDialog() {
        // A dialog that is already showing is kept. Otherwise a new dialog replaces the reference
        // and is shown.
        Dialog dialog = loadingDialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        loadingDialog = new UgcWebUrlDialog(getActivity(), new DialogInfoBean("D-751").setDialogType(1));
        loadingDialog.show();
    }

    private void openGallery() {
        // Single-choice image picking. The result comes back to onActivityResult with request code
        // 1.
        PickerFactory.forFragment(this)
                .createFromItems(ChooserItem.ofImage())
                .withSingleChoice()
                .start(1);
    }

    private void enableDelegate() {
        // The upload button is set up with a click handler that shows the loading dialog, and the
        // last call in this method then hides it.
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setSearchVisible(false);
        getTitleDelegate().setPlaceholderVisible(false);
        getTitleDelegate().setTitle("我的皮肤");

        // Cast to KGTransTextView so that setEnableTrans can be called on it.
        KGTransTextView sendTextView = (KGTransTextView) getTitleDelegate().getSendTextView();
        sendTextView.setEnableTrans(true);
        getTitleDelegate().getSendTextView().getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        getTitleDelegate().getSendTextView().setText("我要上传");
        getTitleDelegate().setSendClickCallback(new TitleDelegate.OnSendClickCallback() {
            @Override
            public void onSendClick(View v) {
                showLoadingDialog();
            }
        });
        getTitleDelegate().setSendVisible(false);
    }

    private void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        findViewById(com.zaltatro.android.R.ViewIdResources.common_empty).setVisibility(View.VISIBLE);
    }

    /**
     * Aspect ratio and output size both equal the screen size reported by SystemUtils. For
     * example, a 1080x2340 screen gives aspectX 1080, aspectY 2340 and an output of 1080x2340.
     */
    private Intent createCropIntent() {
        Intent intent = new Intent(getActivity(), CropImage.class);
        int rtn[] = SystemUtils.getScreenSize(AppState.getContext());
        int width = rtn[0];
        int height = rtn[1];
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputFolder", skinDirectory);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("circleCrop", true);
        intent.putExtra("scale", true);
        intent.putExtra("setWallpaper", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("fixHighlightView", true);
        intent.putExtra("fromCustomSkin", true);
        return intent;
    }

    @Override
    public void onDownloadStart(ThemeDownTask task) {

    }

    @Override
    public void onDownloadSuccess(ThemeDownTask task) {
        // The refresh is posted through runOnUITread, so the adapter is touched only on the UI
        // thread, whatever thread the download callback uses.
        runOnUITread(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.refreshThemes();
                }
            }
        });
    }

    @Override
    public boolean canSlide() {
        return true;
    }

    @Override
    public void onDownloadError(ThemeDownTask task, int errCode, int retryStatus) {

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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request codes 1 and 2 reach handleSelectResult.
        if (resultCode == Activity.RESULT_OK && (requestCode == 1 || requestCode == 2)) {
            handleSelectResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // On foldable devices the grid width is reset to the new screen width and the adapter
        // reloads. Other devices keep their current layout.
        if (SystemUtils.isFoldDevice()) {
            if (recyclerView != null) {
                recyclerView.getLayoutParams().width = SystemUtils.getScreenWidth(getContext());
            }
            adapter.reload();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the view is not attached to the container
        // here.
        return inflater.inflate(com.zaltatro.android.R.layout.activity_skin_manage_layout, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

        SkinBgDownloader.getInstance().removeProgressListener(this);
        SkinManager2.getInstance().removeSkinLoadListener(skinLoadListener);

        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
    }

    /**
     * EventBus main-thread handler, also reached when doDelete posts SkinChangedEvent. It rebuilds
     * presetItems the same way loadLocalSkins does and passes only the group list to the adapter,
     * leaving localItems as it is.
     */
    public void onEventMainThread(SkinChangedEvent event) {
        if (adapter != null) {
            // 加载预设的自定义主题
            ThemeItem customCurrent = app.skin.SkinThemeManager.loadUsingCustomTheme();
            presetItems.clear();
            if (customCurrent != null) {
                presetItems.add(customCurrent);
            } else {
                presetItems.add(defaultSkinManager.createUsingTheme("自定义"));
            }

            List<ThemeItem> customs = app.skin.SkinThemeManager.loadCustomThemes(true);
            presetItems.addAll(customs);

            adapter.setGroupThemes(presetItems);
            adapter.exitEditingOrRefresh();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // While this is false, skinLoadListener skips its statistics params.
        resumed = false;
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        resumed = true;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void onSkinAllChanged() {
        super.onSkinAllChanged();

        // A global skin change triggers a full reload through loadLocalSkins.
        loadLocalSkins();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // defaultSkinManager and fromId must be set before initView, because the load started
        // there calls createUsingTheme on defaultSkinManager. getArguments() must not be null
        // here.
        super.onViewCreated(view, savedInstanceState);
        fragment = SkinManageActivity.this;
        EventBus.getDefault().register(this);
        enableDelegate();
        fromId = getArguments().getInt("_arg_from_id", -1);
        defaultSkinManager = new SkinHelper(getActivity());

        SkinBgDownloader.getInstance().addProgressListener(this);

        SkinManager2.getInstance().addSkinLoadListener(skinLoadListener);

        initView();
    }


    /**
     * 皮肤管理页的GridView监听器
     */
    static class SkinGridListener implements SkinLocalGridAdapter.SkinLocalGridAdapterListener {
        /**
         * A weak reference, so the adapter's listener does not keep the page reachable. Each
         * callback returns early once the reference is cleared.
         */
        private final WeakReference<SkinManageActivity> activityRef;

        public SkinGridListener(SkinManageActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onEditClick(View view) {
            SkinManageActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            if (activity.adapter == null) {
                return;
            }

            // Editing mode is toggled inside the adapter.
            activity.adapter.toggleEditing();
        }

        @Override
        public void onThemeDelete(ThemeItem theme) {
            SkinManageActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            /*
             * 需要执行SD卡权限读权限， 允许后才可以删除
             */
            KGPermission.with(activity)
                    .runtime()
                    .permission(TakingUserImageUtil.storagePermissions)
                    .rationale(new KGCommonRational.Builder(activity.getActivity())
                            .setTitleResId(PermissionStrings.storagePermissionTitle)
                            .setContentResId(PermissionStrings.storagePermissionContent)
                            .setLocationResId(com.zaltatro.common.R.string.tt_message_for_dismissing_required_permission)
                            .setCancelRequestListener(new KGCommonRational.OnPermissionListener() {
                                @Override
                                public void callback() {
                                    ToastUtil.show(activity.getContext(), activity.getResources().getString(com.zaltatro.common.R.string.kg_request_sd_fail_notice));
                                }
                            })
                            .build())
                    .onDenied(permissions -> showStoragePermissionFailed(activity, permissions))
                    .onGranted((message, permissions) -> confirmDelete(activity, theme, message, permissions))
                    .start();
        }

        private static void showStoragePermissionFailed(SkinManageActivity activity, List permissions) {
            ToastUtil.show(activity.getContext(), activity.getResources().getString(com.zaltatro.common.R.string.kg_request_sd_fail_notice));
        }

        @Override
        public void onThemesRefreshed() {

        }

        /**
         * Deleting the skin in use or an online-type theme asks for confirmation first, and any
         * other theme is deleted at once. When both conditions hold, the message names the in-use
         * case.
         */
        private void confirmDelete(SkinManageActivity activity, ThemeItem theme, String message, List permissions) {
            if (activity.adapter == null) {
                return;
            }

            final boolean isCurrentUsing = activity.adapter.isUsingTheme(theme);
            final boolean isCustom = theme.isOnlineType();
            if (isCurrentUsing || isCustom) {
                MessageDialog dialog = new MessageDialog(activity.getActivity(), new DialogInfoBean("D-752").setDialogType(1));
                dialog.setTitleVisible(false);
                String message1 = !isCurrentUsing
                        ? "是否删除该自定义皮肤？"
                        : "正在使用这款皮肤，确定要删除吗？";
                dialog.setMessage(message1);
                dialog.setDismissOnClickView(true);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.setButtonMode(2);
                dialog.setNegativeHint("取消");
                dialog.setPositiveHint("删除");
                dialog.setOnDialogClickListener(new DeleteDialogListener(this, isCurrentUsing, isCustom, theme, activity));
                dialog.show();
            } else {
                doDelete(activity, theme, isCurrentUsing);
            }
        }

        /**
         * Only online-type themes are removed from storage here, through deleteCustomTheme. If
         * that succeeds and the theme was in use, the default skin is restored. Every theme,
         * whatever its type, is then removed from the adapter.
         */
        void doDelete(SkinManageActivity activity, ThemeItem theme, boolean isCurrentUsing) {
            if (theme.isOnlineType()) {
                SkinFileManager.writeSkinLog("删除自定义皮肤，"
                        + (isCurrentUsing ? "是" : "不是") + "当前使用的：" + theme.getBackupDirPath(), "皮肤管理", false);
                if (app.skin.SkinThemeManager.deleteCustomTheme(theme)) {
                    if (isCurrentUsing) {
                        SkinManager2.getInstance().restoreDefault(false);
                    }
                }
            }
            // 更新列表数据
            activity.adapter.deleteTheme(theme);
            // 判断是否为空, 如果为空直接退出皮肤页
            if (activity.adapter.getItemCount() == 0) {
                // An empty grid posts SkinChangedEvent and closes the page after the 400 ms delay
                // set in scheduleFinish.
                EventBus.getDefault().post(new SkinChangedEvent());
                activity.scheduleFinish();
            }
        }
    }
}
