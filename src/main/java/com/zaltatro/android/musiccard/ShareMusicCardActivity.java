/*
 * Shows a swipeable pager of song poster cards with a row of share channels beneath it, and hands
 * the chosen card view to a presenter that saves or shares it. onCreate builds the presenter,
 * reads the song fields from the launch extras, sets up the views and then asks the presenter for
 * card info and the picture. The presenter calls back into initShareMusicCardList,
 * setQRCoderBitmap, qrcoderCallback and savePic. The pager is resized from the card area's height
 * by a global-layout listener until its width settles. The card index, share channel and layout
 * type are reported to trace and funnel statistics on page selection and on each share.
 */
package com.zaltatro.android.musiccard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.musiccard.entity.ShareMusicCardEntity;
import com.zaltatro.android.musiccard.widgets.ShareMusicModelRecyclerView;
import com.zaltatro.android.musiccard.widgets.CardPageTransformer;
import com.zaltatro.android.share.countersign.entity.ShareBottomTitleEntity;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.permission.DenyAction;
import com.zaltatro.common.permission.GrantAction;
import com.zaltatro.common.permission.KGCommonRational;
import com.zaltatro.common.permission.KGPermission;
import com.zaltatro.common.permission.Permission;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.share.ui.ShareItemAdapter;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.common.widget.ViewUtils;
import com.zaltatro.common.widget.base.NavigationBarCompat;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.ktv.android.common.adapter.recyclerview.MultiItemTypeAdapter;
import com.zaltatro.ktv.ums.util.CommonUtil;

import resids.StringRes2;
import resids.ColorRes2;

import statistics2.ShareStatsTask;

import app.funnel.FunnelDetail;

import app.realtime.ConfigManager2;

import app.musiccard.CardLayout;

import app.sharecard2.ShareCardPagerAdapter;

import app.sharecard.MusicCardSharePresenter;

import share.ui2.ShareItemAdapter2;

import app.stats.EasyTraceReporter;

import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;

import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import com.zaltatro.common.statistics.StatisticsDispatcher;

import com.zaltatro.android.share.ShareTrackHelper;

import calrovio.ShareChannelTracker;

import app.context2.AppState;

import app.util.empty.ImmersiveWindowHelper;

import com.zaltatro.framework.aik.ShareSwitchConfig;

import com.zaltatro.fanxing.pro.base.JsonUtils2;

import app.syvavo.view.MediaSaver;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 音乐海报分享组件
 */
@PageInfoAnnotation(id = 891834543)
public class ShareMusicCardActivity extends DelegateActivity implements ShareItemAdapter.OnContainerClickListener, ShareMusicCardContract$ViewInterface {


    /**
     * Card area that sets the pager's height; touches on it are forwarded to the pager.
     */
    private View cardLayout;
    private ViewPager pager;

    /**
     * Extra keys written by start and read back by readIntentExtras, so both sides must use the
     * same keys.
     */
    public static final String SHORT_PATH = "SHORT_PATH";
    public static final String SONG_NAME = "SONG_NAME";
    public static final String SINGER_NAME = "SINGER_NAME";
    public static final String ALBUM_URL = "ALBUM_URL";
    public static final String HASH_VALUE = "HASH_VALUE";
    public static final String MIX_SONG_ID = "MIX_SONG_ID";
    public static final String DURATION = "DURATION";
    public static final String S_CID = "S_CID";

    /**
     * Starts out as the launch extra and can be replaced by the presenter through setQRShortPath.
     */
    private String qrShortPath;
    private String songName;
    private String singerName;
    private String albumUrl;
    private String hashValue;
    /**
     * Song id read from MIX_SONG_ID; it is sent as the scid/album field in every trace report and
     * as the funnel timestamp.
     */
    private long evleLioId;
    private long duration;
    public ShareMusicCardContract$Presenter presenter;
    /**
     * Read from AI_SONG_TYPE only when the share mark switch is on, otherwise it stays 0; it is
     * passed to presenter.setShareType.
     */
    private int  prireTroType;
    private long cid;

