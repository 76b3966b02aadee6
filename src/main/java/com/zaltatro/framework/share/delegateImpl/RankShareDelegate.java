/*
 * Drives sharing of a ranking list: each channel override passes the rank fields held in
 * mShareData to that channel's share helper and then calls the base implementation. A
 * ShareStatsTracker built in the constructor holds the per-click stats entry. preShareClick
 * creates that entry, and the QQ, Qzone and Weixin overrides then tag it with a channel and attach
 * it to the helper, so stats are only recorded when the click hook runs before those share calls.
 * getShareItemList also decides whether an invite view replaces the title, and what tapping that
 * view does.
 */
package com.zaltatro.framework.share.delegateImpl;

import android.text.TextUtils;

import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.welberex.entity.others.ShareEntryExtra;
import com.zaltatro.android.welberex.utils.CommonLoginHandler;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.android.welberex.view.SharePlaylistEntranceWelbeRexInviteView;
import com.zaltatro.common.R;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.framework.service.util.BackgroundServiceUtil;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.entity.RankList;
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.common.statistics.StatisticsDispatcher;

import app.context2.AppState;
import app.user.CommonEnvManager;
import app.chat.ObjectWrapper;
import app.funnel.FunnelDetail;
import statistics2.ShareStatsTask;
import network2.NetworkChecker;
import app.share.ui2.QQShareController;
import app.share.ui2.ShareToQQ;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

public class RankShareDelegate<T extends RankList> extends BaseShareDelegate<RankList> {

    /**
     * Raw-typed tracker over the same rank data; its stats entry is replaced on every
     * preShareClick.
     */
    private ShareStatsTracker statsTracker;

    public RankShareDelegate(RankList data) {
        this(data, null);
    }

    public RankShareDelegate(RankList data, HashMap<String, Object> flags) {
        super(data, flags);
        // Runs after super(data, flags), so the tracker reads mShareData only once the base
        // constructor has returned.
        initStatsTracker();
    }

    /**
     * True only when the invite feature is not already active, the user is in its rollout, share
     * data exists and its entry extra has the flag on; any failed check leaves result false.
     */
    private boolean shouldShowInviteView() {
        boolean result = false;
        if (!WelbeRexComUtils.isWelbeRexActive()) {
            if (WelbeRexComUtils.isInRollout() && null != mShareData) {
                result = ShareEntryExtra.isExtraOn(
                        mShareData.getEntryExtra());
            }
        }
        return result;
    }

    private void initStatsTracker() {
        statsTracker = new ShareStatsTracker<RankList>(mShareData);
    }

    @Override
    public ShareToQQ getQQEntry() {
        // The path key is the app's package name with ".file.path.share" appended; the Qzone entry
        // below uses the same key.
        return getCommBaseHelper().getLyricEntry(AppState.getPackageName() + ".file.path.share");
    }

    @Override
    protected QQShareController getQQZoneEntry() {
        return getCommBaseHelper().getSecondaryEntry(AppState.getPackageName() + ".file.path.share");
    }

    @Override
    protected List<ShareItem> getShareItemList() {
        List<ShareItem> list = super.getShareItemList();
        CommonEnvManager.isLoggedIn();
        // The title view must contain the invite view; the listener is wired on every call, even
        // when the view ends up hidden.
        final SharePlaylistEntranceWelbeRexInviteView view =
                (SharePlaylistEntranceWelbeRexInviteView)
                        mTitleView.findViewById(R.id.share_follow_listen_invite_view);
        view.setOnInviteClickListener(
                new SharePlaylistEntranceWelbeRexInviteView.OnInviteClickListener() {
                    @Override
                    public void onInvite() {
                        // When the network-and-login check fails, nothing else runs and the share
                        // screen stays open.
                        if (NetworkChecker.checkNetworkAndLogin(getActivity())) {
                            // If the feature is already active or the parental check returns true,
                            // the method returns before finishOnUiThread and the screen stays
                            // open.
                            if (WelbeRexComUtils.isWelbeRexActive()) {
                                return;
                            }
                            if (WelbeRexComUtils.checkParentalPattern(getContext(), null)) {
                                return;
                            }
                            // Logged in: the share data is posted straight to the EventBus,
                            // wrapped in an ObjectWrapper, for whichever subscriber handles the
                            // invite.
                            if (CommonEnvManager.isLoggedIn()) {
                                EventBus.getDefault()
                                        .post(new ObjectWrapper(
                                                mShareData));
                            } else {
                                // Not logged in: the callback posts the same event only after a
                                // successful login, and every outcome, including failure and
                                // cancel, calls reset() on the singleton handler.
                                CommonLoginHandler.getInstance().startLogin(
                                        new CommonLoginHandler.LoginCallback() {
                                            @Override
                                            public void onLoginSuccess(
                                                    AbsBaseActivity activity) {
                                                CommonLoginHandler.getInstance().reset();
                                                EventBus.getDefault()
                                                        .post(new ObjectWrapper(
                                                                mShareData));
                                            }

                                            @Override
                                            public void onLoginFailed(
                                                    AbsBaseActivity activity) {
                                                CommonLoginHandler.getInstance().reset();
                                            }

                                            @Override
                                            public void onLoginCanceled(
                                                    AbsBaseActivity activity) {
                                                CommonLoginHandler.getInstance().reset();
                                            }
                                        });
                                // The login screen opens from the top fragment's activity; with no
                                // current fragment the callback is still registered but no login
                                // screen is shown.
                                if (null != TopFragmentProvider.getCurrentFragment()) {
                                    KGSystemUtil.startLoginFragment(
                                            TopFragmentProvider.getCurrentFragment().getActivity(), false, "其他");
                                }
                            }
                            // Reached on both the logged-in path and the login-pending path, so
                            // the share screen closes even while login is still in progress.
                            finishOnUiThread();
                        }
                    }
                });
        // Exactly one of the invite view and the plain title ends up visible.
        if (shouldShowInviteView()) {
            PlayerUtils.showViews(view);
            PlayerUtils.hideViews(mTitle);
            view.setTipsText("邀请好友一起听榜单");
        } else {
            PlayerUtils.hideViews(view);
            PlayerUtils.showViews(mTitle);
        }
        return list;
    }

