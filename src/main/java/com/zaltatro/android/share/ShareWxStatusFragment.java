/*
 * Lets the user pick a background for a shareable status card of the current song, previews it,
 * and hands a snapshot of the card to the share delegate. onCreate takes the song from
 * ShareContext, and onViewCreated builds the local default entries, requests the share text, then
 * requests the remote background list, falling back to the cached list on error or a status other
 * than 1. Adapter events arrive on the event bus: a selection goes through selectBg and loadBg to
 * applyBlurBackground, which masks the foreground and blurs the backdrop. A preview event checks
 * login and storage permission, then opens the image chooser, and onActivityResult turns the
 * chosen photo into a background entry with id -2. bgList, adapter, currentBgId,
 * shareSong.albumName and the two static backgrounds are shared by all of these paths.
 */
package com.zaltatro.android.share;

import app.share.apm.LyricPosterConfig2;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.zaltatro.android.R;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.lyrics_video.LyricsVideoFiles;
import com.zaltatro.android.app.msgchat.image.entity.ImageEntry;
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.increase.base.ApiLifeCycleUtil;
import com.zaltatro.android.increase.base.BaseResponseDataEntity;
import com.zaltatro.android.share.countersign.entity.ShareBottomTitleEntity;
import com.zaltatro.android.share.entity.RendaLorBg;
import com.zaltatro.android.share.entity.RendaLorEntity;
import com.zaltatro.android.share.entity.RendaLorTip;
import com.zaltatro.android.share.protocol.ShareRendaLorProtocol;
import com.zaltatro.common.base.KGImageView;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.datacollect.view.KgDataRecylerView;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.sharev2.tools.ShareActivityDelegate;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.BitmapUtil;
import com.zaltatro.common.base.BlurUtil;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.TakingUserImageUtil;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.fanxing.pro.base.JsonUtils2;
import com.zaltatro.fanxing.shortvideo.player.event.ShareSongCompleteEvent;
import com.zaltatro.framework.share.delegateImpl.ShareSongDelegate;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.ktv.ums.util.CommonUtil;

import resids.StringRes2;

import app.realtime.ConfigManager2;

import java.util.ArrayList;
import java.util.List;

import app.rendalor.RendaLorAdapter;

import app.context2.AppState;

import app.font.ShareContext;

import app.user.CommonEnvManager;

import app.picker.ChooserItem;
import app.picker.PickerFactory;

import stats2.ShareDataReporter;

import calrovio.ShareChannelTracker;
import calrovio.ShareStatistics;

import app.account3.SubscriptionUtils;


import toast.ToastHelper;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@PageInfoAnnotation(id = 775825527)
public class ShareWxStatusFragment extends DelegateFragment implements View.OnClickListener {
    /**
     * chooseBgView shows the gradient-masked foreground and chooseBg2View is its copy inside
     * shareContentView; blurBgView, blurBg2View and bgView all receive the same blurred bitmap.
     */
    private ImageView chooseBgView, blurBgView, markView, chooseBg2View, blurBg2View, markView2;
    private KGImageView bgView;
    private View shareContentView;
    private KgDataRecylerView bgListView;
    private View allGoView;
    private TextView infoTextView;
    /**
     * Static, so they outlive this instance until onDestroyView nulls them; localWxBg always has
     * id -1, and pickedBg has id -2 and is reused for later picks.
     */
    public static RendaLorBg localWxBg, pickedBg;//本地默认背景，及用户从相册选择的图片背景
    /**
     * Entry with viewType 1, created only when upload sharing is enabled and then kept at position
     * 0, which is why positions are shifted by one when talking to the full-list page.
     */
    private RendaLorBg addBg;
    /**
     * Written on an io thread in onActivityResult, then read and deleted on the main thread once
     * decoding finishes.
     */
    private String cachePath;
    private RendaLorAdapter adapter;
    /**
     * Typical order is [addBg], localWxBg, then remote or cached items; a picked photo is inserted
     * at index 1, so with addBg present it sits between addBg and localWxBg.
     */
    private List<RendaLorBg> bgList = new ArrayList<>();
    private ShareSong shareSong;
    private Subscription blurSubscription, sendSubscription, listSubscription, tipSubscription;
    /**
     * Id of the applied background (-1 local default, -2 picked photo, otherwise the list item's
     * id), reported to statistics when sending.
     */
    private int currentBgId;
    private boolean isLoadingEnabled = true;
    /**
     * Set on an io thread once the share text request completes or fails; the send path waits one
     * second when it is still false.
     */
    private boolean tipLoaded;

