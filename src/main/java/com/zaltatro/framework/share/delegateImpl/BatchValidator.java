/*
 * Shares list-type content (albums, playlists and favourites queues) through one handler per
 * channel, reading every field from the ShareList held in mShareData. Most handlers first report a
 * ShareTask carrying a channel label and an item kind, then pass the data to that channel's entry
 * object. Construction normalizes the cover URL and creates a ShareStatsTracker. preShareClick
 * resets the tracker's entry before a channel runs, and the QQ, Qzone and WeChat handlers then
 * record into it. The copy-link path picks a URL builder and fetcher by share name, formats the
 * fetched short link into clipboard text and reports funnel statistics; every handler ends by
 * returning the base class result.
 */
package com.zaltatro.framework.share.delegateImpl;

import android.text.TextUtils;

import com.zaltatro.android.common.utils.ClipboardUtils;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.share.countersign.CounterSignAdapter;
import com.zaltatro.common.R;
import com.zaltatro.common.share.lvcallback.ShareAppPreCallback;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.common.utils.ShareNetworkConfig;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.entity.ShareList;
import com.zaltatro.framework.share.protocol.ShareUrlBuilder;
import com.zaltatro.framework.share.protocol.ShareUrlFetcher;
import com.zaltatro.framework.share.protocol.WeiXinLinkFetcher;
import com.zaltatro.framework.statistics.easytrace.task.ShareTask;

import app.user.CommonEnvManager;

import app.funnel.FunnelDetail;

import statistics2.ShareStatsTask;

import share.WeixinShareParams;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The base type is bound to ShareList, so each use of mShareData is cast to ShareList before its
 * getters are called.
 */
public class BatchValidator<T extends ShareList> extends BaseShareDelegate<ShareList> {
   /**
    * Set to -2 by the map constructor, which both other constructors chain to.
    */
   protected int pendingResultCode;
   /**
    * Rebuilt from mShareData by initShareState; preShareClick calls initStatsEntry on it before
    * the channel handlers record into it.
    */
   private ShareStatsTracker statsTracker;

   /**
    * Chains to the map constructor with a null map, which already runs initShareState; the call
    * below runs it again and replaces statsTracker with a new tracker over the same data.
    */
   public BatchValidator(ShareList item) {
      this(item, (HashMap<String, Object>)null);
      this.initShareState();
   }

   /**
    * After the chained setup, stores the web callback and flag; shareSina calls getSinaWeiboModel
    * only when the flag is true and the callback is non-null.
    */
   public BatchValidator(ShareList item, boolean toMusiclibBrowseSongList, IKugouBaseWebCallback callback) {
      this(item, (HashMap<String, Object>)null);
      this.initShareState();
      this.kugouBaseWebCallback = callback;
      this.multiCallBack = toMusiclibBrowseSongList;
   }

   /**
    * super must run first so mShareData is assigned before initShareState reads it.
    */
   public BatchValidator(ShareList shareData, HashMap<String, Object> map) {
      super(shareData, map);
      this.pendingResultCode = -2;
      this.initShareState();
   }

   /**
    * Static bridge that lets the anonymous Action1 in sendShareAsync reach the private
    * sendToKGFriend of a given delegate.
    */
   static void sendShareItem(BatchValidator delegate, ShareItem shareItem) {
      delegate.sendToKGFriend(shareItem);
   }

   /**
    * Creates the tracker, then writes a fallback cover text when the cover URL is empty or only
    * whitespace; for example "  " trims to "" and gets the fallback.
    */
   private void initShareState() {
      this.statsTracker = new ShareStatsTracker<>(this.mShareData);
      String coverUrl = ((ShareList)this.mShareData).getCoverUrl();
      if(!TextUtils.isEmpty(coverUrl)) {
         // Only the local copy is trimmed, so a blank-only URL counts as empty below; " a.jpg "
         // trims to non-empty and the stored value keeps its spaces.
         coverUrl = coverUrl.trim();
      }

      if(this.mShareData != null && TextUtils.isEmpty(coverUrl)) {
         ((ShareList)this.mShareData).setCoverUrl("DemoApp用户");
      }

   }

   /**
    * With async true the item is emitted through an Observable and sendToKGFriend runs on the
    * RxJava io scheduler; with false it runs on the calling thread, which is what shareKGFriend
    * passes.
    */
   private void sendShareAsync(final ShareItem shareItem, boolean async) {
      if(async) {
         Observable.just(shareItem).observeOn(Schedulers.io()).subscribe(new Action1<ShareItem>() {
            @Override
            public void call(ShareItem item) {
               BatchValidator.sendShareItem(BatchValidator.this, item);
            }
         });
      } else {
         this.sendToKGFriend(shareItem);
      }
   }

