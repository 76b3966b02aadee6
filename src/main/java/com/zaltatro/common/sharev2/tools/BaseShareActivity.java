/*
 * Builds the list of share targets, turns a tapped entry into a call to the hook for its type, and
 * then decides whether to close the share page. A tap enters through
 * OnAbsShareActivityContainerClick, which may show a progress dialog and posts the work to the
 * activity's worker looper. There, onShareItemClick runs the pre-check, the type switch, an
 * event-bus post, the pending-share override, the post-click hook and the finish step. A true
 * return makes the UI thread dismiss the dialog. Subclasses override the share hooks, whose
 * boolean result means "close the page"; the lifecycle callbacks here do nothing except onDestroy.
 */
package com.zaltatro.common.sharev2.tools;

import app.share.apm.LyricPosterConfig2;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.CallSuper;

import app.share.wechat2.SinaWeiboModel;
import app.share.wechat2.XhsModel;

import com.zaltatro.android.share.ShareFlags;
import com.zaltatro.common.R;
import com.zaltatro.common.share.ui.ShareItem;
import com.zaltatro.common.share.ui.ShareItemAdapter;
import com.zaltatro.common.sharev2.framework.IShareTo;
import com.zaltatro.common.sharev2.ui.theme.KGShareListEnum;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.share.entity.ShareConfig;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;

import de.greenrobot.event.EventBus;