    /**
     * Closes the page once a share of the WeChat type completes.
     */
    public void onEventMainThread(ShareSongCompleteEvent event) {
        if (event != null && event.getShareType() == ShareSongCompleteEvent.SHARE_TYPE_WECHAT) {
            finish();
        }
    }

    public void onEventMainThread(RendaLorAdapter.RendaLorEvent event) {
        // Drops events that arrive after the fragment is no longer alive, since every branch
        // touches views or the adapter.
        if (event == null || !isAlive()) return;
        if (event.getWhat() == RendaLorAdapter.RendaLorEvent.TYPE_SELECT) {
            RendaLorBg rendaLorBg = (RendaLorBg) event.getArgument(0);
            selectBg(rendaLorBg);
        } else if (event.getWhat() == RendaLorAdapter.RendaLorEvent.TYPE_PREVIEW) {
            // Not logged in: opens the login page instead of the image chooser.
            if (!CommonEnvManager.isLoggedIn()) {
                NavigationUtils.openPageByName(this, "微信状态");
                return;
            }
            // Granted leads to onStoragePermissionGranted, which opens the image chooser; denied
            // only shows a toast.
            KGPermission.with(this).runtime().permission(TakingUserImageUtil.STORAGE_PERMISSIONS)
                    .rationale(new KGCommonRational.Builder(getActivity())
                            .setTitleResId(StringRes2.storagePermissionTitle)
                            .setContentResId(com.zaltatro.common.R.string.tt_message_for_requiring_storage_permission)
                            .setLocationResId(com.zaltatro.common.R.string.tt_message_for_dismissing_required_permission)
                            .setBusinessCodeAndCallback(true, "7a081eae-cf83-11eb-bd3c-5c80b6429856", null).build())
                    .onGranted((name, permissions) -> {
                        onStoragePermissionGranted(name, permissions);
                    })
                    .onDenied(permissions -> {
                        onStoragePermissionDenied(permissions);
                    }).start();
        } else if (event.getWhat() == RendaLorAdapter.RendaLorEvent.TYPE_SELECT_ALL) {
            RendaLorBg rendaLorBg = (RendaLorBg) event.getArgument(0);
            // Falls back to position 0 when the second argument is missing or not an Integer.
            int index = event.getArgument(1) instanceof Integer ? (Integer) event.getArgument(1) : 0;
            if (rendaLorBg != null && event.items != null) {
                // The full-list page's items lack the add entry, so it is prepended and the
                // position shifted; for example, item 3 there becomes item 4 here, the reverse of
                // the subtraction in onClick.
                if (LyricPosterConfig2.isUploadShareEnabled()) {
                    event.items.add(0, addBg);
                    index += 1;
                }
                //用户在更多页选择后，同步列表并使选中项滚动到屏幕中央
                if (adapter != null) {
                    //把数据更新至列表中
                    bgList = event.items;
                    adapter.setItems(bgList);
                    adapter.selectItem(index);//当前选中第index项
                    LinearLayoutManager layoutManager = (LinearLayoutManager) bgListView.getLayoutManager();
                    // Places the selected item's start edge 34dp left of the screen's horizontal
                    // center.
                    layoutManager.scrollToPositionWithOffset(index, SystemUtils.getScreenWidth() / 2 - SystemUtils.dip2px(34));
                }
            }
        } else if (event.getWhat() == RendaLorAdapter.RendaLorEvent.TYPE_DELETE) {
            //当前列表为空或不足4项时，改用事件携带的列表
            if (!CollectionUtils.isEmpty(event.items) && (CollectionUtils.isEmpty(bgList) || bgList.size() < 4)) {
                if (LyricPosterConfig2.isUploadShareEnabled()) {
                    // Same prepend as for TYPE_SELECT_ALL, keeping the add entry at position 0.
                    event.items.add(0, addBg);
                }
                bgList = event.items;
                adapter.setItems(bgList);
            }
        }
    }

