/*
 * Builds a swipeable, tabbed panel of template grids for recording: basic templates (type 1),
 * optional video templates (type 2) and film templates (type 3), with the pager position mapped to
 * a type through pageTypes. attachView sizes the panel and builds the pager and tabs, but each
 * grid is inflated and filled from RecordModelManager only when its page first becomes primary. A
 * tap on a grid cell marks that cell, uses the cached resource file or downloads it on a worker
 * thread, and then passes it to selectTemplate and renderTemplate, which hand it to
 * RecordTemplateHelper through the video controller. The three adapters share isCheck flags on
 * their sticker lists, and the helpers here clear the other lists before marking one, so one list
 * holds the visible selection. setLightMode has to be called before attachView, because
 * attachView, the tab styling and page inflation read lightMode only once.
 */
package com.zaltatro.welvanix.record.ktv;

import android.content.res.ColorStateList;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.PagerAdapter;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.base.ViewPager;
import com.zaltatro.common.callback.OnObjCallback;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.permission.Action;
import com.zaltatro.common.permission.GrantAction;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.swipeTab.SwipeTabView;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.ktv.android.common.swipeTab.KtvSwipeTabView;
import com.zaltatro.ktv.delegate.IKtvTargetManager;
import com.zaltatro.ktv.delegate.IRecordAfterEffectResHelper;
import com.zaltatro.ktv.plugin.IKtvRecordSelectModelDelegate;
import com.zaltatro.ktv.record.RecordEffectBean;
import com.zaltatro.ktv.record.RecordEffectDownloadRunnable;
import com.zaltatro.ktv.record.RecordModelEvent;
import com.zaltatro.ktv.record.RecordModelManager;
import com.zaltatro.ktv.record.RecordModelParams;
import com.zaltatro.ktv.record.UpdateModelInfo;
import com.zaltatro.welvanix.record.view.RecordRecyclerView;
import com.zaltatro.shortvideo.media.effect.templateadapter.ITemplateAdapter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.context2.AppState;
import resids.ColorRes2;
import resids.StringRes2;
import ktv.host.DexLoadErrorAction;
import ktv.host.KtvModule;
import app.base.BaseFragmentPresenter;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;
import svres.DrawableRes2;
import svres.ModuleLayoutRes;
import svres.ResIds;

import rx.functions.Action1;

/**
 * 录制模版面板（基础模版 / 视频模版 / 影集模版）。
 * 包含 ViewPager + SwipeTabView、基础模版列表、视频模版列表、影集模版列表、权限引导按钮。
 * 承接领域层（RecordModelManager）与模板渲染层（RecordTemplateHelper）的交互。
 */
public class RecordEffectPanel extends BaseFragmentPresenter implements IKtvRecordSelectModelDelegate {

    /**
     * Fixed at construction; it decides both the pageTypes array and, in setupPages, whether the
     * video tab title is added, so tab positions and pager positions stay aligned.
     */
    private final boolean noVideoTab;
    /**
     * Maps a pager position to a model type, for example {1, 3} without the video tab, where
     * position 1 is type 3, or {1, 2, 3} otherwise. Every position-to-type conversion in the
     * pager, the page listener and indexOfPageType goes through this array.
     */
    private final int[] pageTypes;

    /**
     * Assigned in setupPages from rootView2, so these are null until attachView has run;
     * refreshSelection dereferences them without a check.
     */
    private SwipeViewPage pageView;
    private KtvSwipeTabView tabView;
    /**
     * Each list view and its adapter stays null until its page first becomes primary in
     * setPrimaryItem, so every caller that reaches them from outside checks for null first.
     */
    private RecordRecyclerView basicRecyclerView;
    private RecordRecyclerView videoRecyclerView;
    private RecordRecyclerView filmRecyclerView;
    private KtvStickerAdapter basicAdapter;
    private KtvStickerAdapter videoAdapter;
    private KtvStickerAdapter filmAdapter;
    /**
     * Host fragment used for context, adapter construction and posting download callbacks back to
     * the UI thread; the download listeners check it for null before posting.
     */
    private DelegateFragment fragment2;
    private View permissionView;//影集模版权限引导页
    private View overlayView;


    /**
     * Nullable controller: isShowing gates film selection and the permission guide, and runDelayed
     * and renderOnFrame carry out template rendering.
     */
    private IVideoController videoController;
    /**
     * Starts as the constructor argument, but selectTemplate overwrites it with the manager's
     * current path before each template is applied.
     */
    private String krcPath;


    //轻模式：tab 使用小号样式，面板高度自适应
    private boolean lightMode;
    //基础模版是否已加载过默认模板
    private boolean defaultListLoaded;
    //基础模版选中的index
    private int selectedBasicIndex = -1;
    //视频模版选中的index
    private int selectedVideoIndex = -1;
    //影集模版选中的index
    private int selectedFilmIndex = -1;
    //最后选中的非视频模版特效
    private RecordEffectBean.stickersConfig lastSelectedConfig;
    //面板根布局
    private View rootView2;
    //当前的模式
    private int currentModelType;
    //缓存ViewPager页面
    private final SparseArray<View> pageViews = new SparseArray<>();
    /**
     * Read by prepareAfterEffect, where a helper already prepared for the same params gets the new
     * listener instead of being destroyed and rebuilt.
     */
    private IRecordAfterEffectResHelper afterEffectResHelper;


    /**
     * Shows all three tabs, because noVideoTab defaults to false.
     */
    public RecordEffectPanel(DelegateFragment fragment, IVideoController videoController, String krcPath) {
        this(fragment, videoController, krcPath, false);
    }

    public RecordEffectPanel(DelegateFragment fragment, IVideoController videoController, String krcPath,
                             boolean noVideoTab) {
        super(fragment);
        this.fragment2 = fragment;
        this.videoController = videoController;
        this.krcPath = krcPath;
        this.noVideoTab = noVideoTab;
        // The type arrays must keep the same order as the tab titles added in setupPages, or
        // tapping a tab would open another template type.
        if (noVideoTab) {
            pageTypes = new int[]{1, 3};
        } else {
            pageTypes = new int[]{1, 2, 3};
        }
    }

