/*
 * Runs a song share without a visible panel of its own. At creation it finds the item whose type
 * was passed in, shows a progress dialog and fires that item's click on the activity's work
 * looper. It closes the activity when the click is unhandled or a platform callback arrives. Each
 * click passes a SystemUtils check and an AdConfig check, is logged to share stats and a
 * recommendation event, and then goes to the listen-song base. The constructor writes shared state
 * into ShareContext, and the QQ success callback reads it back.
 */
package com.zaltatro.framework.share.delegateImpl;

import app.stats.EasyTraceReporter;
import app.font.ShareContext;
import app.alarm.store.AdConfig;
import app.countersign.CounterSignShareHelper;
import app.countersign.ShareStats;
import app.stats4.TraceEvent;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaltatro.android.common.utils.PredictionConfig;
import com.zaltatro.android.share.countersign.utils.ShareSongReporter;
import com.zaltatro.common.R;
import com.zaltatro.common.base.DialogOfflineSetting;
import com.zaltatro.common.dialog8.playlist.ShareAdDialog;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.utils.PersonalRecommendUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.fanxing.shortvideo.player.event.ShareSongCompleteEvent;
import com.zaltatro.framework.avatar.AvatarImageLoader;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.share.common.ShareUtils;
import com.zaltatro.framework.share.entity.ShareSong;
import com.zaltatro.framework.share.entry.QQResponseCallback;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ShareSongDelegate extends ShareListenSongDelegate<ShareSong> {

    /**
     * Holds an item type, not a list index; onCreate converts it with indexOfType.
     */
    private int itemPosition;

    public ShareSongDelegate(ShareSong data, int itemPosition) {
        super(data);
        this.itemPosition = itemPosition;

        // Clears the exposure flag that the QQ success callback checks, and stores per-song extras
        // in ShareContext.
        ShareContext.setShareListenExpose(false);
        ShareContext.putExtra("key_is_long_audio", PredictionConfig.isFlagEnabled(data.localPath));
        ShareContext.putExtra("key_is_mission_expose", false);
        ShareContext.putExtra("key_current_share_kgmusic_wrapper", data.getTalleRel());
    }

    @Override
    protected ShareAdDialog createDialog() {
        // Builds the title, phone and panel views through the base helpers, and returns null in
        // place of a dialog.
        createTitleView();
        createPhoneView();
        createSharePanelView();
        return null;
    }

    /**
     * Closes the activity on the UI thread, skipping it when the activity is null or already
     * finishing.
     */
    public void finishShareDelay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity != null && !mActivity.isFinishing()) {
                    mActivity.close();
                }
            }
        });
    }

    @Override
    protected List<ShareItem> getShareItemList() {
        List<ShareItem> items = super.getShareItemList();
        items.add(new ShareItem(R.drawable.comm_share_logo_weixinstate, "微信状态", 20));
        return items;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        final FrameLayout container = new FrameLayout(getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are disabled before finishing, so a second tap during closing is ignored.
                container.setClickable(false);
                ToastUtil.show(mActivity, "取消分享");
                finish();
            }
        });
        // Without an adapter there is no item to click, so the activity is simply closed.
        if (mAdapter != null) {
            mActivity.showProgressDialog(381736261, 43);
            // itemPosition holds an item type, and indexOfType turns it into that item's adapter
            // position.
            final int clickPosition = mAdapter.indexOfType(this.itemPosition);
            final ShareItem clickedItem = mAdapter.getItem(clickPosition);
            // The click runs on the activity's work looper, off the UI thread. The progress dialog
            // is then dismissed back on the UI thread, and the activity closes when the click
            // reports unhandled.
            Handler handler = new SafeHandler(mActivity.getWorkLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    final boolean handled = onShareItemClick(clickedItem);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mActivity != null) {
                                mActivity.dismissProgressDialog();
                            }
                            if (!handled) {
                                finishShareDelay();
                            }
                        }
                    });
                }
            };

            // For any type other than 3, a reporter that has already reported lets the click fire
            // at once. Otherwise the click is posted with a 100 ms delay.
            if (clickedItem.getType() != 3) {
                ShareSongReporter reporter = countersignHelper;
                if (reporter != null &&
                        reporter.isReported()) {
                    handler.sendEmptyMessage(0);
                    return;
                }
            }
            handler.sendEmptyMessageDelayed(0, 100L);

        } else {
            finishShareDelay();
        }
    }

    @Override
    public boolean onFinish() {
        // Closes the activity and clears the countersign cache and the ShareUtils Rx state before
        // the base finish.
        mActivity.close();
        CounterSignShareHelper.clearShareCache();
        ShareUtils.releaseRx();
        return super.onFinish();
    }

    @Override
    protected boolean onShareItemClick(final ShareItem shareItem) {

        // When isLegacySpecialDevice returns false, a no-network toast is shown and the click ends
        // as handled, with the activity closing.
        if (!SystemUtils.isLegacySpecialDevice(getContext())) {
            ToastUtil.showRes(getContext(), R.string.no_network);
            finishShareDelay();
            return true;
        }

        // For users who are not ad-free, the offline setting dialog is shown, and every button or
        // dismissal closes the activity. The click counts as handled, so nothing is shared.
        if (!AdConfig.isAdFreeUser()) {
            SystemUtils.showOfflineSettingDialogOnDismiss(getContext(), new DialogOfflineSetting.ButtonClickListener() {
                @Override
                public void onCancelClick() {
                    finishShareDelay();
                }

                @Override
                public void onOKClick() {
                    finishShareDelay();
                }

                @Override
                public void onOptionClick(int position) {
                    finishShareDelay();
                }
            }, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finishShareDelay();
                }
            });

            return true;
        }

        // Type 1 is traced as a result under a fixed channel name, and every other type is traced
        // by its platform type.
        if (shareItem.getType() == 1) {
            ShareStats.traceShareResult("微信好友", (ShareSong) mShareData);
        } else {
            ShareStats.traceSharePlatform(shareItem.getType(), (ShareSong) mShareData);
        }

        boolean onShareItemClickResult = false;
        // A KGFile built from the song's source, hash and mix id feeds a recommendation event
        // before the base click handling runs.
        KGFile file = new KGFile();
        file.setSource(((ShareSong) mShareData).source);
        file.setFileHash(((ShareSong) mShareData).hashValue);
        file.setMixId(((ShareSong) this.mShareData).mixId);
        PersonalRecommendUtil.addEvent(((ShareSong) mShareData).source, 5, file, new TraceEvent.SongEvent(file));
        onShareItemClickResult = super.onShareItemClick(shareItem);

        return onShareItemClickResult;
    }

    @Override
    public boolean isListenPanelAllowed() {
        return true;
    }

    @Override
    public boolean shareQQFriend(ShareItem shareItem) {
        // Without QQ installed the click counts as handled and only a toast appears, so onCreate
        // leaves the activity open.
        if (!getQQEntry().isQqInstalled()) {
            ToastUtil.show(mActivity, "请安装QQ客户端");
            return true;
        } else {
            // The callback is set before super, so the base share reports into it. Every outcome
            // closes the activity, and success also posts a completion event and a trace when the
            // exposure flag is set.
            getQQEntry().setQqCallback(new QQResponseCallback() {
                @Override
                public void onSuccess() {
                    if (ShareContext.isShareListenExpose()) {
                        EventBus.getDefault().post(new ShareSongCompleteEvent());

                        String currInventoryPlayId = (String) ShareContext.getExtra("key_share_listen_source");
                        EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys.DE)
                                .setSvar2(currInventoryPlayId).setAbsSvar3(ShareContext.getChannelFromExtras()));
                    }
                    finishShareDelay();
                }

                @Override
                public void onCancel() {
                    finishShareDelay();
                }

                @Override
                public void onFail() {
                    finishShareDelay();
                }
            });
            return super.shareQQFriend(shareItem);
        }
    }

    @Override
    protected boolean shareWeixin(ShareItem shareItem, boolean toFriends) {
        // For an uncached song, shareText is replaced by the local avatar path for imgUrl before
        // the base WeiXin share.
        if (mShareData != null && ((ShareSong) mShareData).isNotCached()) {
            ((ShareSong) mShareData).shareText = AvatarImageLoader.getAvatarPath(((ShareSong) mShareData).imgUrl);
        }
        // The base result is dropped and true is returned, so onCreate never closes the activity
        // for this path.
        super.shareWeixin(shareItem, toFriends);
        return true;
    }

    @Override
    public boolean shareRendaLor(ShareItem shareItem) {
        // The progress dialog is posted to the UI thread because this can run on the work looper
        // that onCreate uses.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.showProgressDialog(381736261, 43);
            }
        });
        return super.shareRendaLor(shareItem);
    }
}