    /**
     * 加载数据
     */
    private void loadBgList(boolean isLocal) {
        // Cancels any load in flight so only one result updates the list; the fallback call from
        // the remote callbacks also passes through here.
        if (listSubscription != null && !listSubscription.isUnsubscribed()) {
            listSubscription.unsubscribe();
        }
        if (isLocal) {
            // The local path reads the cached entity and maps null or empty results to the default
            // entries only.
            listSubscription = Observable.just("")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(s -> queryLocalWxStates(s))
                    .subscribe(entity -> onLocalStatesLoaded(entity),
                            throwable -> onLocalStatesError(throwable));
        } else {
            // doOnNext runs before observeOn, so a successful response is cached on the io thread
            // before the list is updated on the main thread.
            listSubscription = ShareRendaLorProtocol.queryBgList2()
                    .subscribeOn(Schedulers.io())
                    .doOnNext(entity -> cacheWxStates(entity))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new rx.Subscriber<BaseResponseDataEntity<RendaLorEntity>>() {

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            throwable.printStackTrace();
                            //接口报错，则拉取本地
                            loadBgList(true);
                        }

                        @Override
                        public void onNext(BaseResponseDataEntity<RendaLorEntity> responseEntity) {
                            // Only status 1 with non-null data counts as success; anything else
                            // also falls back to the cache.
                            if (responseEntity != null && responseEntity.getData() != null && responseEntity.getStatus() == 1) {
                                //接口获取列表成功
                                updateBgList(responseEntity.getData().getList());
                            } else {
                                //拉取本地数据
                                loadBgList(true);
                            }
                        }
                    });
        }
    }

    /**
     * 构建本地默认背景项
     */
    private void buildLocalBgList(boolean isInit) {
        // Without a song there is nothing to build and bgList stays as it was.
        if (shareSong == null) return;
        // An existing non-empty list is appended to rather than replaced; updateBgList and
        // onActivityResult only call this when the list is empty.
        if (CollectionUtils.isEmpty(bgList)) {
            bgList = new ArrayList<>();
        }
        // A new add entry is created on every call, so addBg always refers to the entry in the
        // latest build.
        if (LyricPosterConfig2.isUploadShareEnabled()) {
            addBg = new RendaLorBg();
            addBg.viewType = 1;
            bgList.add(addBg);
        }
        localWxBg = new RendaLorBg();
        localWxBg.isFromLocal = true;
        localWxBg.viewType = 0;
        localWxBg.setId(-1);
        // albumName is used as a file path; when no file exists there the default entry keeps a
        // null path and loadBg falls back to the bundled drawable.
        String localPackBgPath = shareSong.albumName;
        if (FileUtil.isExist(localPackBgPath)) {
            localWxBg.path = localPackBgPath;
            localWxBg.setImg_url(localPackBgPath);
            localWxBg.setThumb_img_url(localPackBgPath);
        } else {
            // Nulled so that the initial build clears shareSong.albumName instead of keeping a
            // path with no file behind it.
            localPackBgPath = null;
        }
        bgList.add(localWxBg);
        // Only the first call from onViewCreated attaches the adapter, applies the default preview
        // and fills the song text; later calls only rebuild entries.
        if (isInit) {
            loadBg(localWxBg);
            bgListView.setAdapter(adapter);
            // shareSong.albumName holds the path of the applied background; selectBg overwrites it
            // on each selection.
            shareSong.albumName = localPackBgPath;
            adapter.setItems(bgList);
            currentBgId = localWxBg.getId();
            if (infoTextView != null) {
                infoTextView.setText(shareSong.trackName + "-" + shareSong.artistName);
            }
        }
    }

    /**
     * 读取本地缓存的状态列表
     */
    private RendaLorEntity queryLocalWxStates(String str) {
        // Delegates to the cached-entity reader of the full-list fragment; the string argument is
        // ignored.
        return ShareRendaLorAllFragment.readCachedEntity(getActivity());
    }

    /**
     * onNext事件
     */
    private void onLocalStatesLoaded(RendaLorEntity entity) {
        // An empty cache still goes through updateBgList so the default entries are built.
        if (entity == null || CollectionUtils.isEmpty(entity.getList())) {
            updateBgList(null);
            return;
        }
        updateBgList(entity.getList());
    }

    /**
     * onError事件
     */
    private void onLocalStatesError(Throwable throwable) {
        // Even on error the list is rebuilt with the default entries, so the picker never stays
        // empty.
        throwable.printStackTrace();
        updateBgList(null);
    }

    /**
     * Stores the response data as JSON under a fixed cache name and key, only for status 1;
     * caching errors are swallowed so the stream continues, and the entity is always passed on
     * unchanged.
     */
    private BaseResponseDataEntity cacheWxStates(BaseResponseDataEntity entity) {
        if (entity != null && entity.getData() != null && entity.getStatus() == 1) {
            try {
                ACache.get(getActivity(), "ACACHE_SHARE_WX_STATE")
                        .put("ACACHE_SHARE_WX_STATE_LIST", new Gson().toJson(entity.getData()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return entity;
    }

    /**
     * The permission name and list are ignored; a grant simply opens the image chooser.
     */
    private void onStoragePermissionGranted(String name, List<String> permissions) {
        showLoginDialog();
    }

    /**
     * Static and uses the application context, so it works even if the fragment is gone when the
     * denial arrives.
     */
    private static void onStoragePermissionDenied(List<String> permissions) {
        ToastHelper.show(AppState.getContext(), StringRes2.storagePermissionDenied, 0);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Taps within 700 ms of the previous one are dropped, preventing duplicate sends or page
        // openings.
        if (CommonUtil.isFastClick(700)) return;
        if (i == R.ViewIdResources.kg_all_go) {//跳转选择更多界面
            ShareStatistics.INSTANCE.reportEntryClick();
            Bundle args = new Bundle();
            // Subtracts the add entry's slot so the full-list page receives a position in its own
            // list, which has no add entry.
            int index = LyricPosterConfig2.isUploadShareEnabled() ? 1 : 0;
            args.putInt("KEY_SHARE_WX_SELECT_POS", adapter.getSelectedPosition() - index);
            startFragment(ShareRendaLorAllFragment.class, args);
        } else if (i == R.ViewIdResources.kg_send_bottom || i == R.ViewIdResources.kg_ok_btn) {//分享到微信
            // Stops early when sharing is not possible right now.
            if (!SystemUtils.canShare(getActivity())) return;
            ShareChannelTracker.reportWechatStorySend(currentBgId, "", String.valueOf(shareSong.getId()));
            //埋点
            ShareStatistics.INSTANCE.reportSvar(String.valueOf(currentBgId));
            // Copies the current masked preview into the card view before it is captured.
            chooseBg2View.setImageDrawable(chooseBgView.getDrawable());
            if (shareSong != null) {
                // The card view is made visible only long enough to be drawn into a bitmap, and
                // hidden again before the share sheet opens.
                shareContentView.setVisibility(View.VISIBLE);
                // Runs on a new thread: the card is captured into shareSong.coverBitmap2, and if
                // the share text has not arrived yet, it is requested again and the thread sleeps
                // one second so loadTips can still fill shareSong.ownerId.
                sendSubscription = Observable.just("")
                        .map(new Func1<String, String>() {
                            @Override
                            public String call(String s) {
                                captureContentBitmap();
                                if (!tipLoaded) {
                                    loadTips();
                                    try {
                                        //等待1秒，以便取到分享文案
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The emitted value is ignored; the subscriber only needs the
                                // signal that capturing finished.
                                return null;
                            }
                        })
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Action1<String>() {
                                    @Override
                                    public void call(String s) {
                                        // Back on the main thread the card is hidden and the share
                                        // delegate is shown with the prepared song.
                                        shareContentView.setVisibility(View.INVISIBLE);
                                        ShareActivityDelegate delegate = new ShareSongDelegate(shareSong, 20);
                                        Initiator initiator = ShareDataReporter.getInitiator(shareSong.getTalleRel(), "ShareRendaLor");
                                        delegate.show(getActivity(), initiator);
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        throwable.printStackTrace();
                                    }
                                });
            }
        } else if (i == R.ViewIdResources.btn_back) {
            finish();
        }
    }

    /**
     * 选中背景项并更换预览背景
     */
    private void selectBg(RendaLorBg rendaLorBg) {
        // A null background changes nothing; otherwise the preview, albumName and currentBgId move
        // together.
        if (shareSong == null) return;
        //更新当前的选择项
        if (rendaLorBg != null) {
            // The picked photo has no remote URL, so its bitmap is already kept in cacheBitmap and
            // is applied directly.
            if (rendaLorBg.getId() == -2) {
                applyBlurBackground(rendaLorBg.cacheBitmap);//用户的背景Bitmap在本地
            } else {
                loadBg(rendaLorBg);
            }
            shareSong.albumName = rendaLorBg.path;
            currentBgId = rendaLorBg.getId();
        }
    }

    /**
     * 截取要分享的内容区域
     */
    private void captureContentBitmap() {
        // The bitmap takes the view's current size; if the view has zero width or height,
        // createBitmap throws, and the error reaches the send subscriber's error handler.
        if (shareSong == null) return;
        Bitmap bitmap = Bitmap.createBitmap(shareContentView.getWidth(), shareContentView.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        shareContentView.draw(canvas);
        if (bitmap != null) {
            shareSong.coverBitmap2 = bitmap;
        }
    }

    /**
     * Builds a copy of the bitmap whose top and bottom edges fade to transparent, in two SRC_IN
     * passes that scale the picture's pixels by a vertical gradient's alpha; the source bitmap is
     * not changed.
     */
    private void applyGradientMask(Bitmap bitmap, ImageView imageView) {
        if (imageView == null) return;
        if (bitmap == null || bitmap.isRecycled()) return;
        //平板/大屏时按比例完整显示图片
        if (SystemUtils.isLargeScreen() || ScreenLayoutHelper.isPadLayout()) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        try {
            Bitmap shaderBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(shaderBitmap);
            Paint paint = new Paint();
            //垂直方向上方70%保持不透明，70%到100%范围内逐渐淡出为透明
            LinearGradient linearGradient = new LinearGradient(0, bitmap.getHeight() * 0.7f,
                    0, bitmap.getHeight(),
                    new int[]{Color.WHITE, 0x00FFFFFF, 0x00FFFFFF},
                    new float[]{0, 0.5f, 1.0f},
                    Shader.TileMode.CLAMP);

            BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            ComposeShader cs = new ComposeShader(linearGradient, bitmapShader, PorterDuff.Mode.SRC_IN);
            paint.setShader(cs);
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);

            //顶部0到30%范围内由透明渐变为不透明
            Bitmap maskedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(maskedBitmap);
            // Second pass on the first result: with height 1000, transparent from 0 to 150, fading
            // in to opaque at 300, and opaque below (clamped).
            linearGradient = new LinearGradient(0, 0,
                    0, bitmap.getHeight() * 0.3f,
                    new int[]{0x00FFFFFF, 0x00FFFFFF, Color.WHITE},
                    new float[]{0, 0.5f, 1.0f},
                    Shader.TileMode.CLAMP);

            bitmapShader = new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            cs = new ComposeShader(linearGradient, bitmapShader, PorterDuff.Mode.SRC_IN);
            paint.setShader(cs);
            canvas.drawRect(0, 0, shaderBitmap.getWidth(), shaderBitmap.getHeight(), paint);
            imageView.setImageBitmap(maskedBitmap);
        } catch (Throwable throwable) {
            // Any failure, including running out of memory, is reported and the view keeps its
            // previous image.
            DebugLog.reportException(throwable);
        }
    }

    /**
     * Returns the path as given; loadBg routes every non-empty path through it before loading.
     */
    private String resolvePath(String path) {
        return path;
    }

    /**
     * 刷新列表
     */
    private void updateBgList(List<RendaLorBg> data) {
        // Does nothing until the adapter exists; an empty list first gets the default entries, so
        // incoming items always follow them.
        if (adapter != null) {
            if (CollectionUtils.isEmpty(bgList)) {
                buildLocalBgList(false);
            }
            if (!CollectionUtils.isEmpty(data)) {
                bgList.addAll(data);
            }
            adapter.setItems(bgList);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers for the event bus first, so adapter events and share-complete events reach the
        // handlers above.
        safeRegistEventBus();
        shareSong = ShareContext.getShareSong();
        // With no song the page closes; later methods check shareSong for null because this path
        // still continues.
        if (shareSong == null) {
            ToastUtil.showToast(getContext(), "加载异常，请稍后再试");
            finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.kg_share_wx_state_fragment, container, false);
    }

    @Override
    public boolean hasKtvMiniBar() {
        return false;
    }

    @Override
    public boolean hasPlayingBar() {
        return false;
    }

    @Override
    public int getStatusBarActionType() {
        return 2;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared song and both static backgrounds so the next page starts fresh, then
        // cancels all work that would touch the destroyed views.
        ShareContext.setShareSong(null);
        pickedBg = null;
        localWxBg = null;
        if (listSubscription != null && !listSubscription.isUnsubscribed()) {
            listSubscription.unsubscribe();
        }
        SubscriptionUtils.unsubscribe(tipSubscription);
        if (bgList != null) {
            bgList.clear();
        }
        shareSong = null;
        if (blurSubscription != null && !blurSubscription.isUnsubscribed()) {
            blurSubscription.unsubscribe();
        }
        if (sendSubscription != null && !sendSubscription.isUnsubscribed()) {
            sendSubscription.unsubscribe();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ShareStatistics.INSTANCE.reportEntryExposure();
        // Created before initView because the item decoration reads the adapter's item count;
        // initView must run before buildLocalBgList(true), which uses the list view and text view.
        adapter = new RendaLorAdapter(getContext(), false);
        initView(view);
        buildLocalBgList(true);
        loadTips();
        loadBgList(false);
    }


    @Override
    public boolean hasMenu() {
        return false;
    }

    @Override
    public boolean hasFakeNavigationBar() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one passed by showLoginDialog when starting the image
        // chooser.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            final List<ImageEntry> images = (List<ImageEntry>) data
                    .getSerializableExtra("key_send_multi_images");
            if (CollectionUtils.isEmpty(images)) return;
            //解码图片并压缩为分享背景所需的尺寸
            showProgressDialog(true, "微信状态背景生成中");
            ApiLifeCycleUtil.unsubscribeOnDestroy(
                    Observable.just("")
                            .map(new Func1<String, Pair<Bitmap, String>>() {
                                @Override
                                public Pair<Bitmap, String> call(String s) {
                                    // Decodes the first chosen image within 720 x 1290 and saves
                                    // it as a JPEG at quality 70 to a fresh file path; the second
                                    // pair element is an error message, shown only when no bitmap
                                    // was decoded.
                                    Bitmap bitmap = BitmapUtil.decodeFile(images.get(0).getPath(), 720, 1290);
                                    Pair<Bitmap, String> pair = new Pair<>(bitmap, "");
                                    cachePath = LyricsVideoFiles.getImageFilePath("rendalor_");
                                    ImageUtil.saveBitmap(bitmap, cachePath, Bitmap.CompressFormat.JPEG, 70);
                                    return pair;
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Pair<Bitmap, String>>() {
                                @Override
                                public void call(Pair<Bitmap, String> pair) {
                                    dismissProgressDialog();
                                    // The temporary file is removed on the main thread; the entry
                                    // keeps the chooser's original path and the in-memory bitmap.
                                    if (FileUtil.isExist(cachePath)) {
                                        FileUtil.deleteFile(cachePath);
                                    }
                                    if (pair == null) return;
                                    if (pair.first == null && !TextUtils.isEmpty(pair.second)) {
                                        ToastUtil.showToast(getContext(), pair.second);
                                        return;
                                    }
                                    // Stops if the view is gone or the fragment is no longer alive
                                    // by the time decoding finishes.
                                    if (chooseBgView == null || !isAlive()) return;
                                    if (CollectionUtils.isEmpty(bgList)) {
                                        buildLocalBgList(false);//列表为空时先构建本地背景
                                    }
                                    //复用列表中已有的用户图片背景项
                                    for (RendaLorBg bg : bgList) {
                                        if (bg != null && bg.getId() == -2) {
                                            pickedBg = bg;
                                            break;
                                        }
                                    }
                                    if (pickedBg == null) {
                                        pickedBg = new RendaLorBg();
                                        pickedBg.setId(-2);
                                        pickedBg.viewType = 0;
                                        pickedBg.isFromLocal = true;
                                        // Example: with [add, default, ...] the picked photo
                                        // becomes [add, picked, default, ...]; without the add
                                        // entry it follows the default one.
                                        bgList.add(1, pickedBg);//插入到列表第二项
                                    }
                                    pickedBg.path = images.get(0).getPath();
                                    pickedBg.cacheBitmap = pair.first;
                                    selectBg(pickedBg);
                                    // Position 1 is the picked entry in both layouts when a new
                                    // entry was inserted above.
                                    adapter.setSelectedPosition(1);
                                    adapter.setItems(bgList);
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    dismissProgressDialog();
                                    throwable.printStackTrace();
                                }
                            }), getLifecycle());
        }
    }

    private void initView(View view) {
        SystemUtils.adjustStatusBar(findViewById(R.ViewIdResources.adjustStatusBar), getActivity(), true);
        view.findViewById(R.ViewIdResources.btn_back).setOnClickListener(this);
        TextView titleView = view.findViewById(R.ViewIdResources.kg_fragment_title);
        // The title comes from a remote config JSON; a missing entity or empty title falls back to
        // the built-in text.
        ShareBottomTitleEntity titleEntity = JsonUtils2.parseObject(
                ConfigManager2.getInstance().getConfig(KGConfigKeys.SHARE_BOTTOM_TITLE),
                ShareBottomTitleEntity.class
        );
        titleView.setText(titleEntity == null || TextUtils.isEmpty(titleEntity.rendaLorTitle) ? "微信状态卡片" : titleEntity.rendaLorTitle);
        infoTextView = view.findViewById(R.ViewIdResources.kg_special_song_info_text);
        chooseBgView = view.findViewById(R.ViewIdResources.kg_choose_bg);
        chooseBg2View = view.findViewById(R.ViewIdResources.kg_choose_bg2);
        markView = view.findViewById(R.ViewIdResources.iv_mark);
        markView2 = view.findViewById(R.ViewIdResources.iv_mark_2);
        shareContentView = view.findViewById(R.ViewIdResources.kg_share_content2);
        blurBg2View = view.findViewById(R.ViewIdResources.kg_choose_blur_bg2);
        blurBgView = view.findViewById(R.ViewIdResources.kg_choose_blur_bg);
        bgView = view.findViewById(R.ViewIdResources.kg_bg_view);
        allGoView = view.findViewById(R.ViewIdResources.kg_all_go);
        bgListView = view.findViewById(R.ViewIdResources.kg_bg_list_view);
        allGoView.setOnClickListener(this);
        view.findViewById(R.ViewIdResources.kg_ok_btn).setOnClickListener(this);
        bgListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        addIgnoredView(bgListView);
        // Spacing: the first item gets 15dp on the left and 9dp on the right, the last item 15dp
        // on the right, and all others 9dp on the right.
        final int edgePortion = SystemUtils.dip2px(15);
        final int middlePortion = SystemUtils.dip2px(9);
        bgListView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    //首项左侧留出15dp边距
                    outRect.set(edgePortion, 0, middlePortion, 0);
                } else if (position == adapter.getItemCount() - 1) {
                    outRect.set(0, 0, edgePortion, 0);
                } else {
                    outRect.set(0, 0, middlePortion, 0);
                }
            }
        });
    }

    /**
     * 应用背景并生成模糊背景
     */
    private void applyBlurBackground(final Bitmap bitmap) {
        // The masked foreground is applied at once on the calling thread; only blurring runs on
        // io.
        applyGradientMask(bitmap, chooseBgView);
        // Cancels a blur still in flight so a slower earlier result cannot overwrite the newer
        // selection.
        SubscriptionUtils.unsubscribeArray(blurSubscription);
        blurSubscription = Observable.just("")
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String s) {
                        //生成模糊后的背景图
                        return BlurUtil.blur(AppState.getContext(), bitmap, 12, false);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        bgView.setImageBitmap(bitmap);
                        blurBgView.setImageBitmap(bitmap);
                        blurBg2View.setImageBitmap(bitmap);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void loadBg(RendaLorBg bg) {
        if (bg == null) return;
        String bgPath = bg.path;
        // With no path, the bundled player background is decoded within 720 x 1290 and kept on the
        // entry.
        if (TextUtils.isEmpty(bgPath)) {
            Resources resources = AppState.getContext().getResources();
            Bitmap bitmap = BitmapUtil.decodeResource(resources, com.zaltatro.common.R.drawable.skin_player_bg, 720, 1290);
            bg.cacheBitmap = bitmap;
            applyBlurBackground(bitmap);
        } else {
            bgPath = resolvePath(bgPath);
            // Skips both disk and memory caching, so each selection decodes the image again; the
            // request is bound to this fragment.
            Glide.with(this).load(bgPath)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            applyBlurBackground(resource);
                        }
                    });
        }
    }

    /**
     * 打开相册选择背景图片
     */
    public void showLoginDialog() {
        // Opens the image chooser with request code 1, whose result is handled by
        // onActivityResult.
        if (!isAlive()) return;
        PickerFactory.forFragment(this).createFromItems(ChooserItem.ofImage())
                .start(1);
    }

    /**
     * Callbacks run on the io thread since there is no observeOn; tipLoaded is set on completion
     * or error, and only a status-1 response with the flag equal to 1 writes the default share
     * text into shareSong.ownerId.
     */
    public void loadTips() {
        if (shareSong == null) return;
        tipSubscription = ShareRendaLorProtocol.checkWxShareAudio(shareSong.getId())
                .subscribeOn(Schedulers.io())
                .subscribe(new rx.Subscriber<BaseResponseDataEntity<RendaLorTip>>() {
                    @Override
                    public void onCompleted() {
                        tipLoaded = true;
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        tipLoaded = true;
                    }

                    @Override
                    public void onNext(BaseResponseDataEntity<RendaLorTip> entity) {
                        if (isAlive()) {
                            if (entity == null || entity.getStatus() != 1) return;
                            if (shareSong == null) return;
                            if (entity.getData() != null && entity.getData().getIs_heal_audio() == 1) {
                                shareSong.ownerId = entity.getData().getShare_default_text();
                            }
                        }
                    }
                });
    }
}
