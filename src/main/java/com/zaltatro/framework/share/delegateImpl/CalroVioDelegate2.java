/*
 * Builds the share panel shown after lyrics are copied, with the share channels in one horizontal
 * row, and routes each tapped channel to a handler that sends the lyric text or a song link. Each
 * handler reads the song from the tapped item's payload or from mShareData and reports its own
 * channel code through ShareChannelTracker. Most handlers also record a FunnelDetail through
 * reportStatistics and then defer to the base class's handler. The WeChat handler either sends
 * plain text or, on the non-friend path, may fetch a link through fetchShareLink, which can retry
 * once with details looked up by song hash. The constructor sets up the reporter and stats tracker
 * before any view exists, and createPhoneView assigns the adapter before starting the avatar load
 * that writes into it.
 */
package com.zaltatro.framework.share.delegateImpl;

import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.funnel.FunnelDetail;
import app.share.apm.LyricPosterConfig2;
import app.stats.EasyTraceReporter;
import app.user.CommonEnvManager;
import app.alarm.store.AdConfig;
import share.WeixinShareParams;
import calrovio.ShareChannelTracker;
import resids.ColorRes2;
import statistics2.ShareStatsTask;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.android.R;
import com.zaltatro.android.app.NavigationUtils;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.utils.PredictionConfig;
import com.zaltatro.android.mymusic.localmusic.protocol.MusicInfoProtocol;
import com.zaltatro.android.share.countersign.utils.ShareFriendIconLoader;
import com.zaltatro.android.share.countersign.utils.ShareSongReporter;
import com.zaltatro.common.share.ui.CSMusicListShareAdapter;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.utils.AppInfoHelper;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ShareNetworkConfig;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.framework.database.utils.LocalFileHashUtil;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.entity.ShareSongInfo;
import com.zaltatro.framework.share.protocol.ShareSongLinkProtocol;
import com.zaltatro.framework.share.protocol.WeiXinLinkFetcher;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.task.ShareTask;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 无图片的歌词分享
 */
public class CalroVioDelegate2<T extends ShareSongInfo> extends BaseShareDelegate<ShareSongInfo> {
    /**
     * Built from mShareData.song in the constructor; it reports a share at once only when the song
     * has no hash value.
     */
    private ShareSongReporter countersignHelper = null;
    /**
     * Raw-typed tracker created in initShareTracker. preShareClick resets its entry before each
     * share, and the QQ Zone, Weibo and WeChat handlers record into it.
     */
    private ShareStatsTracker shareTracker;
    /**
     * Supplies the friend avatar bitmap that loadShareImage inserts into the channel list.
     */
    private ShareFriendIconLoader bitmapLoader = new ShareFriendIconLoader();
    /**
     * Null until createPhoneView runs; the click listener and the avatar callback both read this
     * field.
     */
    private CSMusicListShareAdapter adapter;

    /**
     * Same as the two-argument constructor with null extras.
     */
    public CalroVioDelegate2(ShareSongInfo shareData) {
        this(shareData, null);
    }

    public CalroVioDelegate2(ShareSongInfo shareData, HashMap<String, Object> extras) {
        super(shareData, extras);
        countersignHelper = new ShareSongReporter(mShareData.song);
        if (mShareData == null || TextUtils.isEmpty(mShareData.song.hashValue)) {
            countersignHelper.reportShare();
        }
        initShareTracker();
    }


    /**
     * 判断手机是否装了QQ
     *
     * @return 是否安装了qq
     */
    public static boolean isQQInstalled(Context context) {
        return AppInfoHelper.isPackageInstalled(context, "com.tencent.mobileqq") ||
                AppInfoHelper.isPackageInstalled(context, "com.tencent.tim");
    }

