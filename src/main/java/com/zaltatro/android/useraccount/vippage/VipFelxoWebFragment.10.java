package com.zaltatro.android.useraccount.vippage;

import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.common.delegate.TitleDelegate;
import com.zaltatro.android.useraccount.H5FragentStack.IIgnoreCloseEvent;
import com.zaltatro.common.utils.FwLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.vipinfo.StateHolder;
import app.vipinfo.UserInfoGetUtils;

import app.singer2.VipPayHelper;
import app.belrivik.StateFlags;
import apm.NetApmData;
import errorcode.ErrorCodeMapper;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;

/**
 * 网页webview
 *
 */
@com.zaltatro.common.base.page.PageInfoAnnotation(id = 215428744)
public abstract class VipFelxoWebFragment extends KGFelxoWebFragment
        implements VipUrlConst, VipMsgTypeConst, TitleDelegate.OnBackClickCallback, IIgnoreCloseEvent,
        com.zaltatro.android.useraccount.vippage.IVipPayListener {

    private int retryCount;
    private int ackRetryCount;
    private boolean hasVipPaid;

    private int loadCount = 1;
    private boolean hasError = false;

    protected String baseUrl;
    private int channelId2;
    private String cachedUrl;
    protected int loadMode2 = 0;
    /**
     * 是否是在半屏登录页面登录
     */
    protected boolean isHalfLogin = false;
    private int loadCount2;
    private int dialogMode;
    String statusCode = "0";

    private UrlTimeoutTask jsBridge = null;

    /**
     * 登录后刷新页面及轮询支付结果
     *
     */
    private class LoginPollHandler extends SafeHandler {
        /**
         * Holds the result of the most recent order status query so the final failure report can
         * carry it. It persists across polls and is never cleared, so a later report may reuse an
         * earlier query's result.
         */
        private NetApmData lastResult;
        private boolean lastFlag = false;

        public LoginPollHandler(Looper looper) {
            super(looper);
        }

        /**
         * Posts a what=3 poll to the load timeout task after the delay, with arg1 carrying the
         * confirm flag. Returns without posting when the SwordProxy hook reports the call as
         * supported.
         */
        private void sendPollMessage(boolean confirm, long delay) {
            if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy2Arg(confirm, delay, this, 108263240707094L).isSupported) {
                return;
            }
            Message msg = VipFelxoWebFragment.getLoadTimeoutTask(VipFelxoWebFragment.this).obtainMessage();
            msg.what = 3;
            msg.arg1 = confirm ? 1 : 0;
            VipFelxoWebFragment.getLoadTimeoutTask(VipFelxoWebFragment.this).sendMessageDelayed(msg, delay);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what=1 runs after login. loadMode2 1 or 2 reloads the page, -1 sends dialog message
            // 8, and any other value refreshes VIP data.
            if (msg.what == 1) {
                dismissProgressDialog();
                if (loadMode2 == 1 || loadMode2 == 2) {
                    refreshPage();
                } else if (loadMode2 == -1) {
                    VipFelxoWebFragment.getDialogHandler(VipFelxoWebFragment.this).sendEmptyMessage(8);
                } else {
                    VipFelxoWebFragment.getVipDataHelper(VipFelxoWebFragment.this).updateVipData(true);
                }

                if (FwLog.debugEnabled) {
                    FwLog.logInfoWithStack("VipFelxoWebFragmentLog", "testuser_login  handleMessage: loginFromBottomDialog :" + isHalfLogin);
                }
                // Dialog message 1 is sent only when login did not happen on the half-screen page.
                if (!isHalfLogin) {
                    VipFelxoWebFragment.getDialogHandler(VipFelxoWebFragment.this).sendEmptyMessage(1);
                }
            }
            if (msg.what == 2) {
                // Drops any pending what=1 first, so a what=2 causes exactly one immediate login
                // refresh.
                VipFelxoWebFragment.getLoadTimeoutTask(VipFelxoWebFragment.this).removeMessages(1);
                VipFelxoWebFragment.getLoadTimeoutTask(VipFelxoWebFragment.this).sendEmptyMessage(1);
            } else if (msg.what == 3) {
                // The order status is queried only when the poll asked for it and an order number
                // exists. An empty order number falls through to a plain VIP info refresh.
                boolean confirm = (msg.arg1 == 1)
                        && !TextUtils.isEmpty(VipFelxoWebFragment.getOrderNumber(VipFelxoWebFragment.this));
                boolean result;
                if (confirm) {
                    StateHolder queryResultHelper = UserInfoGetUtils
                            .queryOrderPayStatus(VipFelxoWebFragment.getOrderNumber(VipFelxoWebFragment.this));
                    Pair<Boolean, NetApmData> r = queryResultHelper.getPair();
                    lastResult = r.second;
                    lastFlag = queryResultHelper.isFlag();
                    if (r.first) {
                        // Once the order reports paid, the count is reset to 0 and confirm is
                        // cleared. Later retries then only refresh VIP info, with a full new retry
                        // schedule.
                        VipFelxoWebFragment.setPayStatus(VipFelxoWebFragment.this, 0);
                        result = UserInfoGetUtils.refreshVipMusicInfoFromVipPage(!StateFlags.getFlagA(),
                                VipFelxoWebFragment.getPayCallback(VipFelxoWebFragment.this),
                                VipFelxoWebFragment.getOrderList(VipFelxoWebFragment.this));
                        confirm = false;
                    } else {
                        result = false;
                    }
                } else {
                    result = UserInfoGetUtils.refreshVipMusicInfoFromVipPage(!StateFlags.getFlagA(),
                            VipFelxoWebFragment.getPayCallback(VipFelxoWebFragment.this),
                            VipFelxoWebFragment.getOrderList(VipFelxoWebFragment.this));
                }

                // Success stops this retry chain and leaves the count unchanged.
                if (result) {
                    VipFelxoWebFragment.pollPayResult(VipFelxoWebFragment.this);
                } else {
                    // 按已轮询次数延时重试，次数用尽后通知失败并上报
                    if (VipFelxoWebFragment.getProgressCount(VipFelxoWebFragment.this) == 0) {
                        sendPollMessage(confirm, 1500L);
                    } else if (VipFelxoWebFragment.getProgressCount(VipFelxoWebFragment.this) == 1) {
                        sendPollMessage(confirm, 3000L);
                    } else if (VipFelxoWebFragment.getProgressCount(VipFelxoWebFragment.this) == 2) {
                        sendPollMessage(confirm, 2000L);
                    } else if (VipFelxoWebFragment.getProgressCount(VipFelxoWebFragment.this) == 3) {
                        sendPollMessage(confirm, 2000L);
                    } else if (VipFelxoWebFragment.getProgressCount(VipFelxoWebFragment.this) == 4) {
                        sendPollMessage(confirm, 2000L);
                    } else {
                        // Removes any pending message 10 so that only one failure notice is
                        // queued. arg1 is confirm, arg2 is lastFlag, and obj may be null.
                        VipFelxoWebFragment.getDialogHandler(VipFelxoWebFragment.this).removeMessages(10);
                        VipFelxoWebFragment.getDialogHandler(VipFelxoWebFragment.this)
                                .obtainMessage(10, confirm ? 1 : 0, lastFlag ? 1 : 0, lastResult).sendToTarget();
                        if (confirm) {
                            NetApmData errorObj = lastResult;
                            // Falls back to error code 100017 when no status query result was
                            // recorded.
                            if (errorObj == null) {
                                errorObj = ErrorCodeMapper.create("100017");
                            }
                            errorObj.setType(4);
                            VipPayHelper.reportPayTiming(VipFelxoWebFragment.this, false, errorObj, SystemClock.elapsedRealtime());
                            VipPayHelper.reportRedLoadFlow(VipFelxoWebFragment.this, false, 4, errorObj, lastFlag);
                            // Returns here, so the count is not incremented on this path.
                            return;
                        }
                        // The last entry in the order list is reported as the error.
                        if (VipFelxoWebFragment.getOrderList(VipFelxoWebFragment.this).size() > 0) {
                            NetApmData errorObj = (NetApmData) VipFelxoWebFragment.getOrderList(VipFelxoWebFragment.this)
                                    .get(VipFelxoWebFragment.getOrderList(VipFelxoWebFragment.this).size() - 1);
                            if (errorObj == null) {
                                ErrorCodeMapper.createDefault();
                            }
                            VipPayHelper.reportPayTiming(VipFelxoWebFragment.this, false, errorObj, SystemClock.elapsedRealtime());
                            VipPayHelper.finishPayFlow(VipFelxoWebFragment.this, false, 3, errorObj);
                        } else {
                            VipPayHelper.reportPayTiming(VipFelxoWebFragment.this, false, null, SystemClock.elapsedRealtime());
                            VipPayHelper.finishPayFlow(VipFelxoWebFragment.this, false, 3, ErrorCodeMapper.createDefault());
                        }
                    }

                    // The count is advanced on every failed attempt, including the one that gives
                    // up without confirm.
                    VipFelxoWebFragment.setPayStatus(VipFelxoWebFragment.this,
                            VipFelxoWebFragment.getProgressCount(VipFelxoWebFragment.this) + 1);
                }
            }
        }
    }

}