   /**
    * Writes the current user id into the data through setPlayCount before handing shareBack and
    * the data to the friend entry, so the entry sees the updated field.
    */
   private void sendToKGFriend(ShareItem shareItem) {
      ((ShareList)this.mShareData).setPlayCount(CommonEnvManager.getUserId());
      this.getKGFriendEntry().startShare(shareItem.shareBack, (ShareList)this.mShareData);
   }

   /**
    * Called from every ShareAppPreCallback.onSuccess in the QQ, Qzone, Sina and WeChat handlers;
    * it does nothing here, so subclasses can override it.
    */
   public void onShareSuccess() {
   }

   /**
    * Picks the kind in order: share name "album" gives 4, else a favourite-visible list gives 14,
    * else 2. A favourite-visible album still gets 4 because the name test runs first. The level
    * comes from the caller (shareLink passes 10), the title from the subtitle and the count from
    * the share type.
    */
   protected void reportShareStatistics(int level) {
      FunnelDetail detail = new FunnelDetail();
      if("album".equals(((ShareList)this.mShareData).getShareName())) {
         detail.setKind(4);
      } else if(((ShareList)this.mShareData).isFavoriteVisible()) {
         detail.setKind(14);
      } else {
         detail.setKind(2);
      }

      detail.setLevel(level);
      detail.setTitle(((ShareList)this.mShareData).getShareSubtitle());
      detail.setCount(((ShareList)this.mShareData).getShareType());
      StatisticsDispatcher.dispatchAsync(new ShareStatsTask(this.mActivity, detail));
   }

   @Override
   protected List<ShareItem> getShareItemList() {
      return super.getShareItemList();
   }

   @Override
   public boolean preShareClick(ShareItem shareItem) {
      // Resets the tracker entry before the base class decides whether the click proceeds, so each
      // click starts a new stats record.
      this.statsTracker.initStatsEntry();
      return super.preShareClick(shareItem);
   }

   @Override
   public boolean shareKGFriend(ShareItem shareItem) {
      // Kind code 4 for albums and 2 for everything else; the link, other, Sina and WeChat
      // handlers repeat the same rule.
      byte item_Type = 2;
      if("album".equals(((ShareList)this.mShareData).getShareName())) {
         item_Type = 4;
      }

      String source = ((ShareList)this.mShareData).getSourceName();
      String shareTitle = ((ShareList)this.mShareData).getShareSubtitle();
      WeixinShareParams param = new WeixinShareParams(source, "酷狗好友", item_Type, shareTitle);
      param.setShareLink(((ShareList)this.mShareData).getShareLink());
      // Reported before the login check, so the tap is recorded even when the user is sent to log
      // in instead.
      BackgroundServiceUtil.reportTask(new ShareTask(this.mActivity, param));
      // A logged-out user gets the login screen and nothing is sent; both paths still fall through
      // to the base result.
      if(!CommonEnvManager.isLoggedIn()) {
         KGSystemUtil.startLoginFragment(this.getActivity(), true, "分享");
      } else {
         this.sendShareAsync(shareItem, false);
      }

      return super.shareKGFriend(shareItem);
   }

