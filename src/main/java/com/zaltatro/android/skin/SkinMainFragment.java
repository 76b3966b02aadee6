/*
 * Shows a skin center page: a 12-span grid of themes grouped by category, a swipe tab bar kept in
 * step with the grid, and the flows that apply, download or customize a skin. loadThemes reads the
 * catalog on an io thread, from the network or from cache, and arranges it into themes,
 * categoryMap, tabNames and extraThemes; bindThemeData then hands these to SkinCenterAdapter and
 * the tab view. A tap goes through itemClickListener either to applyTheme or to the custom, solid
 * color and preview pages. Downloads started in applyThemeItem report through the SkinBgDownloader
 * callbacks, which post messages to MainHandler, and its message 4 path records the finished skin.
 * Grid scrolling and selectTab share the tabScrolling and scrollEnabled flags so tab taps and user
 * scrolls do not undo each other, while the touch listener reads the hit rectangles the item
 * decoration writes; onViewCreated runs its setup in a fixed order and onDestroyView undoes the
 * registrations.
 */
package com.zaltatro.android.skin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaltatro.android.app.slide.event.ListenSlideEvent;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.common.entity.SimpleListEntry;
import com.zaltatro.android.common.imagecrop.CropImage;
import com.zaltatro.android.mymusic.localmusic.IStoragePermissionListener;
import com.zaltatro.android.skin.base.SkinBgDownloader;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.android.skin.event.ThemeSetEvent;
import com.zaltatro.android.skin.listener.ThemeItemClickListener;
import com.zaltatro.android.skin.utils.SkinUpdateManager;
import com.zaltatro.android.skin.widget.SkinPreviewDelegate;
import com.zaltatro.android.skin.widget.SkinPreviewWebDelegate;
import com.zaltatro.android.skin.widget.SkinRecyclerView;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.base.graymode.AbsGrayModeActivity;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.dialog.control.DialogRegulator;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.PermissionHandler;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.skinpro.engine.SkinLoader;
import com.zaltatro.common.skinpro.utils.SkinVerChecker;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.ErrorReporter;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ImageLoadUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TakingUserImageUtil;
import toast.ToastHelper;
import com.zaltatro.common.widget.KGTransTextView;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.valrenix.FeeListUtils;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.ThemeRequestTask;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import de.greenrobot.event.EventBus;

import netapm.NetApmData;
import app.context2.AppState;
import app.dialog3.MessageDialog;
import app.user.CommonEnvManager;
import app.mediastore.FeeGoods;
import app.mediastore.MediaStoreResult;
import ui.gray.GrayModeHelper;
import app.model7.SkinCenterExitEvent;
import peldeza.PeldeZaConfig;
import resids.PermissionStrings;
import app.picker.ChooserItem;
import app.picker.PickerFactory;
import nightmode.NightModeUtils;
import skincommon.SkinColors;
import skinconfig.SkinPaths;
import app.download8.DownloadChecker;
import skin.custom.CustomSkin;
import skin.custom.SkinManager;
import skin.custom.SkinManager2;
import skinevent.SkinChangedEvent;
import skinevent.SkinChangedEvent2;
import skinevent.SkinEvent;
import skinload.SkinLoadInfo;
import app.skin2.SkinFileManager;
import skinstat.SkinStatistics;
import ugc.ui.DownloadStatus;
import app.skin.SkinHelper;
import app.skin.SkinThemeUiHelper;
import app.skin.StoragePermissionHelper;
import app.skin.ThemeCache;
import app.skin.TraceReporter;
import app.skin.VipBadgeUtil;
import app.theme.SkinCategoryEntry;
import app.theme.SkinFeatureSwitch;
import app.theme.ThemeDownTask;
import app.theme.ThemeExtraInfo;
import subscription.SubscriptionTracker;
import app.theme2.ThemeCategoryResult;
import app.theme2.ThemeStoreRepository;
import com.zaltatro.common.utils.ToastUtil;
import app.stats.EasyTraceReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Hosts the skin center grid and owns the whole apply flow. It also acts as the progress listener
 * of the shared SkinBgDownloader: it is registered in initDownloader or setDownloader and removed
 * in releaseDownloader.
 */
@PageInfoAnnotation(id = 185718369)
@Deprecated
public class SkinMainFragment extends DelegateFragment implements SkinBgDownloader.ISkinBgDownloadProgress {
    /**
     * Receives messages from the download and skin-load callbacks and from the touch listener, and
     * turns them into UI work on the fragment. It keeps only a WeakReference, so a queued message
     * does not keep a destroyed fragment reachable. Once the fragment has been collected, every
     * message stops at the null check below.
     */
    private static class MainHandler extends SafeHandler {
        private final WeakReference<SkinMainFragment> fragmentRef;

