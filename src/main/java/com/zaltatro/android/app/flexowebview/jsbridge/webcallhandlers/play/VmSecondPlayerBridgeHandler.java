/*
 * Plays a separate audio stream requested by a web page through bridge command 1110024, and
 * reports its progress back to that page. doSecondPlay parses a JSON argument of `type` and `url`
 * and routes type 1 (play), 2 (pause), 3 (resume) or 4 (stop) to PlaybackServiceUtil calls.
 * startPlayPath records the url, pauses the other player and installs a lazily built listener. The
 * listener's callbacks and the command branches all report through sendUrlPlayStatus, which calls
 * a fixed JavaScript function with a status code and url. The fields mCurrentPlayUrl and
 * mUrlPlayListener are shared by all these paths and are cleared on stop; onDestroy checks the
 * listener field before tearing down.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.play;

import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.player.manager.y_2;
import com.zaltatro.common.utils.f1_2;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页端 url 音频播放桥
 */
@WebBridgeSupport
public class VmSecondPlayerBridgeHandler extends com.zaltatro.android.app.flexowebview.jsbridge.a_2 {

    /**
     * type 枚举定义：
     * 1=play     (播放)
     * 2=pause    (暂停)
     * 3=resume   (继续/恢复播放)
     * 4=stop     (彻底停止)
     */
    private static final int TYPE_PLAY = 1;
    private static final int TYPE_PAUSE = 2;
    private static final int TYPE_RESUME = 3;
    private static final int TYPE_STOP = 4;

    /**
     * status 枚举定义：
     * 0=stopped   (已停止)
     * 1=playing   (播放中)
     * 2=paused    (已暂停)
     * 3=buffering (缓冲中)
     * 4=complete  (播放完成)
     * -1=error    (错误)
     */
    private static final int STATUS_STOPPED = 0;
    private static final int STATUS_PLAYING = 1;
    private static final int STATUS_PAUSED = 2;
    private static final int STATUS_BUFFERING = 3;
    private static final int STATUS_COMPLETE = 4;
    private static final int STATUS_ERROR = -1;

    /**
     * The script function name used by sendUrlPlayStatus; the page receives one JSON object
     * holding `status` and `url`.
     */
    private static final String JS_CALLBACK = "KgWebMobileCall.urlPlayStatus";

    /**
     * Url of the latest play request. Pause, resume and stop compare the incoming url against it,
     * and the listener reports it. Stop sets it to null, which sendUrlPlayStatus sends as "".
     */
    private String mCurrentPlayUrl = "";
    /**
     * Built once by getPlayListener and registered through e7. While it is non-null, onDestroy
     * knows a listener is installed and must be torn down.
     */
    private y_2 mUrlPlayListener;
    /**
     * Set to true only in pauseOtherPlayer, when T3 or e3 returns true.
     */
    private boolean mMainPlayerWasPlaying = false;

    public VmSecondPlayerBridgeHandler(int cmdCode, String jsModule, IKugouBaseWebCallback jsCallback,
            DelegateFragment delegateFragment, WebBridgeManager.a_2 handleResultCallback) {
        super(cmdCode, jsModule, jsCallback, delegateFragment, handleResultCallback);
    }