    /**
     * Kept so initShareMusicCardList can fire the first selection by hand; it is cleared in
     * onDestroy so a pending post then does nothing.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    public DelegateActivity getActivity() {
        return this;
    }

    /**
     * Asks for the storage group behind a rationale dialog. The action runs only when permission
     * is granted; the deny action is empty, so a refusal leaves the click with no result.
     */
    private void requestStoragePermission(@NonNull GrantAction<List<String>> action) {
        KGCommonRational rational = new KGCommonRational.Builder(this)
                .setTitleResId(StringRes2.storagePermissionTitle)
                .setContentResId(R.string.tt_message_for_requiring_storage_permission)
                .setLocationResId(R.string.tt_message_for_dismissing_required_permission).build();

        KGPermission.with(mContext).runtime()
                .permission(Permission.Group.STORAGE)
                .rationale(rational)
                .onGranted(action)
                .onDenied(new DenyAction<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                    }
                })
                .start();
    }

    /**
     * Reached through savePic. An empty or null path returns with no toast; otherwise MediaSaver's
     * result picks the success or the failure toast.
     */
    private void saveImageToAlbum(String localImagePath) {
        if (TextUtils.isEmpty(localImagePath))
            return;
        boolean success = MediaSaver.INSTANCE.saveImage(getApplicationContext(), localImagePath);
        if (success) {
            ToastUtil.show(getApplicationContext(), "成功保存到相册");
        } else {
            ToastUtil.show(getApplicationContext(), "保存到相册失败");
        }

    }

    /**
     * Prefers the adapter's own view for the current index; only when that is null does it fall
     * back to the pager's child at the same index.
     */
    private View getCurrentPageView() {
        View rootView = null;

        if (pager.getAdapter() instanceof ShareCardPagerAdapter)
            rootView = ((ShareCardPagerAdapter) pager.getAdapter()).getItemView(pager.getCurrentItem());

        if (rootView == null)
            rootView = pager.getChildAt(pager.getCurrentItem());

        return rootView;
    }

    /**
     * A missing intent or missing extras leave every field at its default (null strings, 0
     * numbers), and the later setup steps run with those defaults.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            qrShortPath = bundle.getString(SHORT_PATH);
            songName = bundle.getString(SONG_NAME);
            singerName = bundle.getString(SINGER_NAME);
            albumUrl = bundle.getString(ALBUM_URL);
            hashValue = bundle.getString(HASH_VALUE);
            evleLioId = bundle.getLong(MIX_SONG_ID);
            duration = bundle.getLong(DURATION);
            cid = bundle.getLong(S_CID);
            // Same switch check as in start, so the type is ignored while the feature is off even
            // if the extra is present.
            if (ShareSwitchConfig.INSTANCE.isShareMarkEnabled()) {
                prireTroType = bundle.getInt(AI_SONG_TYPE, 0);
            }
        }
    }

    /**
     * Created once in initViews over cardEntities; it is filled and attached to the pager later,
     * in initShareMusicCardList.
     */
    private ShareCardPagerAdapter cardAdapter;

    private ViewTreeObserverRegister layoutObserver;
    private CardPageTransformer pageTransformer;
    private View blackLine;

    /**
     * Also run again from onConfigurationChanged, so each call re-finds the views and creates a
     * new observer, transformer and page listener.
     */
    private void setupViewPager() {
        pager = findViewById(com.zaltatro.android.R.ViewIdResources.music_card_layout_vp);
        cardLayout = findViewById(com.zaltatro.android.R.ViewIdResources.music_card_layout);
        layoutObserver = new ViewTreeObserverRegister();
        // The margins are 3% and 6% of the screen height; a 2000 px screen gives 60 px on top and
        // 120 px at the bottom.
        ViewUtils.setTopMargin(cardLayout, (int) (SystemUtils.getScreenHeight(this) * 0.03));
        ViewUtils.setBottomMargin(cardLayout, (int) (SystemUtils.getScreenHeight(this) * 0.06));

        pageTransformer = new CardPageTransformer();
        pager.setPageTransformer(false, pageTransformer);
        // Keeps every card alive when there are two or more, else uses 2. On the first call from
        // initViews the list may still be empty, and then the fallback of 2 applies.
        pager.setOffscreenPageLimit(cardEntities != null && cardEntities.size() > 1 ? cardEntities.size() : 2);
        // The pager is narrower than the card area, so swipes that land on the side margins are
        // forwarded and still page.
        cardLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return pager.dispatchTouchEvent(event);
            }
        });

        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The position is reported 1-based, so the first card sends "1".
                EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.MUSIC_CARD_PAGE_SELECTED).
                        setSvar1(String.valueOf(i + 1))
                        .setScidAlbumid(String.valueOf(evleLioId)));
                // Keeps the highlight in the layout thumbnail strip in step with the swiped card.
                if (modelRecyclerView != null)
                    modelRecyclerView.setSelectPos(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        pager.addOnPageChangeListener(pageChangeListener);

        // Every layout pass resizes the pager until initViewPaperWidth sees the width settle and
        // unregisters this listener.
        layoutObserver.register(cardLayout, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initViewPaperWidth();
            }
        });
    }


    /**
     * index is a position in shareItems, not a channel type; the channel type is read from the
     * item.
     */
    private void shareCard(@IntRange(from = 0) int index) {

        ShareItem shareItem = shareItems.get(index);

        // Fixed cache file with the same name qrcoderCallback uses, so each share overwrites the
        // previous image.
        String imagePath = GlobalEnv.getCacheDirPath() + "/sharemusiccardimage.jpg";
        View view = getCurrentPageView();
        // Hands the presenter the channel type, the currently shown card view, the launch extras
        // and the target file.
        presenter.shareByChannel(shareItem.getType(), view, getIntent().getExtras(), imagePath);

        EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.MUSIC_CARD_SHARE_CLICK)
                .setSvar1(String.valueOf(pager.getCurrentItem() + 1))
                .setSvar2(shareItems.get(index).getTitle())
                .setScidAlbumid(String.valueOf(evleLioId)));

        FunnelDetail funnelDetail = new FunnelDetail();
        funnelDetail.setSubtitle(hashValue);
        // The fixed kind 10 and the label tag this funnel record; the timestamp field is filled
        // with the song id.
        funnelDetail.setKind(10);
        funnelDetail.setTimestamp(evleLioId);
        // The channel type is mapped to the statistics level; for example, moments (type 0)
        // becomes 1.
        int shareStaticsType = getShareStaticsType(shareItem.getType());
        funnelDetail.setLevel(shareStaticsType);
        funnelDetail.setTitle(singerName + " - " + songName);
        funnelDetail.setLabel("音乐海报");
        // The card type defaults to the page index as text. When the current entity has model
        // data, it is replaced by that card's layoutType, which is also set as the rank.
        String carType = pager.getCurrentItem() + "";
        if (cardEntities != null && cardEntities.size() > pager.getCurrentItem()) {
            ShareMusicCardEntity entity = cardEntities.get(pager.getCurrentItem());
            if (entity != null && entity.getModelData() != null) {
                carType = entity.getModelData().layoutType + "";
                funnelDetail.setRank(entity.getModelData().layoutType);
            }
        }
        ShareChannelTracker.reportSongPosterShare(shareStaticsType, carType, evleLioId + "");
        StatisticsDispatcher.dispatchAsync(new ShareStatsTask(getActivity(), funnelDetail));
    }

    /**
     * Extra key for the song mode. It is written as 0 when there is no song or the share mark
     * switch is off.
     */
    public static final String AI_SONG_TYPE = "AI_SONG_TYPE";

    /**
     * Packs every argument into extras and launches the activity; song is read only for its mode
     * and may be null.
     */
    public static void start(Context context, String qrShortPath, String songName,
                             String singerName, ShareSong song, String albumUrl, String hashValue, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long evleLioId, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE)
                                     long duration, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long cid) {
        Intent intent = new Intent(context, ShareMusicCardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(SHORT_PATH, qrShortPath);
        bundle.putString(SONG_NAME, songName);
        bundle.putString(SINGER_NAME, singerName);
        bundle.putString(ALBUM_URL, albumUrl);
        bundle.putString(HASH_VALUE, hashValue);
        bundle.putLong(MIX_SONG_ID, evleLioId);
        bundle.putLong(DURATION, duration);
        bundle.putLong(S_CID, cid);
        int mode = 0;
        if (null != song && ShareSwitchConfig.INSTANCE.isShareMarkEnabled()) {
            mode = song.getMode();
        }
        bundle.putInt(AI_SONG_TYPE, mode);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Maps a share item type to its statistics level: 0→1, 1→2, 3→4, 4→5, 5→3, 6→7 and 21→18. Any
     * other value passes through unchanged, so 2 stays 2.
     */
    public static int getShareStaticsType(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int type) {
        switch (type) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 3;
            case 6:
                return 7;
            case 21:
                return 18;
            default:
                return type;
        }
    }

    /**
     * Must run after readIntentExtras and after the presenter is created, because it sends those
     * fields. The share type is set before the card info is submitted, and the picture is then
     * requested by cid.
     */
    private void initData() {
        presenter.setShareType(prireTroType);
        presenter.submitCardInfo(songName, hashValue, evleLioId + "", duration, "weibo", true);
        presenter.downloadPic(cid+"");
    }

    /**
     * Filled once by initShareItems; click positions from the channel list index straight into it.
     */
    private List<ShareItem> shareItems = new ArrayList<>(5);

    private RecyclerView shareListView;

    /**
     * Shared with cardAdapter. initShareMusicCardList appends to it and does not clear it first.
     */
    private List<ShareMusicCardEntity> cardEntities = new ArrayList<>();

    private ShareMusicModelRecyclerView modelRecyclerView;
    /**
     * Order matters here: the card adapter exists before setupViewPager runs, and shareItems is
     * filled before the channel adapter is built over it.
     */
    private void initViews() {
        enableTitleDelegate();
        initDelegates();
        getTitleDelegate().setBackgroundColor(SystemUtils.getColorById(R.color.translucent_background));
        ShareBottomTitleEntity shareBottomTitleEntity = JsonUtils2.parseObject(ConfigManager2.getInstance().getConfig(KGConfigKeys.SHARE_BOTTOM_TITLE),ShareBottomTitleEntity.class);
        // Uses the configured music card title, falling back to the fixed text when the config is
        // missing or its title is empty.
        getTitleDelegate().setTitle(shareBottomTitleEntity==null|| TextUtils.isEmpty(shareBottomTitleEntity.musicCardTitle)?"歌曲海报":shareBottomTitleEntity.musicCardTitle);
        getTitleDelegate().setTitleTextColor(SystemUtils.getColorById(ColorRes2.titleColor));
        getTitleDelegate().setTitleVisible(true);
        getTitleDelegate().setBackIconResource(R.drawable.ic_1stnavigator_back);
        getTitleDelegate().setBackIconTint(SystemUtils.getColorById(ColorRes2.titleColor));
        getTitleDelegate().setBackVisibility(View.VISIBLE);
        getTitleDelegate().setBackClickCallback(new TitleDelegate.OnBackClickCallback() {
            @Override
            public void onBackClick(View v) {
                finish();
            }
        });

        cardAdapter = new ShareCardPagerAdapter(ShareMusicCardActivity.this, cardEntities);

        setupViewPager();

        shareListView = findViewById(com.zaltatro.android.R.ViewIdResources.kg_share_item_list_view);
        shareListView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        initShareItems();
        MultiItemTypeAdapter<ShareItem> adapter = new ShareItemAdapter2(getActivity(), com.zaltatro.android.R.layout.share_music_card_channle_item, shareItems);
        shareListView.setAdapter(adapter);
        EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.MUSIC_CARD_SHARE_SHOW).setScidAlbumid(String.valueOf(evleLioId)));
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Taps for which isWithinInterval(800) reports true are dropped, so rapid repeats
                // do not start a second share.
                if (CommonUtil.isWithinInterval(800)){
                    return;
                }
                OnContainerClick(position);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        blackLine = findViewById(com.zaltatro.android.R.ViewIdResources.kg_black_line);
        modelRecyclerView = findViewById(com.zaltatro.android.R.ViewIdResources.share_music_model);
        modelRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull @NotNull Rect outRect, @NonNull @NotNull View view, @NonNull @NotNull RecyclerView parent, @NonNull @NotNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first item gets 15 dp on the left and 8 dp on the right, the last gets only
                // 15 dp on the right, and the others get 8 dp on the right. A single item takes
                // the first-item branch.
                int pos = parent.getChildAdapterPosition(view);
                if (pos == 0) {
                    outRect.left = SystemUtils.dipToPx(15f);
                    outRect.right = SystemUtils.dipToPx(8f);
                } else if (pos == modelRecyclerView.getItemCount() - 1) {
                    outRect.left = 0;
                    outRect.right = SystemUtils.dipToPx(15f);
                } else {
                    outRect.left = 0;
                    outRect.right = SystemUtils.dipToPx(8f);
                }
            }
        });
    }

    /**
     * 系统版本低于 API 33 时保存图片需要申请读写权限
     *
     * @return 是否需要读写权限
     */
    private boolean needLegacyStoragePermissionForSave() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * The order fixes the click positions: save (type 6) is position 0, followed by WeChat (1),
     * moments (0), QQ (3) and Qzone (4).
     */
    protected void initShareItems() {
        shareItems.add(new ShareItem(R.drawable.ic_sharepopup_downloadblue, "保存", 6));
        shareItems.add(new ShareItem(R.drawable.ic_sharepopup_wechat, "微信好友", 1));
        shareItems.add(new ShareItem(R.drawable.ic_sharepopup_moment, "朋友圈", 0));
        shareItems.add(new ShareItem(R.drawable.ic_sharepopup_qq, "QQ好友", 3));
        shareItems.add(new ShareItem(R.drawable.ic_sharepopup_qzone, "QQ空间", 4));
    }


    @Override
    public void OnContainerClick(@IntRange(from = 0) int pos) {

        // Only the save item (type 6) may need permission; on API 33 and above, and for every
        // other channel, the share runs at once.
        if (6 == shareItems.get(pos).getType()) {
            if (needLegacyStoragePermissionForSave()) {
                // shareCard runs only inside the grant callback, so on denial nothing is saved.
                requestStoragePermission(new GrantAction<List<String>>() {
                    @Override
                    public void onTokenAction(String data, List<String> permissions) {
                        shareCard(pos);
                    }
                });
            } else {
                shareCard(pos);
            }
        } else {
            shareCard(pos);
        }


    }

    @Override
    public Initiator createInitiator() {
        return Initiator.fromRequest(getFaceKey());
    }

    @Override
    public String getQRShortPath() {
        return this.qrShortPath;
    }

    @Override
    public int getStatusBarActionType() {
        return 2;
    }

    @Override
    public boolean getUserVisibleHint() {
        return true;
    }

    private ImageView xhsShareView;

    /**
     * The view is looked up once and cached for later calls.
     */
    @Override
    public ImageView getXhsShareView() {
        if (null == xhsShareView) {
            xhsShareView = findViewById(com.zaltatro.android.R.ViewIdResources.share_xhs_lyric_layout);
        }
        return this.xhsShareView;
    }

    /**
     * Called by the presenter with the card layouts. A non-empty list gives one type-3 entity per
     * layout; otherwise three fallback entities of types 0, 1 and 2 are built.
     */
    @Override
    public void initShareMusicCardList(List<CardLayout> modeList) {
        if (!CollectionUtils.isEmpty(modeList)) {
            for (CardLayout layout : modeList) {
                ShareMusicCardEntity entity = new ShareMusicCardEntity();
                entity.setType(3);
                entity.setModelData(layout);
                entity.setSingerName(singerName);
                entity.setSongName(songName);
                entity.setCoverUrl(albumUrl);
                cardEntities.add(entity);
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("ShareMusicCardEntity", entity.getType() + ":" + modeList.size());
                }
            }
        } else
            for (int i = 0, type = 0; i < 3; i++) {
                ShareMusicCardEntity entity = new ShareMusicCardEntity();
                // type advances with i, so type % 3 yields 0, 1 and 2 in turn.
                entity.setType(type % 3);
                type++;
                entity.setSingerName(singerName);
                entity.setSongName(songName);
                entity.setCoverUrl(albumUrl);
                cardEntities.add(entity);
            }
        // The strip, the adapter data and the pager adapter are wired in a UI post with no delay,
        // after the entities are built.
        postDelayOnUI(new Runnable() {
            @Override
            public void run() {
                if (modelRecyclerView != null) {
                    modelRecyclerView.setSelectListener(new ShareCardItemSelectListener() {
                        @Override
                        public void onSelectChanged(boolean isSelect) {
                            // Showing or hiding the strip changes the card area's height, so the
                            // pager size is recomputed.
                            ViewUtils.setVisibleOrInvisible(blackLine, isSelect);
                            ViewUtils.setVisibleOrGone(modelRecyclerView, isSelect);
                            initViewPaperWidth();
                        }

                        @Override
                        public void onItemSelected(int index) {
                            if (pager != null)
                                pager.setCurrentItem(index);
                        }
                    });
                    // Receives the raw list, which is empty or null in the fallback case.
                    modelRecyclerView.setModelDataList(modeList);
                }
                if (cardAdapter != null)
                    cardAdapter.setData(cardEntities);
                pager.setAdapter(cardAdapter);
                // Posted after setAdapter so that page-0 tracking and strip selection run once the
                // adapter is in place.
                pager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pageChangeListener != null)
                            pageChangeListener.onPageSelected(0);
                    }
                });
            }
        }, 0);

    }

    /**
     * The pager's height matches the card area and its width keeps a 27:43 ratio, with integer
     * division done first. A height of 860 gives 860/43 = 20, then 20 × 27 = 540; a height of 870
     * also gives 540.
     */
    public void initViewPaperWidth() {
        if (cardLayout.getLayoutParams() != null && pager.getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
            layoutParams.height = cardLayout.getHeight();
            layoutParams.width = layoutParams.height / 43 * 27;
            pager.setLayoutParams(layoutParams);
            // Once the applied width equals the laid-out width, the size has settled: the
            // transforms are reapplied and the layout listener is removed.
            if (layoutParams.width == pager.getWidth()) {
                updatePageTransforms();
                layoutObserver.unregister();
            }

            // The adapter gets the size on every call, whether or not it has settled.
            if (cardAdapter != null)
                cardAdapter.setCardSize(layoutParams.width,layoutParams.height);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull @NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a 10 ms delay the pager setup is run again, which registers a new layout listener
        // to resize the cards for the new screen, and the adapter redraws.
        postDelayOnUI(new Runnable() {
            @Override
            public void run() {
                setupViewPager();
                if (cardAdapter != null)
                    cardAdapter.notifyDataSetChanged();
            }
        }, 10);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The transition is set before super.onCreate.
        overridePendingTransition(R.anim.comm_activity_open_swipe, R.anim.comm_activity_exit_swipe);
        super.onCreate(savedInstanceState);
        setContentView(com.zaltatro.android.R.layout.activity_share_music_card);
        // The presenter must exist before initData, which calls into it right away.
        presenter = new MusicCardSharePresenter(this);
        presenter.loadModelData();
        readIntentExtras();
        initViews();
        initData();

        // This counter rises on each open until it reaches 2 and then stays there.
        SharedPreferences calroVio = AppState.getContext().getSharedPreferences("lyrics_video", Context.MODE_PRIVATE);
        int count = calroVio.getInt("music_card_new_tag_count", 0);
        if (count < 2) {
            SharedPreferences.Editor editor = calroVio.edit();
            editor.putInt("music_card_new_tag_count", count + 1);
            editor.apply();
        }

        // 沉浸式的处理
        if (NavigationBarCompat.isTranslucentNavigationBar()) {
            // With a translucent navigation bar, the bottom share area is padded by the bar's
            // height so the channels are not covered.
            ImmersiveWindowHelper.setLightStatusBarForActivity(this, 2);
            ViewUtils.setPaddingBottom(findViewById(com.zaltatro.android.R.ViewIdResources.kg_music_bottom_share_layout), NavigationBarCompat.getNavigationBarHeight());
        }
        ShareTrackHelper.reportPageView("音乐海报", songName, evleLioId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.onDestroy();
        if (layoutObserver != null)
            layoutObserver.unregister();
        // Nulling the listener makes a still-pending first-page post skip its call.
        pageChangeListener = null;
    }

    /**
     * Renders the current card to the same cache file shareCard uses, passing the presenter's
     * image path and error message through.
     */
    @Override
    public void qrcoderCallback(boolean isGetQrCode, String imagePath, final String errorMsg) {
        String path = GlobalEnv.getCacheDirPath() + "/sharemusiccardimage.jpg";
        View view = getCurrentPageView();
        presenter.shareCard(this, view, null, true, path, imagePath, errorMsg);
    }

    /**
     * Reapplies the transformer to each non-decor child, so the cards show their transformed state
     * without waiting for a scroll.
     */
    private void updatePageTransforms() {

        if (pageTransformer == null)
            return;

        final int scrollX = pager.getScrollX();
        final int childCount = pager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = pager.getChildAt(i);

            final ViewPager.LayoutParams layoutParams = (ViewPager.LayoutParams) child.getLayoutParams();
            if (!layoutParams.isDecor) {
                final int pageWidth = pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
                child.post(new Runnable() {
                    @Override
                    public void run() {
                        // The position is the child's offset from the scroll in page widths: left
                        // 540, scrollX 0 and pageWidth 540 give 1.0. scrollX and pageWidth are
                        // captured before the post, while the left edge is read when the post
                        // runs.
                        final float transformPos = (float) (child.getLeft() - scrollX) / pageWidth;
                        pageTransformer.transformPage(child, transformPos);
                    }
                });
            }

        }
    }


    @Override
    public void savePic(String imagePath) {

        saveImageToAlbum(imagePath);
    }


    /**
     * New QR art reaches the cards through the adapter, and then the transforms are reapplied to
     * the current children.
     */
    @Override
    public void setQRCoderBitmap(Bitmap qrcoderBitmap) {
        if (cardAdapter != null) {
            cardAdapter.setQrCodeBitmap(qrcoderBitmap);
            updatePageTransforms();
        }
    }

    /**
     * Same pattern for the listen count; it does nothing until the adapter exists.
     */
    public void setAudioListenCount(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int count) {
        if (cardAdapter != null) {
            cardAdapter.setListenCount(count);
            updatePageTransforms();
        }
    }

    /**
     * Lets the presenter replace the path that was read from the extras.
     */
    @Override
    public void setQRShortPath(String qRShortPath) {
        this.qrShortPath = qRShortPath;
    }
}
