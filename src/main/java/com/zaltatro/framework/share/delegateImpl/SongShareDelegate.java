/*
 * Drives song sharing. Parameters from a map fill a ShareSong, and the clicked platform is routed
 * to WeChat, QQ, QQ Zone, Weibo, an in-app friend message, a copied short link or a system text
 * share. Each platform method reports its item id through the optional ShareAppCallback before it
 * acts, and platform results come back through the WeChat and QQ listeners as success, fail or
 * cancel. The useSongLink flag picks between two paths. With it set, a share link is first
 * resolved through WeiXinLinkFetcher and song or image shares are sent. Without it, the plain
 * ShareCustomContent is shared as a web page. A progress dialog and fetchSubscription are tied
 * together: dismissing the dialog or destroying the delegate unsubscribes the fetch.
 */
package com.zaltatro.framework.share.delegateImpl;

import app.user.CommonEnvManager;
import app.context2.AppState;
import events.ShareFinishEvent;
import app.share.proxy.ShareLauncher;
import app.share.ui2.QQShareController;
import app.share.ui2.ShareToQQ;
import app.account3.SubscriptionUtils;
import app.share.apm.LyricPosterConfig2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.android.app.chat.ChatCCVideoData;
import com.zaltatro.android.app.msgchat.bean.CCVideoInfo;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.utils.ClipboardUtils;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.common.utils.PredictionConfig;
import com.zaltatro.android.mymusic.localmusic.protocol.MusicInfoProtocol;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.share.lvcallback.ShareAppCallback;
import com.zaltatro.common.share.model.ShareCustomContent;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.sharev2.framework.ShareBack;
import com.zaltatro.common.sharev2.tools.KGShareMainActivity;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.common.utils.ShareNetworkConfig;
import com.zaltatro.common.widget.KGProgressDialog;
import com.zaltatro.framework.database.utils.LocalFileHashUtil;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.share.entry.QQResponseCallback;
import com.zaltatro.framework.share.protocol.WeiXinLinkFetcher;
import com.zaltatro.framework.unifydialog.DialogInfoBean;
import com.zaltatro.shortvideo.share.dao.TrackLinkFetcher;
import com.zaltatro.shortvideo.util.SvDialogUtil;
import com.norratra.venus.wxapi.WXEntryActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 分享歌曲的实现
 */
public class SongShareDelegate<T extends ShareCustomContent> extends BaseShareDelegate<ShareCustomContent> {


    /**
     * Unsubscribed when the progress dialog is dismissed and in onDestroy.
     */
    private Subscription fetchSubscription;

    /**
     * Cover URLs from the "covers" parameter. They choose songData.imgUrl and feed at most three
     * images to the in-app friend message.
     */
    private List<String> covers;

    /**
     * Built only by the constructor that takes a callback, and only when param is non-null.
     * Otherwise it stays null, and the song-link paths need it.
     */
    private ShareSong songData;

    private Dialog loadingDialog;
    private String sourceFrom;

    protected KGProgressDialog progressDialog;

    public SongShareDelegate(ShareCustomContent data, HashMap<String, Object> param) {
        super(data, param);
    }

    /**
     * The map must hold "mixid" and "chunType" as Integer values; a missing entry throws when the
     * cast unboxes it. The key "showKgFrient" is optional, and showKgFriend keeps its default of
     * true when the key is absent.
     */
    public SongShareDelegate(ShareCustomContent data, HashMap<String, Object> param, boolean multiCallBack, ShareAppCallback callback) {
        this(data, param);
        this.shareCallback = callback;
        this.multiCallBack = multiCallBack;
        if (param != null) {
            int mixid = (int) param.get("mixid");
            String hashvalue = (String) param.get("hash");
            String singer = (String) param.get("singer");
            String sName = (String) param.get("songName");
            String cover = (String) param.get("author");
            if (param.containsKey("showKgFrient")) {
                showKgFriend = (boolean) param.get("showKgFrient");
            }
            sourceFrom = (String) param.get("sourceFrom");
            chunkType = (int) param.get("chunType");
            lvid = (String) param.get("lvid");
            covers = (List<String>) param.get("covers");
            songData = new ShareSong();
            songData.shareHash = lvid;
            songData.mixId = mixid;
            songData.hashValue = hashvalue;
            songData.artistName = singer;
            songData.trackName = sName;
            // fileName is "singer-songName"; for singer "A" and song "B" it is "A-B".
            // fetchShareLink escapes it before use.
            songData.fileName = singer + "-" + sName;
            songData.shareCoverUrl = cover;
            // With covers [a, b], imgUrl is a for chunkType 1 and b for chunkType 2. With a single
            // cover [a], chunkType 2 still gives a.
            if (covers != null && covers.size() > 0) {
                songData.imgUrl = covers.get(0);
                if (chunkType == 2 && covers.size() > 1) {
                    songData.imgUrl = covers.get(1);
                }
            }
        }
    }