    /**
     * Linear search for the pager position of a model type that falls back to position 0, so an
     * unknown type such as -1, or type 2 when the video tab is absent, opens the basic page.
     */
    private int indexOfPageType(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int type) {
        // When SwordSwitches.switches2 is non-null and the proxy reports isSupported, the proxy's
        // result replaces the method body; most methods below open with this same guard and return
        // early in that case.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(type, this, 118661356685843L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        for (int i = 0; i < pageTypes.length; i++) {
            if (pageTypes[i] == type) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Tells whether choosing this template would change what is already applied, so light mode
     * only prepares after-effect resources when something actually changes. Example: applied
     * params of type 1 named "12", then selecting ("12", 1), gives false.
     */
    private boolean isDifferentModel(String selectName, int type) {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(selectName, type, this, 118712896293911L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        RecordModelManager recorderManager = RecordModelManager.getInstance();
        RecordModelParams params = recorderManager.getAppliedParams();
        // With nothing applied yet, any selection counts as a change.
        if (params == null) {
            return true;
        }
        return params.type != type
                || !params.selectName.equals(selectName)
                || params.type == 3 && recorderManager.hasPhotoFrameRes();
    }

    /**
     * Wires the basic grid on first display of its page and does nothing when the page layout has
     * no basic list; the click callback below holds the whole select, download and apply flow for
     * type 1.
     */
    private void setupBasicList(View root) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(root, this, 118751551000592L).isSupported) {
            return;
        }
        basicRecyclerView = (RecordRecyclerView) root.findViewById(ResIds.basicList);
        if (basicRecyclerView == null) {
            return;
        }
        setupGrid(basicRecyclerView);
        basicAdapter = new KtvStickerAdapter(1, fragment2, fragment2.getContext(),
                new OnObjCallback<Integer>() {
                    @Override
                    public void call(final Integer position) {
                        if (SwordSwitches.switches2 != null
                                && SwordProxy.proxy1Arg(position, this, 118356414003220L).isSupported) {
                            return;
                        }
                        final RecordEffectBean.stickersConfig item = basicAdapter.getStickers().get(position);
                        // A second tap on the row that is already selected and still checked is
                        // ignored; the isCheck test matters because another adapter may have
                        // cleared this row's flag since the index was stored.
                        if (selectedBasicIndex == position && item.isCheck) {
                            return;
                        }
                        selectedBasicIndex = position;
                        // The entry with id "0" needs no resource: row 0 is checked, whatever row
                        // was tapped, and the manager switches to type -1 with its default params.
                        if ("0".equals(item.getId())) {
                            checkItemAt(basicAdapter, 0);
                            RecordModelManager.getInstance().switchType(-1, RecordModelParams.sDefaultParams);
                            return;
                        }
                        // The local cache path is the effect directory plus the MD5 of the full
                        // URL, so a given resource always maps to the same file and a later tap
                        // finds it without downloading again.
                        final String url = "https://res.cdn.example" + item.getResourceUrl();
                        final String path = GlobalEnv.RECORD_EFFECT_DIR + Md5Hasher.hash(url);
                        // The row is marked before any download starts, so the completion callback
                        // can use isCheckedAt to tell whether the user still wants this template.
                        checkItemAt(basicAdapter, position);
                        boolean fileExists = FileExistenceUtil.fileExists(path);
                        if (fileExists) {

                            // The basic type passes an empty krcParams, while the film and video
                            // lists pass the resource path in that slot.
                            selectTemplate(String.valueOf(item.getId()), 1, path, "");
                            return;
                        }
                        // Download listener callbacks come from the worker thread, so each one
                        // posts its adapter changes through runOnUITread instead of touching views
                        // directly.
                        ThreadUtils2.runOnWorkerThread(new RecordEffectDownloadRunnable(url, position, new RecordEffectDownloadRunnable.onDownloadListener() {
                            @Override
                            public void onProgress(final int position2, final int progress) {
                                if (SwordSwitches.switches2 != null
                                        && SwordProxy.proxy2Arg(position2, progress, this, 118790205706769L).isSupported) {
                                    return;
                                }
                                if (fragment2 == null) {
                                    return;
                                }
                                DebugLog.logInfoWithStack("testprogress", "progress " + progress);
                                fragment2.runOnUITread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Progress is stored on the sticker itself and the whole
                                        // list is redrawn, so the cell shows it the next time it
                                        // binds.
                                        basicAdapter.getStickers().get(position2).setProgress(progress);
                                        basicAdapter.notifyDataSetChanged();
                                    }
                                });

                            }

                            @Override
                            public void onComplete(final int status, final int position2, final String path) {
                                if (SwordSwitches.switches2 != null
                                        && SwordProxy.proxy3Arg(status, position2, path, this, 118794500674066L).isSupported) {
                                    return;
                                }
                                // A finished download is applied only if its row is still checked;
                                // for example, if the user taps A and then B before A finishes,
                                // A's completion finds A unchecked and does nothing.
                                if (isCheckedAt(basicAdapter, position2) && fragment2 != null) {
                                    fragment2.runOnUITread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Success needs both status 1 and the file on disk;
                                            // anything else shows a failure toast and resets
                                            // progress to 0, so the cell stops showing a partial
                                            // download.
                                            if (status == 1 && FileUtil.isFileExist(path)) {
                                                RecordEffectBean.stickersConfig configTemp = basicAdapter.getStickers().get(position);
                                                selectTemplate(String.valueOf(configTemp.getId())
                                                        , 1, path, "");

                                            } else {
                                                ToastUtil.show(fragment2.getContext(), "下载" +
                                                        basicAdapter.getStickers().get(position2).getTemplateName() + "失败,请重试");
                                                basicAdapter.getStickers().get(position2).setProgress(0);
                                                basicAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    });
                                }


                            }
                        }));
                    }
                });
        basicRecyclerView.setAdapter(basicAdapter);
    }

    //取消其他的所有选择
    private void uncheckOthers(final KtvStickerAdapter except) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(except, this, 118764435902483L).isSupported) {
            return;
        }
        KtvStickerAdapter[] adapters = new KtvStickerAdapter[]{
                basicAdapter, filmAdapter, videoAdapter
        };
        for (KtvStickerAdapter adapter : adapters) {
            if (adapter == null || adapter == except) {
                continue;
            }

            List<RecordEffectBean.stickersConfig> stickers = adapter.getStickers();
            if (stickers != null) {
                for (RecordEffectBean.stickersConfig sticker : stickers) {
                    sticker.isCheck = false;
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Wires the film grid the same way as the basic one, using type 3 and passing the resource
     * path as krcParams.
     */
    private void setupFilmList(View root) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(root, this, 118687126490129L).isSupported) {
            return;
        }
        filmRecyclerView = (RecordRecyclerView) root.findViewById(ResIds.filmList);
        if (filmRecyclerView == null) {
            return;
        }
        setupGrid(filmRecyclerView);
        filmAdapter = new KtvStickerAdapter(3, fragment2, fragment2.getContext(),
                new OnObjCallback<Integer>() {
                    @Override
                    public void call(final Integer position) {
                        if (SwordSwitches.switches2 != null
                                && SwordProxy.proxy1Arg(position, this, 118184615308820L).isSupported) {
                            return;
                        }
                        // While a controller exists but is not showing, film taps are ignored;
                        // this matches updatePermissionView, which in that state shows the
                        // permission guide and dims this list. With no controller at all, taps go
                        // through.
                        if (videoController != null && !videoController.isShowing()) {
                            return;
                        }
                        final RecordEffectBean.stickersConfig item = filmAdapter.getStickers().get(position);
                        if (selectedFilmIndex == position && item.isCheck) {
                            return;
                        }
                        selectedFilmIndex = position;
                        final String url = "https://res.cdn.example" + item.getResourceUrl();
                        final String path = GlobalEnv.RECORD_EFFECT_DIR + Md5Hasher.hash(url);
                        checkItemAt(filmAdapter, position);
                        boolean fileExists = FileExistenceUtil.fileExists(path);
                        if (fileExists) {

                            // Film templates pass the local path both as the resource and as
                            // krcParams.
                            selectTemplate(String.valueOf(item.getId()), 3, path, path);
                            return;
                        }
                        ThreadUtils2.runOnWorkerThread(new RecordEffectDownloadRunnable(url, position, new RecordEffectDownloadRunnable.onDownloadListener() {
                            @Override
                            public void onProgress(final int position2, final int progress) {
                                if (SwordSwitches.switches2 != null
                                        && SwordProxy.proxy2Arg(position2, progress, this, 118369298905111L).isSupported) {
                                    return;
                                }
                                if (fragment2 == null) {
                                    return;
                                }
                                fragment2.runOnUITread(new Runnable() {
                                    @Override
                                    public void run() {
                                        filmAdapter.getStickers().get(position2).setProgress(progress);
                                        filmAdapter.notifyDataSetChanged();
                                    }
                                });

                            }

                            @Override
                            public void onComplete(final int status, final int position2, final String path) {
                                if (SwordSwitches.switches2 != null
                                        && SwordProxy.proxy3Arg(status, position2, path, this, 118373593872912L).isSupported) {
                                    return;
                                }
                                // Same still-checked test as the basic list, so a download the
                                // user has moved away from is not applied.
                                if (isCheckedAt(filmAdapter, position2) && fragment2 != null) {
                                    fragment2.runOnUITread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (status == 1 && FileUtil.isFileExist(path)) {
                                                RecordEffectBean.stickersConfig configTemp = filmAdapter.getStickers().get(position2);
                                                selectTemplate(String.valueOf(configTemp.getId())
                                                        , 3, path, path);

                                            } else {
                                                ToastUtil.show(fragment2.getContext(), "下载" +
                                                        filmAdapter.getStickers().get(position2).getId() + "失败,请重试");
                                                filmAdapter.getStickers().get(position2).setProgress(0);
                                                filmAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    });
                                }


                            }
                        }));
                    }
                });
        filmRecyclerView.setAdapter(filmAdapter);
    }

    /**
     * Binds the film page's permission guide, sets its visibility from the controller state, and
     * opens the material picker on click, first requesting storage permission when
     * WRITE_EXTERNAL_STORAGE is not yet held.
     */
    private void setupPermissionButton(View root) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(root, this, 118738666098197L).isSupported) {
            return;
        }
        permissionView = root.findViewById(ResIds.permissionButton);
        permissionView.getLayoutParams();
        updatePermissionView();
        permissionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KGPermission.hasPermissions(
                        fragment.getContext(),
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                )) {
                    RecordModelManager.getInstance().openMaterialPicker();
                } else {
                    // On grant the picker opens from onTokenAction; on denial the handler runs
                    // only the proxy guard, so nothing opens.
                    KGPermission
                            .with(fragment)
                            .runtime()
                            .permission(TakingUserImageUtil.storagePermissions)
                            .rationale(
                                    new KGCommonRational.Builder(fragment.getActivity())
                                            .setTitleResId(StringRes2.rationaleTitle)
                                            .setContentResId(StringRes2.rationaleContent)
                                            .setLocationResId(StringRes2.rationaleLocation)
                                            .setBusinessCodeAndCallback(true,
                                                    "4214100f-e962-11eb-8b1d-e0d55e1cf8a1", null)
                                            .build())
                            .onGranted(new GrantAction<List<String>>() {
                                @Override
                                public void onTokenAction(String token, List<String> data) {
                                    if (SwordSwitches.switches2 != null
                                            && SwordProxy.proxy2Arg(token, data, this, 118566867403797L).isSupported) {
                                        return;
                                    }
                                    RecordModelManager.getInstance().openMaterialPicker();
                                }
                            })
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    if (SwordSwitches.switches2 != null) {
                                        SwordProxy.proxy1Arg(data, this, 118188910276117L);
                                    }
                                }
                            })
                            .start();

                }
                // The controller is dismissed right after the click is handled, whichever branch
                // ran, including right after the permission request is started.
                if (videoController != null) {
                    videoController.dismiss();
                }
            }
        });

    }

    /**
     * Gives each template list a four-column grid; it runs once per list because page setup is
     * guarded by the pageNeedsSetup tag, and a second call would add one more spacing decoration.
     */
    private void setupGrid(final RecordRecyclerView recyclerView) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(recyclerView, this, 118717191261712L).isSupported) {
            return;
        }
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 4));
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.addItemDecoration(new GridSpacingDecoration(4, 0, false));
    }

    /**
     * Wires the video grid; it also returns early without a host fragment, because the adapter
     * needs the fragment's context.
     */
    private void setupVideoList(View root) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(root, this, 118682831522832L).isSupported) {
            return;
        }
        if (fragment2 == null) {
            return;
        }
        videoRecyclerView = (RecordRecyclerView) root.findViewById(ResIds.videoList);
        if (videoRecyclerView == null) {
            return;
        }
        setupGrid(videoRecyclerView);
        videoAdapter = new KtvStickerAdapter(2, fragment2, fragment2.getContext(),
                new OnObjCallback<Integer>() {
                    @Override
                    public void call(final Integer position) {
                        if (SwordSwitches.switches2 != null
                                && SwordProxy.proxy1Arg(position, this, 118193205243414L).isSupported) {
                            return;
                        }
                        final RecordEffectBean.stickersConfig item = videoAdapter.getStickers().get(position);

                        // On API level 26 (O) and below, video templates are refused with a toast
                        // before any index or check state changes, so the tapped cell never shows
                        // as selected.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                            ToastUtil.show(AppState.getContext(), "暂不支持视频模版");
                            return;
                        }


                        // Repeated taps on the checked row are ignored, as in the other lists; the
                        // index is updated only after the API check has passed.
                        if (selectedVideoIndex == position && item.isCheck) {
                            return;
                        }
                        selectedVideoIndex = position;
                        final String url = "https://res.cdn.example" + item.getResourceUrl();
                        final String path = GlobalEnv.RECORD_EFFECT_DIR + Md5Hasher.hash(url);
                        checkItemAt(videoAdapter, position);
                        boolean fileExists = FileExistenceUtil.fileExists(path);
                        if (fileExists) {
                            // Video templates also pass the local path as krcParams.
                            selectTemplate(String.valueOf(item.getId()), 2, path, path);
                            return;
                        }
                        ThreadUtils2.runOnWorkerThread(new RecordEffectDownloadRunnable(url, position, new RecordEffectDownloadRunnable.onDownloadListener() {
                            @Override
                            public void onProgress(final int position2, final int progress) {
                                if (SwordSwitches.switches2 != null
                                        && SwordProxy.proxy2Arg(position2, progress, this, 118210385113106L).isSupported) {
                                    return;
                                }
                                if (fragment2 == null) {
                                    return;
                                }
                                fragment2.runOnUITread(new Runnable() {
                                    @Override
                                    public void run() {
                                        videoAdapter.getStickers().get(position2).setProgress(progress);
                                        videoAdapter.notifyDataSetChanged();
                                    }
                                });

                            }

                            @Override
                            public void onComplete(final int status, final int position2, final String path) {
                                if (SwordSwitches.switches2 != null
                                        && SwordProxy.proxy3Arg(status, position2, path, this, 118214680080403L).isSupported) {
                                    return;
                                }
                                // The completion callback applies the template only if its row is
                                // still checked, and otherwise leaves the current selection alone.
                                if (isCheckedAt(videoAdapter, position2) && fragment2 != null) {
                                    fragment2.runOnUITread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (status == 1 && FileUtil.isFileExist(path)) {
                                                RecordEffectBean.stickersConfig configTemp = videoAdapter.getStickers().get(position2);

                                                selectTemplate(String.valueOf(configTemp.getId())
                                                        , 2, path, path);

                                            } else {
                                                ToastUtil.show(fragment2.getContext(), "下载" +
                                                        videoAdapter.getStickers().get(position2).getId() + "失败,请重试");
                                                videoAdapter.getStickers().get(position2).setProgress(0);
                                                videoAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    });
                                }


                            }
                        }));
                    }
                });
        videoRecyclerView.setAdapter(videoAdapter);
    }


    /**
     * Finds the pager and tabs under rootView2, styles the tabs, installs a lazily filled page
     * adapter and links the tab and pager selections in both directions.
     */
    private void setupPages() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 118665651653140L).isSupported) {
            return;
        }
        pageView = (SwipeViewPage) rootView2.findViewById(ResIds.viewPager);
        tabView = (KtvSwipeTabView) rootView2.findViewById(ResIds.tabView);

        // Tab titles are added in the same order as pageTypes, with the video title present only
        // when the video type is present, so tab index equals pager position.
        final List<String> tabTitles = new ArrayList<>(5);
        tabTitles.add("基础模版");
        if (!noVideoTab) {
            tabTitles.add("视频模版");
        }
        tabTitles.add("影集模版");
        tabView.setTabArray(tabTitles);

        // Light mode uses compact tabs: 15dp side margins, UI type 1 and 13-size text for the
        // selected, unselected and item states.
        if (lightMode) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
            params.leftMargin = params.rightMargin = SystemUtils.dipToPx(15f);
            tabView.setLayoutParams(params);
            tabView.setCurrentUiType(1);
            tabView.setSelectedTabSize(13f);
            tabView.setUnSelectedTabSize(13f);
            tabView.setTabItemSize(13f);
        } else {
            // ColorStateList uses the first state set that matches, so the four active states map
            // to tabSelected and the final empty set catches every other state as tabNormal;
            // moving the empty set earlier would make it match everything.
            tabView.setTabTitleTextColor(
                    new ColorStateList(new int[][]{
                            new int[]{android.R.attr.state_pressed},
                            new int[]{android.R.attr.state_selected},
                            new int[]{android.R.attr.state_focused},
                            new int[]{android.R.attr.state_checked},
                            new int[]{}
                    },

                            new int[]{getResources().getColor(ColorRes2.tabSelected), getResources().getColor(ColorRes2.tabSelected),
                                    getResources().getColor(ColorRes2.tabSelected),
                                    getResources().getColor(ColorRes2.tabSelected),
                                    getResources().getColor(ColorRes2.tabNormal)}));
            tabView.setTabItemSize(16f);
            tabView.setTabIndicatorColor(SkinManager.getInstance().getColor(SkinColorKey.GRADIENT_COLOR));
        }

        pageView.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageTypes.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                if (SwordSwitches.switches2 != null) {
                    SwordProxyResult result = SwordProxy.proxy2Arg(view, object, this, 118446608317969L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                return view == object;
            }

            // Pages are cached in pageViews by type, so a page removed by destroyItem is reused
            // instead of inflated again; new pages are inflated without a parent, tagged as
            // needing setup, and filled later in setPrimaryItem.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = pageViews.get(pageTypes[position]);
                if (view == null) {
                    LayoutInflater inflater = LayoutInflater.from(container.getContext());
                    switch (pageTypes[position]) {
                        case 1:
                            view = inflater.inflate(ModuleLayoutRes.basicPage, null);
                            break;
                        case 2:
                            view = inflater.inflate(ModuleLayoutRes.videoPage, null);
                            break;
                        case 3:
                            view = inflater.inflate(ModuleLayoutRes.filmPage, null);
                            // In light mode the film page's permission button wraps its content
                            // and is centred, but only when its layout params are FrameLayout
                            // ones; permissionView is bound here before setupPermissionButton
                            // runs.
                            if (lightMode) {
                                permissionView = view.findViewById(ResIds.permissionButton);
                                if (permissionView != null) {
                                    ViewGroup.LayoutParams params = permissionView.getLayoutParams();
                                    if (params instanceof FrameLayout.LayoutParams) {
                                        params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                                        ((FrameLayout.LayoutParams) params).gravity = Gravity.CENTER;
                                    }
                                }
                            }
                            break;
                        default:
                            view = new View(container.getContext());
                            break;

                    }
                    // Caching and tagging happen only for a newly inflated view, so a reused page
                    // keeps its pageNeedsSetup value and is never set up twice.
                    pageViews.put(pageTypes[position], view);
                    view.setTag(ResIds.pageNeedsSetup, Boolean.TRUE);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy3Arg(container, position, object, this, 118455198252563L).isSupported) {
                    return;
                }
                // Only detaches the view; it stays in pageViews together with its adapter and
                // selection state.
                if (object instanceof View) {
                    container.removeView((View) object);
                }
            }

            // The pager calls this for the current page, possibly many times; the pageNeedsSetup
            // tag ensures each page's list is built, filled and given its initial selection only
            // the first time.
            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy3Arg(container, position, object, this, 118450903285266L).isSupported) {
                    return;
                }
                super.setPrimaryItem(container, position, object);

                int type = pageTypes[position];
                View view = pageViews.get(type);
                if (view != null && view.getTag(ResIds.pageNeedsSetup) instanceof Boolean && (Boolean) view.getTag(ResIds.pageNeedsSetup)) {
                    RecordModelManager manager = RecordModelManager.getInstance();
                    RecordModelParams params = manager.getSelectedParams();
                    // Basic page: after filling, the manager's cover info goes through
                    // onModelUpdated, which changes the first sticker only if that info is a
                    // String. With no selected params the "0" entry is checked; a saved basic
                    // selection is restored by id.
                    if (type == 1) {
                        setupBasicList(view);
                        fillList(basicAdapter, type);
                        onModelUpdated(1, manager.getCoverInfo());
                        if (params == null) {
                            checkItemByIdValue(basicAdapter, "0");
                        } else {
                            if (params.type == 1) {
                                checkItemByIdValue(basicAdapter, params.selectName);
                            }
                        }
                    } else if (type == 2) {
                        // Video page: a saved selection is restored only when the selected params
                        // are of type 2; otherwise no row is checked.
                        setupVideoList(view);
                        fillList(videoAdapter, type);
                        if (params != null && params.type == 2) {
                            checkItemByIdValue(videoAdapter, params.selectName);
                        }
                    } else if (type == 3) {
                        setupFilmList(view);
                        setupPermissionButton(view);
                        fillList(filmAdapter, type);
                        // Outside light mode, available photo frame data pre-checks row 0, and a
                        // saved film selection then overrides it by id, because checkItemByIdValue
                        // resets every flag in the list.
                        if (!lightMode && RecordModelManager.getInstance().getPhotoFrameData() != null) {
                            checkItemAt(filmAdapter, 0);
                        }
                        if (params != null && params.type == 3) {
                            checkItemByIdValue(filmAdapter, params.selectName);
                        }

                    }
                    // Marks the page as set up so later setPrimaryItem calls for it skip all of
                    // the above.
                    view.setTag(ResIds.pageNeedsSetup, Boolean.FALSE);
                }
            }
        });
        pageView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy3Arg(position, positionOffset, positionOffsetPixels, this, 119400091071511L).isSupported) {
                    return;
                }
                if (pageView == null) {
                    return;
                }
                if (tabView != null) {
                    // Moves the tab indicator in step with the drag offset, so it follows the
                    // finger instead of jumping when the page settles.
                    tabView.updateIndicatorByCoordinate(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBackPage) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy2Arg(position, isBackPage, this, 119404386039312L).isSupported) {
                    return;
                }
                if (tabView != null) {
                    tabView.setCurrentItem(position);
                }
                // Keeps currentModelType in step with the visible page; syncCheckedState reads it
                // to decide which list to resync.
                currentModelType = pageTypes[position];
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelectedAfterAnimation(final int position) {
                if (SwordSwitches.switches2 != null) {
                    SwordProxy.proxy1Arg(position, this, 119408681006609L);
                }
            }
        });
        tabView.setOnTabSelectedListener(new SwipeTabView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy1Arg(position, this, 118944824531477L).isSupported) {
                    return;
                }
                // A tab tap switches the pager with animation; the pager's onPageSelected then
                // sets the tab and currentModelType, so both paths end in the same state.
                pageView.switchToPage(position, true);
            }
        });
    }

    /**
     * 该位置的模板是否仍为选中状态
     */
    private boolean isCheckedAt(final KtvStickerAdapter adapter,
                                @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) final int position) {
        // Returns false for a missing adapter, a missing list or a position past the end; for
        // example, with 5 stickers, position 5 is false, so a completion callback for a list that
        // has shrunk does nothing.
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(adapter, position, this, 118691421457426L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return adapter != null
                && adapter.getStickers() != null
                && adapter.getStickers().size() > position
                && adapter.getStickers().get(position).isCheck;
    }

    /**
     * Null params report onLoaded(false) at once, so selectTemplate renders nothing. A helper
     * already prepared for equal params gets the listener added and is not rebuilt; otherwise the
     * old helper is destroyed and the manager is requested on the main thread, with
     * DexLoadErrorAction handling a load failure.
     */
    private void prepareAfterEffect(RecordModelParams params,
                                    final IRecordAfterEffectResHelper.OnRecordEffectResLoadedListener listener) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy2Arg(params, listener, this, 118695716424723L).isSupported) {
            return;
        }
        if (params == null) {
            if (listener != null) {
                listener.onLoaded(false);
            }
        } else {
            if (afterEffectResHelper != null) {
                if (afterEffectResHelper.isPreparedFor(params)) {
                    afterEffectResHelper.addOnLoadedListener(listener);
                    return;
                }
                afterEffectResHelper.destroy();
            }
            KtvModule.observeManagerOnMain("RecordModelManager.prepareAfterEffectRes").subscribe(new Action1<IKtvTargetManager>() {
                @Override
                public void call(IKtvTargetManager manager) {
                    if (SwordSwitches.switches2 == null
                            || !SwordProxy.proxy1Arg(manager, this, 118897579890706L).isSupported) {
                        manager.createAfterEffectResHelper();
                        throw null;
                    }
                }
            }, new DexLoadErrorAction());
        }
    }

    /**
     * Loads the stickers for a model type into the adapter. In light mode the basic list is a copy
     * with EMPTY_STICKER inserted at index 0, so the manager's own list is not changed and every
     * basic row index is one higher than in the manager list.
     */
    private void fillList(KtvStickerAdapter adapter,
                          @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) final int modelType) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy2Arg(adapter, modelType, this, 118678536555031L).isSupported) {
            return;
        }
        List<RecordEffectBean.stickersConfig> stickersConfigs = RecordModelManager.getInstance().getStickers(modelType);
        if (lightMode && modelType == 1) {
            stickersConfigs = new ArrayList<>(stickersConfigs);
            stickersConfigs.add(0, RecordModelManager.EMPTY_STICKER);
        }
        adapter.setStickers(stickersConfigs);
        adapter.notifyDataSetChanged();
    }

    /**
     * Entry point for applying a chosen template: it takes the krc path from the manager first. In
     * light mode a template that differs from the applied one is rendered only after after-effect
     * preparation reports started; every other case renders at once.
     */
    private void selectTemplate(final String id, final int type, final String path, final String krcParams) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy4Arg(id, type, path, krcParams, this, 118704306359317L).isSupported) {
            return;
        }
        krcPath = RecordModelManager.getInstance().getKrcPath();
        if (DebugLog.isDebug) {
            DebugLog.e("tplog", "selectModel >>>>>> 开始设置模板" + id);
        }

        if (lightMode && isDifferentModel(id, type)) {
            RecordModelParams params = new RecordModelParams();
            params.type = type;
            params.path = path;
            params.krcPath = krcPath;
            params.krcParams = krcParams;
            params.selectName = id;
            prepareAfterEffect(params, new IRecordAfterEffectResHelper.OnRecordEffectResLoadedListener() {
                @Override
                public void onLoaded(boolean started) {
                    if (SwordSwitches.switches2 != null
                            && SwordProxy.proxy1Arg(started, this, 118395068709397L).isSupported) {
                        return;
                    }
                    if (started) {
                        renderTemplate(id, type, path, krcParams);
                    }
                }
            });
        } else {
            renderTemplate(id, type, path, krcParams);
        }


    }

    /**
     * Stores the params in RecordTemplateHelper right away, then schedules the real setTemplate
     * through runDelayed for the type and asks the controller to render a frame. Nothing happens
     * without a controller.
     */
    private void renderTemplate(final String id, final int type, final String path, final String krcParams) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy4Arg(id, type, path, krcParams, this, 118708601326614L).isSupported) {
            return;
        }
        if (videoController == null) {
            return;
        }
        RecordTemplateHelper.getInstance().applyRecordParams(type, path, krcParams, krcPath, id);
        videoController.runDelayed(type, new Runnable() {
            @Override
            public void run() {
                if (videoController == null) {
                    return;
                }
                // The deferred step runs later, so it checks the controller again and stops,
                // logging in debug builds, when no template adapter is available yet.
                ITemplateAdapter templateAdapter = videoController.getITemplateAdapter();
                if (templateAdapter == null) {
                    if (DebugLog.isDebug) {
                        DebugLog.e("tplog", "selectModel >>>>>> 模板接口为空");
                    }
                    return;
                }
                // When the top fragment's simple name is not AccompanyPrepareFragment and the
                // manager's current type is 2, a RecordModelEvent(8) is posted instead of setting
                // the template.
                if (!TextUtils.equals(TopFragmentProvider.getCurrentFragment().getClass().getSimpleName(), "AccompanyPrepareFragment")
                        && RecordModelManager.getInstance().getCurrentType() == 2) {
                    EventBus.getDefault().post(new RecordModelEvent(8));
                    return;
                }
                if (DebugLog.isDebug) {
                    DebugLog.e("tplog", "selectModel >>>>>> 渲染模板 " + id);
                }

                RecordTemplateHelper.getInstance().setTemplate(templateAdapter, type, path, krcParams, krcPath, id);
            }
        });
        videoController.renderOnFrame();
    }

    /**
     * 设置第几个为选中的，其他的去选中，并通知选中的模板id
     */
    private void checkItemAt(final KtvStickerAdapter adapter, final int position) {
        // Unchecks the other two adapters, checks only the row at position, remembers it as
        // lastSelectedConfig unless it came from the video list, and posts RecordModelEvent(9,
        // id). An out-of-range position leaves every row unchecked, and with an empty id no event
        // is posted; a null list skips all of this.
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy2Arg(adapter, position, this, 118730076163603L).isSupported) {
            return;
        }
        String id = "";
        final List<RecordEffectBean.stickersConfig> stickers = adapter.getStickers();
        if (stickers != null) {
            uncheckOthers(adapter);
            for (int i = 0; i < adapter.getStickers().size(); i++) {
                RecordEffectBean.stickersConfig configTemp = adapter.getStickers().get(i);
                configTemp.isCheck = i == position;
                if (configTemp.isCheck) {
                    id = configTemp.getId();
                    if (adapter != videoAdapter) {
                        lastSelectedConfig = configTemp;
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(id)) {
            EventBus.getDefault().post(new RecordModelEvent(9, id));
        }

    }

    /**
     * 设置列表中对应id的item为选中，其他的去选中
     */
    private void checkItemByIdValue(final KtvStickerAdapter adapter, String id) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy2Arg(adapter, id, this, 118734371130900L).isSupported) {
            return;
        }
        // Unlike checkItemAt, the other adapters are cleared even when this list is null, and no
        // event is posted; a null id becomes "", which matches only stickers whose id is "".
        uncheckOthers(adapter);
        if (id == null) {
            id = "";
        }
        final List<RecordEffectBean.stickersConfig> stickers = adapter.getStickers();
        if (stickers != null) {
            for (int i = 0; i < stickers.size(); i++) {
                stickers.get(i).isCheck = id.equals(stickers.get(i).getId());
            }
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * 为基础模版列表的第一项设置默认封面
     */

    private void loadDefaultBasicList() {
        // Puts the first default cover URL on the first basic sticker, at most once per panel: it
        // is skipped after a previous success, with no cover URLs, or when getFrom() is "22". The
        // flag is set only when the sticker list is non-empty, so an empty list is tried again on
        // the next refreshSelection.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 118700011392020L).isSupported) {
            return;
        }
        if (defaultListLoaded ||
                RecordModelManager.getInstance().getDefaultCoverUrls() == null
                || RecordModelManager.getInstance().getDefaultCoverUrls().size() == 0
                || TextUtils.equals(RecordModelManager.getInstance().getFrom(), "22")
        ) {
            return;
        }

        final List<RecordEffectBean.stickersConfig> stickers = RecordModelManager.getInstance().getStickers(1);
        if (stickers != null && !stickers.isEmpty()) {
            defaultListLoaded = true;
            final String path = RecordModelManager.getInstance().getDefaultCoverUrls().get(0);
            stickers.get(0).setImgUrl(path);
            // With the basic list already built, the manager's list is pushed into it; otherwise
            // the cover is handed to the manager through setDefaultCover.
            if (basicAdapter != null) {
                basicAdapter.setStickers(stickers);
                basicAdapter.notifyDataSetChanged();
            } else {

                RecordModelManager.getInstance().setDefaultCover(path);
            }
        }
    }

    public void setOverlayView(View overlayView) {
        this.overlayView = overlayView;
    }

    /**
     * Needs both a controller and a bound permission guide: a showing controller goes through
     * onControllerReady, otherwise the guide is shown and the film list dimmed to 20% opacity,
     * matching the film click check that ignores taps in that state.
     */
    private void updatePermissionView() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 118742961065494L).isSupported) {
            return;
        }
        if (videoController != null && permissionView != null) {
            if (videoController.isShowing()) {
                onControllerReady();
            } else {
                permissionView.setVisibility(View.VISIBLE);
                filmRecyclerView.setAlpha(0.2f);
            }
        }
    }

    /**
     * 视频控制器就绪后，隐藏影集模版的权限引导并默认选中第一项
     */
    public void onControllerReady() {
        // Hides the guide and restores full opacity, then checks film row 0 only when nothing or
        // row 0 was selected, so a user's choice further down is kept. checkItemAt only marks the
        // row and posts the selection event; it neither downloads nor renders.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 118747256032791L).isSupported) {
            return;
        }
        if (permissionView != null) {
            permissionView.setVisibility(View.GONE);
            filmRecyclerView.setAlpha(1f);
        }
        if (selectedFilmIndex == 0 || selectedFilmIndex == -1) {
            if (filmAdapter != null) {
                selectedFilmIndex = 0;
                checkItemAt(filmAdapter, 0);
            }
        }
    }


    /**
     * 提供给外部可以自己决定是否选中
     */
    public void selectConfig(final RecordEffectBean.stickersConfig config) {
        // Until the pager has a width and an adapter, the call is deferred to a global layout
        // listener that re-checks on each layout, calls selectConfig again once both exist and
        // then unregisters.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(config, this, 118674241587734L).isSupported) {
            return;
        }
        if (pageView == null || config == null) {
            return;
        }
        if (pageView.getWidth() == 0 || pageView.getAdapter() == null) {
            final ViewTreeObserverRegister register = new ViewTreeObserverRegister();
            register.register(pageView, new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (SwordSwitches.switches2 != null
                            && SwordProxy.proxy0Arg(this, 118854630217232L).isSupported) {
                        return;
                    }
                    if (pageView.getWidth() == 0 || pageView.getAdapter() == null) {
                        return;
                    }
                    selectConfig(config);
                    register.unregister();
                }
            });
            return;
        }
        // Forwards the id to the list for the config's model type; film selection happens only
        // while the controller is showing, and a type whose list is not built, such as video when
        // its tab is absent, is skipped.
        switch (config.getModeltype()) {
            case 1:
                if (basicAdapter != null) {
                    basicAdapter.selectById(config.getId());
                }
                break;
            case 2:
                if (videoAdapter != null) {
                    videoAdapter.selectById(config.getId());
                }
                break;
            case 3:
                if (videoController != null && filmAdapter != null && videoController.isShowing()) {
                    filmAdapter.selectById(config.getId());
                }
                break;
        }
        // The manager's current type and the type-change event are updated even when no list took
        // the selection.
        RecordModelManager.getInstance().setCurrentType(config.getModeltype());
        EventBus.getDefault().post(new RecordModelEvent(1, Integer.valueOf(config.getModeltype())));

    }

    /**
     * Only stores the flag; it affects layout only if set before attachView, since panel sizing,
     * tab styling and film page inflation read it once.
     */
    public void setLightMode(boolean lightMode) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(lightMode, this, 118657061718546L).isSupported) {
            return;
        }
        this.lightMode = lightMode;
    }

    /**
     * Sizes and styles the panel root, builds the pages and opens the page for the manager's
     * current type; this must run before refreshSelection or selectConfig can do anything.
     */
    @Override
    public void attachView(View root) {
        super.attachView(root);
        rootView2 = root;
        View panel = root.findViewById(ResIds.effectPanel);
        if (panel != null) {
            // Light mode lets the panel wrap its content; otherwise the panel height is fixed at
            // 203dp when the manager reports a large-screen layout but the device itself does not,
            // and the panel background is set.
            if (lightMode) {
                ViewGroup.LayoutParams params = panel.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                panel.setLayoutParams(params);
            } else {
                if (RecordModelManager.isLargeScreen()) {
                    if (!DeviceInfoUtils.isLargeScreen(AppState.getContext())) {
                        ViewGroup.LayoutParams params = panel.getLayoutParams();
                        params.height = SystemUtils.dipToPx(203f);
                        panel.setLayoutParams(params);
                    }
                }
                panel.setBackgroundResource(DrawableRes2.panelBackground);
            }
        }
        setupPages();
        currentModelType = RecordModelManager.getInstance().getCurrentType();
        // An unknown current type falls back to position 0; pager and tabs are both set directly
        // so they agree from the start.
        int position = indexOfPageType(currentModelType);
        pageView.setCurrentItem(position);
        tabView.setCurrentItem(position);
    }

    /**
     * Re-syncs the panel with the manager: moves to the page for the current type, updates the
     * permission guide, re-derives the checked rows and tries the default cover once more; it
     * assumes attachView has already run.
     */
    public void refreshSelection() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 118669946620437L).isSupported) {
            return;
        }
        currentModelType = RecordModelManager.getInstance().getCurrentType();
        int position = indexOfPageType(currentModelType);
        pageView.setCurrentItem(position);
        tabView.setCurrentItem(position);
        updatePermissionView();
        syncCheckedState();
        loadDefaultBasicList();
    }

    /**
     * 领域层数据修改后执行的操作
     */
    public void onModelUpdated(int type, Object params) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy2Arg(type, params, this, 118760140935186L).isSupported) {
            return;
        }
        // Any UpdateModelInfo ends here; only a basic-type update in light mode refills the basic
        // list, which also puts EMPTY_STICKER back at the front.
        if (params instanceof UpdateModelInfo) {
            if (((UpdateModelInfo) params).type == 1) {
                if (basicAdapter != null && lightMode) {
                    fillList(basicAdapter, 1);
                }
            }
            return;
        }
        // A String for type 1 is a cover image path for the first basic sticker; it is ignored
        // when getFrom() is "22" or when the first sticker's id is "22".
        if (type == 1) {
            if (params instanceof String) {

                boolean isTr21Concert = TextUtils.equals(RecordModelManager.getInstance().getFrom(), "22");


                if (isTr21Concert) {
                    return;
                }
                List<RecordEffectBean.stickersConfig> stickers = RecordModelManager.getInstance().getStickers(1);
                if (stickers == null || stickers.isEmpty()) {
                    return;
                }
                if (TextUtils.equals(stickers.get(0).getId(), "22")) {
                    return;
                }
                String path = (String) params;

                stickers.get(0).setImgUrl(path);
                // Setting the flag here stops loadDefaultBasicList from later replacing this cover
                // with a default one.
                defaultListLoaded = true;
                if (basicAdapter != null) {
                    if (lightMode) {
                        basicAdapter.notifyItemChanged(0);
                    } else {
                        // Outside light mode the adapter's first row is updated and selected only
                        // when getFrom() is "42" and the current type is basic, and selection
                        // happens only if nothing or row 0 was already selected.
                        if (TextUtils.equals(RecordModelManager.getInstance().getFrom(), "42")
                                && RecordModelManager.getInstance().getCurrentType() == 1) {
                            List<RecordEffectBean.stickersConfig> adapterData = basicAdapter.getStickers();
                            if (adapterData != null && adapterData.size() > 0) {
                                adapterData.get(0).setImgUrl(path);
                                if (selectedBasicIndex == 0 || selectedBasicIndex == -1) {
                                    selectedBasicIndex = 0;
                                    checkItemAt(basicAdapter, 0);
                                }
                            }

                        }
                    }

                }
            }
        }
    }

    /**
     * Re-derives the checked rows of the list for currentModelType from the manager's params for
     * that type. When the list, its stickers or the params are missing it returns without changes,
     * so old flags stay; otherwise ids are compared with the null-safe TextUtils.equals.
     */
    private void syncCheckedState() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 118725781196306L).isSupported) {
            return;
        }
        final KtvStickerAdapter src;
        switch (currentModelType) {
            case 1:
                src = basicAdapter;
                break;
            case 2:
                src = videoAdapter;
                break;
            case 3:
                src = filmAdapter;
                break;
            default:
                src = null;
                break;
        }
        RecordModelParams params = RecordModelManager.getInstance().getParamsByType(currentModelType);
        if (src == null || src.getStickers() == null || params == null) {
            return;
        }
        // Clearing the other adapters first keeps the checked row only in the list for the current
        // type.
        uncheckOthers(src);
        for (int i = 0; i < src.getStickers().size(); i++) {
            src.getStickers().get(i).isCheck = TextUtils.equals(params.selectName, src.getStickers().get(i).getId());
        }
        src.notifyDataSetChanged();
    }

    /**
     * Runs the proxy guard and then passes the destroy call to the base presenter.
     */
    @Override
    public void onDestroy() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 118773025837077L).isSupported) {
            return;
        }
        super.onDestroy();


    }
}