        public MainHandler(SkinMainFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message message) {
            SkinMainFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                // Dispatches on what. Message 8 clears the adapter's rebind-pending flag, and 6
                // and 7 reload the grid after a skin load (6 may also toast). Message 2 shows a
                // download error toast and 4 applies a finished download. Any other value falls
                // into the default case and does nothing.
                int n = message.what;
                if (n != 8) {
                    if (n != 6) {
                        if (n != 7) {
                            switch (n) {
                                default:
                                    return;
                                case 2:
                                    // obj is the string resource id chosen in onDownloadError,
                                    // boxed as an Integer. The refresh event follows the toast so
                                    // listeners can redraw after the failed download.
                                    fragment.showToast(fragment.getString(((Integer) message.obj).intValue()));
                                    fragment.postRefreshEvent();
                                    return;
                                case 4:
                                    // obj is the ThemeDownTask passed by onDownloadSuccess, which
                                    // sends it only for URLs ending in .ks. A paused task is left
                                    // alone, so its item is not applied.
                                    ThemeDownTask task = (ThemeDownTask) message.obj;
                                    if (task == null) {
                                        return;
                                    }
                                    if (task.isPaused()) {
                                        return;
                                    }
                                    String string = task.getDownUrl();
                                    n = task.getThemeId();
                                    // Looks the id up in the catalog loaded by loadThemes. The
                                    // result is null before the catalog arrives or when the id is
                                    // absent; then only the log line and the download event below
                                    // run.
                                    ThemeItem item = fragment.findThemeById(n);
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("皮肤下载完毕，使用，皮肤信息：");
                                    String string2 = item == null ? "皮肤为空" : item.toString();
                                    sb.append(string2);
                                    SkinFileManager.logSkinMessage(sb.toString(), "下载皮肤", false);

                                    // The item is applied only when the task's download URL is one
                                    // of the two URLs the catalog lists for it, the package URL or
                                    // the backup URL. For example, a task for theme 42 whose URL
                                    // matches neither is logged and skipped.
                                    if (item != null && !TextUtils.isEmpty(string)
                                            && (string.equals(item.getThemePackage()) || string.equals(item.getBackupDownUrl()))) {
                                        SkinFileManager.logSkinMessage("皮肤信息有效，准备使用", "下载皮肤", false);
                                        // Caches the item and reloads the adapter before applying,
                                        // so the grid shows the new download state. Privileges and
                                        // the download-info flag are then stored under the theme
                                        // id.
                                        fragment.themeAdapter.cacheThemeItem(item);
                                        fragment.themeAdapter.reloadSkinData();
                                        NightModeUtils.saveThemePrivileges(item.getThemeId(), item.getPrivilegesString());
                                        NightModeUtils.saveThemeDownloadInfo(item.getThemeId(), item.hasDownloadInfo());
                                        // An update task replaces a skin that may be in use. The
                                        // extracted skin folder under the app files directory is
                                        // therefore deleted before applyDownloadedSkin is told
                                        // this is an update.
                                        if (task.isUpdateTask()) {
                                            FileUtil.deleteDir(fragment.getContext().getFilesDir() + "/skin/");
                                        }
                                        SkinManager2.getInstance().applyDownloadedSkin(item.getThemeFilePath(), task.isUpdateTask());
                                        PeldeZaConfig.resetAutoRestore();
                                        // The stored skin file name is the theme path with
                                        // SkinPaths.SKIN_DIR_PREFIX stripped, the same form that
                                        // saveSkinSelection and applyCustomSkin store.
                                        NightModeUtils.saveSkinFileName(item.getThemeFilePath().replace(SkinPaths.SKIN_DIR_PREFIX, ""));
                                        CommonSettingPrefs.getInstance().setSkinVersionCode(item.getVersionCode());
                                        CommonSettingPrefs.getInstance().setSkinVipBadge(VipBadgeUtil.applyBadgePrefix(item, item.getThemeFilePath()), item.getPrivilegesString());
                                        // Clearing the custom skin name records that a catalog
                                        // theme, not a custom one, is now current.
                                        fragment.setCurrentSkinName("");
                                        StatisticsDispatcher.dispatchAsync(new ThemeRequestTask(fragment.getApplicationContext(), NightModeUtils.getSkinId(item.getThemeFilePath()), item.getThemeFilePath()));
                                    }
                                    // Posted whether or not the item passed the URL check, so
                                    // download listeners always learn that this task ended.
                                    fragment.postDownloadEvent();
                                    return;
                            }
                        }
                    } else if (fragment.visibleFlag && (!SystemUtils.isFeatureDisabled2() || !CommonSettingPrefs.getInstance().isDefaultSkinFollowDark())) {
                        fragment.showSuccessedToast("皮肤更换成功");
                    }
                    // Messages 6 and 7 both end here. Edit mode follows whether custom skins are
                    // enabled, and the grid reloads so the selected marker moves.
                    fragment.themeAdapter.setEditMode(NightModeUtils.isCustomSkinEnabled());
                    fragment.themeAdapter.reloadSkinData();
                } else {
                    // Message 8 arrives 400 ms after a hot-list tab tap in the touch listener.
                    // Clearing the flag lets updateListDecoration resume tracking scroll
                    // positions.
                    fragment.themeAdapter.setRebindPending(false);
                }
            }
        }
    }

    interface SkinMainFragmentListener {}

    /**
     * Folder that CropImage writes the cropped custom background into; it is set once in the
     * static block at the end of the class.
     */
    private static final String skinDir;
    private SkinHelper dataManager;
    private SkinBgDownloader downloader;
    private KGGridLayoutManager gridLayoutManager;
    private View loadingView;
    /**
     * Entry source read from the _arg_from_id argument, -1 when absent. onViewCreated and
     * handleArguments branch on 0, 2, 3, 4 and 6, and the value is forwarded to every page this
     * fragment opens and to reportApplyResult.
     */
    private int fromId = -1;
    /**
     * Category of the first visible grid item at the previous grid scroll; onGridScrolled compares
     * against it to detect a category change. selectTab sets it to null, so the next comparison
     * starts from the new position without switching tabs.
     */
    private SkinCategoryBean lastCategory;
    private String categoryName;
    private SkinRecyclerView recyclerView;
    private int tabWidth;
    private View rootView;
    private SwipeTabView tabView;
    private SwipeTabViewScrollContainer tabContainer;
    private NetApmData statHelper;
    /**
     * True from onViewCreated or onFragmentResume until onFragmentPause or onDestroyView. It gates
     * the success toast and the skin statistics written by skinLoadListener.
     */
    private boolean visibleFlag = true;
    private DelegateFragment self;
    private MessageDialog updateDialog;
    private SkinCenterAdapter themeAdapter;
    private MainHandler handler;
    private SubscriptionTracker subscriptions;
    /**
     * Holder from the last completed loadThemes run. checkPendingUpdate reads its local theme
     * list, and bindThemeData reads its catalog and groups.
     */
    private SkinThemeHolder loadResult;
    private long loadEndTime;
    private long loadStartTime;
    /**
     * Set on the io thread in loadThemes. It is 1 when the network load returns status 1 or a
     * usable cache is read, and 0 otherwise; bindThemeData reads it to pick an error code.
     */
    private int loadState;
    /**
     * These three flags are sampled on the io thread at the start of each load. bindThemeData
     * reads them only when neither themes nor colors came back, to choose the error code written
     * to statHelper.
     */
    private boolean userFlag;
    private boolean localFlag;
    private boolean hasStorageFlag;
    /**
     * Set by selectTab before a programmatic scroll, so the grid scroll listener skips
     * onGridScrolled and does not move the tab back. It is cleared on the next skipped scroll
     * event or when the scroll settles to idle.
     */
    private boolean tabScrolling = false;
    private boolean pendingUpdate;
    private ThemeItem currentSkin;
    /**
     * Raw screen y range of the pinned group header. It starts below the title bar and swipe tab
     * and is one group tab high; the touch listener swallows taps on preview images that land
     * inside it.
     */
    private int topBound;
    private int bottomBound;
    /**
     * Hit rectangles per category, written by SyviTiaItemDecoration (it receives these same map
     * instances in initRecycler) and read by the touch listener. rectsA selects sort type 0,
     * rectsB sort type 1 or the first hot list, and rectsC sort type 2 or the second hot list. A
     * hit in rectsD only marks the tap as consumed.
     */
    private HashMap<SkinCategoryBean, Rect> rectsA;
    private HashMap<SkinCategoryBean, Rect> rectsB;
    private HashMap<SkinCategoryBean, Rect> rectsC;
    private HashMap<SkinCategoryBean, Rect> rectsD;
    /**
     * Coordinates of the last ACTION_DOWN. A sort tab fires only when both the down and the up
     * fall in the same rectangle, so a drag that ends on a tab does nothing.
     */
    private int touchY;
    private int touchX;
    private View dividerLine;
    private SyviTiaItemDecoration decoration;
    private final String logTag = "SkinMainFragment";
    /**
     * Catalog of online themes keyed by theme id. It is assigned on the io thread in loadThemes
     * and then read on the main thread by findThemeById and applyThemeItem; it is null until the
     * first load finishes.
     */
    private SparseArray<ThemeItem> themes = null;
    /**
     * Category names used for lookups: the adapter index by name, the tab for a category and
     * exposure reports. It is kept index-aligned with tabTitles, which holds the display text
     * shown in the tab view.
     */
    private final ArrayList<String> tabNames = new ArrayList<>();

    private final ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Both are filled by SkinUpdateManager.arrangeThemeList during loadThemes and handed to the
     * adapter in bindThemeData. categoryMap also supplies the items listed in tab exposure
     * reports.
     */
    private final HashMap<SkinCategoryBean, ArrayList<ThemeItem>> categoryMap = new HashMap<>();
    private final SparseArray<ThemeItem> extraThemes = new SparseArray<>();

    /**
     * Passed to the adapter in initRecycler. Each scroll it reports updates which hot list the
     * decoration marks.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            updateListDecoration(recyclerView);
        }
    };
    /**
     * Category names whose exposure report already carried the item type codes. Later switches to
     * the same category report without them.
     */
    private final ArrayList<String> reportedTabs = new ArrayList<>();
    /**
     * Cleared on every ACTION_UP in the touch listener and set again by the scroll state callback.
     * While it is false, grid scrolls do not drive the tabs.
     */
    private boolean scrollEnabled = true;

    /**
     * Registered with SkinManager2 in onViewCreated and removed in onDestroyView. It only posts
     * handler messages and writes statistics keyed by the skin name.
     */
    private final SkinLoader.SkinLoadListener skinLoadListener = new SkinLoader.SkinLoadListener() {
        @Override
        public void onLoadFailed(String skin, int result, SkinLoadInfo skinLoadInfo) {
            sendHandlerMessage(7);
            // Load details are recorded only while visible and never for default_skin. The report
            // for the skin is still sent on every failure.
            if (visibleFlag && !"default_skin".equals(skin)) {
                SkinStatistics.getInstance().putParam(skin, "inner_version", skinLoadInfo.getInnerVersion());
                SkinStatistics.getInstance().putError(skin, "4", String.valueOf(skinLoadInfo.getErrorCode()));
            }
            SkinStatistics.getInstance().report(skin);
        }

        @Override
        public void onLoadSuccess(Resources resources, String skinTheme, SkinLoadInfo skinLoadInfo, CustomSkin customSkin) {
            sendHandlerMessage(6);
            if (visibleFlag) {
                SkinStatistics.getInstance().putParam(skinTheme, "inner_version", skinLoadInfo.getInnerVersion());
                SkinStatistics.getInstance().report(skinTheme);
            }
        }
    };

    /**
     * Routes a grid tap by item type, checked in this order: online items start custom skin
     * editing, placeholders open the solid color page, free or default items apply right away, and
     * anything else opens a preview. A null item is ignored, and every other tap is reported
     * first.
     */
    private final ThemeItemClickListener itemClickListener = new ThemeItemClickListener() {
        @Override
        public void onThemeItemClick(View view, ThemeItem item, SkinPreviewDelegate.PreviewSource source, boolean fromUser) {
            if (item == null) {
                return;
            }
            reportPreview(item);
            if (item.isOnlineType()) {
                // When the custom skin files are already present, storage permission is requested
                // and the color editor opens on grant. Otherwise the image picker starts with
                // request code 1, and handleCustomSkinResult chains its result to cropping.
                if (item.isSkinFilesReady()) {
                    StoragePermissionHelper.requestStoragePermission(getActivity(), true, "856366e6-c82d-11eb-8ba0-000ec657bcd1", new IStoragePermissionListener() {
                        @Override
                        public void onCanceled() {
                            ToastUtil.show(getContext(), getResources().getString(com.zaltatro.common.R.string.kg_request_sd_fail_notice));
                        }

                        @Override
                        public void onDenied() {
                            // A permanent denial gets the explanation dialog; a one-time denial or
                            // a cancel only gets the failure toast.
                            if (KGPermission.hasAlwaysDeniedPermission(getActivity(), TakingUserImageUtil.storagePermissions)) {
                                PermissionHandler.showCameraPermissionDialog(getActivity(), getActivity().getResources().getString(com.zaltatro.common.R.string.permission_storage_deny_description_skin));
                            } else {
                                ToastUtil.show(getContext(), getResources().getString(com.zaltatro.common.R.string.kg_request_sd_fail_notice));
                            }
                        }

                        @Override
                        public void onGranted() {
                            openColorEditor(item);
                        }
                    });
                } else {
                    openImagePicker();
                }
                BackgroundServiceUtil.reportTask(new WidgetTraceTask(getContext(), EasyTraceEvent.CUSTOM_SKIN_ENTRY));
                return;
            }
            if (item.isPlaceholderType()) {
                startFragment(SkinLocalSolidColorFragment.class, null);
                return;
            }
            if (item.isFreeOrDefaultType()) {
                // With isFeatureDisabled2 true, choosing the local default skin means following
                // the system dark mode. The setting is saved, and either the adapter switches to
                // dark now or the default skin reloads, with a toast instead of a normal apply.
                if (item.isLocalType() && SystemUtils.isFeatureDisabled2()) {
                    CommonSettingPrefs.getInstance().setDefaultSkinFollowDark(true);
                    if (NightModeUtils.isDarkModeActive()) {
                        themeAdapter.setFollowSystemDarkMode(true);
                    } else {
                        SkinManager2.getInstance().reloadDefaultSkin();
                    }
                    ToastHelper.show(AppState.getContext(), "默认皮肤将自适应系统深色模式");
                    return;
                }
                // Every other free or default choice turns follow-dark off before applying with
                // priority 6.
                CommonSettingPrefs.getInstance().setDefaultSkinFollowDark(false);
                applyTheme(item, 6);
                return;
            }
            if (dataManager != null) {
                // The preview item held by SkinThemeManager is cleared before a new preview opens.
                // Resetting pendingUpdate makes a later notifyThemeChanged post an event rather
                // than show the update dialog.
                SkinThemeManager.getInstance().setPreviewItem(null);
                dataManager.showPreview(self, view, item, source, false, 1, true, fromId);
                pendingUpdate = false;
            }
        }
    };

    // Hit-tests the sort tabs that the item decoration draws above each category.
    private final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = false;
            // ACTION_DOWN only records the start point and returns false, so the grid still
            // receives the gesture.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchX = (int) event.getX();
                touchY = (int) event.getY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // Every ACTION_UP turns scrollEnabled off. Grid scrolls do not drive the tabs
                // until the next scroll state change turns it back on.
                scrollEnabled = false;
                float x = event.getX();
                float y = event.getY();
                // The same listener is set on adapter item views. For an image view only the
                // header band is checked and the category rectangles are not consulted; returning
                // true consumes the up event.
                if (v instanceof KGImageView) {
                    // Swallow taps that land in the pinned group header area.
                    float tempY = event.getRawY();
                    if (tempY >= topBound && tempY <= bottomBound) {
                        return true;
                    } else {
                        return result;
                    }
                }
                // A hit in rectsD sets the result and stops this loop, but the other maps are
                // still checked, so a later match can still act.
                for (SkinCategoryBean category : rectsD.keySet()) {
                    Rect rect = rectsD.get(category);
                    if (rect.contains((int) x, (int) y) && rect.contains(touchX, touchY)) {
                        result = true;
                        break;
                    }
                }
                // Sort type 0 is applied only when it is not already active; the adapter then
                // rebinds every row.
                for (SkinCategoryBean category : rectsA.keySet()) {
                    Rect rect = rectsA.get(category);
                    if (rect.contains((int) x, (int) y) && rect.contains(touchX, touchY)) {
                        if (category.getSortType() != 0) {
                            themeAdapter.setCategoryPosition(category, 0);
                            themeAdapter.notifyDataSetChanged();
                            return true;
                        }
                    }
                }
                for (SkinCategoryBean category : rectsB.keySet()) {
                    Rect rect = rectsB.get(category);
                    if (rect.contains((int) x, (int) y) && rect.contains(touchX, touchY)) {
                        // For the hot category, rectsB means the first hot list. The decoration
                        // selection and the adapter's scroll target switch to 1, and message 8 is
                        // re-armed for 400 ms to clear the rebind-pending flag afterwards. The tap
                        // is consumed even when that list was already selected.
                        if (category.isHotSkin()) {
                            if (!decoration.isHotSelected()) {
                                decoration.resetSelection();
                                decoration.setSelectedType(1);
                                themeAdapter.scrollToItemPosition(1);
                                if (handler != null) {
                                    handler.removeMessages(8);
                                    handler.sendEmptyMessageDelayed(8, 400L);
                                }
                            }
                            return true;
                        }
                        // For an ordinary category, rectsB selects sort type 1 when it is not
                        // already active.
                        if (category.getSortType() != 1) {
                            themeAdapter.setCategoryPosition(category, 1);
                            themeAdapter.notifyDataSetChanged();
                            return true;
                        }
                    }
                }
                // Mirrors rectsB for the second hot list (type 2) or sort type 2. A hot tap acts
                // only while the first list is currently selected.
                for (SkinCategoryBean category : rectsC.keySet()) {
                    Rect rect = rectsC.get(category);
                    if (rect.contains((int) x, (int) y) && rect.contains(touchX, touchY)) {
                        if (category.isHotSkin()) {
                            if (decoration.isHotSelected()) {
                                decoration.resetSelection();
                                decoration.setSelectedType(2);
                                themeAdapter.scrollToItemPosition(2);
                                if (handler != null) {
                                    handler.removeMessages(8);
                                    handler.sendEmptyMessageDelayed(8, 400L);
                                }
                            }
                            return true;
                        }
                        if (category.getSortType() != 2) {
                            themeAdapter.setCategoryPosition(category, 2);
                            themeAdapter.notifyDataSetChanged();
                            return true;
                        }
                    }
                }
                // A tap that matched no rectangle, or only rectsD, returns the result collected
                // above.
                return result;
            }
            return result;
        }
    };

    /**
     * Builds the CropImage intent for a custom background. Aspect ratio and output size are both
     * taken from the first two entries of getScreenSize2. For a 1080 by 2340 screen the crop is
     * 1080:2340 and the output 1080 by 2340 pixels, written to skinDir.
     */
    public static Intent createCropIntent(Context context) {
        Intent intent = new Intent(context, CropImage.class);
        int[] screenSize = SystemUtils.getScreenSize2(AppState.getContext());
        int cropWidth = screenSize[0];
        int cropHeight = screenSize[1];
        intent.putExtra("aspectX", cropWidth);
        intent.putExtra("aspectY", cropHeight);
        intent.putExtra("outputFolder", skinDir);
        intent.putExtra("outputX", cropWidth);
        intent.putExtra("outputY", cropHeight);
        intent.putExtra("circleCrop", true);
        intent.putExtra("scale", true);
        intent.putExtra("setWallpaper", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("fixHighlightView", true);
        intent.putExtra("fromCustomSkin", true);
        intent.putExtra("extra_from_skin", true);
        return intent;
    }

    /**
     * Creates the handler at most once. It shares the fragment's monitor with sendHandlerMessage
     * and cancelHandlerMessages, so all three read and write the field under one lock.
     */
    private synchronized void initHandler() {
        if (this.handler == null) {
            this.handler = new MainHandler(this);
        }
    }

    /**
     * Built lazily by showUpdateDialog the first time the dialog is needed, with button mode 0 and
     * its texts taken from resources.
     */
    private void initUpdateDialog() {
        this.updateDialog = new MessageDialog(getActivity(), new DialogInfoBean("D-621").setDialogType(1));

        this.updateDialog.setButtonMode(0);
        this.updateDialog.setTitle(com.zaltatro.common.R.string.skin_update_dialog_title);
        this.updateDialog.setMessageResId(com.zaltatro.common.R.string.skin_update_dialog_message);
        this.updateDialog.setNegativeHint(getString(com.zaltatro.common.R.string.skin_update_dialog_negative));
    }

    /**
     * enableTitleDelegate and initDelegates must run before getTitleDelegate is used. Double
     * tapping the title jumps to the first tab. The send text view becomes the entry to the skin
     * manager page and carries fromId.
     */
    private void initTitleBar() {
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setTitleText(com.zaltatro.common.R.string.title_skin_bg);
        getTitleDelegate().setCustomTextVisible(true);
        getTitleDelegate().setTopDoubleClickCallback(new TitleDelegate.OnTopDoubleClickCallback() {
            @Override
            public void onDoubleClick(View titleView) {
                scrollToFirstTab();
            }
        });

        getTitleDelegate().setSearchVisible(false);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getTitleDelegate().getSearchButton().getLayoutParams();
        params.rightMargin = SystemUtils.dipToPxWith(getActivity(), 7.0f);

        TextView sendView = getTitleDelegate().getSendTextView();
        if (sendView instanceof KGTransTextView) {
            ((KGTransTextView) sendView).setEnableTrans(true);
        }
        sendView.setText(com.zaltatro.common.R.string.title_skin_manager);
        sendView.setVisibility(View.VISIBLE);
        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("_arg_from_id", fromId);
                self.startFragment(SkinManageActivity.class, bundle);
            }
        });
    }

    /**
     * Divides the window width by the tab count, capped at 5.5 visible tabs for windows at least
     * 720 px wide and 4.5 otherwise. For 1080 px and 8 tabs the width is 1080 / 5.5 = 196, and for
     * 3 tabs it is 360. For 600 px and 6 tabs it is 600 / 4.5 = 133, and no tabs gives 0.
     */
    private static int calcTabWidth(Context context, int tabCount) {
        int width = 0;
        if (tabCount > 0) {
            int screenWidth = SystemUtils.getWindowWidth(context);
            float size = screenWidth >= 720 ? 5.5f : 4.5f;
            width = (int) (screenWidth / Math.min(tabCount, size));
        }
        return width;
    }

    /**
     * Maps an item to the code used in click and exposure statistics. The checks run in order, so
     * an item matching several types takes the first code. Only items matching none of the four
     * types report their theme id, and null gives an empty string.
     */
    private String getThemeTypeCode(ThemeItem skinItem) {
        if (skinItem == null) {
            return "";
        }
        if (skinItem.isOnlineType()) {
            return "-1";
        }
        if (skinItem.isPlaceholderType()) {
            return "0";
        }
        if (skinItem.isLocalType()) {
            return "-3";
        }
        return skinItem.isCustomType() ? "-4" : String.valueOf(skinItem.getThemeId());
    }

    /**
     * Joins the codes with commas in list order; for example an online item, a placeholder and
     * theme 123 give -1,0,123. An empty list gives an empty string.
     */
    private String joinThemeTypeCodes(List<ThemeItem> items) {
        StringBuilder sb = new StringBuilder();
        for (ThemeItem item : items) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(getThemeTypeCode(item));
        }
        return sb.toString();
    }

    /**
     * Two-step custom skin flow. Request 1 is the image picker result: its URI goes into a crop
     * intent started as request 2. Request 2 is the crop result: its action, plus the data extra
     * when non-empty, is passed to SkinColorActivity. A null picker result, a null action or any
     * other request code is reported to ERM instead.
     */
    private void handleCustomSkinResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            if (data == null) {
                ERM.getInstance().report(11591583, "data is null:" + requestCode);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("SkinMainFragment", "handleActivityResult data is null!!!");
                }
                return;
            }
            Intent intent = createCropIntent(getContext());
            intent.setData(data.getData());
            startActivityForResult(intent, 2);
        } else if (requestCode == 2) {
            String str = data.getAction();
            if (str != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_from_entry", true);
                bundle.putInt("_arg_from_id", fromId);
                bundle.putString("action", str);
                if (!TextUtils.isEmpty(data.getStringExtra("data"))) {
                    bundle.putString("data", data.getStringExtra("data"));
                }
                startFragment(SkinColorActivity.class, bundle);
            } else {
                ERM.getInstance().report(11591583, "custom skin error action null -rC:" + requestCode);
            }
        } else {
            ERM.getInstance().report(11591583, "custom skin error other rccode -rC:" + requestCode);
        }
    }

    /**
     * Tracks which of the two hot lists is on screen in the horizontal list that scrollListener is
     * attached to; nothing changes while the adapter is rebinding. The list order depends on
     * SkinFeatureSwitch.enabled: flagged items come first when it is true, extra items when it is
     * false.
     */
    private void updateListDecoration(RecyclerView recyclerView) {
        if (themeAdapter.isRebindPending()) {
            return;
        }
        KGLinearLayoutManager layoutManager = (KGLinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View itemView = layoutManager.findViewByPosition(position);

        // Both lists must be present. The first visible position is compared with the size of the
        // first list to tell which list it belongs to.
        ArrayList<ThemeItem> themesA = SkinThemeManager.getInstance().getFlaggedItems();
        ArrayList<ThemeItem> themesB = SkinThemeManager.getInstance().getExtraItems();
        if (themesA == null || themesB == null) {
            return;
        }
        if (SkinFeatureSwitch.enabled) {
            if (position >= themesA.size()) {
                decoration.isHotSelected();
                // The marker changes only when no programmatic scroll is pending (a negative
                // value) or the pending target is the list being marked. This keeps a tap-driven
                // scroll from being overridden partway.
                if (themeAdapter.getPendingScrollPosition() < 0 || themeAdapter.getPendingScrollPosition() == 2) {
                    decoration.setSelectedType(2);
                    decoration.setProgress(1.0f);
                }
            } else {
                boolean b = decoration.isHotSelected();
                if (themeAdapter.getPendingScrollPosition() < 0 || themeAdapter.getPendingScrollPosition() == 1) {
                    decoration.setSelectedType(1);
                    // When the first list stays selected and its last item is partly visible, the
                    // indicator progress is that item's right edge over the preview width. A right
                    // edge at 150 px with a 300 px preview gives 0.5; every other case uses full
                    // progress.
                    if (b && position == themesA.size() - 1 && itemView != null) {
                        float progress = 1.0f;
                        if (themeAdapter != null && themeAdapter.getPreviewWidth() > 0) {
                            progress = itemView.getRight() * 1.0f / themeAdapter.getPreviewWidth();
                        }
                        decoration.setProgress(progress);
                    } else {
                        decoration.setProgress(1.0f);
                    }
                }
            }
        } else {
            if (position >= themesB.size()) {
                decoration.isHotSelected();
                if (themeAdapter.getPendingScrollPosition() < 0 || themeAdapter.getPendingScrollPosition() == 1) {
                    decoration.setSelectedType(1);
                    decoration.setProgress(1.0f);
                }
            } else {
                boolean b = decoration.isHotSelected();
                if (themeAdapter.getPendingScrollPosition() < 0 || themeAdapter.getPendingScrollPosition() == 2) {
                    decoration.setSelectedType(2);
                    // Same rule for the other order: only a partly visible last item of the first
                    // list gives a fractional progress, and every other case gets full progress.
                    if (b || position != themesB.size() - 1 || itemView == null) {
                        decoration.setProgress(1.0f);
                    } else {
                        float progress = 1.0f;
                        if (themeAdapter != null && themeAdapter.getPreviewWidth() > 0) {
                            progress = itemView.getRight() * 1.0f / themeAdapter.getPreviewWidth();
                        }
                        decoration.setProgress(progress);
                    }
                }
            }
        }

        // Posted as a zero-distance scroll of the grid, so the grid makes another scroll pass
        // after the decoration state changed above.
        this.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                SkinMainFragment.this.recyclerView.scrollBy(0, 0);
            }
        });
    }

    /**
     * Keeps the tab bar in step with the category of the first visible grid item while the user
     * scrolls. Nothing happens without a layout manager, a view at that position or a category for
     * it.
     */
    private void onGridScrolled(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (KGGridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            View firstVisibleView = layoutManager.findViewByPosition(firstVisibleItem);
            if (firstVisibleView == null) {
                return;
            }

            firstVisibleView.getTop();
            SkinCategoryBean firstC = themeAdapter.getCategory(firstVisibleItem);
            if (firstC == null) {
                return;
            }
            // setItemAtPosition returns the following category. The rectangles are cleared and the
            // tab steps back one, not below 0, when all of these hold: that category is not hot
            // and differs from the current one, the first view has reached the top, and the tab
            // still points at the current category index.
            SkinCategoryBean nextFirstC = themeAdapter.setItemAtPosition(firstC, firstVisibleItem);
            // On the first scroll after creation or after selectTab, the current category is taken
            // as the previous one, so no switch is reported.
            if (lastCategory == null) {
                lastCategory = firstC;
            }
            int newFirstCPosition = themeAdapter.getCategoryIndex(firstC);
            if (nextFirstC != null && !nextFirstC.isHotSkin()) {
                if (firstC.getId() != nextFirstC.getId() || !firstC.getName().equals(nextFirstC.getName())) {
                    if (firstVisibleView.getBottom() <= firstVisibleView.getHeight()
                            && newFirstCPosition == tabView.getCurrentItem()) {
                        rectsB.clear();
                        rectsC.clear();
                        rectsA.clear();
                        tabView.setCurrentItem(Math.max(0, newFirstCPosition - 1));
                    }
                }
            }
            // A category counts as changed when either its id or its name differs. Hot and
            // local-recommend categories map to the recommend tab name; the indicator is synced
            // and an exposure report is sent.
            if (lastCategory.getId() != firstC.getId() || !lastCategory.getName().equals(firstC.getName())) {
                rectsB.clear();
                rectsC.clear();
                rectsA.clear();
                String tagName = firstC.isHotSkin() || firstC.isLocalRecommend() ? "推荐" : firstC.getName();
                int tabIndex = tabNames.indexOf(tagName);
                tabView.setCurrentItem(tabIndex);
                tabContainer.syncIndicator(tabView, tabView.getCurrentItem(), 0f, true);
                reportTabSwitch(tabIndex, firstC);
            }
            lastCategory = firstC;
        }
    }

    /**
     * EventBus delivers these onEventMainThread handlers on the main thread while the fragment is
     * registered, from onViewCreated to onDestroyView. A ThemeSetEvent just reloads the grid.
     */
    public void onEventMainThread(ThemeSetEvent event) {
        if (themeAdapter != null) {
            themeAdapter.reloadSkinData();
        }
    }

    /**
     * Applies the event's item through applyTheme with the priority it carries; an event without
     * an item is ignored.
     */
    public void onEventMainThread(SkinChangedEvent2 event) {
        if (event != null && event.getItem() != null) {
            applyTheme(event.getItem(), event.getPriority());
        }
    }

    /**
     * Clears the adapter's selected skin when another skin change is announced.
     */
    public void onEventMainThread(SkinChangedEvent event) {
        if (themeAdapter != null) {
            themeAdapter.removeSelectedSkin();
        }
    }

    /**
     * Runs after tabView has been found in onViewCreated. Selecting a tab stops any fling first,
     * so the old motion does not carry on past selectTab's jump.
     */
    private void initTabs() {
        tabContainer = (SwipeTabViewScrollContainer) findViewById(com.zaltatro.android.R.ViewIdResources.stc_tab_container);
        tabContainer.setmUseCustomBackground(true);
        tabContainer.setmCustomLocationH((int) SystemUtils.getTitleBarHeight());
        tabView.setOnTabSelectedListener(new SwipeTabView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                recyclerView.stopScroll();
                selectTab(position);
            }
        });
        dividerLine = findViewById(com.zaltatro.android.R.ViewIdResources.skin_center_tab_bottom_line);
    }

    /**
     * Runs on permission grant for an online (custom) item. The skin is applied from a clone, so
     * setLocal and setThemeTitle in applyCustomSkin change the copy rather than the list item. If
     * cloning fails nothing is applied, but the result is still reported with the flags applyTheme
     * created.
     */
    private void retryCustomTheme(ThemeItem skinItem, int priority, boolean[] appliedFlag, boolean[] showNetworkError, String perm, List deniedList) {
        try {
            ThemeItem cloneSkinItem = (ThemeItem) skinItem.clone();
            applyCustomSkin(cloneSkinItem, priority);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        reportApplyResult(skinItem, appliedFlag[0], showNetworkError[0]);
    }

    /**
     * A denial in the online custom-skin request only toasts. Unlike showStoragePermissionDenied,
     * it does not offer the explanation dialog.
     */
    private void onStorageDenied(List deniedList) {
        ToastUtil.show(getContext(), getResources().getString(com.zaltatro.common.R.string.kg_request_sd_fail_notice));
    }

    /**
     * A permanent storage denial shows a dialog explaining the need; any other denial shows a
     * toast.
     */
    private void showStoragePermissionDenied(List deniedList) {
        if (KGPermission.hasAlwaysDeniedPermission(getActivity(), TakingUserImageUtil.storagePermissions)) {
            PermissionHandler.showCameraPermissionDialog(getActivity(), getActivity().getResources().getString(com.zaltatro.common.R.string.permission_storage_deny_description_skin));
        } else {
            ToastUtil.show(getContext(), getResources().getString(com.zaltatro.common.R.string.kg_request_sd_fail_notice));
        }
    }

    /**
     * Applies a downloadable theme after storage permission is granted. A file that exists while
     * the item is in USE state is applied directly, with its statistics session started and
     * result[0] set. Otherwise, in USE, DOWNLOAD, UPDATE or UPDATE_USING state, a download task is
     * built; any other state only reports. result and enabled are the arrays from applyTheme, read
     * at the end by reportApplyResult.
     */
    private void applyThemeItem(ThemeItem item, int source, boolean[] result, boolean[] enabled, String themePath, List skins) {
        String path = item.getThemeFilePath();
        if (FileUtil.isExist(path) && item.getThemeState() == DownloadStatus.USE) {
            // Statistics for a direct apply are keyed by the theme path. They record para1 3, the
            // priority as para2, the theme id as source, state_1 2 and buf_cnt 0.
            SkinStatistics.getInstance().start(path);
            SkinStatistics.getInstance().putParam(path, "para2", String.valueOf(source));
            SkinStatistics.getInstance().putParam(path, "para1", String.valueOf(3));
            SkinStatistics.getInstance().putParam(path, "source", String.valueOf(item.getThemeId()));
            SkinStatistics.getInstance().putParam(path, "state_1", String.valueOf(2));
            SkinStatistics.getInstance().putParam(path, "buf_cnt", String.valueOf(0));
            SkinStatistics.getInstance().putParam(path, "extra_version", item.getSkinVersion().getVersion());
            result[0] = true;
            saveSkinSelection(path);
            NightModeUtils.saveThemePrivileges(item.getThemeId(), item.getPrivilegesString());
            NightModeUtils.saveThemeDownloadInfo(item.getThemeId(), item.hasDownloadInfo());
            CommonSettingPrefs.getInstance().setSkinVersionCode(item.getVersionCode());
            CommonSettingPrefs.getInstance().setSkinVipBadge(VipBadgeUtil.applyBadgePrefix(item, path), item.getPrivilegesString());
            postDownloadEvent();
            // VIP and plain uses are counted separately, by whether the item has any privilege.
            if (item.hasAnyPrivilege()) {
                BackgroundServiceUtil.reportTask(new WidgetTraceTask(getContext(), EasyTraceEvent.USE_VIP_SKIN));
            } else {
                BackgroundServiceUtil.reportTask(new WidgetTraceTask(getContext(), EasyTraceEvent.USE_SKIN));
            }
        } else if (item.getThemeState() == DownloadStatus.USE || item.getThemeState() == DownloadStatus.DOWNLOAD || item.getThemeState() == DownloadStatus.UPDATE || item.getThemeState() == DownloadStatus.UPDATE_USING) {

            // A theme still marked USE lacks only its file here, so the flags stay as they are.
            // Every other state sets enabled and clears result before downloading.
            if (item.getThemeState() != DownloadStatus.USE) {
                enabled[0] = true;
                result[0] = false;
            }
            int themeId = item.getThemeId();
            ThemeDownTask task = new ThemeDownTask();
            task.setThemeId(themeId);
            if (item.getThemeState() == DownloadStatus.UPDATE || item.getThemeState() == DownloadStatus.UPDATE_USING) {
                BackgroundServiceUtil.reportTask(new WidgetTraceTask(getContext(), EasyTraceEvent.UPDATE_SKIN));
                task.setUpdateTask(true);
            }
            // The task is filled from the catalog entry, not the tapped item. If the catalog lacks
            // the id or its skin version is older, the statistics session is cancelled and
            // notifyThemeChanged runs instead of a download.
            ThemeItem remoteItem = themes.get(themeId);
            if (remoteItem == null || SkinVerChecker.getInstance().isOlderVersion(remoteItem.getSkinVersion())) {
                SkinStatistics.getInstance().cancel(path);
                notifyThemeChanged();
                return;
            }
            // A download starts only when the catalog entry has a backup dir path,
            // CommonEnvManager.checkNetMode passes and a package URL exists. When checkNetMode
            // fails, the default dialog is shown and nothing downloads. The task carries paths,
            // info JSON, backup URL, size, skin version and priority, which onDownloadStart reads
            // back.
            String backupUrl = remoteItem.getBackupDirPath();
            if (!TextUtils.isEmpty(backupUrl)) {
                String url = remoteItem.getThemePackage();
                if (!CommonEnvManager.checkNetMode()) {
                    SystemUtils.showDefaultDialog(getActivity());
                } else if (!TextUtils.isEmpty(url)) {
                    task.setDownUrl(url);
                    task.setToRefresh(true);
                    task.setSavePath(remoteItem.getThemeFilePath());
                    task.setInfoJson(remoteItem.getJsonStr());
                    task.setInfoCachePath(remoteItem.getInfoPath());
                    task.setBackupDownUrl(remoteItem.getBackupDownUrl());
                    task.setFileSize(remoteItem.getPackageSize());
                    task.setListener(remoteItem.getSkinVersion());
                    task.setPriority(source);
                    downloader.startDownload(task);
                }
            }
        }
        // Reached after a direct apply, after starting or skipping a download, and for states that
        // need neither. It is not reached when the catalog check returned early.
        reportApplyResult(item, result[0], enabled[0]);
    }

    private void openSearchOrPreview(String keyword, ArrayList skinList) {
        openSearchOrPreviewList(keyword, skinList);
    }

    /**
     * Sends a theme request statistic, applies the path through SkinManager2 and resets auto
     * restore; the free and default branch of applyTheme uses it.
     */
    private void recordSkinChange(String themePath) {
        StatisticsDispatcher.dispatchAsync(new ThemeRequestTask(getApplicationContext(), NightModeUtils.getSkinId(themePath), themePath));
        SkinManager2.getInstance().applySkin(themePath);
        PeldeZaConfig.resetAutoRestore();
    }

    /**
     * The SkinEvent codes used in this class are 2 after a download or apply, 1 from
     * notifyThemeChanged and 3 after a download error.
     */
    private void postDownloadEvent() {
        EventBus.getDefault().post(new SkinEvent(2));
    }

    /**
     * Shows the update dialog when pendingUpdate is set, and otherwise posts SkinEvent 1.
     */
    private void notifyThemeChanged() {
        if (pendingUpdate) {
            showUpdateDialog();
        } else {
            EventBus.getDefault().post(new SkinEvent(1));
        }
    }

    /**
     * Removes any pending message with the same what before sending, so several load callbacks in
     * a row cause one refresh. It does nothing while no handler exists.
     */
    private synchronized void sendHandlerMessage(int msg) {
        if (handler == null) {
            return;
        }
        handler.removeMessages(msg);
        handler.sendEmptyMessage(msg);
    }

    /**
     * Records a directly applied theme in order: it applies the path, resets auto restore, stores
     * the file name without the skin dir prefix, sends the statistic and clears the custom skin
     * name.
     */
    private void saveSkinSelection(String path) {
        SkinManager2.getInstance().applySkin(path);
        PeldeZaConfig.resetAutoRestore();
        NightModeUtils.saveSkinFileName(path.replace(SkinPaths.SKIN_DIR_PREFIX, ""));
        StatisticsDispatcher.dispatchAsync(new ThemeRequestTask(getApplicationContext(), NightModeUtils.getSkinId(path), path));
        setCurrentSkinName("");
    }

    private void postRefreshEvent() {
        EventBus.getDefault().post(new SkinEvent(3));
    }

    /**
     * Drops every queued message and runnable, including the delayed scroll re-enable posted by
     * onFragmentResume.
     */
    private synchronized void cancelHandlerMessages() {
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The downloader is the shared instance. Its tasks are cancelled, its state is reset and
     * released, and this fragment is detached as a progress listener before the static reset.
     */
    private void releaseDownloader() {
        if (this.downloader != null) {
            this.downloader.cancelAll();
            this.downloader.resetState();
            this.downloader.releaseResources();
            this.downloader.removeProgressListener(this);
        }
        SkinBgDownloader.reset();
    }

    /**
     * Selects tab 0 in the view and scrolls the grid to its category, the same as the title double
     * tap.
     */
    public void scrollToFirstTab() {
        if (tabView != null) {
            tabView.setCurrentItem(0);
            selectTab(0);
        }
    }

    public void setFromId(int id) {
        fromId = id;
    }

    /**
     * Used instead of initDownloader when a caller supplies its own downloader. The adapter's
     * preview helper is rebound when the adapter already exists.
     */
    public void setDownloader(SkinBgDownloader downloader) {
        this.downloader = downloader;
        downloader.addProgressListener(this);
        if (themeAdapter != null) {
            themeAdapter.previewHelper = this.downloader.getSkinStore();
        }
    }

    /**
     * Persists the custom skin before applying it. Statistics start with the priority, the item is
     * marked local, background and theme files are copied, and its title, fallback theme, file
     * name, initial and sort index are stored. SkinManager2 applies the path only after all of
     * these are written.
     */
    private void applyCustomSkin(ThemeItem item, int priority) {
        SkinStatistics.getInstance().startCustom(item.getThemeFilePath(), priority);
        CommonSettingPrefs.getInstance().setCustomSkinChanged(false);
        item.setLocal(true);
        app.skin.SkinThemeManager.copyBgFiles(item.getMainBgPath(), item.getMenuBgPath(), item.getMainBgOriginPath(), item.getPreviewBgPath());
        app.skin.SkinThemeManager.copyLocalThemeFile(item);
        item.setThemeTitle("自定义");
        app.skin.SkinThemeManager.saveUsingCustomTheme(item);
        NightModeUtils.saveCustomSkinTitle(item.getCustomSkinTitle());
        NightModeUtils.saveFallbackThemeId(item.getFallbackThemeId());
        CommonSettingPrefs.getInstance().setCustomSkinChanged(false);
        CommonSettingPrefs.getInstance().setCustomSkinFallback(item.getFallbackThemeId(), item.isVisible());
        NightModeUtils.saveCustomSkinName(item.getBackupDirPath());
        StatisticsDispatcher.dispatchAsync(new ThemeRequestTask(AppState.getContext(), NightModeUtils.getSkinId(item.getThemeFilePath()), item.getThemeFilePath()));
        CommonSettingPrefs.getInstance().setSkinExtraName("");
        NightModeUtils.saveSkinFileName(item.getThemeFilePath().replace(SkinPaths.SKIN_DIR_PREFIX, ""));
        NightModeUtils.saveInitialChar("" + item.getInitialChar());
        NightModeUtils.saveSortIndex("" + item.getThemeSortIndex());
        SkinManager2.getInstance().applySkin(item.getThemeFilePath());
        PeldeZaConfig.resetAutoRestore();
    }

    /**
     * Builds the grid. The four rectangle maps are created first because the decoration keeps
     * references to them. The adapter needs the downloader's skin store, so initDownloader must
     * have run before this.
     */
    private void initRecycler() {
        rectsA = new HashMap<>();
        rectsB = new HashMap<>();
        rectsC = new HashMap<>();
        rectsD = new HashMap<>();

        recyclerView = (SkinRecyclerView) findViewById(com.zaltatro.android.R.ViewIdResources.skin_main_recycle_view);

        recyclerView.setOverScrollMode(2);
        recyclerView.setBackgroundColor(0);
        recyclerView.setHorizontalScrollBarEnabled(false);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setDrawVerticalFrom(getResources().getDimensionPixelSize(com.zaltatro.common.R.dimen.skin_center_group_tab_height));

        // The grid has 12 spans: a normal item takes 4, giving three per row, and a full-width row
        // takes 12.
        gridLayoutManager = new KGGridLayoutManager(getContext(), 12);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Category rows, recommend and hot categories, and positions with no item span the
                // full width.
                SkinCategoryBean category = themeAdapter.getCategory(position);
                if (category == null || category.isLocalRecommend()) {
                    return 12;
                } else if (category.isHotSkin()) {
                    return 12;
                } else {
                    ThemeItem item = themeAdapter.getItemAt(position);
                    if (item == null) {
                        return 12;
                    } else if (!item.isLastLine()) {
                        return 4;
                    } else {
                        ArrayList<ThemeItem> items = themeAdapter.getCategoryItems(category);
                        if (items != null && !items.isEmpty()) {
                            int size = items.size();

                            // The last row of a category stretches its remaining items.
                            int left = size % 3;
                            // Last-line sizing by remainder. With 7 items the remainder is 1, so
                            // item 7 spans 12 alone. With 8 items the remainder is 2, so item 7
                            // keeps 4 and item 8 gets 8 to fill the row. With 9 items the row is
                            // 4, 4, 4.
                            if (left == 0) {
                                return 4;
                            } else if (left == 1) {
                                if (item == items.get(size - 1)) {
                                    return 12;
                                } else {
                                    return 4;
                                }
                            } else if (left == 2 && item == items.get(size - 1)) {
                                return 8;
                            }
                        }
                        return 4;
                    }
                }
            }
        });

        // The adapter receives scrollListener for its own lists. Its click and touch listeners are
        // set later, in bindThemeData.
        themeAdapter = new SkinCenterAdapter(this,
                downloader.getSkinStore(),
                dataManager, scrollListener);
        recyclerView.setAdapter(themeAdapter);
        recyclerView.setLayoutManager(gridLayoutManager);

        // The decoration queries the adapter through these callbacks to place category headers and
        // sort tabs, and writes hit rectangles into the four maps passed last.
        decoration = new SyviTiaItemDecoration(new SyviTiaItemDecoration.DecorationCallBack() {
            @Override
            public int getCategoryIndex(int position, boolean category) {
                return themeAdapter.getSkinPosition(position, category);
            }

            @Override
            public SkinCategoryBean getRecommendCategory(SkinCategoryBean category) {
                return themeAdapter.resolveCategory(category);
            }

            @Override
            public SkinCategoryBean getNextCategory(SkinCategoryBean category, ThemeItem item, int position) {
                return themeAdapter.setItemInCategory(category, item, position);
            }

            @Override
            public ThemeItem getThemeItem(int pos) {
                return themeAdapter.getItemAt(pos);
            }

            @Override
            public SkinCategoryBean getCategory(int pos) {
                return themeAdapter.getCategory(pos);
            }

        }, rectsA, rectsB, rectsC, rectsD);
        recyclerView.addItemDecoration(decoration);
        // Touches on the grid itself also go through the touch listener for sort tab hits.
        recyclerView.setOnTouchListener(touchListener);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Grid scrolls drive the tabs only for user scrolls. The first scroll event after
                // selectTab clears tabScrolling instead.
                if (scrollEnabled && !tabScrolling) {
                    onGridScrolled(recyclerView);
                } else {
                    tabScrolling = false;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // During a tab-driven scroll, tab sync stays off until the grid goes idle. Any
                // state change outside a tab scroll turns it back on.
                if (tabScrolling) {
                    scrollEnabled = false;
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scrollEnabled = true;
                        tabScrolling = false;
                    }
                } else {
                    scrollEnabled = true;
                }
            }
        });
    }

    /**
     * Gives the adapter a footer tall enough for the last category to scroll up under the header,
     * unless that category is a recommend or hot one. The offset is the screen height minus the
     * status bar (SDK 19 and later), the title bar, the tab bar when visible, one row of medium
     * thumb height plus 65 dp, and one group tab height. Each further row of the category is
     * subtracted too; 7 themes make 3 rows, so two more row heights come off.
     */
    private void updateDecorationHeight() {
        SkinCategoryBean customCategory = themeAdapter.getCategoryByIndex(SkinThemeManager.getInstance().getGroups().size() - 1);
        if (customCategory == null) {
            return;
        }
        if (customCategory.isLocalRecommend() || customCategory.isRecommended() || customCategory.isHotSkin()) {
            return;
        }
        int titleBarHeight = getContext().getResources().getDimensionPixelSize(com.zaltatro.common.R.dimen.common_title_bar_height);
        int tabHeight = tabContainer.getVisibility() == View.VISIBLE ?
                getContext().getResources().getDimensionPixelSize(com.zaltatro.common.R.dimen.kg_skin_center_tab_height) : 0;
        int offset = DeviceInfoUtils.getScreenHeight(AppState.getContext()) - (SystemUtils.getSdkVersion() < 19 ?
                0 : SystemUtils.getStatusBarTop(getContext())) - titleBarHeight - tabHeight
                - SkinThemeUiHelper.getThumbSizeMedium()[1] - SystemUtils.dipToPxWith(AppState.getContext(), 65.0f) - getResources()
                .getDimensionPixelSize(com.zaltatro.common.R.dimen.skin_center_group_tab_height);
        int size = customCategory.getThemeCount();
        int lineCount = size / 3 + (size % 3 > 0 ? 1 : 0);
        offset = offset - (lineCount - 1) * (SkinThemeUiHelper.getThumbSizeMedium()[1] + SystemUtils.dipToPxWith(AppState.getContext(), 65.0f));
        themeAdapter.setFootHeight(offset);
    }

    /**
     * When gray mode has a reload pending, the host activity refreshes it if it supports gray
     * mode, and a SkinCenterExitEvent is posted.
     */
    private void exitGrayMode() {
        if (GrayModeHelper.isReloadPending()) {
            if (getActivity() instanceof AbsGrayModeActivity) {
                ((AbsGrayModeActivity) getActivity()).refreshGrayMode("退出皮肤中心回到首页");
            }
            EventBus.getDefault().post(new SkinCenterExitEvent());
        }
    }

    /**
     * Starts a statistics session keyed by the save path. extra_version is unknow when the task
     * has no version listener.
     */
    @Override
    public void onDownloadStart(final ThemeDownTask task) {
        SkinStatistics.getInstance().start(task.getSavePath());
        SkinStatistics.getInstance().putParam(task.getSavePath(), "para1", String.valueOf(3));
        SkinStatistics.getInstance().putParam(task.getSavePath(), "source", String.valueOf(task.getThemeId()));
        SkinStatistics.getInstance().putParam(task.getSavePath(), "extra_version", task.getListener() == null ? "unknow" : task.getListener().getVersion());
        SkinStatistics.getInstance().putParam(task.getSavePath(), "para2", String.valueOf(task.getPriority()));
        SkinStatistics.getInstance().putParam(task.getSavePath(), "state_1", String.valueOf(1));
        SkinStatistics.getInstance().recordTime(task.getSavePath(), 1, System.currentTimeMillis());
    }

    /**
     * Records the end time, then forwards to the handler as message 4 only tasks whose URL ends
     * with .ks. An empty or other URL is logged and the skin is not applied.
     */
    @Override
    public void onDownloadSuccess(ThemeDownTask task) {
        SkinStatistics.getInstance().recordTime(task.getSavePath(), 2, System.currentTimeMillis());
        SkinFileManager.logSkinMessage("皮肤完成，皮肤信息：" + task.toString(), "下载皮肤", false);
        if (TextUtils.isEmpty(task.getDownUrl())) {
            SkinFileManager.logSkinMessage("下载地址为空，换肤失败", "下载皮肤", false);
            return;
        }
        if (task.getDownUrl().endsWith(".ks")) {
            SkinFileManager.logSkinMessage("", "下载皮肤", false);
            handler.obtainMessage(4, task).sendToTarget();
        } else {
            SkinFileManager.logSkinMessage("下载地址异常，换肤失败。地址：" + task.getDownUrl(), "下载皮肤", false);
        }
    }

    /**
     * Maps the error to a toast string: type 1 to the no-network text, type 2 to the missing
     * storage text, anything else to the generic download error. A queued error toast is removed
     * first, so only the newest shows. The statistics session is then closed with the error and
     * reported.
     */
    @Override
    public void onDownloadError(ThemeDownTask task, int errorType, int errorCode) {

        SkinFileManager.logSkinMessage("皮肤下载异常，errorType：" + errorType + "-errorCode :" + errorCode + "-皮肤信息：" + task.toString(), "下载异常", false);

        handler.removeMessages(2);
        Message msg = handler.obtainMessage(2);

        if (errorType == 1) {
            msg.obj = com.zaltatro.common.R.string.no_network;
        } else if (errorType == 2) {
            msg.obj = com.zaltatro.common.R.string.sdcard_missing_title;
        } else {
            msg.obj = com.zaltatro.common.R.string.download_bg_error;
        }
        handler.sendMessage(msg);

        SkinStatistics.getInstance().recordTime(task.getSavePath(), 2, System.currentTimeMillis());
        SkinStatistics.getInstance().putError(task.getSavePath(), String.valueOf(errorType), String.valueOf(errorCode));
        SkinStatistics.getInstance().report(task.getSavePath());
    }

    /**
     * Page capabilities for the host framework: sliding is allowed, and there is no fake
     * navigation bar, menu or playing bar.
     */
    @Override
    public boolean canSlide() {
        return true;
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

    /**
     * Only successful results for request codes 1 and 2 reach the custom skin handler.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && (requestCode == 1 || requestCode == 2)) {
            handleCustomSkinResult(requestCode, resultCode, data);
        }
    }

    /**
     * Layout is redone here only on fold screens. The tab width is recalculated from the new
     * window width, the grid takes the full window width, and the adapter recomputes its sizes and
     * rebinds.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (SystemUtils.isFoldScreen()) {
            if (tabView != null) {
                int width = calcTabWidth(tabView.getContext(), tabNames.size());
                tabWidth = width;
                tabView.setCustomWidth(width);
                tabView.setTabArray(tabTitles);
            }
            if (recyclerView != null) {
                ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                layoutParams.width = SystemUtils.getWindowWidth(getContext());
            }
            themeAdapter.updateLayoutSizes();
            themeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Sets the dialog insert flags for this page with DialogRegulator before the view exists.
        DialogRegulator.getDefault().setNextInsertFlags(this, "D-1", "D-4");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.zaltatro.android.R.layout.kg_skin_main_layout, container, false);
    }

    /**
     * Teardown order: release the downloader and stop acting as visible, unregister the skin and
     * event listeners, clear shared theme state and caches, drop queued handler work, and reset
     * the selection. Then it cancels the Rx loads, destroys the data manager and finally leaves
     * gray mode when a reload is pending.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseDownloader();
        visibleFlag = false;
        SkinManager2.getInstance().removeSkinLoadListener(this.skinLoadListener);
        EventBus.getDefault().unregister(this);
        SkinThemeManager.clearAll();
        ThemeCache.getInstance().clearInstance();
        cancelHandlerMessages();
        if (themeAdapter != null) {
            themeAdapter.resetSelection();
        }
        if (subscriptions != null) {
            subscriptions.unsubscribeAll();
        }
        dataManager.onDestroy();
        exitGrayMode();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        visibleFlag = false;
        if (gridLayoutManager != null) {
            // Grid scrolling is blocked while the fragment is paused.
            gridLayoutManager.setScrollAllowed(false);
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        visibleFlag = true;
        if (gridLayoutManager != null) {
            // Scrolling is re-enabled 400 ms after resume through the handler, whose queue
            // onDestroyView clears.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gridLayoutManager.setScrollAllowed(true);
                }
            }, 400L);
        }
    }

    /**
     * After a global skin change, the custom skin in use is reloaded, the grid background is made
     * transparent again and the decoration colors are reset.
     */
    @Override
    public void onSkinAllChanged() {
        super.onSkinAllChanged();
        updateCurrentSkin(true);
        recyclerView.setBackgroundColor(0);
        if (decoration != null) {
            decoration.resetColors();
        }
    }

    /**
     * Setup order matters. The handler exists before any callback can post, the downloader before
     * initRecycler builds the adapter, and the grid, tabs and title bar before loadThemes binds
     * data into them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        self = this;
        rootView = view;
        visibleFlag = true;
        // Picks the hot list order with even odds on every view creation; updateListDecoration
        // reads this static flag.
        SkinFeatureSwitch.enabled = Math.random() > 0.5;
        SkinManager2.getInstance().addSkinLoadListener(this.skinLoadListener);
        initHandler();
        dataManager = new SkinHelper(getContext());
        statHelper = new NetApmData();
        subscriptions = SubscriptionTracker.create();
        loadingView = findViewById(com.zaltatro.android.R.ViewIdResources.ll_loading);

        tabView = (SwipeTabView) findViewById(com.zaltatro.android.R.ViewIdResources.tab_skin_category_names);
        tabView.setCurrentUiType(1);
        tabView.setModifyTxtStyle(false);
        tabView.setForbiddenSetBackground(true);
        // Raw screen y of the pinned header band: it starts at the title bar plus swipe tab height
        // and ends one group tab height lower. For a 150 px title bar, a 120 px tab and a 100 px
        // group tab, the band runs from 270 to 370.
        topBound = (int) (SystemUtils.getTitleBarHeight() +
                getResources().getDimensionPixelSize(com.zaltatro.common.R.dimen.common_swipe_tab_view_height));
        bottomBound = topBound + getResources().getDimensionPixelSize(com.zaltatro.common.R.dimen.skin_center_group_tab_height);
        // fromId is read before the rest of setup. Entry 6 marks a pending skin update when one
        // exists, and a failure in that check is only logged.
        fromId = getArguments().getInt("_arg_from_id", -1);
        if (fromId == 6) {
            try {
                if (NightModeUtils.hasSkinUpdate()) {
                    SkinUpdateManager.getInstance().setUpdatePending(true);
                }
            } catch (Exception e) {
                DebugLog.logThrowable(e);
            }
        }
        initDownloader();
        initRecycler();
        initTabs();
        initTitleBar();
        EventBus.getDefault().register(this);

        // Entries 2 and 3 report the advertising source with their fixed description text.
        if (2 == this.fromId) {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getContext(), FunctionPart1.SPLASH_AD_SKIN_CENTER).setSvar1("闪屏广告，从闪屏广告跳转到皮肤中心后上报"));
        } else if (3 == this.fromId) {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getContext(), FunctionPart1.TEXT_AD_SKIN_CENTER).setSvar1("文字链广告，从文字链广告跳转到皮肤中心后上报"));
        }

        loadThemes();
        handleArguments();
        // For entry 0, a skin changed event and a slide listen event are posted 400 ms after
        // setup.
        if (this.fromId == 0) {
            getActivity().getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new SkinChangedEvent());
                    EventBus.getDefault().post(new ListenSlideEvent(1));
                }
            }, 400L);
        }

        if (2 == this.fromId) {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getContext(), FunctionPart1.SPLASH_AD_SKIN_CENTER).setSvar1("闪屏广告，从闪屏广告跳转到皮肤中心后上报"));
        } else if (3 == this.fromId) {
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getContext(), FunctionPart1.TEXT_AD_SKIN_CENTER).setSvar1("文字链广告，从文字链广告跳转到皮肤中心后上报"));
        }
    }

    /**
     * Reads fromId again along with the category name. For entry 4 with a non-empty keyword and
     * results, each result's state is refreshed against local themes and the current skin path.
     * After 300 ms the single preview or the search results page opens, provided the root view
     * exists.
     */
    private void handleArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.fromId = getArguments().getInt("_arg_from_id", -1);
            this.categoryName = getArguments().getString("extra_key_categoryname");
            if (this.fromId == 4) {
                String keyword = bundle.getString("arg_search_key");
                TraceReporter.source = bundle.getString("arg_source_path");
                if (!TextUtils.isEmpty(keyword)) {
                    ArrayList skinList = (ArrayList) bundle.getSerializable("arg_search_theme_list");
                    if (skinList != null && !skinList.isEmpty()) {
                        HashMap<Integer, ThemeItem> localMap = dataManager.loadThemeMap(true);
                        String themePath = NightModeUtils.getCurrentSkinPath();
                        DownloadChecker checker = SkinBgDownloader.getInstance().getSkinStore();
                        Iterator skinIterator = skinList.iterator();
                        while (skinIterator.hasNext()) {
                            ThemeItem skin = (ThemeItem) skinIterator.next();
                            SkinThemeUiHelper.updateThemeState(skin, localMap.get(skin.getThemeId()), checker, themePath);
                        }
                        View decorView = this.rootView;
                        if (decorView != null) {
                            decorView.postDelayed(() -> {
                                openSearchOrPreview(keyword, skinList);
                            }, 300L);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void refresh() {
    }

    /**
     * Search is shown only when the catalog returned groups (see bindThemeData). Its click opens
     * the search page with fromId.
     */
    public void setSearchEnabled(boolean enabled) {
        getTitleDelegate().setSearchVisible(enabled);
        if (enabled) {
            getTitleDelegate().setSearchClickCallback(new TitleDelegate.OnSearchClickCallback() {
                @Override
                public void onSearchClick(View searchView) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("_arg_from_id", fromId);
                    self.startFragment(SkinSearchActivity.class, bundle);
                }
            });
        }
    }

    /**
     * Scrolls the grid so the named category sits at the top. tabScrolling is set first so the
     * resulting scroll is not turned back into a tab change. The rectangles are cleared because
     * they belong to the old layout. A name the adapter does not know still moves the indicator
     * and reports exposure.
     */
    private void selectTab(int index) {
        if (tabNames != null && !tabNames.isEmpty()) {
            tabScrolling = true;
            String categoryName = this.tabNames.get(index);
            int categoryIndex = themeAdapter.getCategoryIndexByName(categoryName);
            if (categoryIndex >= 0) {
                lastCategory = null;
                KGGridLayoutManager linearLayoutManager = (KGGridLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                rectsB.clear();
                rectsC.clear();
                rectsA.clear();
                if (categoryIndex >= firstVisibleItemPosition) {
                    linearLayoutManager.scrollToPositionWithOffset(categoryIndex, 0);
                } else {
                    linearLayoutManager.scrollToPositionWithOffset(categoryIndex, 0);
                }
            }
            tabContainer.syncIndicator(tabView, tabView.getCurrentItem(), 0.0f, true);
            tabView.updateIndicatorByCoordinate(index, 0.0f, 0, true);
            reportTabSwitch(index, null);
        }
    }

    /**
     * Opens the color editor with the item serialized and marked as coming from the entry.
     */
    private void openColorEditor(ThemeItem themeItem) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("theme_bean", themeItem);
        bundle.putBoolean("is_from_entry", true);
        bundle.putInt("_arg_from_id", fromId);
        startFragment(SkinColorActivity.class, bundle);
    }

    /**
     * A single search result opens its online preview straight away, with auto update and the
     * category check off. Several results open the search page with the keyword instead.
     */
    private void openSearchOrPreviewList(String keyword, ArrayList<ThemeItem> list) {
        if (list.size() == 1) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("item", list.get(0));
            bundle.putSerializable("type", SkinPreviewDelegate.PreviewSource.ONLINE);
            bundle.putBoolean("autoUpdate", false);
            bundle.putInt("preview_source", 1);
            bundle.putBoolean("need_blur", true);
            bundle.putBoolean("check_category", false);
            bundle.putBoolean("viewpager_framework_delegate_open_two_fragment", true);
            bundle.putBoolean("iscontious", true);
            SkinPreviewWebDelegate.showPreview(bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("_arg_from_id", fromId);
            bundle.putString("arg_search_key", keyword);
            bundle.putBoolean("viewpager_framework_delegate_open_two_fragment", true);
            bundle.putBoolean("iscontious", true);
            startFragment(SkinSearchActivity.class, bundle);
        }
    }

    /**
     * Builds the dialog on first use, then shows it.
     */
    private void showUpdateDialog() {
        if (updateDialog == null) {
            initUpdateDialog();
        }
        updateDialog.show();
    }

    /**
     * Loads the item's thumbnail at the medium thumb size, with the default thumb as placeholder.
     * SkinBitmapLoadListener receives the fragment, the item and the view for the load result.
     */
    private void loadThumbnail(ThemeItem mainTheme) {
        int[] thumbSize = SkinThemeUiHelper.getThumbSizeMedium();
        int thumbWidth = thumbSize[0];
        int thumbHeight = thumbSize[1];
        final KGImageView imageView = new KGImageView(getContext());

        imageView.setDefaultImageResource(com.zaltatro.android.R.drawable.kg_skin_thumb_default);
        imageView.setImageResource(com.zaltatro.android.R.drawable.kg_skin_thumb_default);
        Glide.with(getContext()).load(mainTheme.getThumb()).override(thumbWidth, thumbHeight).placeholder(
                com.zaltatro.android.R.drawable.kg_skin_thumb_default).listener(
                new SkinBitmapLoadListener(this, mainTheme, imageView)).into(imageView);
    }

    /**
     * Shows the loading view only when it is the argument; passing null hides it.
     */
    private void updateLoadingVisibility(View view) {
        ImageLoadUtil.setVisible(loadingView, view == loadingView);
    }

    /**
     * Starts a single image pick with request code 1, handled in handleCustomSkinResult.
     */
    private void openImagePicker() {
        PickerFactory.forFragment(this).createFromItems(ChooserItem.ofImage()).withSingleChoice().start(1);
    }

    private void reportPreview(ThemeItem skinItem) {
        if (skinItem == null) {
            return;
        }
        // Reports the click with the item's type code as svar2.
        EasyTraceReporter.reportDefault(new FunctionTraceTask(getContext(), EasyTraceKeys2.SKIN_ITEM_CLICK).setSvar2(getThemeTypeCode(skinItem)));
    }

    /**
     * Sends a tab exposure for the tab name at tabIndex on every call, but attaches the item codes
     * (svar2) only the first time a category is seen. The category name comes from the raw
     * category when given, otherwise from the tab name. The recommend and hot names collect their
     * two SkinThemeManager lists; any other name uses its categoryMap entry.
     */
    private void reportTabSwitch(int tabIndex, SkinCategoryBean rawCategory) {
        ErrorReporter.record();
        // Nothing is sent before the tabs exist.
        if (tabNames.isEmpty()) {
            return;
        }
        FunctionTraceTask task = new FunctionTraceTask(getContext(), FunctionPart1.SKIN_TAB_EXPOSE, tabNames.get(tabIndex));
        String categoryName = rawCategory != null ? rawCategory.getName() : tabNames.get(tabIndex);
        if (!reportedTabs.contains(categoryName)) {
            reportedTabs.add(categoryName);
            if ("推荐".equals(categoryName)) {
                ArrayList<ThemeItem> recommendItems = new ArrayList<>();
                recommendItems.addAll(SkinThemeManager.getInstance().getFixedItems());
                recommendItems.addAll(SkinThemeManager.getInstance().getSpecialItems());
                task.setSvar2(joinThemeTypeCodes(recommendItems));
            } else if ("热门皮肤".equals(categoryName)) {
                ArrayList<ThemeItem> hotItems = new ArrayList<>();
                hotItems.addAll(SkinThemeManager.getInstance().getFlaggedItems());
                hotItems.addAll(SkinThemeManager.getInstance().getExtraItems());
                task.setSvar2(joinThemeTypeCodes(hotItems));
            } else {
                Iterator<Map.Entry<SkinCategoryBean, ArrayList<ThemeItem>>> iterator = categoryMap.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<SkinCategoryBean, ArrayList<ThemeItem>> entry = iterator.next();
                    if (categoryName.equals(entry.getKey().getName())) {
                        task.setSvar2(joinThemeTypeCodes(entry.getValue()));
                        break;
                    }
                }
            }
        }
        EasyTraceReporter.reportDefault(task);
    }

    /**
     * Online items are reported under id -1. The applied report and the network-error report are
     * separate, and one call can send both.
     */
    private void reportApplyResult(ThemeItem item, boolean appliedFlag, boolean showNetworkError) {
        int themeId = item.isOnlineType() ? -1 : item.getThemeId();
        if (appliedFlag) {
            TraceReporter.reportWithParam(themeId, fromId, item.getThemeFilePath());
        }
        if (showNetworkError) {
            TraceReporter.reportDefault(themeId, fromId);
        }
    }

    /**
     * Reloads the custom theme in use and selects its index in the color list, or position 0 when
     * there is none. forceRefresh also pushes the item into the adapter and reloads it.
     */
    private void updateCurrentSkin(boolean forceRefresh) {
        if (themeAdapter != null) {
            this.currentSkin = app.skin.SkinThemeManager.loadUsingCustomTheme();
            int position = 0;
            if (this.currentSkin != null) {
                position = ColorsAdapter.findIndexByFileName(this.currentSkin.getThemeFilePath());
            }
            themeAdapter.setSelectedPosition(position);
            if (forceRefresh) {
                themeAdapter.updateThemeItem(this.currentSkin);
                themeAdapter.reloadSkinData();
            }
        }
    }

    /**
     * Null when the catalog is not loaded or lacks the id.
     */
    private ThemeItem findThemeById(int themeId) {
        if (themes == null) {
            return null;
        }
        ThemeItem skinItem = themes.get(themeId);

        if (skinItem == null) {
            return null;
        } else {
            return skinItem;
        }
    }

    /**
     * Entry point for applying any item. Default and placeholder items take the synchronous solid
     * color branch. Free items apply unless they are already current. Online items and all
     * remaining ones first ask for storage permission and continue in retryCustomTheme or
     * applyThemeItem. The two boolean arrays let the permission lambdas share the result flags.
     */
    private void applyTheme(ThemeItem sItem, int priority) {
        ErrorReporter.record();
        boolean[] retryFlag = new boolean[]{true};
        boolean[] successFlag = new boolean[]{false};
        String currentSkinPath = NightModeUtils.getCurrentSkinPath();
        if (!sItem.isDefaultType() && !sItem.isPlaceholderType()) {
            if (sItem.isFreeOrDefaultType()) {
                // A free skin whose path ends with the current skin path is already in use, so
                // nothing happens.
                if (!TextUtils.isEmpty(currentSkinPath) && !TextUtils.isEmpty(sItem.getThemeFilePath()) && sItem.getThemeFilePath().endsWith(currentSkinPath)) {
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logErrorPair("SkinMainFragment", "相同默认皮肤，不处理。");
                    }
                    return;
                }
                retryFlag[0] = true;
                // Reported as applied with no network error, after the state becomes USING and the
                // download event lets the grid update.
                recordSkinChange(sItem.getThemeFilePath());
                CommonSettingPrefs.getInstance().setSkinExtraName("");
                setCurrentSkinName("");
                sItem.setThemeState(DownloadStatus.USING);
                postDownloadEvent();
                reportApplyResult(sItem, retryFlag[0], successFlag[0]);
            } else if (sItem.isOnlineType()) {
                SkinMainFragment fragment = this;
                KGPermission.with(this).runtime().permission(TakingUserImageUtil.storagePermissions).rationale(new KGCommonRational.Builder(getActivity()).setTitleResId(PermissionStrings.STORAGE_TITLE).setContentResId(PermissionStrings.CUSTOM_SKIN_CONTENT).setLocationResId(com.zaltatro.common.R.string.tt_message_for_dismissing_required_permission).build()).onDenied(list -> {
                    fragment.onStorageDenied(list);
                }).onGranted((s, list) -> {
                    fragment.retryCustomTheme(sItem, priority, retryFlag, successFlag, s, list);
                }).start();
            } else {
                SkinMainFragment frag = this;
                KGPermission.with(this).runtime().permission(TakingUserImageUtil.storagePermissions).rationale(new KGCommonRational.Builder(getActivity()).setTitleResId(PermissionStrings.STORAGE_TITLE).setContentResId(PermissionStrings.SKIN_DOWNLOAD_CONTENT).setLocationResId(com.zaltatro.common.R.string.tt_message_for_dismissing_required_permission).setCancelRequestListener(new KGCommonRational.OnPermissionListener() {
                    @Override
                    public void callback() {
                        ToastUtil.show(SkinMainFragment.this.getContext(), SkinMainFragment.this.getResources().getString(com.zaltatro.common.R.string.kg_request_sd_fail_notice));
                    }
                }).build()).onDenied(list -> {
                    frag.showStoragePermissionDenied(list);
                }).onGranted((s, list) -> {
                    frag.applyThemeItem(sItem, priority, retryFlag, successFlag, s, list);
                }).start();
            }
        } else {
            // Already in use when the current path equals the item path, or when the current path
            // is default_skin and the item is the first solid color path; nothing is done then.
            if (!TextUtils.isEmpty(currentSkinPath) && (currentSkinPath.equals(sItem.getThemeFilePath()) || currentSkinPath.equals("default_skin") && sItem.getThemeFilePath().equals(SkinPaths.SOLID_COLOR_PATHS[0]))) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logErrorPair("SkinMainFragment", "相同纯色皮肤，不处理。");
                }
                return;
            }
            // Solid color statistics use para1 4, the priority as para2, and a source made of -2
            // followed by the color's solid source.
            SkinStatistics.getInstance().start(sItem.getThemeFilePath());
            SkinStatistics.getInstance().putParam(sItem.getThemeFilePath(), "para2", String.valueOf(priority));
            SkinStatistics.getInstance().putParam(sItem.getThemeFilePath(), "para1", String.valueOf(4));
            SkinStatistics.getInstance().putParam(sItem.getThemeFilePath(), "inner_version", NightModeUtils.getInnerVersion());
            SkinStatistics.getInstance().putParam(sItem.getThemeFilePath(), "state_1", String.valueOf(2));
            SkinStatistics.getInstance().putParam(sItem.getThemeFilePath(), "buf_cnt", String.valueOf(0));
            SkinStatistics.getInstance().putParam(sItem.getThemeFilePath(), "source", "-2," + NightModeUtils.getSolidColorSource(sItem.getThemeFilePath()));
            SkinStatistics.getInstance().putParam(sItem.getThemeFilePath(), "source", "-2," + NightModeUtils.getSolidColorSource(sItem.getThemeFilePath()));
            // The solid path is saved and the skin cache is cleared before SkinManager2 applies
            // the path.
            CommonSettingPrefs.getInstance().setSolidColorSkinPath(sItem.getThemeFilePath());
            SkinManager.getInstance().clearCache();
            SkinFileManager.logSkinMessage("保存纯色皮肤-setupCustomTheme", "纯色换肤点击保存", false);
            SkinManager2.getInstance().applySkin(sItem.getThemeFilePath());
            PeldeZaConfig.resetAutoRestore();
            StatisticsDispatcher.dispatchAsync(new ThemeRequestTask(AppState.getContext(), NightModeUtils.getSkinId(sItem.getThemeFilePath()), sItem.getThemeFilePath()));
            CommonSettingPrefs.getInstance().setSkinExtraName("");
            NightModeUtils.saveSkinFileName(sItem.getThemeFilePath().replace(SkinPaths.SKIN_DIR_PREFIX, ""));
            BackgroundServiceUtil.reportTask(new WidgetTraceTask(getContext(), EasyTraceEvent.USE_SKIN));
            reportApplyResult(sItem, retryFlag[0], successFlag[0]);
        }
    }

    /**
     * Called only for the upgrade found by checkPendingUpdate. A usable theme loads its thumbnail
     * at once. A theme with the basic privilege first looks up purchase status for its album on
     * the io thread. A matching goods entry copies its buy status into the album info, and a
     * status of 1 is stored per album type. Themes without the privilege are left alone.
     */
    private void loadAlbumTheme(final ThemeItem item) {
        if (this.dataManager.checkThemeUsable(item, false)) {
            loadThumbnail(item);
            return;
        }
        if (item.hasBasicPrivilege()) {
            final ThemeItem finalItem = item;
            Subscription subscription = Observable.just(item.getAlbum())
                    .subscribeOn(Schedulers.io())
                    .filter(new Func1<ThemeExtraInfo, Boolean>() {
                        @Override
                        public Boolean call(ThemeExtraInfo albumInfo) {
                            return albumInfo != null;
                        }
                    })
                    .map(new Func1<ThemeExtraInfo, ThemeExtraInfo>() {
                        @Override
                        public ThemeExtraInfo call(ThemeExtraInfo albumInfo) {
                            String tag = String.valueOf(albumInfo.getType());
                            // A missing file marks the item as needing download.
                            if (!FileUtil.isExist(item.getThemeFilePath())) {
                                item.setThemeState(DownloadStatus.DOWNLOAD);
                            }
                            FeeListUtils userHelper = new FeeListUtils();
                            SimpleListEntry simpleList = new SimpleListEntry();
                            simpleList.setOrder(albumInfo.getType());
                            simpleList.setLabel(albumInfo.getPath());
                            MediaStoreResult result = userHelper.queryFeeInfo(simpleList, "专辑皮肤");
                            if (result != null && !CollectionUtil.isEmpty(result.getItems())) {
                                FeeGoods feeGoods = (FeeGoods) result.getItems().get(0);
                                // The first goods entry counts only when its id string or numeric
                                // id equals the album type.
                                if (tag.equals(feeGoods.getIdString()) || tag.equals(String.valueOf(feeGoods.getId()))) {
                                    albumInfo.setStatus(feeGoods.getBuyStatus());
                                    if (albumInfo.getStatus() == 1) {
                                        NightModeUtils.saveAlbumStatus(tag, "1");
                                    }
                                }
                            }
                            return albumInfo;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ThemeExtraInfo>() {
                        private ThemeExtraInfo albumInfo;

                        @Override
                        public void onNext(ThemeExtraInfo albumInfo) {
                            this.albumInfo = albumInfo;
                        }

                        // Errors are dropped here. onCompleted does not run after an error, so no
                        // thumbnail loads.
                        @Override
                        public void onError(Throwable error) {
                        }

                        @Override
                        public void onCompleted() {
                            finalItem.setAlbum(albumInfo);
                            if (dataManager.checkThemeUsable(finalItem, false)) {
                                loadThumbnail(finalItem);
                            }
                        }

                        @Override
                        public void onStart() {
                        }
                    });
            // Tracked so that onDestroyView can unsubscribe it.
            subscriptions.add(subscription);
        }
    }

    /**
     * Loads in three stages. First, on the main thread, the loading view shows, the tab view hides
     * and the network is checked. Then, on the io thread, the catalog loads from the network or
     * the cache, and arrangeThemeList fills categoryMap, tabNames and extraThemes. Finally the
     * data is bound back on the main thread; fields written on the io thread, such as themes,
     * loadState and the flags, are read afterwards by bindThemeData.
     */
    private void loadThemes() {
        this.loadStartTime = System.currentTimeMillis();
        Subscription subscription = Observable.just(null)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        updateLoadingVisibility(loadingView);
                        tabView.setVisibility(View.GONE);
                        return SystemUtils.checkNetworkState(getActivity());
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Func1<Boolean, SkinThemeHolder>() {
                    @Override
                    public SkinThemeHolder call(Boolean networkAvailable) {
                        ThemeCategoryResult result;
                        localFlag = SystemUtils.isLegacySpecialDevice(AppState.getContext());
                        userFlag = CommonEnvManager.checkNetMode();
                        hasStorageFlag = SystemUtils.isWifiNetwork(AppState.getContext());
                        // Unsupported devices get an empty result with loadState 0.
                        if (!SystemUtils.isUnsupportedDevice()) {
                            if (networkAvailable) {
                                result = SkinUpdateManager.getInstance().loadThemeData(false);
                                // A network result with status other than 1 keeps its response
                                // metadata in statHelper, marked with state 1.
                                if (result.status == 1) {
                                    loadState = 1;
                                } else {
                                    loadState = 0;
                                    NetApmData apmData = result.responseMeta;
                                    if (apmData != null) {
                                        statHelper = apmData;
                                        statHelper.setState(1);
                                    }
                                }
                            } else {
                                // Offline, the cached catalog is used unless its first theme's
                                // skin version compares as MAX_LOWER or MAX_HIGHER. In that case
                                // the cache is discarded, loadState becomes 0 and the stored data
                                // time is reset to -1.
                                result = new ThemeStoreRepository().loadCachedThemes(ACache.get(AppState.getContext()));
                                loadState = 1;
                                if (result.themes != null && result.themes.size() > 0) {
                                    ThemeItem item = result.themes.valueAt(0);
                                    String compareResult = SkinVerChecker.getInstance().compareWithCurrent(item.getSkinVersion());
                                    if ("MAX_LOWER".equals(compareResult) || "MAX_HIGHER".equals(compareResult)) {
                                        loadState = 0;
                                        result = new ThemeCategoryResult();
                                        CommonSettingPrefs.getInstance().setSkinDataTime(-1L);
                                    }
                                }
                            }
                        } else {
                            result = new ThemeCategoryResult();
                            loadState = 0;
                        }
                        // Local themes are always loaded, and enabled stores the inverse of the
                        // network check.
                        SkinThemeHolder holder = new SkinThemeHolder();
                        holder.themeItems = dataManager.loadLocalThemes(true, true);
                        holder.enabled = !networkAvailable;
                        holder.themeItemsById = result.themes;
                        holder.themeGroups = result.categories;
                        // ThemeCache gets the same map; checkPendingUpdate later searches it for
                        // upgrades.
                        ThemeCache.getInstance().setThemes(holder.themeItemsById);
                        themes = holder.themeItemsById;
                        SkinUpdateManager.arrangeThemeList(holder, themes, categoryMap, tabNames, extraThemes, SkinThemeManager.getInstance());
                        return holder;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SkinThemeHolder>() {
                    @Override
                    public void call(SkinThemeHolder result) {
                        // Binds first, then hides the loading view, sizes the footer, shows the
                        // divider and reloads. The storage prompt runs last, after bindThemeData
                        // has set currentSkin.
                        loadEndTime = System.currentTimeMillis();
                        bindThemeData(result);
                        updateLoadingVisibility(null);
                        updateDecorationHeight();
                        dividerLine.setVisibility(View.VISIBLE);
                        themeAdapter.reloadSkinData();
                        requestStorageForCustom();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Binds a load result. Tabs are rebuilt from the adapter's categories, skipping four special
     * category names. A category name argument selects its tab; otherwise tab 0 exposure is
     * reported. Search appears only when groups came back, and tabs only when there is more than
     * one.
     */
    private void bindThemeData(SkinThemeHolder holder) {
        loadResult = holder;
        int count = 0;
        tabContainer.setVisibility(View.VISIBLE);
        updateCurrentSkin(false);
        themeAdapter.resetToDefaultSkins();
        themeAdapter.setSkinData(this.categoryMap, this.extraThemes);
        themeAdapter.setClickListener(this.itemClickListener);
        themeAdapter.setTouchListener(touchListener);
        // The hot list labels are hidden when there are no extra items.
        decoration.setLabelsHidden(SkinThemeManager.getInstance().getExtraItems().isEmpty());
        tabNames.clear();
        tabTitles.clear();
        ArrayList<SkinCategoryBean> categories = this.themeAdapter.getCategories();
        int size = CollectionUtil.getListSize(categories);
        // Only categories outside the four excluded names become tabs; names and display titles
        // are added in the same step to keep both lists aligned.
        for (int i = 0; i < size; i++) {
            if (!"纯色".equals(categories.get(i).getName()) && !"热门皮肤".equals(categories.get(i).getName())
                    && !"最新皮肤".equals(categories.get(i).getName()) && !"本地推荐".equals(categories.get(i).getName())) {
                tabNames.add(categories.get(i).getName());
                tabTitles.add(categories.get(i).getDisplayName(true));
            }
        }
        if (TextUtils.isEmpty(categoryName)) {
            reportTabSwitch(0, null);
        } else {
            int index = tabNames.indexOf(categoryName);
            if (index >= 0) {
                selectTab(index);
                tabView.setCurrentItem(index);
            } else {
                reportTabSwitch(0, null);
            }
        }
        // A no-network toast appears when the network check passed but no groups came back,
        // because enabled is the inverse of that check.
        if (!loadResult.enabled && CollectionUtil.isEmpty(loadResult.themeGroups)) {
            SystemUtils.showNoNetworkToast(getContext());
        }

        setSearchEnabled(!CollectionUtil.isEmpty(loadResult.themeGroups));
        int tabCount = this.tabNames.size();
        boolean showTab = tabCount > 1;
        ImageLoadUtil.setVisible(tabView, showTab);
        ImageLoadUtil.setVisible(tabContainer, showTab);

        // The tab width is recomputed from the new tab count on every bind.
        int width = calcTabWidth(tabView.getContext(), tabCount);
        tabWidth = width;
        tabView.setCustomWidth(width);
        tabView.setTabArray(tabTitles);
        // count sums the color arrays of all groups, or becomes the number of extra themes when
        // the catalog is empty.
        int themeCount = loadResult.themeItemsById.size();
        if (loadResult.themeGroups != null && !loadResult.themeGroups.isEmpty()) {
            for (SkinCategoryEntry obj : loadResult.themeGroups) {
                if (obj == null) {
                    continue;
                }
                int[] items = obj.colors;
                if (items != null) {
                    count += items.length;
                }
            }
        }
        if (this.themes == null || this.themes.size() <= 0) {
            count = this.extraThemes.size();
        }
        // Error code choice when nothing at all loaded: localFlag false gives 777, otherwise no
        // storage flag and no user flag give 888, otherwise loadState 1 gives 999. Any other case
        // only writes a debug log.
        if (themeCount <= 0 && count <= 0) {
            if (!localFlag) {
                statHelper.setErrorType("E5");
                statHelper.setErrorCode("777");
            } else if (!hasStorageFlag && !userFlag) {
                statHelper.setErrorType("E5");
                statHelper.setErrorCode("888");
            } else if (themeCount == 0 && count == 0 && loadState == 1) {
                statHelper.setErrorType("E5");
                statHelper.setErrorCode("999");
            } else if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair("SkinMainFragment", "protocol return error");
            }
        }
        // Runs after binding, so loadResult is already set.
        checkPendingUpdate();
    }

    /**
     * Falls back to the shared instance when setDownloader was not called, and rebinds the
     * adapter's preview helper if the adapter already exists.
     */
    private void initDownloader() {
        if (this.downloader == null) {
            this.downloader = SkinBgDownloader.getInstance();
            this.downloader.addProgressListener(this);
        }
        if (themeAdapter != null) {
            themeAdapter.previewHelper = this.downloader.getSkinStore();
        }
    }

    /**
     * Stores the custom skin name; callers pass an empty string when a catalog or solid skin
     * becomes current.
     */
    private void setCurrentSkinName(String name) {
        NightModeUtils.saveCustomSkinName(name);
    }

    /**
     * Looks for a newer version of the current skin. The static SkinUpdateManager.sEnabled flag
     * and entry 4 stop it. The current path is matched by suffix against local theme paths. The
     * first upgrade ThemeCache finds goes to loadAlbumTheme, and the flag is set so later runs
     * return at once.
     */
    private void checkPendingUpdate() {
        if (SkinUpdateManager.sEnabled || this.fromId == 4) {
            return;
        }
        String curr = NightModeUtils.getCurrentSkinPath();
        if (loadResult == null) {
            return;
        }

        ArrayList<ThemeItem> themeItems = loadResult.themeItems;
        if (themeItems == null || themeItems.isEmpty()) {
            return;
        }
        for (int i = 0; i < loadResult.themeItems.size(); i++) {
            ThemeItem theme = loadResult.themeItems.get(i);
            if (theme != null && theme.getThemeFilePath().endsWith(curr)) {
                ThemeItem upgrade = ThemeCache.getInstance().findUpgradableTheme(theme.getThemeFilePath(), theme.getSkinVersion());
                if (upgrade != null) {
                    loadAlbumTheme(upgrade);
                    SkinUpdateManager.sEnabled = true;
                    break;
                }
            }
        }
    }

    /**
     * Runs only when a custom skin is in use and write storage is missing. A grant enables edit
     * mode and refreshes the current skin. A cancel or a one-time denial shows a toast, and a
     * permanent denial shows the explanation dialog.
     */
    private void requestStorageForCustom() {
        if (this.currentSkin != null && !KGPermission.hasPermissions(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            StoragePermissionHelper.requestStoragePermission(getActivity(), false, "856366e6-c82d-11eb-8ba0-000ec657bcd1", new IStoragePermissionListener() {
                @Override
                public void onCanceled() {
                    ToastHelper.showToast(getContext(), "自定义皮肤将无法正常使用~");
                }

                @Override
                public void onDenied() {
                    if (KGPermission.hasAlwaysDeniedPermission(getActivity(), TakingUserImageUtil.storagePermissions)) {
                        PermissionHandler.showCameraPermissionDialog(getActivity(), getActivity().getResources().getString(com.zaltatro.common.R.string.permission_storage_deny_description_skin));
                    } else {
                        ToastHelper.showToast(getContext(), "自定义皮肤将无法正常使用~");
                    }
                }

                @Override
                public void onGranted() {
                    themeAdapter.setEditMode(true);
                    updateCurrentSkin(true);
                }
            });
        }
    }

    /** The fragment's theme data manager, for listeners outside the class. */
    static SkinHelper getDataManager(SkinMainFragment fragment) {
        return fragment.dataManager;
    }

    /** The fragment as a DelegateFragment (self), for listeners outside the class. */
    static DelegateFragment getDelegateFragment(SkinMainFragment fragment) {
        return fragment.self;
    }

    /**
     * Static accessor for fromId, matching the two accessors above.
     */
    static int getFromId(SkinMainFragment fragment) {
        return fragment.fromId;
    }

    static {
        // skinDir is the hidden .skin folder under the GlobalEnv root directory, with a trailing
        // slash.
        skinDir = GlobalEnv.KUGOU_ROOT_DIR + "/.skin/";
    }
}