    private void sendCcVideoMessage() {
        List<String> urls = new ArrayList<>();
        if (covers != null && covers.size() > 0) {
            // Only the first three covers are looked at, and empty ones are skipped. With covers
            // ["a", "", "b", "c"] the urls are ["a", "b"].
            int max = Math.min(3, covers.size());
            for (int i = 0; i < max; i++) {
                String coverItem = covers.get(i);
                if (!TextUtils.isEmpty(coverItem)) {
                    urls.add(coverItem);
                }
            }
        }
        ChatCCVideoData ccVideoData = new ChatCCVideoData();
        ccVideoData.msgtype = 277;
        ccVideoData.alert = "[分享视频]";
        ccVideoData.data = new CCVideoInfo(songData.mixId + "", songData.shareHash, songData.shareSubtitle, songData.hashValue, songData.artistName, songData.trackName, urls);
        Bundle b = new Bundle();
        b.putParcelable("ccVideoData", ccVideoData);
        b.putInt("shareType", 8);
        b.putInt("shareFormType", 0);
        //finish
        EventBus.getDefault().post(new ShareFinishEvent());
        finishOnUiThread();
    }


    /**
     * Registered after a plain web-page WeChat share. Code -4 maps to fail, -2 to cancel, and 0 to
     * a success toast plus success; any other code is ignored.
     */
    private WXEntryActivity.WXShareResultListener wxShareListener = new WXEntryActivity.WXShareResultListener() {
        @Override
        public void shareResult(int code) {
            switch (code) {
                case -4:
                    triggerFail(SongShareDelegate.this);
                    break;
                case -2:
                    triggerCancel(SongShareDelegate.this);
                    break;
                case 0:
                    ToastUtil.showShortToast(AppState.getContext(), "分享成功");
                    triggerSuccess(SongShareDelegate.this);
                    break;
            }
        }
    };


    /**
     * Attached to the QQ friend and QQ Zone content shares, and turns each QQ result into the
     * matching callback.
     */
    private QQResponseCallback qqResponseCallback = new QQResponseCallback() {
        @Override
        public void onSuccess() {
            triggerSuccess(SongShareDelegate.this);

        }

        @Override
        public void onCancel() {
            triggerCancel(SongShareDelegate.this);

        }

        @Override
        public void onFail() {
            triggerFail(SongShareDelegate.this);

        }
    };

    private boolean useSongLink;
    private ShareAppCallback shareCallback;
    private String lvid;
    private int chunkType = 1;
    private boolean showKgFriend = true;

    @Override
    protected void OnAbsShareActivityContainerClick(final int item) {
        // In song-link mode a container click never reaches the base handler. Without network only
        // a toast is shown; for a non-null adapter item a waiting dialog is shown.
        if (useSongLink && songData != null) {
            if (!NetworkUtils.isNetworkAvailable(AppState.getContext())) {
                ToastUtil.showToast(mActivity, "网络问题请稍后再试");
            } else {
                if (mAdapter.getItem(item) == null) {
                    return;
                }
                showWaitingDialog(381736261, 43);
            }
            return;
        }
        super.OnAbsShareActivityContainerClick(item);
    }

    /**
     * The delegate argument is not used; the three trigger methods simply forward to the notify
     * methods.
     */
    private void triggerSuccess(SongShareDelegate songShareDelegate) {
        notifySuccess();
    }

    private void triggerFail(SongShareDelegate songShareDelegate) {
        notifyFail();
    }

    private void triggerCancel(SongShareDelegate songShareDelegate) {
        notifyCancel();
    }

    /**
     * Each notify method does nothing when no ShareAppCallback was given.
     */
    private void notifySuccess() {
        if (shareCallback != null)
            shareCallback.onSuccess();
    }

    private void notifyFail() {
        if (shareCallback != null)
            shareCallback.onFail();
    }

    private void notifyCancel() {
        if (shareCallback != null)
            shareCallback.onCancel();
    }

    private void notifyItemClick(int shareItem) {
        if (shareCallback != null) {
            shareCallback.onItemClick(shareItem);
        }
    }

