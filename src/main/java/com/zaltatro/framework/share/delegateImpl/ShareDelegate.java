/*
 * Holds one Activity and lazily builds the sharing helpers for it, creating each on first request
 * and returning the same instance afterwards. dispatchActivityResult forwards activity results to
 * the three helpers that take them, but only to those already built. resultHandler, which is
 * attached to ShareCallbackAdapter when that helper is created, turns result message codes into
 * toasts and usually finishes the activity.
 */
package com.zaltatro.framework.share.delegateImpl;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zaltatro.common.R;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.share.protocol.ShareUrlFetcher;
import com.zaltatro.framework.share.protocol.WeiXinLinkFetcher;

import app.share.ui2.ActivityHolder2;
import app.share.ui2.QQShareController;
import app.share.ui2.ShareActionHelper;
import app.share.ui2.ShareCallbackAdapter;
import app.share.ui2.ShareToQQ;
import app.share.wechat.WeiXinShareHelper;

public class ShareDelegate<T> {
    /**
     * The only Activity passed to every helper. getActivity and resultHandler use it to show
     * toasts and finish.
     */
    private Activity activity;

    protected WeiXinShareHelper appHelper = null;
    protected ShareCallbackAdapter eventHelper = null;
    protected ShareToQQ lyricEntry = null;
    protected QQShareController secondaryEntry = null;
    protected ActivityHolder2 tertiaryEntry = null;
    protected ShareActionHelper quaternaryEntry = null;

    public ShareDelegate(Activity activity) {
        this.activity = activity;
    }

    /**
     * Lazy getter, and the other getters follow the same pattern. The first call builds the
     * helper, and later calls return the cached field.
     */
    public ShareActionHelper getQuaternaryEntry() {
        if (quaternaryEntry == null) {
            quaternaryEntry = new ShareActionHelper(activity);
        }
        return quaternaryEntry;
    }

    protected ActivityHolder2 getTertiaryEntry() {
        if (tertiaryEntry == null) {
            tertiaryEntry = new ActivityHolder2(activity);
        }
        return tertiaryEntry;
    }

    public ShareToQQ getLyricEntry() {
        if (lyricEntry == null) {
            lyricEntry = new ShareToQQ(activity);
        }
        return lyricEntry;
    }

    /**
     * The authority only matters on the first creation. If getLyricEntry() or another call has
     * already built the entry, this returns that instance and ignores the argument.
     * getSecondaryEntry(String) behaves the same way.
     */
    public ShareToQQ getLyricEntry(String commAuthority) {
        if (lyricEntry == null) {
            lyricEntry = new ShareToQQ(activity, commAuthority);
        }
        return lyricEntry;
    }

    public QQShareController getSecondaryEntry() {
        if (secondaryEntry == null) {
            secondaryEntry = new QQShareController(activity);
        }
        return secondaryEntry;
    }

    public QQShareController getSecondaryEntry(String commAuthority) {
        if (secondaryEntry == null) {
            secondaryEntry = new QQShareController(activity, commAuthority);
        }
        return secondaryEntry;
    }

    public ShareCallbackAdapter getEventHelper() {
        if (eventHelper == null) {
            eventHelper = new ShareCallbackAdapter(activity);
            // resultHandler is an instance field set during construction, so it is already
            // non-null when the adapter is first built here.
            eventHelper.setHandler(resultHandler);
        }
        return eventHelper;
    }

    public WeiXinShareHelper getAppHelper() {
        if (appHelper == null) {
            // Built with the application context rather than the activity, unlike the other
            // helpers.
            appHelper = new WeiXinShareHelper(activity.getApplicationContext());
        }
        return appHelper;
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // Only helpers that were actually created receive the result. Null fields are skipped, so
        // nothing is built just to deliver a result.
        ShareCallbackAdapter eventHelp = eventHelper;
        if (eventHelp != null) {
            eventHelp.onActivityResult(requestCode, resultCode, data);
        }
        QQShareController secondaryEntry=this.secondaryEntry;
        if (secondaryEntry != null) {
            secondaryEntry.onActivityResult(requestCode, resultCode, data);
        }
        ShareToQQ lyricEntry = this.lyricEntry;
        if (lyricEntry != null) {
            lyricEntry.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Bound to the main looper, so toasts and finish() run on the UI thread whichever thread sends
     * the message.
     */
    public Handler resultHandler = new SafeHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Codes 1 and 2 show a warning and finish, and 3 finishes silently. Code 4 only shows
            // a toast and leaves the activity open. Codes 5 and 6 always finish after any status
            // toast, and any other code is ignored.
            switch (msg.what) {
                case 1:
                    ToastUtil.showWarningToast(getActivity(ShareDelegate.this), R.string.share_song_cannot_share);
                    getActivity(ShareDelegate.this).finish();
                    break;
                case 2:
                    ToastUtil.showWarningToast(getActivity(ShareDelegate.this), R.string.share_list_cannot_share);
                    getActivity(ShareDelegate.this).finish();
                    break;
                case 3:
                    getActivity(ShareDelegate.this).finish();
                    break;
                case 4:// 不可分享到qzone
                    ToastUtil.showToast(getActivity(ShareDelegate.this), R.string.share_lyric_no_qzone);
                    break;
                case 5:
                    // 状态 2 为不可分享，1 和 3 提示网络问题
                    ShareUrlFetcher.ShareResult result = (ShareUrlFetcher.ShareResult) msg.obj;
                    // Any status other than 1, 2 or 3 finishes without a toast.
                    if (result.status == 2) {
                        ToastUtil.showToast(getActivity(ShareDelegate.this), R.string.share_song_cannot_share);

                    } else if (result.status == 1
                            || result.status == 3) {
                        ToastUtil.showTextToast(getActivity(ShareDelegate.this), "网络问题请稍后再试");
                    }
                    getActivity(ShareDelegate.this).finish();
                    break;
                case 6:
                    // msg.obj must be a WeiXinLinkFetcher.FetchResult, or this cast throws.
                    WeiXinLinkFetcher.FetchResult result1 = (WeiXinLinkFetcher.FetchResult) msg.obj;
                    if (result1.status == 2) {
                        if (result1.errCode == 31001) {//31001：用户当前权限不够
                            ToastUtil.showToast(getActivity(ShareDelegate.this), R.string.share_song_cannot_share_by_privilege);
                        } else {
                            ToastUtil.showToast(getActivity(ShareDelegate.this), R.string.share_song_cannot_share);
                        }
                    } else if (result1.status == 1
                            || result1.status == 3) {
                        ToastUtil.showTextToast(getActivity(ShareDelegate.this), "网络问题请稍后再试");
                    }
                    getActivity(ShareDelegate.this).finish();
                    break;
            }
        }
    };

    /**
     * Static accessor for the private activity field, used by the anonymous handler through
     * ShareDelegate.this.
     */
    static Activity getActivity(ShareDelegate shareDelegate) {
        return shareDelegate.activity;
    }
}