    @WebCallCmd(cmdCode = 1110024)
    public String doSecondPlay(String args) {
        // Same hook as at the start of every method: when switches are present and the proxy
        // reports support, its result replaces the body.
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(args, this, 77021649666572L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        try {
            // Malformed JSON is caught below. A missing `type` gives -1, which matches no case, so
            // nothing happens. For example, {"type":2} yields url "", which the pause branch
            // treats as matching any current play.
            JSONObject json = new JSONObject(args);
            int type = json.optInt("type", -1);
            String url = json.optString("url", "");

            if (f1_2.f) {
                f1_2.z(TAG, "playUrl: type=" + type + ", url=" + url);
            }

            switch (type) {
                case TYPE_PLAY:
                    // 播放新音频
                    startPlayPath(url);
                    break;

                case TYPE_PAUSE:
                    // 暂停播放
                    if (TextUtils.isEmpty(url) || url.equals(mCurrentPlayUrl)) {
                        PlaybackServiceUtil.T4();
                    }
                    break;

                case TYPE_RESUME:
                    // 继续播放
                    if (url.equals(mCurrentPlayUrl) && !TextUtils.isEmpty(mCurrentPlayUrl)) {
                        PlaybackServiceUtil.s8();
                        sendUrlPlayStatus(STATUS_PLAYING, mCurrentPlayUrl);
                    } else {
                        // 如果 URL 不一致，重新播放
                        startPlayPath(url);
                    }
                    break;

                case TYPE_STOP:
                    // 彻底停止播放
                    if (TextUtils.isEmpty(url) || url.equals(mCurrentPlayUrl)) {
                        // D8 comes first, then STOPPED is reported while mCurrentPlayUrl still
                        // holds the url. Only after that is the listener unregistered and the
                        // state cleared, so the page learns which url stopped.
                        PlaybackServiceUtil.D8();
                        sendUrlPlayStatus(STATUS_STOPPED, mCurrentPlayUrl );

                        PlaybackServiceUtil.e7(null);
                        mCurrentPlayUrl = null;
                        mUrlPlayListener = null;
                    }
                    break;
            }
        } catch (JSONException e) {
            f1_2.e0(e);
        }

        // The bridge reply is empty. Results reach the page only through the script callback.
        return "";
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 77043124503561L).isSupported) {
            return;
        }
        // Teardown happens only if a listener was installed, so a handler that never played leaves
        // the player untouched.
        super.onDestroy();
        if (mUrlPlayListener != null) {
            mUrlPlayListener = null;
            PlaybackServiceUtil.D8();
            PlaybackServiceUtil.e7(null);
        }

    }

    /**
     * 启动 url 播放 - 使用 PlaybackServiceUtil 统一管理
     */
    @Nullable
    private void startPlayPath(String urlPath) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(urlPath, this, 77025944633869L).isSupported) {
            return;
        }
        // An empty url reports STATUS_ERROR to the page.
        if (TextUtils.isEmpty(urlPath)) {
            sendUrlPlayStatus(STATUS_ERROR, urlPath);
        }
        // The url is stored before the listener is installed, because every callback reports
        // mCurrentPlayUrl.
        mCurrentPlayUrl = urlPath;

        // 暂停主播放器
        pauseOtherPlayer();

        // 设置播放监听器（使用 y_2 接口）
        getPlayListener();
        PlaybackServiceUtil.e7(mUrlPlayListener);

        // 设置播放路径并开始播放
        PlaybackServiceUtil.c7(urlPath);
        PlaybackServiceUtil.s8();

        // BUFFERING is reported right away. PLAYING follows from onPrepared and COMPLETE from
        // onCompletion, giving the page the sequence 3, 1, 4.
        sendUrlPlayStatus(STATUS_BUFFERING, urlPath);
    }

    /**
     * 暂停其他播放器的音频
     */
    private void pauseOtherPlayer() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 77038829536264L).isSupported) {
            return;
        }
        // pause(30) and the flag update happen only when T3 or e3 returns true.
        if (PlaybackServiceUtil.T3() || PlaybackServiceUtil.e3()) {
            mMainPlayerWasPlaying = true;
            PlaybackServiceUtil.pause(30);
        }
    }

    /**
     * 获取播放监听器 - 适配 y_2 接口
     */
    private y_2 getPlayListener() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 77030239601166L);
            if (result.isSupported) {
                return (y_2) result.result;
            }
        }
        // Created once and reused until stop or onDestroy sets the field back to null.
        if (mUrlPlayListener == null) {
            mUrlPlayListener = new y_2() {
                @Override
                public void onPrepared() throws RemoteException {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 77004469797384L).isSupported) {
                        return;
                    }// 准备完成，开始播放
                    if (f1_2.f) {
                        f1_2.z(VmSecondPlayerBridgeHandler.this.TAG, "playUrl: onPrepared");
                    }
                    // The url is read when the callback fires, so it reflects the latest
                    // startPlayPath rather than the url at creation.
                    sendUrlPlayStatus(STATUS_PLAYING, mCurrentPlayUrl);
                }

                @Override
                public void onCompletion() throws RemoteException {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 77008764764681L).isSupported) {
                        return;
                    }// 播放完成
                    if (f1_2.f) {
                        f1_2.z(VmSecondPlayerBridgeHandler.this.TAG, "playUrl: onCompletion");
                    }
                    sendUrlPlayStatus(STATUS_COMPLETE, mCurrentPlayUrl);
                }

                @Override
                public void onPause() throws RemoteException {
                    if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 77017354699275L).isSupported) {
                        return;
                    }// 暂停播放
                    if (f1_2.f) {
                        f1_2.z(VmSecondPlayerBridgeHandler.this.TAG, "playUrl: onPause");
                    }
                    sendUrlPlayStatus(STATUS_PAUSED, mCurrentPlayUrl);
                }

                @Override
                public void onError(int code, int msg) throws RemoteException {
                    if (SwordSwitches.switches1 != null
                            && SwordProxy.proxy2Arg(code, msg, this, 77013059731978L).isSupported) {
                        return;
                    }// 播放错误
                    if (f1_2.f) {
                        f1_2.z(VmSecondPlayerBridgeHandler.this.TAG, "playUrl: onError: what=" + code + ", extra=" + msg);
                    }
                    // code and msg appear only in the log line. The page receives just -1 and the
                    // url.
                    sendUrlPlayStatus(STATUS_ERROR,mCurrentPlayUrl);
                }
            };
        }
        return mUrlPlayListener;
    }

    /**
     * 发送音频播放状态回调
     *
     * @param status 播放状态码
     * @param url    音频 url
     */
    private void sendUrlPlayStatus(int status, String url) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(status, url, this, 77034534568463L).isSupported) {
            return;
        }try {
            JSONObject json = new JSONObject();
            json.put("status", status);
            // A null url, for example after stop, is sent as "" so the page always gets a string.
            json.put("url", url != null ? url : "");

            // For status 1 and url "a.mp3", this builds
            // javascript:KgWebMobileCall.urlPlayStatus({"status":1,"url":"a.mp3"}).
            String jsStr = "javascript:" + JS_CALLBACK + "(" + json.toString() + ")";

            if (f1_2.f) {
                f1_2.e(TAG, "sendUrlPlayStatus: " + jsStr);
            }

            // Loading the javascript: url runs the callback inside the page. A JSONException from
            // put is caught and nothing is sent.
            mWebCallback.loadUrl(jsStr);
        } catch (JSONException e) {
            f1_2.e0(e);
        }
    }
}