    /**
     * Returns a horizontal LinearLayoutManager and, when a RecyclerView is given, also styles it:
     * over-scroll only when the content scrolls, zero left and right item offsets, and a fixed
     * height of 68dp. With a null view only the manager is built.
     */
    private RecyclerView.LayoutManager createLayoutManager(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView
                .HORIZONTAL, false);
        if (recyclerView != null) {
            recyclerView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
                        state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    outRect.left = SystemUtils.dipToPxWith(getContext(), 0.0F);
                    outRect.right = SystemUtils.dipToPxWith(getContext(), 0.0F);
                }
            });
            // The cast requires the RecyclerView's parent to be a LinearLayout; any other parent
            // type makes this throw ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            layoutParams.height = SystemUtils.dipToPxWith(recyclerView.getContext(), 68.0F);
            recyclerView.setLayoutParams(layoutParams);
        }
        return layoutManager;
    }

    private void initShareTracker() {
        shareTracker = new ShareStatsTracker<>(mShareData);
    }

    private void checkSongHash() {
        if (mShareData != null && TextUtils.isEmpty(mShareData.albumName)) {
        }
    }

    /**
     * Records one FunnelDetail with kind 9. The level is chosen by the channel: WeChat friend
     * passes 2, Weibo 3, QQ 4, other apps 7 and in-app friends 8.
     */
    private void reportStatistics(ShareSongInfo mShareData, int i) {
        FunnelDetail detail = new FunnelDetail();
        detail.setSubtitle(mShareData.albumName);
        detail.setKind(9);
        detail.setLevel(i);
        detail.setTimestamp(StringUtils2.parseLongOrDefault(mShareData.coverUrl, 0L));
        detail.setTitle(mShareData.song.fileName);
        StatisticsDispatcher.dispatchAsync(new ShareStatsTask(getActivity(), detail));
    }

    private void loadShareImage() {
        // Without a login no avatar is loaded, so the list keeps only its default items.
        if (!CommonEnvManager.isLoggedIn())
            return;
        bitmapLoader.loadShareAvatars().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                // The bitmap arrives asynchronously on the main thread; it is dropped if the
                // dialog is gone or closed, or if no bitmap was loaded.
                if (mDialog == null || !mDialog.isShowing() || bitmap == null) {
                    return;
                }
                // Inserts the avatar item at position 3 of the list.
                adapter.insertKgFriendItem(3, bitmap, bitmapLoader.getHasMultipleAvatars());
            }
        });
    }

    @Override
    protected View createPhoneView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.lyric_copy_share_layout, null);
        RecyclerView mGrid = (RecyclerView) view.findViewById(R.ViewIdResources.share_grid_id);
        TextView tv = (TextView) view.findViewById(R.ViewIdResources.fx_share_title);
        tv.setText("歌词复制成功，分享到");
        tv.setVisibility(View.VISIBLE);
        view.setBackgroundColor(getResources().getColor(ColorRes2.colorRes05));

        // createLayoutManager also sets this grid's height and item spacing.
        mGrid.setLayoutManager(createLayoutManager(mGrid));
        List<ShareItem> list = new ArrayList<ShareItem>();
        // Copies the channel items into a new list, which is then handed to the adapter.
        list.addAll(getShareItemList());
        adapter = new CSMusicListShareAdapter(mActivity, list, new CSMusicListShareAdapter
                .OnContainerClickListener() {
            @Override
            public void OnContainerClick(int position) {
                // Reads the adapter field at click time, which is assigned by the time any click
                // can arrive.
                onRecyclerItemClick(position, adapter);
            }
        });
        adapter.setFitCenter(true);
        mGrid.setAdapter(adapter);
        // Called only after the adapter is assigned, because the load callback inserts into it.
        loadShareImage();

        DebugLog.logDebugPair("LyricWithOutPicShareDel", "create phone view");
        return view;
    }


    @Override
    protected void init() {
        super.init();
        // Hides the dialog title and makes the negative button report code "9" before dismissing.
        // An exception from either step is printed and swallowed, so if the report throws, the
        // dismiss is skipped.
        if (mDialog != null) {
            mDialog.setTitleVisible(false);
            mDialog.getNegativeBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        ShareChannelTracker.reportLyricPosterCopy("9",
                                "", mShareData.song.getId() + "");
                        mDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    protected boolean isUseNewWxStyle() {
        return true;
    }

    /**
     * Fixes the source type passed to fetchShareLink to "wechat".
     */
    protected WeiXinLinkFetcher.FetchResult getWechatLink() {
        return fetchShareLink("wechat");
    }

    @Override
    public boolean nextShareClick(ShareItem item) {
        Intent intent;
        // Items of type 13 or 8 send a global has_share broadcast. The method returns false for
        // every item.
        if (item.getType() == 13 || item.getType() == 8) {
            intent = new Intent();
            intent.setAction("com.zaltatro.android.music.share_lyric.has_share");
            BroadcastUtils.sendGlobalBroadcast(intent);
        }
        return false;
    }

    /**
     * Fills albumName from the local file hash when it is empty and fileId is not -1; the value
     * stays in mShareData for later calls. It then builds the share text, appends a subtype
     * derived from localPath and fetches the link.
     */
    protected WeiXinLinkFetcher.FetchResult fetchShareLink(String sourceType) {
        if (TextUtils.isEmpty(mShareData.albumName) && mShareData.song.fileId != -1) {
            mShareData.albumName = LocalFileHashUtil.getFileHash(mActivity.getApplicationContext(), mShareData.song
                    .fileId);
        }
        String newUrl = LyricPosterConfig2.buildShareText(UrlUtils.escapeNonAlphanumeric(mShareData.singerName),
                mShareData.albumName, mShareData.duration, sourceType, mShareData.song.albumId, mShareData.song);
        newUrl = PredictionConfig.appendShareSubtype(newUrl, mShareData.song.localPath);

        WeiXinLinkFetcher fetcher = new WeiXinLinkFetcher();
        WeiXinLinkFetcher.FetchResult linkResult = fetcher.fetchLink(newUrl, mShareData.albumName,
                ShareNetworkConfig.getNetworkType());
        // Only for status 2 is the song looked up by its hash. If the lookup returns a hash, its
        // hash, artist and display name are copied into the song and the link is fetched again
        // with source type "qq_client".
        if (linkResult.status == 2) {
            LocalMusic music = new LocalMusic();
            music.setDisplayName(mShareData.singerName);
            music.setHashValue(mShareData.albumName);
            MusicInfoProtocol protocol = new MusicInfoProtocol();
            music = protocol.fetchLocalMusicInfo(music);
            // An empty hash from the lookup leaves the first fetch result as the return value.
            if (!TextUtils.isEmpty(music.getHashValue())) {
                mShareData.song.hashValue = music.getHashValue();
                mShareData.song.artistName = music.getArtistName();
                mShareData.song.fileName = music.getDisplayName();
                newUrl = LyricPosterConfig2.buildShareText(UrlUtils.escapeNonAlphanumeric(mShareData.song.fileName),
                        mShareData.song.hashValue, mShareData.song.duration, "qq_client", mShareData.song.albumId,
                        mShareData.song);
                linkResult = fetcher.fetchLink(newUrl, music.getHashValue(), ShareNetworkConfig
                        .getNetworkType());
            }
        }
        return linkResult;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    protected boolean onShareItemClick(ShareItem item) {
        // Two checks run in order, each consuming the click by returning true: first a toast from
        // the device check, then a dialog for users who are not ad-free. Only when both pass does
        // the base handler run.
        if (!SystemUtils.isLegacySpecialDevice(getContext())) {
            ToastUtil.showToastRes(getContext(), com.zaltatro.common
                    .R.string.no_network);
            return true;
        }
        if (!AdConfig.isAdFreeUser()) {
            SystemUtils.showDefaultDialog(getContext());
            return true;
        }
        return super.onShareItemClick(item);
    }

    @Override
    public boolean preShareClick(ShareItem item) {
        // Resets the tracker entry before any channel handler runs, then shows a debug toast.
        shareTracker.initStatsEntry();
        ToastUtil.showDebugToast(mActivity, "XXXXX-tester");
        return super.preShareClick(item);
    }

    @Override
    public boolean shareDynamic(ShareItem item) {
        // Without a login this opens the login page and returns false, skipping the report and the
        // base handler.
        if (!CommonEnvManager.isLoggedIn()) {
            NavigationUtils.openLogin(getContext(), "分享");
            return false;
        }
        Bundle args = new Bundle();
        ShareSongInfo shareSongData = (ShareSongInfo) item.shareBack.payload;
        ShareChannelTracker.reportLyricPosterCopy("3",
                "", shareSongData.song.getId() + "");
        return super.shareDynamic(item);
    }

    @Override
    public boolean shareKGFriend(ShareItem item) {

        // The dismiss is posted through ThreadUtils2 rather than run inline, so the reports below
        // do not wait for it.
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });

        ShareSongInfo shareSongData = (ShareSongInfo) item.shareBack.payload;
        ShareChannelTracker.reportLyricPosterCopy("4",
                "", shareSongData.song.getId() + "");
        Bundle args = new Bundle();
        reportStatistics(shareSongData, 8);
        return super.shareKGFriend(item);
    }

    @Override
    public boolean shareOther(ShareItem item) {
        // Fetches a short link for the song, then passes it to shareCustom separately from the
        // text, which ends with ": ". It reports level 7.
        ShareSongInfo shareSongData = (ShareSongInfo) item.shareBack.payload;
        WeiXinLinkFetcher.FetchResult linkResult =
                new ShareSongLinkProtocol().fetchShareLinkBySong(mShareData.song, shareSongData.song.getId());
        ShareChannelTracker.reportLyricPosterCopy("8",
                "", shareSongData.song.getId() + "");
        String content = "分享歌词:\n" + shareSongData.songName
                + "来自" + shareSongData.song.artistName + "的单曲"
                + "《" + shareSongData.song.trackName + "》: ";
        ShareUtils.shareCustom(getActivity(), "分享歌词：", content, "", linkResult.shortPath);
        reportStatistics(shareSongData, 7);
        return super.shareOther(item);
    }

    @Override
    public boolean shareQQFriend(ShareItem item) {
        ThreadUtils2.runOnIoThread(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null) {
                    mDialog.dismiss();
                }
            }
        });
        ShareSongInfo shareSongData = (ShareSongInfo) item.shareBack.payload;
        ShareChannelTracker.reportLyricPosterCopy("5",
                "", shareSongData.song.getId() + "");
        WeiXinLinkFetcher.FetchResult linkResult =
                new ShareSongLinkProtocol().fetchShareLinkBySong(mShareData.song, shareSongData.song.getId());
        // Unlike shareOther, the text here already contains the short link and a trailing app tag.
        String content = "分享歌词:\n" + shareSongData.songName
                + "来自" + shareSongData.song.artistName + "的单曲"
                + "《" + shareSongData.song.trackName + "》:"
                + linkResult.shortPath + " (@DemoTunes)";
        // When QQ or TIM is installed, the text is sent through a chooser aimed at QQ's
        // JumpActivity, and stats are reported only on that path. If the chooser path throws, the
        // plain ACTION_SEND intent is started instead. The base handler runs whether or not QQ is
        // installed.
        if (isQQInstalled(mActivity)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, content);
            intent.setType("text/plain");
            try {
                intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                Intent target = Intent.createChooser(intent, "选择分享途径");
                // A null chooser returns false without reaching the base handler.
                if (target == null) return false;
                mActivity.startActivity(target);
                EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.LYRIC_PAGE).setSh(shareSongData.song.hashValue).setSvar1("QQ"));
                reportStatistics(shareSongData, 4);
            } catch (Exception e) {
                mActivity.startActivity(intent);
            }
        } else {
            ToastUtil.showToast(mActivity, "请先安装QQ");
        }
        return super.shareQQFriend(item);
    }

    @Override
    public boolean shareQQZone(ShareItem item) {
        // Records the QQ Zone share before reading the payload, then marks the payload song with
        // shareType 9 and shares it silently.
        shareTracker.recordQzoneShare(getQQZoneEntry());
        ShareSongInfo shareSongData = (ShareSongInfo) item.shareBack.payload;
        ShareChannelTracker.reportLyricPosterCopy("6",
                "", shareSongData.song.getId() + "");
        checkSongHash();
        shareSongData.song.shareType = 9;
        getQQZoneEntry().setSilent(true).shareSongList(item.shareBack, shareSongData.song);
        EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.LYRIC_PAGE).setSh(shareSongData.song.hashValue).setSvar1("QQ空间"));
        return super.shareQQZone(item);
    }

    @Override
    public boolean shareSina(ShareItem item) {
        shareTracker.recordWeiboShare();
        ShareSongInfo shareSongData = (ShareSongInfo) item.shareBack.payload;
        ShareChannelTracker.reportLyricPosterCopy("7",
                "", shareSongData.song.getId() + "");
        WeiXinLinkFetcher.FetchResult linkResult =
                new ShareSongLinkProtocol().fetchShareLinkBySong(mShareData.song, shareSongData.song.getId());
        // Shares a web link with an empty first argument, the song name as text and the fetched
        // short link.
        getSinaEntry().setEnabled(true).shareWeb("", shareSongData.songName, linkResult.shortPath);
        EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.LYRIC_PAGE).setSh(shareSongData.song.hashValue).setSvar1("新浪微博"));
        reportStatistics(shareSongData, 3);
        return super.shareSina(item);
    }

    @Override
    protected boolean shareWeixin(final ShareItem item, boolean isFriend) {
        // isFriend selects the text path; its inverse is passed on as the circle-of-friends flag.
        boolean isCircleOfFriends = !isFriend;
        if (isFriend) {
            ShareSongInfo shareSongData = (ShareSongInfo) item.shareBack.payload;
            ShareChannelTracker.reportLyricPosterCopy("1",
                    "", shareSongData.song.getId() + "");
            WeiXinLinkFetcher.FetchResult linkResult =
                    new ShareSongLinkProtocol().fetchShareLinkBySong(mShareData.song, shareSongData.song.getId());
            String content = "分享歌词:\n" + shareSongData.songName
                    + "来自" + shareSongData.song.artistName + "的单曲"
                    + "《" + shareSongData.song.trackName + "》:"
                    + linkResult.shortPath + " (@DemoTunes)";
            DebugLog.logDebugPair("LyricWithOutPicShareDel", "shareWeixin: " + content);
            getWeiXinEntry().setEnabled(true)
                    .shareText(item.shareBack, getActivity(), content, isCircleOfFriends);
            EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.LYRIC_PAGE).setSh(shareSongData.song.hashValue).setSvar1("微信"));
            reportStatistics(shareSongData, 2);
        } else {
            // This branch reads the song from mShareData rather than from the tapped item's
            // payload.
            ShareChannelTracker.reportLyricPosterCopy("2",
                    "", mShareData.song.getId() + "");
            String contentUrl = mShareData.song.source;
            String appDesc = isCircleOfFriends ? "微信朋友圈" : "微信好友";
            String appName;
            appName = mShareData.song.trackName;
            // Share parameters come from mShareData.song and are reported through a background
            // task before the share itself.
            final WeixinShareParams params = new WeixinShareParams(contentUrl, appDesc,
                    1, appName);
            params.setAlbumName(mShareData.albumName);
            params.setShParam(mShareData.song.hashValue);
            params.setQuality(mShareData.song.bitrate);
            params.setExtraInfo(mShareData.song.shareExtra);
            params.setSourceId(mShareData.song.getId());
            params.setCoverUrl(mShareData.song.imgUrl);


            BackgroundServiceUtil.reportTask(new ShareTask(mActivity, params));

            shareTracker.recordWeixinShare(isCircleOfFriends, getWeiXinEntry());
            checkSongHash();

            // When a link is required, the song is shared only on fetch status 0. Status 2 shows a
            // cannot-share toast, status 1 or 3 a network warning, and any other status shows
            // nothing.
            if (mShareData.song.linkRequired) {
                WeiXinLinkFetcher.FetchResult linkResult = getWechatLink();
                if (linkResult != null && linkResult.status == 0) {
                    getWeiXinEntry().setEnabled(true)
                            .shareSong(item.shareBack, mActivity, isCircleOfFriends, mShareData.song);
                } else {
                    if (linkResult.status == 2) {
                        ToastUtil.showToastRes(AppState.getContext(), com.zaltatro.common.R.string.share_song_cannot_share);
                    } else if (linkResult.status == 1 ||
                            linkResult.status == 3) {
                        ToastUtil.showWarningToast(getContext(), "网络问题请稍后再试");
                    }
                }
            } else {
                // Without a required link, the song is marked with shareType 9 and shared directly
                // as a link song.
                mShareData.song.shareType = 9;
                getWeiXinEntry().setEnabled(true)
                        .shareLinkSong(item.shareBack, mActivity, 1, mShareData.song, false);
                EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.LYRIC_PAGE).setSh(mShareData.song.hashValue).setSvar1("朋友圈"));

            }
        }

        // Both branches end in the base handler.
        return super.shareWeixin(item, isFriend);
    }

}
