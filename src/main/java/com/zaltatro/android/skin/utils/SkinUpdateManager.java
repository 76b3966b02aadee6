/*
 * Tracks one automatic skin update from download through package install and skin load, and
 * mirrors its outcome in an optionally bound progress dialog. The download listener moves mState
 * to IN_DOWNLOADING, DOWNLOAD_SUCCEED or DOWNLOAD_ERROR. On success, handleDownloadResult installs
 * the package and asks SkinManager2 to apply it, and the load listener registered in the
 * constructor then sets COPY_SUCCEED or COPY_FAILED. Dialog and text view are held weakly through
 * bindView and are only touched while bit 0x4 of mPageState is set. Separately, arrangeThemeList
 * builds the recommended, hot and latest groups for the theme store, and loadThemeData reads theme
 * data from cache or network and saves the selected theme to preferences.
 */
package com.zaltatro.android.skin.utils;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.widget.TextView;

import app.theme.ThemeDownTask;
import app.theme.SkinCategoryEntry;
import app.theme2.ThemeCategoryResult;
import app.theme2.ThemeStoreRepository;
import app.context2.AppState;
import app.skin.SkinThemeUiHelper;
import app.skin.VipBadgeUtil;
import app.skin2.SkinFileManager;
import dialog.common.MessageViewDialog;
import nightmode.NightModeUtils;
import skinconfig.SkinPaths;
import skin.custom.CustomSkin;
import skin.custom.SkinManager2;
import skinload.SkinLoadInfo;

import com.zaltatro.android.skin.SkinCategoryBean;
import com.zaltatro.android.skin.SkinThemeHolder;
import com.zaltatro.android.skin.SkinThemeManager;
import com.zaltatro.android.skin.base.SkinBgDownloader;
import com.zaltatro.android.skin.entity.ThemeItem;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.skinpro.engine.SkinLoader;
import com.zaltatro.common.skinpro.utils.SkinVerChecker;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.BiReportUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.ktv.framework.common.utils.CollectionUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 自动更新皮肤处理类
 *
 */
public class SkinUpdateManager {
    public static boolean sEnabled;
    /**
     * Task whose download succeeded, kept so bindView can re-run the install; set back to null
     * once the skin load reports success or failure.
     */
    private ThemeDownTask mDownloadTask;

    /**
     * 皮肤更新状态
     *
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    /**
     * States of a single update, read by isUpdating, isUpdateReady, bindView and
     * updateErrorDialog.
     */
    static final int NEVER = 0;
    static final int IN_PREPARE = 1; //准备任务
    static final int IN_DOWNLOADING = 2;
    static final int DOWNLOAD_ERROR = 3;
    static final int DOWNLOAD_SUCCEED = 4; //下载成功
    static final int COPY_SUCCEED = 5;
    static final int COPY_FAILED = 6;

    /**
     * Starts at NEVER and is only written through setState.
     */
    private int mState = NEVER;
    boolean mUpdatePending = false;