   @Override
   public boolean shareLink(ShareItem shareItem) {
      byte item_Type = 2;
      if("album".equals(((ShareList)this.mShareData).getShareName())) {
         item_Type = 4;
      }

      String source = ((ShareList)this.mShareData).getSourceName();
      String shareTitle = ((ShareList)this.mShareData).getShareSubtitle();
      WeixinShareParams param = new WeixinShareParams(source, "复制链接", item_Type, shareTitle);
      param.setShareLink(((ShareList)this.mShareData).getShareLink());
      BackgroundServiceUtil.reportTask(new ShareTask(this.mActivity, param));
      WeiXinLinkFetcher.FetchResult result = null;
      ShareUrlFetcher fetcher = new ShareUrlFetcher();
      // Read once for the fetch calls below, though the myplaylist branch reads it again for
      // fetchMlistShareUrl.
      int networkType = ShareNetworkConfig.getNetworkType();
      // Favourite-visible data skips URL building and is fetched whole through shareMusicQueue.
      if(((ShareList)this.mShareData).isFavoriteVisible()) {
         result = fetcher.shareMusicQueue((ShareList)this.mShareData);
      } else {
         String url;
         // Special names are tested first, then playlist names, then the single-item builder; each
         // built URL gets appendKugouCode with the share tip before it is fetched.
         if(ShareUtils.isShareSpecial(((ShareList)this.mShareData).getShareName())) {
            url = CounterSignAdapter.appendKugouCode(ShareUrlBuilder.buildCollectionShareUrl(
                    "link", ((ShareList)this.mShareData).getShareName(), 
                    ((ShareList)this.mShareData).getShareSubtitle(), ((ShareList)this.mShareData).getShareDetail(),
                    ((ShareList)this.mShareData).getShareDuration(), ((ShareList)this.mShareData).getShareRange(),
                    ((ShareList)this.mShareData).getShareType(), ((ShareList)this.mShareData).getShareUrl(),  ""), 
                    ((ShareList)this.mShareData).getShareTip());
            result = fetcher.fetchShareLink(url, networkType);
         } else if(ShareUtils.isSharePlaylist(((ShareList)this.mShareData).getShareName())) {
            if(((ShareList)this.mShareData).getShareName().equals("myplaylist")) {
               // Only "myplaylist" has its share status queried before a URL is built.
               int status = fetcher.queryListShareStatus(((ShareList)this.mShareData).getShareRange(), 
                       ((ShareList)this.mShareData).getShareUrl(), ((ShareList)this.mShareData).getShareDuration(), 
                       ((ShareList)this.mShareData).getStatus(), networkType);
               // Any status other than 1 shows an error toast and returns the base result early,
               // with no link built, nothing copied and no statistics reported.
               if(status != 1) {
                  // Posted through runOnUiThread so the toast is shown on the UI thread whichever
                  // thread reaches this point.
                  this.mActivity.runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                        ToastUtil.showText(BatchValidator.this.mActivity, "网络错误，请重试");
                     }
                  });
                  return super.shareLink(shareItem);
               }

               url = CounterSignAdapter.appendKugouCode(ShareUrlBuilder.buildZlistUrlFull("link", 
                       ((ShareList)this.mShareData).getShareName(), ((ShareList)this.mShareData).getShareSubtitle(),
                       ((ShareList)this.mShareData).getShareDuration(), ((ShareList)this.mShareData).getShareRange(), 
                       ((ShareList)this.mShareData).getStatus(), ((ShareList)this.mShareData).getShareUrl(), ((ShareList)this.mShareData).getShareSummary()), 
                       ((ShareList)this.mShareData).getShareTip());
               result = fetcher.fetchMlistShareUrl(url, ShareNetworkConfig.getNetworkType());
            } else {
               url = CounterSignAdapter.appendKugouCode(ShareUrlBuilder.buildSuidShareUrl("link",
                       ((ShareList)this.mShareData).getShareName(), ((ShareList)this.mShareData).getShareSubtitle(), 
                       ((ShareList)this.mShareData).getShareDuration(), ((ShareList)this.mShareData).getShareRange(), 
                       ((ShareList)this.mShareData).getShareUrl()), 
                       ((ShareList)this.mShareData).getShareTip());
               result = fetcher.fetchShareLink(url, networkType);
            }
         } else {
            url = CounterSignAdapter.appendKugouCode(ShareUrlBuilder.buildSingleShareUrl(
                    "link", ((ShareList)this.mShareData).getShareType(), 
                    ((ShareList)this.mShareData).getShareUrl(), ((ShareList)this.mShareData).getShareName(),
                    ((ShareList)this.mShareData).getShareSubtitle(), ((ShareList)this.mShareData).getStatus(), 
                    ((ShareList)this.mShareData).getShareNote()), 
                    ((ShareList)this.mShareData).getShareTip());
            result = fetcher.fetchShareLink(url, networkType);
         }
      }

      // Failure means a null result, a nonzero status or an empty shortPath. Status 2 shows the
      // cannot-share resource text, and 1 or 3 show a network toast. Any other status, or a null
      // result, shows nothing; for example status 0 with an empty shortPath fails silently.
      if(result == null || result.status != 0 || TextUtils.isEmpty(result.shortPath)) {
         if(result != null) {
            int errorStatus = result.status;
            if(errorStatus == 2) {
               ToastUtil.showTextRes(this.getContext(), R.string.share_list_cannot_share);
            } else if(errorStatus == 1 || errorStatus == 3) {
               ToastUtil.showText(this.getContext(), "网络问题请稍后再试");
            }
         }
      } else {
         String shareName = ((ShareList)this.mShareData).getShareName();
         String shareText;
         // A favourite-visible list produces the subtitle directly followed by the short link,
         // with no separator.
         if(((ShareList)this.mShareData).isFavoriteVisible()) {
            shareText = ((ShareList)this.mShareData).getShareSubtitle();
            shareText = shareText + result.shortPath;
         } else if("album".equals(shareName)) {
            if(!TextUtils.isEmpty(((ShareList)this.mShareData).getSingerName()) && !this.getResources().getString(R.string.unknown_artist_name).equals(((ShareList)this.mShareData).getSingerName())) {
               if(!TextUtils.isEmpty(((ShareList)this.mShareData).getShareSubtitle()) && !"未知专辑".equals(((ShareList)this.mShareData).getShareSubtitle())) {
                  shareText = String.format("分享%s的专辑《%s》 %s（@DemoApp）", new Object[]{((ShareList)this.mShareData).getSingerName(), ((ShareList)this.mShareData).getShareSubtitle(), result.shortPath});
               } else {
                  shareText = String.format("分享%s的专辑 %s（@DemoApp）", new Object[]{((ShareList)this.mShareData).getSingerName(), result.shortPath});
               }
            } else {
               shareText = String.format("分享专辑《%s》 %s（@DemoApp）", new Object[]{((ShareList)this.mShareData).getShareSubtitle(), result.shortPath});
            }
         } else if(TextUtils.isEmpty(((ShareList)this.mShareData).getShareDesc())) {
            shareText = String.format("分享歌单《%s》 %s（@DemoApp）", new Object[]{((ShareList)this.mShareData).getShareSubtitle(), result.shortPath});
         } else {
            shareText = String.format("分享%s的歌单《%s》 %s（@DemoApp）", new Object[]{((ShareList)this.mShareData).getShareDesc(), ((ShareList)this.mShareData).getShareSubtitle(), result.shortPath});
         }

         // A clipboard failure is caught and printed, so the success toast is skipped but
         // statistics below are still reported.
         try {
            ClipboardUtils.copyShareLink(shareText);
            ToastUtil.showText(this.getContext(), "复制链接成功");
         } catch (Exception e) {
            e.printStackTrace();
         }

         // Level 10 is reported only on this success path; every failure above skips it.
         this.reportShareStatistics(10);
      }

      return super.shareLink(shareItem);
   }

   @Override
   public boolean shareOther(ShareItem shareItem) {
      byte item_Type = 2;
      if("album".equals(((ShareList)this.mShareData).getShareName())) {
         item_Type = 4;
      }

      String source = ((ShareList)this.mShareData).getSourceName();
      String shareTitle = ((ShareList)this.mShareData).getShareSubtitle();
      WeixinShareParams param = new WeixinShareParams(source, "其他", item_Type, shareTitle);
      param.setShareLink(((ShareList)this.mShareData).getShareLink());
      BackgroundServiceUtil.reportTask(new ShareTask(this.mActivity, param));
      // Hands the full field set, including the cover URL and note, to ShareUtils.shareBill
      // together with the shareBack callback.
      ShareUtils.shareBill(shareItem.shareBack, this.getActivity(), ((ShareList)this.mShareData).getShareType(), 
              ((ShareList)this.mShareData).getShareUrl(), ((ShareList)this.mShareData).getShareName(), 
              ((ShareList)this.mShareData).getShareSubtitle(), ((ShareList)this.mShareData).getShareSummary(),
              ((ShareList)this.mShareData).getShareAuthor(), ((ShareList)this.mShareData).getStatus(), 
              ((ShareList)this.mShareData).getShareDuration(), ((ShareList)this.mShareData).getShareRange(), 
              ((ShareList)this.mShareData).getCoverUrl(), ((ShareList)this.mShareData).getShareNote());
      return super.shareOther(shareItem);
   }

   @Override
   public boolean shareQQFriend(ShareItem shareItem) {
      String shareLabel = ((ShareList)this.mShareData).getShareLabel();
      // The tracker records against getQQEntry(label) when a share label is set and against
      // getQQEntry() otherwise; the share call below uses getQQEntry() in both cases.
      this.statsTracker.recordQqShare(!TextUtils.isEmpty(shareLabel) ? this.getQQEntry(shareLabel) : this.getQQEntry());
      // List mode is switched on before sharing, and a successful share reaches onShareSuccess
      // through the callback.
      this.getQQEntry().setListMode(true)
              .share(shareItem.shareBack, (ShareList)this.mShareData, new ShareAppPreCallback() {
         @Override
         public void onSuccess() {
            BatchValidator.this.onShareSuccess();
         }
      });
      return super.shareQQFriend(shareItem);
   }

   @Override
   public boolean shareQQZone(ShareItem shareItem) {
      String shareLabel = ((ShareList)this.mShareData).getShareLabel();
      // Same labelled or unlabelled choice as the QQ handler, here for the Qzone entry; the share
      // itself goes through getQQZoneEntry() without a label.
      this.statsTracker.recordQzoneShare(!TextUtils.isEmpty(shareLabel) ? this.getQQZoneEntry(shareLabel) : this.getQQZoneEntry());
      this.getQQZoneEntry().setListMode(true)
              .shareSongList(shareItem.shareBack, (ShareList)this.mShareData, new ShareAppPreCallback() {
         @Override
         public void onSuccess() {
            BatchValidator.this.onShareSuccess();
         }
      });
      return super.shareQQZone(shareItem);
   }

   @Override
   public boolean shareSina(ShareItem shareItem) {
      // The return value of getSinaWeiboModel is not kept here.
      if(this.multiCallBack && this.kugouBaseWebCallback != null) {
         this.getSinaWeiboModel();
      }

      byte itemType = 2;
      if("album".equals(((ShareList)this.mShareData).getShareName())) {
         itemType = 4;
      }

      String source = ((ShareList)this.mShareData).getSourceName();
      String shareTitle = ((ShareList)this.mShareData).getShareSubtitle();
      WeixinShareParams param = new WeixinShareParams(source, "新浪微博", itemType, shareTitle);
      param.setShareLink(((ShareList)this.mShareData).getShareLink());
      BackgroundServiceUtil.reportTask(new ShareTask(this.mActivity, param));
      // The Sina entry receives the activity and the whole ShareList in list mode, with success
      // forwarded to onShareSuccess.
      this.getSinaEntry().setListMode(true).shareList(shareItem.shareBack, this.getActivity(), (ShareList)this.mShareData, 
              new ShareAppPreCallback() {
         @Override
         public void onSuccess() {
            BatchValidator.this.onShareSuccess();
         }
      });
      return super.shareSina(shareItem);
   }

   @Override
   protected boolean shareWeixin(ShareItem shareItem, boolean toFriend) {
      // Entry and tracker take a timeline flag, so the friend flag is inverted: toFriend false
      // means the share goes to the timeline.
      boolean toTimeline = !toFriend;
      byte itemType = 2;
      if("album".equals(((ShareList)this.mShareData).getShareName())) {
         itemType = 4;
      }

      String source = ((ShareList)this.mShareData).getSourceName();

      String channel;
      if(toFriend) {
         channel = "微信好友";
      } else {
         channel = "微信朋友圈";
      }

      String shareTitle = ((ShareList)this.mShareData).getShareSubtitle();
      WeixinShareParams param = new WeixinShareParams(source, channel, itemType, shareTitle);
      param.setShareLink(((ShareList)this.mShareData).getShareLink());
      BackgroundServiceUtil.reportTask(new ShareTask(this.mActivity, param));
      // Recorded before either share call runs, using the same timeline flag.
      this.statsTracker.recordWeixinShare(toTimeline, this.getWeiXinEntry());
      // Passes each field separately, including description, singer name, note and thumbnail, with
      // list mode on and success forwarded to onShareSuccess.
      this.getWeiXinEntry().setListMode(true).shareWithDetails(shareItem.shareBack, this.mActivity, toTimeline, 
              ((ShareList)this.mShareData).getShareType(), ((ShareList)this.mShareData).getShareUrl(), 
              ((ShareList)this.mShareData).getShareName(), ((ShareList)this.mShareData).getShareSubtitle(), 
              ((ShareList)this.mShareData).getShareSummary(), ((ShareList)this.mShareData).getShareAuthor(), 
              ((ShareList)this.mShareData).getStatus(), ((ShareList)this.mShareData).getShareDuration(), 
              ((ShareList)this.mShareData).getShareRange(), ((ShareList)this.mShareData).getCoverUrl(), 
              ((ShareList)this.mShareData).getShareDesc(), ((ShareList)this.mShareData).getSingerName(), 
              ((ShareList)this.mShareData).getShareNote(), ((ShareList)this.mShareData).getShareThumb(), 
              new ShareAppPreCallback() {
         @Override
         public void onSuccess() {
            BatchValidator.this.onShareSuccess();
         }
      });
      // A second call on the same entry follows, passing the whole ShareList with the same
      // timeline flag and success callback.
      this.getWeiXinEntry().setListMode(true).share(shareItem.shareBack, this.mActivity, toTimeline, 
              (ShareList)this.mShareData, new ShareAppPreCallback() {
         @Override
         public void onSuccess() {
            BatchValidator.this.onShareSuccess();
         }
      });
      return super.shareWeixin(shareItem, toFriend);
   }
}