    @Override
    protected boolean isUseNewWxStyle() {
        return true;
    }

    @Override
    public boolean preShareClick(ShareItem item) {
        // A fresh stats entry is built on every click, before the base logic, so the channel
        // methods below find a non-null entry to tag.
        statsTracker.initStatsEntry();
        return super.preShareClick(item);
    }

    @Override
    public boolean shareOther(ShareItem item) {
        // Reports the trace event before the rank fields go to the generic share utility.
        BackgroundServiceUtil.reportTask(new WidgetTraceTask(getActivity(), EasyTraceEvent.SHARE_RANK_OTHER));
        ShareUtils.shareRank(item.shareBack, getActivity(), mShareData.getSubtitle(),
                mShareData.getRankName(), mShareData.getUpdateTime(), mShareData.getRankType(),
                mShareData.getCategory());
        // Funnel record for this share: kind 5 and level 7 are fixed, and the title is the rank
        // type.
        FunnelDetail funnelDetail = new FunnelDetail();
        funnelDetail.setKind(5);
        funnelDetail.setLevel(7);
        funnelDetail.setTitle(mShareData.getRankType());
        // The subtitle is read as the count: an empty or null subtitle gives -1, while "30" gives
        // 30. A non-empty subtitle is expected to hold a decimal integer.
        funnelDetail.setCount(TextUtils.isEmpty(mShareData.getSubtitle()) ? -1 : Integer.valueOf(mShareData.getSubtitle()));
        // Dispatched asynchronously, so the base call below does not wait for the stats task.
        StatisticsDispatcher.dispatchAsync(new ShareStatsTask(mActivity, funnelDetail));
        return super.shareOther(item);
    }

    @Override
    public boolean shareQQFriend(ShareItem item) {
        // The entry is tagged with channel "qq" and attached as the listener before the share
        // call, so the share outcome reaches it.
        statsTracker.recordQqShare(getQQEntry());
        getQQEntry().shareRankSongs(item.shareBack, mShareData.getSubtitle(), mShareData.getRankName(),
                mShareData.getUpdateTime(), mShareData.getIcon(), mShareData.getRankCode(),
                mShareData.getRankType(), mShareData.getCategory(), mShareData.getRankCount(),
                mShareData.getBanner(), mShareData.getTag());
        return super.shareQQFriend(item);
    }

    @Override
    public boolean shareQQZone(ShareItem item) {
        statsTracker.recordQzoneShare(getQQZoneEntry());
        getQQZoneEntry().shareRankList(item.shareBack, mShareData);
        return super.shareQQZone(item);
    }

    @Override
    public boolean shareSina(ShareItem item) {
        // Weibo shares go straight to the helper; no stats channel is recorded here.
        getSinaEntry().shareRank(item.shareBack, mShareData);
        return super.shareSina(item);
    }

    @Override
    protected boolean shareWeixin(ShareItem item, boolean toSession) {
        // toSession false means the timeline: channel "wxtimeline", while toSession true gives
        // "weixin". The same inverted flag is passed to shareRankList.
        statsTracker.recordWeixinShare(!toSession, getWeiXinEntry());
        getWeiXinEntry().shareRankList(item.shareBack, mActivity, !toSession, mShareData.getSubtitle(),
                mShareData.getRankName(), mShareData.getUpdateTime(), mShareData.getIcon(),
                mShareData.getRankCode(), mShareData.getRankType(), mShareData.getCategory(),
                mShareData.getRankCount(), mShareData.getBanner(), mShareData.getTag());
        return super.shareWeixin(item, toSession);
    }
}
