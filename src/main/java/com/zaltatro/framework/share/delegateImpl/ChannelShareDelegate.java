/*
 * Runs one share at once instead of showing a panel. onCreate installs a full-screen container
 * that cancels on tap, shows progress, and dispatches on the "channel" string in the Bundle given
 * to the constructor. Each branch records stats (except "weibo"), checks for the target app where
 * it applies, and either calls the matching entry from the base helper or closes the activity
 * through finishShareDelay. APM start and success are reported inside shareByChannel, and the
 * inherited APM hooks are emptied.
 */
package com.zaltatro.framework.share.delegateImpl;

import app.share.apm.ShareApmReporter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;

import com.zaltatro.common.R;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.android.share.ShareTrackHelper;
import com.zaltatro.common.dialog8.playlist.ShareAdDialog;
import com.zaltatro.common.statistics.StatisticsDispatcher;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.entity.ShareMiniProgram;
import com.xingin.xhssharesdk.callback.XhsShareCallback;

import app.funnel.FunnelDetail;
import app.share.apm.LyricPosterConfig2;
import app.share.wechat2.XhsModel;
import app.share.ui2.ShareToQQ;
import app.evlelio.capsule.ShareHelper;
import statistics2.ShareStatsTask;

import java.util.ArrayList;
import java.util.List;

public class ChannelShareDelegate extends BaseShareDelegate<ShareMiniProgram> {
    /**
     * Written as the kind of every FunnelDetail this delegate dispatches.
     */
    private int sourceType;
    /**
     * Read by shareByChannel; it must hold "channel", because a switch on a null String throws
     * NullPointerException.
     */
    private Bundle shareArgs;

    public ChannelShareDelegate(ShareMiniProgram data, Bundle args, int sourceType) {
        super(data);
        this.sourceType = sourceType;
        shareArgs = args;
    }

    @Override
    public boolean onFinish() {
        return false;
    }

    @Override
    protected ShareAdDialog createDialog() {
        return null;
    }

    /**
     * Shares the entity's image scaled; isTimeLine picks moments over a friend chat. The activity
     * is closed right after the hand-off, without waiting for a WeChat result.
     */
    private void shareToWeixin(boolean isTimeLine, String content) {
        getWeiXinEntry().shareImageScaled(mShareData.appName, mActivity, mShareData.imageUrl, mShareData.imageSizes, isTimeLine);
        finishShareDelay();
    }

    /**
     * APM timing starts before the switch, and success is reported after it for every branch that
     * reaches the end. That includes unknown channels and the QQ branches where the app is
     * missing. Only the "sina" branch with Weibo missing returns early and skips the success
     * report. Example: channel "qq_client" with QQ absent records stat 4, shows a toast, closes
     * the activity and still reports success.
     */
    private void shareByChannel(final Context context, Bundle args) {
        String channel = args.getString("channel");
        String url = args.getString("url");
        String content = args.getString("type");
        int type = args.getInt("ShareConstantsType", 0);
        startThirdPartyAPM(ShareApmReporter.getShareTypeCode(type));
        ShareHelper.handleShareItemClick(channel, mShareData);

        switch (channel) {
            case "qq_client":
                reportShareStat(4, "QQ好友");
                // When QQ is missing, this reports it as not installed, shows a toast and closes
                // the activity.
                if (!getQQEntry().isQqInstalled()) {
                    ShareApmReporter.reportNotInstalled(null);
                    ToastUtil.showToast(mActivity, "请安装QQ客户端");
                    finishShareDelay();
                } else {
                    getQQEntry().shareImage(mShareData.appName);
                }
                break;
            case "qzone":
                reportShareStat(5, "QQ空间");
                if (!getQQEntry().isQqInstalled()) {
                    ShareApmReporter.reportNotInstalled(null);
                    ToastUtil.showToast(mActivity, "请安装QQ客户端");
                    finishShareDelay();
                } else {
                    getQQZoneEntry().shareWithTitle("", "Vemus未音", mActivity.getResources().getString(R.string.share_lyric_to_qzone_content), url, mShareData.appName, 3);
                }
                break;
            case "wechat":
                reportShareStat(2, "微信好友");
                shareToWeixin(false, content);
                break;
            case "wechat_group":
                reportShareStat(1, "微信朋友圈");
                shareToWeixin(true, content);
                break;
            case "sina":
                reportShareStat(3, "新浪微博");
                if (!LyricPosterConfig2.isWeiboInstalled(mActivity)) {
                    ShareApmReporter.reportNotInstalled(null);
                    ToastUtil.showToastRes(mActivity, R.string.kg_sina_weibo_not_exist);
                    finishShareDelay();
                    return;
                } else {
                    getSinaEntry().shareLink(mActivity, mShareData.appName, url);
                }
                break;
            // This branch records no share stat.
            case "weibo":
                ShareUtils.shareCustom(mActivity, mActivity.getResources().getString(R.string.share_lyric_to_weibo_content), mActivity.getResources().getString(R.string.share_lyric_to_weibo_content), mShareData.appName, url, true);
                break;
            case "xiaohongshu":
                reportShareStat(18, "小红书");
                // A missing app is only reported; the share below is still attempted.
                if (!SystemUtils.isPackageInstalled(getContext(), "com.xingin.xhs")) {
                    ShareApmReporter.reportNotInstalled(null);
                }
                // The model is created on first use and reused afterwards.
                if (xhsModel == null) {
                    xhsModel = new XhsModel();
                }
                List<String> list = new ArrayList<>();
                list.add(mShareData.appName);
                // Both callbacks close the activity; on error the model handles the code and
                // message first.
                xhsModel.share(mActivity, "今日歌曲推荐", mShareData.miniDesc + "#Vemus未音", list, new XhsShareCallback() {
                    @Override
                    public void onSuccess(String s) {
                        ToastUtil.showToast(context, "分享成功");
                        finishShareDelay();
                    }

                    @Override
                    public void onError(String id, int errorCode, String message, Throwable throwable) {
                        xhsModel.handleShareError(errorCode, message);
                        finishShareDelay();
                    }
                });
                break;
            default:
                break;
        }
        ShareApmReporter.successShareToThirdParty(type);
    }