    private SkinBgDownloader.ISkinBgDownloadProgress mDownloadListener = new SkinBgDownloader.ISkinBgDownloadProgress() {
        @Override
        public void onDownloadStart(ThemeDownTask task) {
            setState(IN_DOWNLOADING);
        }

        @Override
        public void onDownloadSuccess(ThemeDownTask task) {
            // The state is set before the install runs, so isUpdateReady reports true while
            // handleDownloadResult is working.
            setState(DOWNLOAD_SUCCEED);
            mDownloadTask = task;
            handleDownloadResult(mDownloadTask);

        }

        @Override
        public void onDownloadError(ThemeDownTask task, int errorType, int errorCode) {
            // The state must be set before updateErrorDialog at the end, which shows the failure
            // text only for DOWNLOAD_ERROR or COPY_FAILED.
            setState(DOWNLOAD_ERROR);
            ERM.getInstance().report(
                    11329313,
                    107,
                    "et:" + errorType + "-ec:" + errorCode +
                            "-id:" + task.getThemeId() + "-dl:" + app.skin.SkinThemeManager.getFileName(task.getDownUrl()));
            if (DebugLog.getReportLogEnabled()) {
                Log.d("SkinUpdateManager", "onError() called with: task = [" + task + "], errorType = [" + errorType + "], errorCode = [" + errorCode + "]");
            }
            // Marks the skin as fallen back; onLoadSuccess clears this flag again unless the
            // default simple skin was loaded after a failure.
            CommonSettingPrefs.getInstance().setSkinFallback(true);
            // A failed download with a custom skin active switches back to the default skin, so
            // the old package is not relied on.
            if (SkinManager2.getInstance().isCustomSkinEnabled()) {
               SkinFileManager.logSkinMessage("task :" + task.toString() +"\n" +"errorType = [" + errorType + "], errorCode = [" + errorCode + "]", "自动升级下载异常，恢复默认皮肤",false);
                SkinManager2.getInstance().setCustomSkinEnabled(false);
                SkinManager2.getInstance().setUseDefaultSkin(true);
            }
            updateErrorDialog();

        }

        @Override
        public void refresh() {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("SkinUpdateManager", "SkinUpdateManager.refresh:" + mPreUpdate.getProgress());
            }
            // Progress text is only written when the page bit 0x4 is set, as checked in
            // updateProgressText.
            updateProgressText();
        }

    };

    private ISkinPreUpdate mPreUpdate;
    private boolean mLoading = false;
    /**
     * Weak references, so that the long-lived singleton does not keep a closed dialog or view
     * alive; they start empty rather than null so get() can be called safely.
     */
    private WeakReference<MessageViewDialog> mDialogRef = new WeakReference<>(null);
    private WeakReference<TextView> mTextViewRef = new WeakReference<>(null);
    private volatile static SkinUpdateManager sInstance;
    /**
     * View updates are posted here so they run on the main thread whatever thread calls in.
     */
    private final Handler mHandler = new SafeHandler(Looper.getMainLooper());
    /**
     * Bit mask of page flags changed by addPageState and clearPageState; bit 0x4 gates all dialog
     * and progress updates.
     */
    private int mPageState = 0x0;
    private ThemeItem mCurrentTheme = null;

    private SkinLoader.SkinLoadListener mSkinLoadListener = new SkinLoader.SkinLoadListener() {
        @Override
        public void onLoadFailed(String skinPath, int scene, SkinLoadInfo info) {
            // Dropping the task stops a later bindView from repeating the install.
            setState(COPY_FAILED);
            mDownloadTask = null;
            updateErrorDialog();
        }

        @Override
        public void onLoadSuccess(Resources resolvedRes, String skinPath, SkinLoadInfo info,
                              CustomSkin skin) {
            // Because && binds tighter than ||, the flag is kept only when the path contains
            // default_simple_skin.ks and the state is DOWNLOAD_ERROR or COPY_FAILED. For example,
            // that path after DOWNLOAD_ERROR leaves the flag true, while any other skin path
            // clears it.
            if (TextUtils.isEmpty(skinPath) || !skinPath.contains("default_simple_skin.ks") ||
                    mState != DOWNLOAD_ERROR && mState != COPY_FAILED){
                CommonSettingPrefs.getInstance().setSkinFallback(false);
            }
            // With COPY_SUCCEED, updateErrorDialog dismisses a bound dialog instead of showing an
            // error.
            setState(COPY_SUCCEED);
            mDownloadTask = null;
            updateErrorDialog();
        }

    };

    /**
     * Being a singleton, the listener is registered once for the life of the process.
     */
    private SkinUpdateManager() {
        SkinManager2.getInstance().addSkinLoadListener(mSkinLoadListener);
    }

    /**
     * Installs the downloaded package for the task's theme id. On success it applies the .ks file,
     * and the result of that arrives later through mSkinLoadListener. On failure it sets
     * COPY_FAILED and, if a custom skin is active, reports the error and turns the custom skin off
     * in favour of the default.
     */
    private void handleDownloadResult(ThemeDownTask task) {
        int themeId = task.getThemeId();
        if (SkinFileManager.updateSkinPackage(themeId)) {
            // For example, theme id 123 gives SKIN_ROOT_DIR + "123/package/123.ks".
            String path = SkinPaths.SKIN_ROOT_DIR + themeId + "/package/" + themeId + ".ks";
            SkinManager2.getInstance().setSkinApplied(true);
            SkinFileManager.logSkinMessage("task :" + task.toString(), "自动升级下载成功，设置皮肤",false);
            SkinManager2.getInstance().applySkin(path);
        } else {
            setState(COPY_FAILED);
            if (SkinManager2.getInstance().isCustomSkinEnabled()) {
                SkinManager2.getInstance().setCustomSkinEnabled(false);
                SkinFileManager.logSkinMessage("task :" + task.toString(), "自动升级拷贝失败，恢复默认皮肤",false);
                ERM.getInstance().report(
                        11329313,
                        100,
                        task.toString());
                SkinManager2.getInstance().setUseDefaultSkin(true);
            }
        }
    }

    /**
     * Fills categoryToThemes, resultThemesById, groupNames and the manager's secondary items from
     * holder. Ordinary categories are pooled to build a hot group and a latest group of up to ten
     * themes each. The recommended group is cut to four. The three groups never share a theme id.
     */
    public static void arrangeThemeList(
            SkinThemeHolder holder,
            SparseArray<ThemeItem> inputThemesById,
            HashMap<SkinCategoryBean, ArrayList<ThemeItem>> categoryToThemes,
            ArrayList<String> groupNames,
            SparseArray<ThemeItem> resultThemesById,
            SkinThemeManager manager) {

        // 按分类填充categoryToThemes
        SparseArray<ThemeItem> classfiedThemesById = holder.themeItemsById;
        // Fills categoryToThemes from holder.themeGroups; the later steps read and rewrite this
        // map.
        app.skin.SkinThemeManager.groupThemesByCategory(holder.themeGroups, classfiedThemesById, categoryToThemes);

        //最热
        SkinCategoryBean hotThemesGroupCategory = SkinCategoryBean.createHotCategory();

        ArrayList<ThemeItem> tempAllThemeList = new ArrayList<>();
        HashMap<Integer, ThemeItem> tempAllThemeIds = new HashMap<>();
        // Ordinary categories feed the pool, and a theme listed in two categories enters
        // tempAllThemeList twice but tempAllThemeIds once. Solid-colour themes get their title
        // split and rank but stay out of the pool, and recommended themes are not touched here.
        Iterator<SkinCategoryBean> iterator = categoryToThemes.keySet().iterator();
        while (iterator.hasNext()) {
            SkinCategoryBean category = iterator.next();
            //去掉纯色分组和推荐分组
            if (!category.isSolidColor() && !category.isRecommended()) {
                ArrayList<ThemeItem> themeItems = categoryToThemes.get(category);
                if (themeItems == null || themeItems.isEmpty()) {
                    continue;
                }
                tempAllThemeList.addAll(themeItems);
                for (ThemeItem themeItem : themeItems) {
                    //最热分组和最新分组中的主题，rank值加上所属一级分类的ID
                    themeItem.addRank(category.getId());

                    SkinThemeUiHelper.splitThemeTitle(themeItem);

                    //收集所有皮肤信息，有可能重复收集，需要去重，用主题id去重
                    tempAllThemeIds.put(themeItem.getThemeId(), themeItem);
                }
            } else {
                if (category.isSolidColor()) {
                    ArrayList<ThemeItem> themeItems = categoryToThemes.get(category);
                    if (themeItems != null && !themeItems.isEmpty()) {
                        for (ThemeItem item : themeItems) {
                            //二级标签展示
                            SkinThemeUiHelper.splitThemeTitle(item);
                            item.addRank(category.getId());
                        }
                    }
                }
            }
        }
        // The secondary items are the distinct pooled themes ordered by theme id, highest first.
        if (!tempAllThemeIds.isEmpty()) {
            ArrayList<ThemeItem> themeItems = new ArrayList<>(tempAllThemeIds.values());
            Collections.sort(themeItems, new Comparator<ThemeItem>() {
                @Override
                public int compare(ThemeItem lhs, ThemeItem rhs) {
                    if (lhs.getThemeId() > rhs.getThemeId()) {
                        return -1;
                    } else if (lhs.getThemeId() == rhs.getThemeId()) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
            manager.setSecondaryItems(themeItems);
        }
        if (!tempAllThemeList.isEmpty()) {

            // Only the first pooled item decides the sort key: a recent download count of zero or
            // more sorts everything by recent downloads, otherwise by total downloads, in both
            // cases highest first.
            if (tempAllThemeList.get(0).getRecentDownloadCount() >= 0) {
                // 按照最近下载量排序
                Collections.sort(tempAllThemeList, new Comparator<ThemeItem>() {
                    public int compare(ThemeItem lhs, ThemeItem rhs) {
                        if (lhs.getRecentDownloadCount() > rhs.getRecentDownloadCount()) {
                            return -1;
                        } else if (lhs.getRecentDownloadCount() == rhs.getRecentDownloadCount()) {
                            return 0;
                        }
                        return 1;
                    }
                });
            } else {
                // 按照下载量排序
                Collections.sort(tempAllThemeList, new Comparator<ThemeItem>() {
                    @Override
                    public int compare(ThemeItem lhs, ThemeItem rhs) {
                        if (lhs.getDownloadCount() > rhs.getDownloadCount()) {
                            return -1;
                        } else if (lhs.getDownloadCount() == rhs.getDownloadCount()) {
                            return 0;
                        } else {
                            return 1;
                        }
                    }
                });
            }

            // Used as a set of theme ids already placed, so recommended, hot and latest stay
            // disjoint.
            HashMap<Integer, Integer> tempThemeMaps = new HashMap<Integer, Integer>();
            //推荐分组#################筛选掉与推荐主题组重复的数据begin
            //推荐分组中的主题的id
            SkinCategoryBean recommandSkinGroupCategory = null;
            // Only the first category flagged as recommended is used.
            for (SkinCategoryEntry group : holder.themeGroups) {
                if (group.skin.isRecommended()) {
                    recommandSkinGroupCategory = group.skin;
                    break;
                }
            }
            // The category is taken out of the map before its id is changed to -2 and put back
            // afterwards, so the map ends up holding it with the new id; if it had no list, null
            // is put back.
            if (recommandSkinGroupCategory != null) {
                ArrayList<ThemeItem> themeItems = categoryToThemes.get(recommandSkinGroupCategory);
                categoryToThemes.remove(recommandSkinGroupCategory);

                //修改推荐分组的分类ID为-2
                recommandSkinGroupCategory.setId(-2);

                // Lists longer than four are cut to clones of the first four, each with rank -2
                // added. For example, six items become four clones, fewer if a clone fails. Lists
                // of four or fewer keep their original items and ranks.
                if (themeItems != null && themeItems.size() > 4) {
                    ArrayList<ThemeItem> newThemeItems = new ArrayList<>();
                    for (int j = 0; j < 4; j++) {
                        try {
                            ThemeItem themeItem = (ThemeItem) themeItems.get(j).clone();
                            themeItem.addRank(recommandSkinGroupCategory.getId());
                            newThemeItems.add(themeItem);
                        } catch (CloneNotSupportedException e) {
                            DebugLog.reportException(e);
                        }
                    }
                    // The list object already stored in the map is changed in place and then put
                    // again under the changed category.
                    themeItems.clear();
                    themeItems.addAll(newThemeItems);
                }

                categoryToThemes.put(recommandSkinGroupCategory, themeItems);
                // Recommended ids are recorded first, so the hot and latest loops skip them.
                if (themeItems != null && !themeItems.isEmpty()) {
                    for (ThemeItem themeItem : themeItems) {
                        if (!tempThemeMaps.containsKey(themeItem.getThemeId())) {
                            tempThemeMaps.put(themeItem.getThemeId(), themeItem.getThemeId());
                        }
                    }
                }
            }
            //推荐分组#################筛选掉与推荐主题组重复的数据end

            //最热分组#################筛选掉与推荐主题组重复的数据begin

            ArrayList<ThemeItem> tempTenThemes = new ArrayList<>();
            // Walks the pool in download order, skips ids already used (including repeats from
            // several categories), and adds clones carrying the hot category's rank until ten are
            // taken. The id is marked before cloning, so a failed clone still excludes that theme.
            for (ThemeItem themeItem : tempAllThemeList) {
                if (tempThemeMaps.containsKey(themeItem.getThemeId())) {
                    continue;
                }
                tempThemeMaps.put(themeItem.getThemeId(), themeItem.getThemeId());
                try {
                    ThemeItem newItem = (ThemeItem) themeItem.clone();
                    newItem.addRank(hotThemesGroupCategory.getId());
                    tempTenThemes.add(newItem);
                } catch (CloneNotSupportedException e) {
                    DebugLog.reportException(e);
                }

                if (tempTenThemes.size() >= 10) {
                    break;
                }
            }
            // Shuffling makes the display order random, while which ten themes are chosen still
            // follows download order.
            Collections.shuffle(tempTenThemes);
            categoryToThemes.put(hotThemesGroupCategory, tempTenThemes);
            //最热分组#################筛选掉与推荐主题组重复的数据end

            //最新分组#################筛选掉与推荐分组以及最热分组重复的数据begin
            SkinCategoryBean latestThemesGroupCategory = SkinCategoryBean.createLatestCategory();
            // Re-sorts the pool by theme id, highest first, so the latest group takes the highest
            // ids not already in the recommended or hot groups, again at most ten.
            Collections.sort(tempAllThemeList, new Comparator<ThemeItem>() {
                @Override
                public int compare(ThemeItem lhs, ThemeItem rhs) {
                    if (lhs.getThemeId() == rhs.getThemeId()) {
                        return 0;
                    } else if (lhs.getThemeId() > rhs.getThemeId()) {
                        return -1;
                    } else {
                        return 1;
                    }
                }
            });

            ArrayList<ThemeItem> tempLatestTenThemes = new ArrayList<>();
            for (ThemeItem themeItem : tempAllThemeList) {
                if (tempThemeMaps.containsKey(themeItem.getThemeId())) {
                    continue;
                }
                tempThemeMaps.put(themeItem.getThemeId(), themeItem.getThemeId());
                try {
                    ThemeItem newItem = (ThemeItem) themeItem.clone();
                    newItem.addRank(latestThemesGroupCategory.getId());
                    tempLatestTenThemes.add(newItem);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }

                if (tempLatestTenThemes.size() >= 10) {
                    break;
                }
            }

            Collections.shuffle(tempLatestTenThemes);
            categoryToThemes.put(latestThemesGroupCategory, tempLatestTenThemes);
        } else {
            // With no pooled themes, only the recommended group is trimmed and renumbered; no hot
            // or latest group is added.
            SkinCategoryBean recommandSkinGroupCategory = null;
            for (SkinCategoryEntry group : holder.themeGroups) {
                if (group.skin.isRecommended()) {
                    recommandSkinGroupCategory = group.skin;
                    break;
                }
            }
            if (recommandSkinGroupCategory != null) {
                ArrayList<ThemeItem> themeItems = categoryToThemes.get(recommandSkinGroupCategory);
                categoryToThemes.remove(recommandSkinGroupCategory);

                //修改推荐分组的分类ID为-2
                recommandSkinGroupCategory.setId(-2);

                if (themeItems != null && themeItems.size() > 4) {
                    ArrayList<ThemeItem> newThemeItems = new ArrayList<>();
                    for (int j = 0; j < 4; j++) {
                        try {
                            ThemeItem newThemeItem = (ThemeItem) themeItems.get(j).clone();
                            newThemeItem.addRank(recommandSkinGroupCategory.getId());
                            newThemeItems.add(newThemeItem);
                        } catch (CloneNotSupportedException e) {
                            DebugLog.reportException(e);
                        }
                    }
                    themeItems.clear();
                    themeItems.addAll(newThemeItems);
                }
                categoryToThemes.put(recommandSkinGroupCategory, themeItems);
            }
        }

        // Null entries in holder.themeItems are skipped; all others are added by theme id.
        if (holder.themeItems != null && !holder.themeItems.isEmpty()) {
            for (ThemeItem item : holder.themeItems) {
                if (item == null) {
                    continue;
                }
                resultThemesById.append(item.getThemeId(), item);
            }
        }

        // Rebuilds groupNames in holder order, leaving out groups named "纯色" or "最新皮肤".
        groupNames.clear();
        int themeGroupsSize = CollectionUtil.getListSize(holder.themeGroups);
        for (int i = 0; i < themeGroupsSize; i++) {
            String themeGroupName = holder.themeGroups.get(i).skin.getName();
            if ("纯色".equals(themeGroupName) || "最新皮肤".equals(themeGroupName)) {
                continue;
            }
            SkinCategoryBean category = holder.themeGroups.get(i).skin;
            groupNames.add(category.getName());
        }
    }

    /**
     * Does nothing unless page bit 0x4 is set and a dialog is still referenced. Failure states
     * post a retry message to the dialog. Every other state dismisses it at once on the calling
     * thread and drops both references, so later updates stop.
     */
    private void updateErrorDialog() {
        if ((mPageState & 0x4) != 0x4) {
            return;
        }
        if (mDialogRef.get() == null) {
            return;
        }
        if (mState == COPY_FAILED || mState == DOWNLOAD_ERROR) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The reference is read again when the runnable runs, and the dialog may have
                    // been collected by then; the catch covers that case.
                    try {
                        mDialogRef.get().setTitle("");
                        mDialogRef.get().setPositiveText("我知道了");
                        mDialogRef.get().setBodyText("更新失败，请在皮肤中心重试");
                    } catch (NullPointerException e) {
                    }
                }
            });
        } else {
            mDialogRef.get().dismiss();
            mTextViewRef.clear();
            mDialogRef.clear();
        }
    }

    /**
     * Double-checked locking; the volatile field ensures other threads see a fully built instance.
     */
    public static SkinUpdateManager getInstance() {
        if (sInstance == null) {
            synchronized (SkinUpdateManager.class) {
                if (sInstance == null) {
                    sInstance = new SkinUpdateManager();
                }
            }
        }
        return sInstance;
    }

    private void updateProgressText() {
        if ((mPageState & 0x4) != 0x4) {
            return;
        }
        // For example, a progress of 42 is shown as "42%".
        setProgressText(mPreUpdate.getProgress() + "%");
    }

    private void setProgressText(final String progress) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The text view may already have been collected when this runs, which the
                    // catch absorbs.
                    mTextViewRef.get().setText(progress);
                } catch (NullPointerException e) {
                }

            }
        });
    }

    /**
     * When debug logging is on, each change is logged with a stack trace to show the caller.
     */
    private void setState(@State int state) {
        if (DebugLog.logEnabled) {
            DebugLog.logException("wwhSkin-" + state, new Throwable());
        }
        mState = state;
    }

    public void addPageState(int pageState) {
        if (DebugLog.logEnabled) {
            DebugLog.logException("wwhSkin-addPageState -" + pageState, new Throwable());
        }
        // Sets bits without clearing others; for example, 0x1 followed by 0x4 gives 0x5.
        mPageState |= pageState;
    }

    /**
     * Replaces any earlier dialog and view, then catches up with the current state. Finished
     * states update the dialog at once. DOWNLOAD_SUCCEED with a stored task re-runs the install.
     * Download and prepare states wait for later listener callbacks, and NEVER matches no case.
     */
    public void bindView(MessageViewDialog dialog, TextView progress) {
        mTextViewRef = new WeakReference<>(progress);
        mDialogRef = new WeakReference<>(dialog);

        switch (mState) {
            case COPY_FAILED:
            case DOWNLOAD_ERROR:
            case COPY_SUCCEED:
                updateErrorDialog();
                break;
            case DOWNLOAD_SUCCEED:
                if (mDownloadTask != null) {
                    handleDownloadResult(mDownloadTask);
                }
                break;
            case IN_DOWNLOADING:
            case IN_PREPARE:
                break;
        }
    }

    public void notifyPreUpdate() {
        // Acts only while downloading and only when a pre-update handler is present.
        if (mPreUpdate == null || IN_DOWNLOADING != mState) {
            return;
        }
        mPreUpdate.prepareUpdate();
    }


    public void clearPageState(int pageState) {
        if (DebugLog.logEnabled) {
            DebugLog.logException("wwhSkin-clearPageState -" + pageState, new Throwable());
        }

        // Clears only the given bits; for example, 0x5 with 0x4 cleared gives 0x1.
        mPageState &= ~pageState;
    }

    public boolean isUpdateReady() {
        // True only between a successful download and the skin-load result.
        return mState == DOWNLOAD_SUCCEED;
    }

    public boolean isUpdating() {
        // States not listed fall to default and count as not updating, like NEVER.
        switch (mState) {
            default:
            case NEVER:
                return false;
            case IN_PREPARE:
            case IN_DOWNLOADING:
            case DOWNLOAD_SUCCEED:
                return true;
            case DOWNLOAD_ERROR:
            case COPY_SUCCEED:
            case COPY_FAILED:
                return false;
        }
    }

    /**
     * Without preferCache it always fetches from the server. With preferCache it reads the cache,
     * sets a first fetch time if none is stored, and fetches only when that time is more than 30
     * days old or the cache status is not 1. Whenever a fetch happened, the theme matching the
     * current skin suffix is saved to preferences.
     */
    public ThemeCategoryResult loadThemeData(boolean preferCache) {
        boolean shouldUpdateTheme = false;
        ThemeCategoryResult themeCategoryResult;
        ThemeStoreRepository repository = new ThemeStoreRepository();
        ACache cache = ACache.getInstance(AppState.getContext());
        if (!preferCache) {
            //请求皮肤中心接口
            themeCategoryResult = repository.fetchThemes(cache);
        } else {
            //需要先从缓存拿数据，然后判断
            //如果符合拉取的规则，就去从服务端拉取数据
            themeCategoryResult = repository.loadCachedThemes(cache);
            long skinFetchTime = CommonSettingPrefs.getInstance().getSkinFetchTime();
            // A first fetch time is only recorded when none is stored and the cached result has
            // status 1 with at least one theme. The first theme's skin version decides: MAX_LOWER
            // or MAX_HIGHER stores -1, anything else stores the current time.
            if (skinFetchTime <= 0 && themeCategoryResult.status == 1) {
                if (themeCategoryResult.themes != null && themeCategoryResult.themes.size() > 0) {
                    ThemeItem firstTheme = themeCategoryResult.themes.valueAt(0);
                    String compareResult = SkinVerChecker.getInstance().compareWithCurrent(firstTheme.getSkinVersion());
                    if ("MAX_LOWER".equals(compareResult) || "MAX_HIGHER".equals(compareResult)) {
                        skinFetchTime = -1L;
                        CommonSettingPrefs.getInstance().setSkinFetchTime(skinFetchTime);
                    } else {
                        skinFetchTime = System.currentTimeMillis();
                        CommonSettingPrefs.getInstance().setSkinFetchTime(System.currentTimeMillis());
                    }
                }
            }
            int period = BiReportUtils.daysBetween(skinFetchTime, System.currentTimeMillis());
            DebugLog.logErrorPair("wwhStarSkin", "现在距离上次的的拉取皮肤数据时间：" + period);
            // For example, a fetch time 40 days back gives period 40, so the server is queried; 30
            // days or fewer keep the cached data.
            if (period > 30) {
                //去请求服务器
                shouldUpdateTheme = true;
                themeCategoryResult = repository.fetchThemes(cache);
            } else {
                themeCategoryResult = repository.loadCachedThemes(cache);
                // A cache read with a status other than 1 also triggers a server fetch.
                if (themeCategoryResult.status != 1) {
                    shouldUpdateTheme = true;
                    themeCategoryResult = repository.fetchThemes(cache);
                }
            }
        }
        // Runs after every server fetch, so the saved theme selection follows fresh data only.
        if (shouldUpdateTheme || !preferCache) {
            String curDownloadSuffix = NightModeUtils.getSkinSuffix();
            ThemeItem theme = null;
            //找到文件路径以当前皮肤后缀结尾的主题
            SparseArray<ThemeItem> themeItems = themeCategoryResult.themes;
            // theme is reset to null on each miss, so it stays null when no theme's file path ends
            // with the current skin suffix, and nothing is saved.
            for (int i = 0, size = themeItems.size(); i < size; i++) {
                theme = themeItems.valueAt(i);
                if (!TextUtils.isEmpty(theme.getThemeFilePath()) &&
                        theme.getThemeFilePath().endsWith(curDownloadSuffix)) {
                    break;
                } else {
                    theme = null;
                }
            }
            if (theme != null) {
                NightModeUtils.saveThemeSelection(theme.getThemeId(), theme.getPrivilegesString());
                NightModeUtils.saveDownloadFlag(theme.getThemeId(), theme.hasDownloadInfo());
                CommonSettingPrefs.getInstance().setSkinVersionCode(theme.getVersionCode());
                // The saved theme path gets the badge prefix from VipBadgeUtil together with the
                // theme's privileges string.
                CommonSettingPrefs.getInstance().saveThemeInfo(VipBadgeUtil.applyBadgePrefix(theme, theme.getThemeFilePath()), theme.getPrivilegesString());
            }
        }
        return themeCategoryResult;
    }

    public void setUpdatePending(boolean updatePending){
        mUpdatePending = updatePending;
    }

    public boolean isInProgress(){
        // Same answer as isUpdating.
        return isUpdating();
    }

}