    @Override
    public void attachActivity(KGShareMainActivity activity) {
        super.attachActivity(activity);
    }


    @Override
    protected List<ShareItem> getShareItemList() {
        // The third ShareItem argument is the id that the share methods report through
        // notifyItemClick, for example 1 for WeChat friend and 8 for the in-app friend item.
        List<ShareItem> shareItemList = new ArrayList<>(6);
        shareItemList.add(new ShareItem(R.drawable.comm_share_logo_weixin_selector, "微信好友", 1));
        shareItemList.add(new ShareItem(R.drawable.comm_share_logo_friend_selector, "微信朋友圈", 0));
        // The in-app friend item is listed only in song-link mode, and only when showKgFriend is
        // still true.
        if (useSongLink && showKgFriend) {
            shareItemList.add(new ShareItem(R.drawable.comm_share_logo_kugou_selector, "未音好友", 8));
        }
        shareItemList.add(new ShareItem(R.drawable.comm_share_logo_qq_selector, "QQ好友", 3));
        shareItemList.add(new ShareItem(R.drawable.comm_share_logo_qzone_selector, "QQ空间", 4));
        shareItemList.add(new ShareItem(R.drawable.comm_share_logo_weibo_selector, "新浪微博", 5));
        return shareItemList;
    }

    /**
     * Runs the link fetch on the calling thread, so shareItem decides whether this happens on an
     * io thread.
     */
    protected void handleShareItem(ShareItem shareItem) {
        ShareBack shareBack = shareItem.shareBack;
        // The flag starts false and becomes true only when the link check returns status 0 and the
        // message is sent.
        shareBack.flag = false;
        //前置嗅探，没有问题则准备资源
        WeiXinLinkFetcher.FetchResult fetchResult = getShareLinkResult();
        // Status 0 sends the message, status 2 means the song cannot be shared, and every other
        // status gets the network toast.
        switch (fetchResult.status) {
            case 0:
                sendCcVideoMessage();
                shareBack.flag = true;
                break;
            case 2:
                showToastOnUiThread(mActivity.getString(R.string.share_song_cannot_share));
                break;
            default:
                showToastOnUiThread("网络问题请稍后再试");
                break;
        }
    }


    protected WeiXinLinkFetcher.FetchResult getShareLinkResult() {
        return fetchShareLink("wechat");
    }

    /**
     * Needs songData to be non-null. Its hash, artist and file name can be overwritten here, so
     * later shares use the updated values.
     */
    protected WeiXinLinkFetcher.FetchResult fetchShareLink(String whichFrom) {
        // A missing hash is filled from the local file only when audioId is not -1.
        if (TextUtils.isEmpty(songData.hashValue) && songData.audioId != -1) {
            songData.hashValue = LocalFileHashUtil.getFileHash(mActivity.getApplicationContext(), songData.audioId);
        }
        //对音乐名称做escape操作
        String fileName = UrlUtils.escapeNonAlphanumeric(songData.fileName);
        String shareParams = LyricPosterConfig2.buildShareText(fileName, songData.hashValue,
                songData.duration, whichFrom, songData.albumId, songData);
        // The parameters are built from the escaped name, hash, duration, source, album id and
        // song, then a subtype is appended from the local path.
        shareParams = PredictionConfig.appendShareSubtype(shareParams, songData.localPath);
        WeiXinLinkFetcher linkFetcher = new WeiXinLinkFetcher();
        WeiXinLinkFetcher.FetchResult fetchResult = linkFetcher.fetchLink(shareParams, songData.hashValue,
                ShareNetworkConfig.getNetworkType());
        // On status 2 the song is looked up again by name and hash. When the lookup returns a
        // hash, the link is fetched once more with the "qq_client" source, whatever whichFrom was.
        if (fetchResult.status == 2) {
            LocalMusic localMusic = new LocalMusic();
            localMusic.setDisplayName(songData.fileName);
            localMusic.setHashValue(songData.hashValue);
            MusicInfoProtocol musicInfoProtocol = new MusicInfoProtocol();
            localMusic = musicInfoProtocol.fetchLocalMusicInfo(localMusic);
            // When the lookup gives no hash, the first status-2 result is returned unchanged.
            if (!TextUtils.isEmpty(localMusic.getHashValue())) {
                songData.hashValue = localMusic.getHashValue();
                songData.artistName = localMusic.getArtistName();
                songData.fileName = localMusic.getDisplayName();
                fetchResult = linkFetcher.fetchLink(mActivity.getResources().getString(R.string.share_weixin_link,
                        UrlUtils.escapeNonAlphanumeric(songData.fileName), songData.hashValue, songData.duration, "qq_client", songData.albumId),
                        localMusic.getHashValue(), ShareNetworkConfig.getNetworkType());
            }
        }
        return fetchResult;
    }