    /**
     * Fills the FunnelDetail from the entity: imageUrl becomes the subtitle, and linkUrl is parsed
     * as a long timestamp with 0 as the fallback argument. It also records sourceType as the kind,
     * the channel number as the level and miniDesc as the title. Dispatch is asynchronous.
     * Example: "qzone" records level 5.
     */
    private void reportShareStat(@IntRange(from = 0) int type, String channelName) {
        ShareTrackHelper.reportShareClickWithSource(channelName, mShareData);

        FunnelDetail detail = new FunnelDetail();
        detail.setSubtitle(mShareData.imageUrl);
        detail.setTimestamp(StringUtils2.parseLong(mShareData.linkUrl, 0L));
        detail.setKind(sourceType);
        detail.setLevel(type);
        detail.setTitle(mShareData.miniDesc);
        detail.setLabel("音乐合照");
        StatisticsDispatcher.dispatchAsync(new ShareStatsTask(getActivity(), detail));
    }

    /**
     * Always uses the file-path entry (package name plus ".file.path.share"), so both QQ branches
     * share it.
     */
    @Override
    public ShareToQQ getQQEntry() {
        return getCommBaseHelper().getLyricEntry(getContext().getPackageName() + ".file.path.share");
    }

    /**
     * A tap on the container turns its clickability off, shows a cancel toast and closes. The
     * share starts synchronously right after the content is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FrameLayout container = new FrameLayout(getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.setClickable(false);
                ToastUtil.showToast(mActivity, "取消分享");
                mActivity.close();
            }
        });
        setContentView(container);
        mActivity.showProgressDialog(381736261, 43);
        shareByChannel(mActivity, shareArgs);
    }

    /**
     * Posts the close to the UI thread and skips it when the activity is null or already
     * finishing, so repeated calls from a branch and a callback close it only once.
     */
    public void finishShareDelay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null && !mActivity.isFinishing())
                    mActivity.close();
            }
        });
    }

    /**
     * The activity is closed after the parent has handled the Sina callback.
     */
    @Override
    protected void onShareSinaCallBack(Intent intent, Object param) {
        super.onShareSinaCallBack(intent, param);
        finishShareDelay();
    }

    /**
     * No-op, because shareByChannel reports APM start and success itself.
     */
    @Override
    public void apmThirdPartyStartStat(ShareItem item) {

    }

    @Override
    public void apmThirdPartyEndStat(ShareItem item) {

    }
}
