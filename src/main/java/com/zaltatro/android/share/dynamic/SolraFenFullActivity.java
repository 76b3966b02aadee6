/*
 * Runs a full-screen share preview in one of two modes, chosen by the EXTRA_FROM_OUTSIDE extra.
 * With the flag set, it pages vertically through the song list from the intent, giving each song
 * one effect. Selecting a page updates the current song on the main thread and posts a queue
 * switch to a background WorkScheduler, which also runs favourite add/remove requests raised by
 * ImageHolder events. Without the flag, it pages horizontally through all effects. Touches then go
 * through SolraFenMgr, which calls back superDispatchTouchEvent and onShareItemClick. onCreate
 * must call readIntent before initView and startFavHelper, because both read the intent fields.
 */
package com.zaltatro.android.share.dynamic;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateActivity;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGPlaylistMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.download.OfflineManager;
import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.android.share.dynamic.ui.presenter.SolraFenMgr;
import com.zaltatro.android.share.dynamic.ui.view.SolraFenViewPage;
import com.zaltatro.babu.widget.VerticalViewPager;
import com.zaltatro.common.R;
import com.zaltatro.common.base.page.PageInfoAnnotation;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.database.KGPlayListDao;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.PlaylistSongDao;
import com.zaltatro.framework.mymusic.cloudtool.CloudFavManager;
import com.zaltatro.framework.mymusic.cloudtool.CloudFavTraceModel;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.statistics.easytrace.FunctionPart1;
import com.zaltatro.framework.statistics.easytrace.task.MusicActionTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.alarm.store.AdConfig;
import shareevent.CloseShareEvent;
import shareevent.BackPressedEvent;
import app.model11.Counter;
import app.model11.FlaggedIndex;
import shareevent.IgnoredShareEvent;
import app.model11.ImageHolder;
import app.model11.IndexHolder;
import app.model11.IndexedBounds;
import app.model11.IndexedFlag;
import app.model11.IntHolder;
import shareevent.OpenShareEvent;
import shareevent.ShareRefreshEvent;
import app.share.player.SolraFenPlayerManager;
import app.share.player.PlaybackFeeController;
import app.user.CommonEnvManager;
import solrafen.SolraFenManager;
import cyrolix.ShareTemplate;
import cyrolix.TemplateEffect;
import music.source.MusicSourceChecker;
import share.dynamic.SharePagerAdapter;
import share.dynamic.SharePanel;