    /**
     * 统一设置文字大小
     */
    protected void applyTextSize(View rootView) {
        // Walks the view tree depth-first and sets every TextView leaf to 16sp. Views that are
        // neither a ViewGroup nor a TextView are left as they are.
        if (rootView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                applyTextSize(childAt);
            }
        } else if (rootView instanceof TextView) {
            TextView textView = (TextView) rootView;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any pending fetch so it does not report after the delegate is gone.
        if (fetchSubscription != null) {
            SubscriptionUtils.unsubscribeArray(fetchSubscription);
        }
    }

    @Override
    protected void onShareSinaCallBack(Intent intent, Object obj) {
        super.onShareSinaCallBack(intent, obj);
    }

    /**
     * 分享微信好友，朋友圈
     */
    @Override
    protected boolean shareWeixin(final ShareItem shareItem, final boolean isWxfriend) {
        // Reports 1 for a WeChat friend and 0 for Moments, the same ids as the share items.
        notifyItemClick(isWxfriend ? 1 : 0);
        if (useSongLink) {
            // In song-link mode only the friend target shares anything; Moments just falls through
            // to the base call.
            if (isWxfriend) {
                WeiXinLinkFetcher.FetchResult result = getShareLinkResult();
                // On status 0 the song is marked local and shared as a song. Status 2 means it
                // cannot be shared, and statuses 1 and 3 get the network toast. Any other status
                // shows nothing.
                if (result != null && result.status == 0) {
                    songData.isLocal = true;
                    getWeiXinEntry().setSongShare(true).shareSong(shareItem.shareBack,
                            mActivity, false, songData);
                } else if (result.status == 2) {
                    //当前歌曲不能分享
                    ToastUtil.showToastById(
                            AppState.getContext(),
                            R.string.share_song_cannot_share);
                } else if (result.status == 1 ||
                        result.status == 3) {
                    ToastUtil.showToast(
                            mActivity,
                            "网络问题请稍后再试");
                }
            }
        } else {
            // The second argument is true for Moments, the reverse of the friend flag.
            getWeiXinEntry().shareWebPage(mActivity, !isWxfriend, mShareData.getContentType(), mShareData.getText(),
                mShareData.getLinkUrl(), mShareData.getDesc());
            // The listener is set after the share starts; WeChat results then arrive through
            // wxShareListener.
            WXEntryActivity.setWxShareResultListener(wxShareListener);
        }

        return super.shareWeixin(shareItem, isWxfriend);
    }


    /**
     * The tag and interactive id are passed on to the progress dialog unchanged.
     */
    public void showWaitingDialog(final int tag, final int interactiveId) {
        showProgressDialog(true, false, mActivity.getResources().getString(R.string.waiting), tag, interactiveId, null, null);
    }

