/*
 * Links an H5 page to a face-liveness detection flow. Command 1426 reports whether the device
 * supports it. Command 1427 registers a local broadcast receiver and starts detection through
 * WbNortaTiaLiveProxy with the hosting fragment's context. The result arrives later as a local
 * broadcast carrying the status action. The receiver turns its KGWbNortaTiaLiveResult into JSON,
 * passes it to the page's KgWebMobileCall.WbNortaTiaVerifyCallback, and posts an IndexEvent with
 * the status on the default EventBus. onDestroy unregisters the receiver and releases the proxy.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.wbcloudfacelive;

import app.dynamic.event.IndexEvent;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.zaltatro.fanxing.pro.base.JsonUtils2;
import com.zaltatro.wbcloudfacelive.IWbNortaTiaLive;
import com.zaltatro.wbcloudfacelive.KGWbNortaTiaLiveResult;
import com.zaltatro.wbcloudfacelive.WbNortaTiaLiveProxy;
import app.broadcast.BroadcastUtils;
import app.logging.Logger2;
import app.so.X86SoChecker;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 腾讯云实名认证
 *
 */

@WebBridgeSupport
public class KGWbNortaTiaLiveBridgeHandler extends JsBridgeHandler implements IWbNortaTiaLive {

    /**
     * Stops the same receiver from being registered twice when 1427 is called again, and stops an
     * unregister when nothing was registered.
     */
    private boolean mIsReceiverRegisted = false;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(context, intent, this, 72709502437384L).isSupported) {
                return;
            }

            // Only the status action is handled, matching the single action in the filter built by
            // registerReceiver.
            if ("com.zaltatro.android.action.wbcloudfacelive.status".equals(intent.getAction())) {
                // The result travels as a Parcelable under the WBC_DATA extra.
                KGWbNortaTiaLiveResult event = intent.getParcelableExtra("WBC_DATA");
                String jsonStr = JsonUtils2.toJson(event);
                // When the extra is missing, the EventBus event carries status 0.
                int status = event == null ? 0 : event.status;
                Logger2.info(TAG, "腾讯云实名认证插件 认证结果回调H5 jsonStr：%s, mOriginUrl:%s", jsonStr, mOriginUrl);
                // The JSON text is placed directly into the JavaScript call as its argument, so
                // the page receives an object literal rather than a string.
                mWebCallback.loadUrl("javascript:KgWebMobileCall.WbNortaTiaVerifyCallback(" + jsonStr + ")");

                // Posted after the page callback, so EventBus subscribers hear of the result once
                // the H5 side has been called.
                EventBus.getDefault().post(new IndexEvent(status));
            }
        }
    };

    public KGWbNortaTiaLiveBridgeHandler(int from, String hash, IKugouBaseWebCallback mWebCallback, DelegateFragment mWebFragment, WebBridgeManager.HandlerConfig config) {
        super(from, hash, mWebCallback, mWebFragment, config);
        Logger2.info(TAG, "腾讯云实名认证插件 H5命令号处理器初始化成功 mOriginUrl:%s ", mOriginUrl);
    }

    private void registerReceiver() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 72688027600395L).isSupported) {
            return;
        }

        // Setting the flag before registering makes repeated 1427 commands reuse the one
        // registration for the handler's lifetime.
        if (!this.mIsReceiverRegisted) {
            this.mIsReceiverRegisted = true;
            IntentFilter localIntentFilter = new IntentFilter();
            localIntentFilter.addAction("com.zaltatro.android.action.wbcloudfacelive.status");
            BroadcastUtils.registerLocalReceiver(mReceiver, localIntentFilter);
            Logger2.info(TAG, "腾讯云实名认证插件 广播消息注册成功 mOriginUrl:%s", mOriginUrl);
        }
    }

    private void unregisterReceiver() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 72692322567692L).isSupported) {
            return;
        }

        // Clearing the flag allows a later 1427 command to register again.
        if (this.mIsReceiverRegisted) {
            this.mIsReceiverRegisted = false;
            BroadcastUtils.unregisterReceiver(mReceiver);
            Logger2.info(TAG, "腾讯云实名认证插件 广播消息取消成功 mOriginUrl:%s", mOriginUrl);
        }
    }

    @WebCallCmd(cmdCode = 1426)
    public String isSupportWbNortaTiaLive(String dataFromH5) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult ret = SwordProxy.proxy1Arg(dataFromH5, this, 72696617534989L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // Gives 0 on x86 devices and 1 otherwise; err_code and err_msg are always 0 and empty
            // here.
            jsonObject.put("status", X86SoChecker.isX86Device() ? 0 : 1);
            jsonObject.put("err_code", 0);
            jsonObject.put("err_msg", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Logger2.info(TAG, "腾讯云实名认证插件 收到H5命令号1426 jsonStr：%s, mOriginUrl:%s", jsonObject, mOriginUrl);
        return jsonObject.toString();
    }

    @WebCallCmd(cmdCode = 1427)
    public void startDetect(String dataFromH5) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(dataFromH5, this, 72700912502286L).isSupported) {
            return;
        }

        Logger2.info(TAG, "腾讯云实名认证插件 收到H5命令号 1427 dataFromH5：%s, mOriginUrl:%s", dataFromH5, mOriginUrl);
        // The receiver is registered before detection starts, so a result broadcast sent during
        // detection is not missed.
        registerReceiver();
        // Calls the overload with the fragment's context; the string from the page is passed on
        // unchanged.
        startDetect(mDelegateFragment.getContext(), dataFromH5);
    }

    @Override
    public void startDetect(Activity activity, String dataFromH5) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(activity, dataFromH5, this, 72705207469583L).isSupported) {
            return;
        }

        // The actual detection work is delegated to the shared WbNortaTiaLiveProxy instance, which
        // onDestroy later releases.
        WbNortaTiaLiveProxy.getInstance().startDetect(activity, dataFromH5);
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 72683732633098L).isSupported) {
            return;
        }

        // The base class cleanup runs first, then the receiver is removed and the proxy released,
        // so no result broadcast reaches this handler after destruction.
        super.onDestroy();

        unregisterReceiver();
        WbNortaTiaLiveProxy.getInstance().release();
    }
}