@PageInfoAnnotation(id = 239636533)
public class SolraFenFullActivity extends DelegateActivity
        implements SolraFenMgr.ShareOperation {
    /**
     * Intent extra keys read in readIntent. INDEX picks the starting page, and RECT gives the
     * start bounds handed to the adapter and posted as IndexedBounds.
     */
    public static final String EXTRA_SONGS = "extra_songs";
    public static final String EXTRA_OFFSET = "extra_offset";
    public static final String EXTRA_FMID = "extra_fmid";
    public static final String EXTRA_FROM_OUTSIDE = "extra_from_outside";
    public static final String INDEX = "index";
    public static final String RECT = "rect";

    /**
     * Used as the prefix of the favourite-add operation id and as the fav_raise value of the
     * audio-list broadcast.
     */
    public static final String TAG = SolraFenFullActivity.class.getName();

    private boolean pageSwitchable = true;
    private ShareSong shareSong;
    private ArrayList<KGSong> songList;
    private int songOffset, fmId;
    private KGSong currentSong;
    private Initiator initiator;
    /**
     * Index of the selected page in whichever pager is visible; with the outside flag it is also
     * an index into songList.
     */
    private int currentIndex;
    private Rect startRect;

    private boolean favoriteChanged;
    // 当前是否处于前台（onResume 与 onPause 之间）
    private boolean resumed;
    /**
     * Created on the first onShareItemClick and then kept in step with the resumed flag through
     * onPause and onResume.
     */
    private SharePanel shareDialog;
    private View backButton;
    /**
     * Only created with the outside flag. Instruction 0 adds (arg1 1) or removes (arg1 0) the
     * favourite; instruction 1 moves the playback queue to arg1.
     */
    private WorkScheduler workScheduler;
    private ShareTemplate dataManager;
    private ArrayList<TemplateEffect> shareItems;
    private SolraFenViewPage mainViewPager;
    private SharePagerAdapter pagerAdapter;
    /**
     * Filled in initView in step with shareSongs, one entry per song in songList, so page i shows
     * song i with effect i.
     */
    private ArrayList<TemplateEffect> pagerItems = new ArrayList<>();
    private ArrayList<ShareSong> shareSongs = new ArrayList<>();
    private PlaybackFeeController favoriteHelper;
    private VerticalViewPager verticalViewPager;
    private View verticalContainer, contentView;
    private boolean fromOutside;
    /**
     * Reset to true at the start of every updateFavorite and cleared only when a favourite removal
     * fails; it gates the closing DradeRexHelper call.
     */
    private boolean mFavUIfinish = true;

    public void onEventMainThread(IgnoredShareEvent model) {
    }

    /**
     * Only the embedded mode closes on this event, and it closes without an exit animation; the
     * outside mode ignores it.
     */
    public void onEventMainThread(CloseShareEvent model) {
        if (!fromOutside) {
            finishWithoutAnimation();
        }
    }

    /**
     * An index of 1 closes the activity in the embedded mode; other indexes, and the outside mode,
     * do nothing.
     */
    public void onEventMainThread(IndexHolder event) {
        if (event.getIndex() == 1 && !fromOutside) {
            finish();
        }
    }

    /**
     * verticalViewPager is only assigned with the outside flag, so this smooth scroll to the
     * playback queue index never happens in the embedded mode.
     */
    public void onEventMainThread(IntHolder event) {
        if (verticalViewPager != null && pagerAdapter != null && event.value == 0) {
            verticalViewPager.setCurrentItem(PlaybackServiceUtil.getQueueIndex(), true);
        }
    }

    /**
     * Two gates run before sharing: the no_network toast when isLegacySpecialDevice is false, and
     * the default dialog for users who are not ad-free. Only then is the song at currentIndex
     * opened for sharing.
     */
    public void onEventMainThread(OpenShareEvent event) {
        if (!SystemUtils.isLegacySpecialDevice(getApplicationContext())) {
            showToast(R.string.no_network);
            return;
        }
        if (!AdConfig.isAdFreeUser()) {
            SystemUtils.showDefaultDialog(this);
            return;
        }
        KGSong songToUse = songList.get(currentIndex);
        ShareSong song = ShareSong.fromSong(songToUse);
        song.apmPara = "14";
        song.apmTab = "1";
        NavigationUtils.openShare(mContext, song, Initiator.fromRequest(getFaceKey()),
                songToUse.getShareType());
    }

    /**
     * The button's tag must hold a Boolean with the current favourite state. index is the
     * requested state: a tag of false gives index 1 (add), and a tag of true gives index 0
     * (remove).
     */
    public void onEventMainThread(ImageHolder holder) {
        if (currentSong == null) return;
        ImageView collectButton = holder.getImageView();
        if (collectButton != null) {
            boolean fav = ((Boolean) collectButton.getTag()).booleanValue();
            int index = 1 - (fav ? 1 : 0);
            // The icon and tag flip only for a logged-in user, but the request below is sent
            // either way.
            if (CommonEnvManager.isLoggedIn()) {
                if (!fav) {
                    collectButton.setImageResource(R.drawable.svg_kg_common_radio_btn_fav);
                } else {
                    collectButton.setImageResource(R.drawable.svg_kg_common_radio_btn_unfav);
                }
                collectButton.setTag(index == 1);
            }
            // Pending toggles are removed first, so after several quick taps only the last
            // requested state reaches updateFavorite.
            if (workScheduler != null) {
                workScheduler.removeInstructions(0);
                workScheduler.obtainInstruction(0, index, 0).send();
            }
        }
    }

    /**
     * Looks the song up by file id and hash. If it is not stored locally, it returns {false,
     * false} at once. Otherwise it picks the favourites playlist by name with type 2, and falls
     * back to playlist id 1 when the user id is 0 or the name is not found. Slot 1 is true only
     * when that list holds at least one matching row.
     */
    private boolean[] queryFavState(String sourceHash, long sourceKugou) {//0,歌曲是否在本地库中 1，是否已经添加红星"我喜欢"
        boolean[] states = new boolean[2];
        states[0] = true;
        states[1] = false;
        KGMusic music = KugouSongsDao.findByMixIdAndHash(sourceKugou, sourceHash);
        if (music == null) {
            states[0] = false;
            return states;
        }
        Playlist favList = KGPlayListDao.getPlaylistByName("\u6211\u559c\u6b22", 2);
        if (CommonEnvManager.getUserId() == 0 || favList == null) {
            favList = KGPlayListDao.getPlaylistById(1L);
        }
        if (favList != null) {
            states[1] = PlaylistSongDao.countInPlaylist(favList.getListId(),
                    sourceKugou, sourceHash) > 0;
        }
        return states;
    }

    /**
     * Missing extras leave shareSong, songList, initiator and startRect null, the ints 0 and
     * fromOutside false, so the pager starts at page 0.
     */
    private void readIntent() {
        shareSong = getIntent().getParcelableExtra("share_song");
        songList = getIntent().getParcelableArrayListExtra(EXTRA_SONGS);
        initiator = getIntent().getParcelableExtra("share_initiator");
        songOffset = getIntent().getIntExtra(EXTRA_OFFSET, 0);
        fmId = getIntent().getIntExtra(EXTRA_FMID, 0);
        currentIndex = getIntent().getIntExtra(INDEX, 0);
        startRect = getIntent().getParcelableExtra(RECT);
        fromOutside = getIntent().getBooleanExtra(EXTRA_FROM_OUTSIDE, false);
    }

    /**
     * Only runs with the outside flag, so the mode argument passed here is always 1. It needs
     * songList, currentIndex and shareSong from readIntent. setReleased(true) here is undone in
     * onDestroy before release is called.
     */
    private void startFavHelper() {
        if (fromOutside) {
            favoriteHelper = new PlaybackFeeController(this, songList,
                    fromOutside ? 1 : 0);
            favoriteHelper.initHandler(getWorkLooper());
            favoriteHelper.onSongClicked(currentIndex);
            SolraFenManager.getInstance().init(shareSong);
            SolraFenManager.getInstance().setReleased(true);
        }
    }

    /**
     * Lets SolraFenMgr fall back to normal dispatch, because the override below would
     * otherwise route the event straight back to it.
     */
    public boolean superDispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    private boolean handleTouch(MotionEvent ev) {
        return SolraFenMgr.getInstance().dispatchTouchEvent(ev, this);
    }

    /**
     * Nulls the field after release, so a second call does nothing; finish calls it in the outside
     * mode.
     */
    private void releaseFavHelper() {
        if (favoriteHelper != null) {
            favoriteHelper.release();
            favoriteHelper = null;
        }
    }

    /**
     * Runs on the WorkScheduler thread for instruction 0. It first makes sure the song has a row
     * in the local song table, inserting it and querying again if needed, and gives up if there is
     * still no row. It then compares the stored favourite state with the requested one: only
     * not-favourite plus a request to add, or favourite plus a request to remove, does any work. A
     * request that matches the stored state changes nothing.
     */
    private void updateFavorite(final boolean favorite) {
        mFavUIfinish = true;
        if (currentSong == null) return;
        final KGSong song = currentSong;
        final String sourceHash = song.getHashValue();
        final long sourceKugou = song.getFileId();
        KGMusic currentSongInDb = KugouSongsDao
                .findByMixIdAndHash(sourceKugou, sourceHash);
        if (currentSongInDb == null) {
            KugouSongsDao.insertMusic(song.toKGMusic());
            currentSongInDb = KugouSongsDao.findByMixIdAndHash(
                    sourceKugou, sourceHash);
        }
        if (currentSongInDb == null) return;
        final List<KGMusic> listKgMusic = new ArrayList<>();
        listKgMusic.add(currentSongInDb);
        // Same playlist choice as in queryFavState: by name with type 2, else id 1 when there is
        // no user id or no match.
        Playlist favList = KGPlayListDao.getPlaylistByName("\u6211\u559c\u6b22", 2);
        if (CommonEnvManager.getUserId() == 0 || favList == null) {
            favList = KGPlayListDao.getPlaylistById(1L);
        }

        // Debug builds run one extra lookup just to log the current state before any change.
        if (DebugLog.anyLogEnabled) {
            boolean[] states = queryFavState(sourceHash, sourceKugou);
            DebugLog.logErrorPair("BLUE", "current is fav:" + states[1]);
        }
        try {
            boolean[] states = queryFavState(sourceHash, sourceKugou);
            boolean isFav = states[1];
            final Initiator initiator = Initiator
                    .fromRequest(getFaceKey());
            // The source fields are set on currentSongInDb, the object held in listKgMusic. They
            // must be set before addToPlaylist, which receives that list. The source and charge
            // fields are copied only when talleRel has music, and the song source only when
            // MusicSourceChecker accepts it.
            if (!isFav && favorite) {// 不是 喜欢+喜欢
                favoriteChanged = true;
                // The operation id is TAG plus the song hash, for example "<TAG>:abc" for hash
                // abc.
                String opId = TAG + ":" + sourceHash;
                KGTalleRel talleRel = new KGTalleRel(currentSong.toKGMusic(), "动效电台");
                currentSongInDb.setSource(talleRel.getSource());
                if (talleRel.hasMusic()) {
                    currentSongInDb.setSourceHash(talleRel.getMusic()
                            .getSourceHash());
                    currentSongInDb.setCharge(talleRel.getMusic().getCharge());

                }
                if (MusicSourceChecker.hasValidSource(talleRel.getMusic())) {
                    currentSongInDb.setSongSource(talleRel.getMusic().getSongSource());
                }
                CloudFavManager.getInstance().addToPlaylist(initiator, true,
                        listKgMusic, favList, true, true, null, opId, false,
                        ((AbsBaseActivity) mContext).getValreNixDelegate(), "动效电台");
            } else if (isFav && !favorite) {// 是 喜欢+不喜欢
                favoriteChanged = false;
                KGPlaylistMusic playlistMusic = PlaylistSongDao
                        .getPlaylistMusic(favList.getListId(), sourceKugou,
                                sourceHash);
                // Nothing is removed when the song has no row in the favourites list, even though
                // queryFavState reported it as a favourite.
                if (playlistMusic != null) {
                    PlayerUtils.mergeMusicInfo(playlistMusic.getKGMusic(), currentSong.toKGMusic());

                    List<KGPlaylistMusic> plMusics = new ArrayList<KGPlaylistMusic>();
                    plMusics.add(playlistMusic);
                    CloudFavTraceModel traceModel = CloudFavTraceModel.create("我喜欢", String.valueOf(currentSong.getMixId()), "单曲",
                            MusicActionTask.SelectMode.Single, 1, "动效电台");
                    Context context = mContext;
                    // On success, an offline copy is also removed when the list's offline state is
                    // 1, and an update_audio_list broadcast carries fav_raise. On failure,
                    // mFavUIfinish is cleared, so the DradeRexHelper call below is skipped.
                    if (CloudFavManager.getInstance().removeFromPlaylist(context,
                            initiator, plMusics, favList.getListId(), false, traceModel)) {// 删除成功
                        if (1 == favList.getOfflineState()) {
                            OfflineManager.getInstance().removeFile(
                                    playlistMusic.getHash(),
                                    playlistMusic.getFileId(), favList.getListId());
                        }
                        KGIntent intent = new KGIntent(
                                "com.zaltatro.android.update_audio_list");
                        intent.putExtra("fav_raise", TAG);
                        BroadcastUtils.sendBroadcast(intent);
                    } else {
                        favoriteChanged = true;
                        mFavUIfinish = false;
                    }
                }
            }

            if (mFavUIfinish) {
                DradeRexHelper.isGuessChannelActive();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the back button and the pager adapter, then builds one of the two pagers from
     * fromOutside. Last, it posts the start events. These are posted before onCreate registers
     * this activity on EventBus, so they reach other subscribers only.
     */
    private void initView() {
        mainViewPager = findViewById(com.zaltatro.android.R.ViewIdResources.kg_dynamic_share_main_viewpage);
        contentView = findViewById(com.zaltatro.android.R.ViewIdResources.content_view);
        verticalContainer = findViewById(com.zaltatro.android.R.ViewIdResources.kg_dynamic_share_main_vertical);
        backButton = findViewById(com.zaltatro.android.R.ViewIdResources.kg_dynamic_share_main_btn_back);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(SystemUtils.getDimensionPixelSize(this, R.dimen.common_title_bar_icon_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The back button is pushed down by the navigation bar height, so it sits below that inset
        // in the full-screen window.
        layoutParams.topMargin = (SystemUtils.getNavBarHeight());
        backButton.setLayoutParams(layoutParams);
        pagerAdapter = new SharePagerAdapter(startRect);
        pagerAdapter.setSharePreview(fromOutside);
        if (fromOutside) {//外面传来的歌曲列表
            // setKgSongs must come before pagerAdapter.init, which then sees the outside song
            // list.
            currentSong = songList.get(currentIndex);
            pagerAdapter.setKgSongs(songList);
        }
        pagerAdapter.init(this, shareSong);
        if (fromOutside) {
            dataManager = SolraFenManager.getInstance().getShareData();
            shareItems = dataManager.getEffects();
            int size = songList.size();
            for (int i = 0; i < size; i++) {
                KGSong kgSong = songList.get(i);
                shareSongs.add(ShareSong.fromSong(kgSong));
                // Each song's share type picks its effect. A type that is not in the effect list
                // gives -1, which falls back to effect 0, so every page still has an item.
                int index = dataManager.indexOfEffect(kgSong.getShareType());
                index = index >= 0 ? index : 0;
                pagerItems.add(shareItems.get(index));
            }
            pagerAdapter.setSongs(shareSongs);
            pagerAdapter.setItems(pagerItems);
            verticalViewPager = findViewById(com.zaltatro.android.R.ViewIdResources.kg_dynamic_share_main_viewpage_vertical);
            verticalContainer.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mainViewPager.setVisibility(View.GONE);
            verticalViewPager.setAdapter(pagerAdapter);
            verticalViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    long s = System.currentTimeMillis();
                    DebugLog.logDebugPair("xhc", " mVerticalViewPager onPageSelected position " + position);
                    currentSong = songList.get(position);
                    if (currentSong != null) {
                        BackgroundServiceUtil.reportTask(new FunctionTraceTask(AppState.getContext(), FunctionPart1.DYNAMIC_RADIO_SONG_SWITCH).setFo("/动效电台").setSn(currentSong.getDisplayName()));
                    }
                    shareSong = ShareSong.fromSong(currentSong);
                    pagerAdapter.setSong(shareSong);
                    SolraFenManager.getInstance().changeSong(shareSong);
                    DebugLog.logDebugPair("xhc", " mVerticalViewPager onPageSelected updateSong cost " + (System.currentTimeMillis() - s));
                    if (workScheduler != null) {
                        workScheduler.removeInstructions(1);
                        WorkInstruction instruction = WorkInstruction.obtain();
                        instruction.what = 1;
                        instruction.arg1 = position;
                        workScheduler.sendInstruction(instruction);
                    }
                    DebugLog.logDebugPair("xhc", " mVerticalViewPager onPageSelected play song  cost " + (System.currentTimeMillis() - s));
                    currentIndex = position;
                    if (position == songList.size() - 1 && pageSwitchable) {
                        // 到最后一首时不加载更多歌曲
                    }
                    // The flag is true for every selection in the outside mode.
                    EventBus.getDefault().post(new FlaggedIndex(position, true));
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    EventBus.getDefault().post(new IndexedFlag(state, true));
                }
            });
            // Jumps straight to the starting page, without a smooth scroll.
            verticalViewPager.setCurrentItem(currentIndex, false);
        } else {

            // The embedded mode shows every effect of the shared data, with shareSong as the only
            // song, and currentIndex picks the effect.
            pagerAdapter.setItems(SolraFenManager.getInstance().getShareData()
                    .getEffects());
            mainViewPager.setAdapter(pagerAdapter);
            mainViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    currentIndex = i;
                    EventBus.getDefault().post(new FlaggedIndex(i, true));
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    EventBus.getDefault().post(new IndexedFlag(i, true));
                }
            });
            mainViewPager.setCurrentItem(currentIndex, false);
        }
        // Page 0 gets an explicit FlaggedIndex here. Its flag is !fromOutside, so it is false in
        // the outside mode, unlike the true flag posted on later selections.
        if (currentIndex == 0) {//当前为第一个图片
            EventBus.getDefault().post(new FlaggedIndex(currentIndex, !fromOutside));
        }
        EventBus.getDefault().post(new IndexedBounds(currentIndex, startRect));
        EventBus.getDefault().post(new ShareRefreshEvent());
        EventBus.getDefault().post(new Counter());
        // The outside mode clears the content view's padding, so the vertical pager fills the
        // whole window.
        if (fromOutside) {
            contentView.setPadding(0, 0, 0, 0);
        }
    }


    /**
     * In the embedded mode every touch goes to SolraFenMgr, which decides whether to pass it
     * on through superDispatchTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (fromOutside) {
            return super.dispatchTouchEvent(ev);
        }
        return handleTouch(ev);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
        if (fromOutside) {
            releaseFavHelper();
        }
    }

    @Override
    public void finishWithoutAnimation() {
        super.finishWithoutAnimation();
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new BackPressedEvent());
        if (fromOutside) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        overridePendingTransition(0, 0);
        setContentView(com.zaltatro.android.R.layout.kg_dynamic_share_full_layout);
        readIntent();
        initView();
        startFavHelper();
        EventBus.getDefault().register(this);
        if (!fromOutside) {
            // Registers this activity with SolraFenMgr, which then calls onShareItemClick and
            // onShareTouchEvent; onDestroy clears it.
            SolraFenMgr.getInstance().setSecondaryOperation(this);
            SolraFenPlayerManager.setCurrentFeesRef(getValreNixDelegate());
        } else {
            PlaybackFeeController.setFallbackFees(getValreNixDelegate());
            workScheduler = new WorkScheduler("FavHandlerThread") {
                @Override
                public void handleInstruction(WorkInstruction instruction) {
                    switch (instruction.what) {
                        case 0://收藏 add/remove
                            updateFavorite(instruction.arg1 == 1);
                            break;
                        case 1://切换歌曲
                            int index = instruction.arg1;
                            // The queue is only told to move when it is not already at the
                            // selected index.
                            if (PlaybackServiceUtil.getQueueIndex() != index) {
                                PlaybackServiceUtil.setRemoteIndex(index);
                            }
                            break;
                    }
                }
            };
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SolraFenManager.getInstance().releaseGifs();
        SolraFenPlayerManager.clearCurrentFeesRef();
        SolraFenMgr.getInstance().setSecondaryOperation(null);
        EventBus.getDefault().unregister(this);
        pagerAdapter.releaseCards();
        if (shareDialog != null) {
            shareDialog.destroy();
        }
        if (fromOutside) {
            SolraFenManager.getInstance().setReleased(false);
            SolraFenManager.getInstance().release();
        }
        if (workScheduler != null) {
            workScheduler.removeCallbacksAndInstructions(null);
            workScheduler = null;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Kept so a share panel created later starts in the matching state.
        resumed = false;
        if (shareDialog != null) {
            shareDialog.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // The share panel resumes only in the embedded mode, while onPause pauses it in both
        // modes.
        if (shareDialog != null && !fromOutside) {
            shareDialog.onResume();
        }
        // In the outside mode the adapter gets the current song at once. SolraFenManager switches
        // to it about 500 ms later, followed by a refresh event. The FlaggedIndex for the current
        // page is posted right away, before that delay runs.
        if (fromOutside && shareSong != null) {
            pagerAdapter.setSong(shareSong);
            Observable.just("").observeOn(AndroidSchedulers.mainThread()).delay(500L, TimeUnit.MILLISECONDS).subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    SolraFenManager.getInstance().changeSong(shareSong);
                    EventBus.getDefault().post(new ShareRefreshEvent());
                }
            });
            EventBus.getDefault().post(new FlaggedIndex(currentIndex, true));
        }
    }

    @Override
    public void onShareItemClick(ShareItem item) {
        TemplateEffect videoInfo = pagerAdapter.getItem(currentIndex);
        if (videoInfo != null) {
            if (shareDialog == null) {
                shareDialog = new SharePanel(this);
                if (resumed) {
                    shareDialog.onResume();
                } else {
                    shareDialog.onPause();
                }
            }
            shareDialog.setup(initiator, shareSong, item);
            shareDialog.share(videoInfo);
        }
    }

    @Override
    public boolean onShareTouchEvent(MotionEvent ev) {
        return false;
    }
}