import app.so.X86SoChecker;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseShareActivity extends ShareActivityDelegate implements IShareTo {
    private static final String TAG = "c";
    /**
     * Static, so every instance reads and clears the same value; onDestroy of any instance sets it
     * to null, and volatile makes that write visible to other threads.
     */
    public static volatile ShareConfig Share_Config;
    protected ShareItemAdapter mAdapter;
    protected XhsModel xhsModel;

    /**
     * Chooses the list variant in getShareItemList. Value 2 drops the first two entries unless the
     * config allows them, value 1 drops the type-6 entry, and 0 keeps every entry.
     */
    @KGShareListEnum
    protected int mShareListType = 0;
    /**
     * Millisecond time of the last isFastDoubleClick check. It starts at 0, so the first check is
     * never treated as a double click.
     */
    private long lastClickTime = 0;

    @Override
    @CallSuper
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    @CallSuper
    public void onDestroy() {
        // Releases only a model that getXhsModel actually created.
        if (xhsModel != null) {
            xhsModel.release();
        }
        Share_Config = null;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onFinish() {
        return false;
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onPreCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    /**
     * Runs onShareItemClick off the UI thread, on the activity's worker looper. The dialog is
     * dismissed on the UI thread only when that call returns true. A share stopped by
     * preShareClick therefore leaves the dialog showing.
     */
    protected void OnAbsShareActivityContainerClick(final int position) {
        final ShareItem shareItem = mAdapter.getItem(position);
        // 微信状态（类型 20）不显示进度框
        if (shareItem != null && shareItem.getType() != 20) {
            mActivity.showProgressDialog(381736261, 43);
        }
        new SafeHandler(mActivity.getWorkLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (onShareItemClick(shareItem)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.dismissProgressDialog();
                        }
                    });
                }
            }

        }.sendEmptyMessage(0);
    }

    /**
     * With mShareListType 1 the list holds types 1, 0, 3 and 4. With 2 and the config check false
     * it holds types 3, 4 and 6.
     */
    protected List<ShareItem> getShareItemList() {

        List<ShareItem> entryList = new ArrayList<>(6);
        if (mShareListType != 2 || LyricPosterConfig2.isWxSongShareEnabled()) {
            entryList.add(new ShareItem(R.drawable.ic_sharepopup_wechat, "微信好友", 1));
            entryList.add(new ShareItem(R.drawable.ic_sharepopup_moment, "微信朋友圈", 0));
        }
        entryList.add(new ShareItem(R.drawable.ic_sharepopup_qq, "QQ好友", 3));
        entryList.add(new ShareItem(R.drawable.ic_sharepopup_qzone, "QQ空间", 4));


        if (mShareListType != 1) {
            entryList.add(new ShareItem(R.drawable.ic_sharepopup_platform, "其他平台", 6));
        }
        return entryList;
    }

    /**
     * Runs on the worker looper. It returns false only when preShareClick aborts the share;
     * otherwise it returns true whatever the hook did. needFinish comes from the hook for the
     * item's type, and an unknown type leaves it false.
     */
    protected boolean onShareItemClick(ShareItem shareItem) {
        boolean needFinish = false;
        apmThirdPartyStartStat(shareItem);  //埋点
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(TAG, getClass().getSimpleName() + "onShareItemClick start->" + shareItem.getType());
        }
        boolean needQueueShare = preShareClick(shareItem); //返回 true 时中止本次分享
        if (needQueueShare) {
            return false;
        }
        switch (shareItem.getType()) {
            case 1:
                needFinish = shareWeChat(shareItem);
                break;
            case 0:
                needFinish = shareWechatMoments(shareItem);
                break;
            case 3:
                needFinish = shareQQFriend(shareItem);
                break;
            case 4:
                needFinish = shareQQZone(shareItem);
                break;
            case 11:
                needFinish = shareImage(shareItem);
                break;
            case 12:
                needFinish = shareLink(shareItem);
                break;
            case 5:
                // Type 5 runs only when the click does not follow a dialog dismissal too closely
                // and X86SoChecker reports ready; otherwise needFinish stays false.
                if (!mActivity.isFastClickAfterDialogDismiss() && X86SoChecker.isSoReady()) {
                    needFinish = shareSina(shareItem);
                }
                break;
            case 6:
                // Debounced by isFastDoubleClick, so a second tap within 1000 ms skips the hook
                // and keeps the page open.
                if (!isFastDoubleClick()) {
                    needFinish = shareOther(shareItem);
                }
                break;
            case 8:
                needFinish = shareKGFriend(shareItem);
                break;
            case 17:
                needFinish = addToPlaylistFolder(shareItem);
                break;
            case 7:
                needFinish = shareContacts(shareItem);
                break;
            case 23:
                needFinish = shareDownload(shareItem);
                break;
            case 18:
                needFinish = sharePoster(shareItem);
                break;
            case 13:
                needFinish = shareDynamic(shareItem);
                break;
            case 10:
                needFinish = shareSingerComment(shareItem);
                break;
            case 15:
                needFinish = shareTikTok(shareItem);
                break;
            case 19:
                needFinish = shareKWai(shareItem);
                break;
            case 20:
                needFinish = shareRendaLor(shareItem);
                break;
            case 21:
                needFinish = shareXHS(shareItem);
                break;
            default:
                break;
        }
        // Types 5, 3, 4 and 15 post no event. Every other type, unknown ones included, posts its
        // own type number.
        if (shareItem.getType() != 5 &&
                shareItem.getType() != 3 &&
                shareItem.getType() != 4 &&
                shareItem.getType() != 15) {
            EventBus.getDefault().post(new model.misc.IntHolder(shareItem.getType()));
        }
        // While a share is pending, types 0 and 1 never close the page, and the in-progress flag
        // records whether the item was type 0. For example, type 1 with a pending share gives
        // needFinish false and sets the flag to false.
        if (ShareFlags.isPendingShare() && (shareItem.getType() == 0 || shareItem.getType() == 1)) {
            needFinish = false;
            ShareFlags.setShareInProgress(shareItem.getType() == 0);
        }
        nextShareClick(shareItem);  //分享动作执行后的回调
        if (needFinish) {
            finishOnUiThread(); //关闭分享页
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack(TAG, getClass().getSimpleName() + "onShareItemClick end->" + shareItem.getType());
        }
        apmThirdPartyEndStat(shareItem); //埋点上报
        return true;
    }

    /**
     * Default hook results feed needFinish: true closes the page after the click and false keeps
     * it open. Subclasses override the targets they support.
     */
    public boolean shareWeChat(ShareItem shareItem) {
        return true;
    }

    public boolean shareWechatMoments(ShareItem shareItem) {
        return true;
    }

    public boolean shareQQFriend(ShareItem shareItem) {
        return false;
    }

    public boolean shareQQZone(ShareItem shareItem) {
        return false;
    }

    public boolean shareImage(ShareItem shareItem) {
        return false;
    }

    public boolean shareLink(ShareItem shareItem) {
        return true;
    }

    public boolean shareSina(ShareItem shareItem) {
        return false;
    }

    public boolean shareOther(ShareItem shareItem) {
        return true;
    }

    public boolean shareKGFriend(ShareItem shareItem) {
        return false;
    }

    public boolean addToPlaylistFolder(ShareItem shareItem) {
        return true;
    }

    public boolean shareContacts(ShareItem shareItem) {
        return true;
    }

    public boolean shareDownload(ShareItem shareItem) {
        return false;
    }

    public boolean sharePoster(ShareItem shareItem) {
        return true;
    }

    public boolean shareDynamic(ShareItem shareItem) {
        return true;
    }

    public boolean shareSingerComment(ShareItem shareItem) {
        return false;
    }

    public boolean shareTikTok(ShareItem shareItem) {
        return false;
    }

    public boolean shareKWai(ShareItem shareItem) {
        return false;
    }

    public boolean shareRendaLor(ShareItem shareItem) {
        return true;
    }

    /**
     * Each concrete subclass must supply this model; no code in this class calls it.
     */
    protected abstract SinaWeiboModel getSinaWeiboModel();

    /**
     * Created on first call, then reused until onDestroy releases it.
     */
    public XhsModel getXhsModel() {
        if (xhsModel == null) {
            xhsModel = new XhsModel();
        }
        return xhsModel;
    }

    public boolean shareXHS(ShareItem shareItem) {
        return false;
    }

    /**
     * Default is false; subclasses may override it to report the newer style.
     */
    protected boolean isUseNewWxStyle() {
        return false;
    }

    public void apmThirdPartyStartStat(ShareItem shareItem) {

    }

    public void apmThirdPartyEndStat(ShareItem shareItem) {

    }

    /**
     * 分享前的检查，返回 true 时中止本次分享
     */
    public boolean preShareClick(ShareItem shareItem) {
        return false;
    }

    /**
     * 分享动作执行后的回调
     */
    public boolean nextShareClick(ShareItem shareItem) {
        return true;
    }

    /**
     * 在工作线程上重新执行一次分享点击
     */
    public void recallShareItemClick(ShareItem shareItem) {
        new SafeHandler(mActivity.getWorkLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (onShareItemClick(shareItem)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.dismissProgressDialog();
                        }
                    });
                }
            }

        }.sendEmptyMessage(0);
    }

    /**
     * Updates lastClickTime on every call, even when it returns true, so steady tapping keeps
     * being rejected. Calls at 5000, 5800 and 6700 ms return false, then true (gap 800), then true
     * (gap 900), assuming the earlier check was long before.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        lastClickTime = time;
        // The boundary counts as a double click: a gap of exactly 1000 ms returns true.
        if (timeD <= 1000) {
            return true;
        }
        return false;
    }

}