    private void showProgressDialog(final boolean cancelable, final boolean canceledOnTouchOutside, final String message, final int
        tag, final int interactiveId, final DialogInterface.OnKeyListener keyListener, final DialogInterface.OnDismissListener mDismissListener) {
        // All dialog work is posted to the UI thread, so this can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A single dialog is created lazily and reused, and each call sets its settings
                // again.
                if (progressDialog == null) {
                    progressDialog = new KGProgressDialog(mActivity, new DialogInfoBean("D-364"));
                }
                progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
                progressDialog.setLoadingText(message);
                progressDialog.setCancelable(cancelable);
                progressDialog.setOnKeyListener(keyListener);
                progressDialog.setOnDismissListener(mDismissListener);
                progressDialog.setInteractiveId(interactiveId);
                progressDialog.setDialogTag(tag);
                // This listener replaces the mDismissListener set just above, so dismissing the
                // dialog always unsubscribes fetchSubscription.
                progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        SubscriptionUtils.unsubscribeArray(fetchSubscription);
                    }
                });
                // The dialog is not shown for a finishing activity, and a dialog already on screen
                // is not shown twice.
                if (!mActivity.isFinishing() && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
                // The text size is applied after show, once the window's decor view exists.
                View decor = progressDialog.getWindow().getDecorView();
                applyTextSize(decor);
            }
        });
    }

    @Override
    public boolean shareKGFriend(ShareItem shareItem) {
        notifyItemClick(8);
        // A user who is not logged in is sent to login and nothing is shared. A logged-in user
        // shares straight away on the current thread.
        if (!CommonEnvManager.isLoggedIn()) {
            //登录未登录
            KGSystemUtil.startLoginFragment(this.getActivity(), true, "分享");
        } else {
            shareItem(shareItem,false);
        }
        return super.shareKGFriend(shareItem);
    }

    public void shareItem(final ShareItem item, boolean inBackground) {
        if (inBackground) {
            // observeOn(Schedulers.io()) moves the call to handleShareItem, and its network fetch,
            // onto an io thread. The returned subscription is not stored.
            Observable.just(item)
                .observeOn(Schedulers.io())
                .subscribe(new Action1<ShareItem>() {
                    @Override
                    public void call(ShareItem shareItem) {
                        handleShareItem(shareItem);
                    }
                });
        } else {
            handleShareItem(item);
        }
    }

    @Override
    public boolean shareQQFriend(ShareItem shareItem) {
        notifyItemClick(3);
        if (useSongLink){
            // In song-link mode QQ gets the image at the globally stored share image path.
            // Otherwise the custom content is shared and QQ results go to qqResponseCallback.
            getQQEntry().shareImage(GlobalEnv.getValue(GlobalEnv.SHARE_IMAGE_PATH));

        }else{
            ShareToQQ qqEntry = getQQEntry();
            qqEntry.shareCustomContentNow(mShareData);
            qqEntry.setQqCallback(qqResponseCallback);
        }
        return super.shareQQFriend(shareItem);
    }

    @Override
    public boolean shareSina(ShareItem shareItem) {
        notifyItemClick(5);
        if (useSongLink){
            getSinaEntry().shareImage(GlobalEnv.getValue(GlobalEnv.SHARE_IMAGE_PATH), "");
        }else {
            // The Weibo model is loaded first only when multiple callbacks are on and
            // kugouBaseWebCallback is set.
            if (multiCallBack && kugouBaseWebCallback != null) {
                getSinaWeiboModel();
            }
            getSinaEntry().shareWebPage(getActivity(), mShareData.getContentType(), mShareData.getText(), mShareData.getLinkUrl(),
                    mShareData.getDesc());
        }
        return super.shareSina(shareItem);
    }

    @Override
    public boolean shareLink(ShareItem shareItem) {

        // The loading dialog is created once and reused across link shares.
        if (loadingDialog == null) {
            loadingDialog = SvDialogUtil.createLoadingDialog(getContext());
        }
        notifyItemClick(12);
        loadingDialog.show();
        // The short link is requested for the current desc. The dialog is closed on completion or
        // error, and the result is decided in onNext.
        new TrackLinkFetcher().fetchShortLink(mShareData.getDesc()).subscribe(new Observer<TrackLinkFetcher.UrlLink>() {
            @Override
            public void onCompleted() {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // An error only closes the dialog; no fail callback is sent from here.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onNext(TrackLinkFetcher.UrlLink link) {
                // An empty short path counts as failure. Otherwise the link is copied to the
                // clipboard and success is reported.
                if (TextUtils.isEmpty(link.shortPath)) {
                    ToastUtil.showToast(AppState.getContext(), "复制链接失败");
                    triggerFail(SongShareDelegate.this);
                } else {
                    ClipboardUtils.copyShareLink(link.shortPath);
                    ToastUtil.showToast(AppState.getContext(), "复制链接成功");
                    triggerSuccess(SongShareDelegate.this);
                }
            }
        });
        return super.shareLink(shareItem);
    }

    @Override
    public boolean shareOther(ShareItem shareItem) {
        // The shared text is the content type, a space, then the desc; "Song" and "url" give "Song
        // url".
        ShareUtils.shareTextByIntent(
                getContext(),
                mShareData.getContentType() + " "
                        + mShareData.getDesc());
        return super.shareOther(shareItem);

    }

    @Override
    public boolean shareQQZone(ShareItem shareItem) {
        notifyItemClick(4);
        // In song-link mode QQ Zone shares nothing here, and only the id and the base call run.
        if (!useSongLink) {
            // When the check fails, message 4 goes to the UI handler and no content is set.
            if (ShareLauncher.isInstalled(mActivity)) {

                QQShareController controller = getQQZoneEntry();
                controller.setCustomContent(mShareData);
                controller.setResponseCallback(qqResponseCallback);
            } else {
                getUIHandler().sendEmptyMessage(4);
            }
        }
        return super.shareQQZone(shareItem);
    }

}
