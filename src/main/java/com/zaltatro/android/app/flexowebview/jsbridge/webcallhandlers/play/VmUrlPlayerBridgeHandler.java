/*
 * Lets the web page drive a URL player through bridge command 1110024, whose JSON "type" selects
 * play, pause, resume or stop, and reports status back by loading a javascript: URL that calls
 * KgWebMobileCall.urlPlayStatus. Starting a play pauses or stops other playback, registers a
 * callback for global event 16385, and sets URL, player source, ownership and a request version
 * under one lock. Player events are forwarded only while this handler owns playback and the event
 * source matches. The version keeps stale events and failed older requests from clearing ownership
 * set by a newer play. Stop and onDestroy clear the state and drop the callback.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.play;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.zaltatro.framework.service.entity.SimpleUrlPlayerEntity;
import com.zaltatro.framework.service.ipc.iservice.globalevent.EventCallback;
import com.zaltatro.framework.service.ipc.iservice.globalevent.GlobalEventManager;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlaybackServiceHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

@WebBridgeSupport
public class VmUrlPlayerBridgeHandler extends JsBridgeHandler {
    private static final String URL_PLAYER_LOG_TAG = "lsl_url_player";
    /**
     * URL exactly as the page sent it; pause, resume and stop compare against it, and status
     * reports carry it. Null after stop or onDestroy.
     */
    private volatile String mCurrentPlayUrl = "";
    private volatile String mCurrentPlayerSource = "";
    /**
     * True while playback of the current URL was started by this handler and not yet replaced.
     * Written under the lock in startPlayPath and the event callback, but without it in stop and
     * onDestroy.
     */
    private volatile boolean mOwnsUrlPlayer = false;
    /**
     * Guards version, source and ownership, so that a check of all three and the change that
     * follows happen as one step.
     */
    private final Object mUrlPlayerStateLock = new Object();
    /**
     * Raised by one on each play attempt with a non-empty URL; compared against a snapshot to tell
     * whether a newer play request has started since.
     */
    private long mPlayRequestVersion = 0;
    /**
     * Keeps register and unregister idempotent, so repeated plays add the event callback only
     * once.
     */
    private boolean mUrlPlayerEventRegistered = false;
    private boolean mMainPlayerWasPlaying = false;

    /**
     * 与H5约定：0播放器停止 1播放器播放中 2播放器暂停 3播放器加载中 4播放器播放结束（即将停止） -1播放器错误
     */
    private static final int STATUS_STOPPED = 0;
    private static final int STATUS_PLAYING = 1;
    private static final int STATUS_PAUSED = 2;
    private static final int STATUS_BUFFERING = 3;
    private static final int STATUS_COMPLETE = 4;
    private static final int STATUS_ERROR = -1;
    /**
     * Values of the page's "type" field; anything else, including the -1 default for a missing
     * type, is ignored.
     */
    private static final int TYPE_PLAY = 1;
    private static final int TYPE_PAUSE = 2;
    private static final int TYPE_RESUME = 3;
    private static final int TYPE_STOP = 4;

    public VmUrlPlayerBridgeHandler(int mId, String url,
                                    IKugouBaseWebCallback callback,
                                    DelegateFragment fragment,
                                    WebBridgeManager.HandlerConfig config) {
        super(mId, url, callback, fragment, config);
    }

    private static final String JS_CALLBACK = "KgWebMobileCall.urlPlayStatus";

    private final EventCallback mUrlPlayerEventCallback = new EventCallback() {
        @Override
        public void onEvent(int eventId, Bundle data) {
            if (SwordSwitches.switches1 != null) {
                final SwordProxyResult proxyResult = SwordProxy.proxy2Arg(eventId, data, this, 73598560680463L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            // Only event 16385 carrying a bundle is handled.
            if (eventId != 16385 || data == null) {
                return;
            }
            // The bundle needs this class loader to unparcel the SimpleUrlPlayerEntity it carries.
            data.setClassLoader(SimpleUrlPlayerEntity.class.getClassLoader());
            SimpleUrlPlayerEntity entity = data.getParcelable("KEY_NAME_URL_ENTITY_DATA");
            String eventSource = entity == null ? "" : entity.getUrl();
            String status = data.getString("KEY_NAME_STATUS_NAME");
            long eventVersion;
            String expectedSource;
            boolean sourceMatched;
            // Version and expected source are read together, so the later ownership check compares
            // against one consistent snapshot.
            synchronized (mUrlPlayerStateLock) {
                eventVersion = mPlayRequestVersion;
                expectedSource = mCurrentPlayerSource;
                sourceMatched = TextUtils.equals(eventSource, expectedSource);
            }
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair(URL_PLAYER_LOG_TAG, "status event, status=" + status
                        + ", sourceMatched=" + sourceMatched
                        + ", owns=" + mOwnsUrlPlayer
                        + ", eventVersion=" + eventVersion
                        + ", eventSource=" + eventSource
                        + ", expectedSource=" + expectedSource);
            }
            // A non-empty source that differs means the player moved to other content. Ownership
            // is dropped only if no play request started since the snapshot and the source is
            // unchanged. With version 5 and expected /a.mp3, an event for /b.mp3 clears it; if
            // startPlayPath has meanwhile raised the version to 6, ownership stays. An empty event
            // source is ignored.
            if (!sourceMatched) {
                if (!TextUtils.isEmpty(eventSource)) {
                    boolean cleared = false;
                    long currentVersion;
                    String currentSource;
                    synchronized (mUrlPlayerStateLock) {
                        currentVersion = mPlayRequestVersion;
                        currentSource = mCurrentPlayerSource;
                        if (eventVersion == currentVersion
                                && TextUtils.equals(expectedSource, currentSource)
                                && mOwnsUrlPlayer) {
                            mOwnsUrlPlayer = false;
                            cleared = true;
                        }
                    }
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair(URL_PLAYER_LOG_TAG, "clear ownership for source mismatch, cleared=" + cleared
                                + ", eventVersion=" + eventVersion
                                + ", currentVersion=" + currentVersion
                                + ", eventSource=" + eventSource
                                + ", expectedSource=" + expectedSource
                                + ", currentSource=" + currentSource);
                    }
                }
                return;
            }
            // Matching events are forwarded only while owned, so status from playback this handler
            // no longer owns never reaches the page.
            if (!mOwnsUrlPlayer) {
                return;
            }
            // onPrepared is reported as playing (1); status names other than these four send
            // nothing.
            if (TextUtils.equals(status, "onPrepared")) {
                sendUrlPlayStatus(STATUS_PLAYING, mCurrentPlayUrl);
            } else if (TextUtils.equals(status, "pauseUrlPlay")) {
                sendUrlPlayStatus(STATUS_PAUSED, mCurrentPlayUrl);
            } else if (TextUtils.equals(status, "onCompletion")) {
                sendUrlPlayStatus(STATUS_COMPLETE, mCurrentPlayUrl);
            } else if (TextUtils.equals(status, "onError")) {
                sendUrlPlayStatus(STATUS_ERROR, mCurrentPlayUrl);
            }
        }
    };

    /**
     * Returns an empty string; results reach the page only through sendUrlPlayStatus.
     */
    @WebCallCmd(cmdCode = 1110024)
    public String doSecondPlay(String data) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy1Arg(data, this, 73564200941583L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            JSONObject json = new JSONObject(data);
            int type = json.optInt("type", -1);
            String url = json.optString("url", "");
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack(TAG, "playUrl: type=" + type + ", url=" + url);
            }
            if (type == TYPE_PLAY) {
                startPlayPath(url);
            } else if (type == TYPE_PAUSE) {
                // An empty URL or the current URL pauses, and only when owned; no status is sent
                // from here directly.
                if (TextUtils.isEmpty(url) || TextUtils.equals(url, mCurrentPlayUrl)) {
                    if (mOwnsUrlPlayer) {
                        if (DebugLog.debugEnabled) {
                            DebugLog.logDebugPair(URL_PLAYER_LOG_TAG, "pause, url=" + mCurrentPlayUrl);
                        }
                        PlaybackServiceHelper.pausePlayback7();
                    }
                }
            } else if (type == TYPE_RESUME) {
                // Resume continues playback only for the same non-empty URL while owned, and
                // reports playing (1) at once. The same URL without ownership, or a different URL,
                // starts a fresh play. For example, resuming the current URL after a mismatch
                // event cleared ownership begins that URL again through startPlayPath.
                if (TextUtils.equals(url, mCurrentPlayUrl) && !TextUtils.isEmpty(mCurrentPlayUrl)) {
                    if (mOwnsUrlPlayer) {
                        if (DebugLog.debugEnabled) {
                            DebugLog.logDebugPair(URL_PLAYER_LOG_TAG, "resume, url=" + mCurrentPlayUrl);
                        }
                        PlaybackServiceHelper.resumePlayback();
                        sendUrlPlayStatus(STATUS_PLAYING, mCurrentPlayUrl);
                    } else {
                        startPlayPath(url);
                    }
                } else {
                    startPlayPath(url);
                }
            } else if (type == TYPE_STOP) {
                // Stop applies to an empty URL or the current one. The player skips ahead only
                // when owned, but stopped (0) is sent either way; the state is then cleared and
                // the callback dropped, so later events are not forwarded.
                if (TextUtils.isEmpty(url) || TextUtils.equals(url, mCurrentPlayUrl)) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair(URL_PLAYER_LOG_TAG, "stop, owns=" + mOwnsUrlPlayer + ", url=" + mCurrentPlayUrl);
                    }
                    if (mOwnsUrlPlayer) {
                        PlaybackServiceHelper.skipToNext();
                    }
                    sendUrlPlayStatus(STATUS_STOPPED, mCurrentPlayUrl);
                    mOwnsUrlPlayer = false;
                    mCurrentPlayUrl = null;
                    mCurrentPlayerSource = null;
                    unregisterUrlPlayerEvent();
                }
            }
        } catch (JSONException e) {
            // Only JSON errors are caught here; an unparsable data string leaves the state
            // unchanged.
            DebugLog.reportException(e);
        }
        return "";
    }

    private void startPlayPath(String url) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy1Arg(url, this, 73568495909384L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // An empty URL reports error (-1) without touching other players or the state.
        if (TextUtils.isEmpty(url)) {
            sendUrlPlayStatus(STATUS_ERROR, url);
            return;
        }
        // Other playback is paused or stopped before the new source is started.
        pauseOtherPlayer();
        String playerSource = toUrlPlayerSource(url);
        // Registered before playUrl is called, so events for the new source reach the callback.
        registerUrlPlayerEvent();
        long requestVersion;
        synchronized (mUrlPlayerStateLock) {
            // The version bump and the three fields change together, so the event callback never
            // pairs the new source with an old version.
            requestVersion = ++mPlayRequestVersion;
            mCurrentPlayUrl = url;
            mCurrentPlayerSource = playerSource;
            mOwnsUrlPlayer = true;
        }
        boolean result;
        try {
            // A thrown RuntimeException counts the same as a rejected request.
            result = PlaybackServiceHelper.playUrl(playerSource, false);
        } catch (RuntimeException e) {
            result = false;
            DebugLog.reportException(e);
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair(URL_PLAYER_LOG_TAG, "play exception, version=" + requestVersion
                        + ", url=" + url
                        + ", source=" + playerSource
                        + ", exception=" + e);
            }
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(URL_PLAYER_LOG_TAG, "play, accepted=" + result
                    + ", version=" + requestVersion
                    + ", url=" + url
                    + ", source=" + playerSource);
        }
        // Acceptance reports buffering (3); playing (1) is sent when an onPrepared event for this
        // source arrives.
        if (result) {
            sendUrlPlayStatus(STATUS_BUFFERING, url);
        } else {
            // Only drop ownership if no newer play request has replaced this one
            synchronized (mUrlPlayerStateLock) {
                // For example, if request 7 fails after request 8 has started, the version is 8,
                // so ownership stays with request 8, while error is still reported for request 7's
                // URL.
                if (requestVersion == mPlayRequestVersion
                        && TextUtils.equals(playerSource, mCurrentPlayerSource)) {
                    mOwnsUrlPlayer = false;
                }
            }
            sendUrlPlayStatus(STATUS_ERROR, url);
        }
    }

    private String toUrlPlayerSource(String url) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy1Arg(url, this, 73572790876681L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (!TextUtils.isEmpty(url) && url.startsWith("file://")) {
            String filePath = Uri.parse(url).getPath();
            if (!TextUtils.isEmpty(filePath)) {
                return filePath;
            }
        }
        return url;
    }

    private void pauseOtherPlayer() {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 73589970745869L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // FM mode counts as main playback even when isPlayingNow is false. Both branches can run,
        // pausing the main player and stopping a prepared player.
        boolean playing = PlaybackServiceUtil.isPlayingNow() || PlaybackServiceUtil.isFmMode();
        boolean prepared = PlaybackServiceUtil.isPlayerPrepared();
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(URL_PLAYER_LOG_TAG, "pause other player"
                    + ", mainPlaying=" + playing
                    + ", secondPlaying=" + prepared);
        }
        if (playing) {
            mMainPlayerWasPlaying = true;
            PlaybackServiceUtil.pause(30);
        }
        if (prepared) {
            PlaybackServiceUtil.stopPlayback3();
        }
    }

    private void sendUrlPlayStatus(int status, String url) {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy2Arg(status, url, this, 73585675778572L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        try {
            JSONObject json = new JSONObject();
            json.put("status", status);
            // A null URL is sent as an empty string. For status 3 and URL a.mp3 this loads
            // javascript:KgWebMobileCall.urlPlayStatus({"status":3,"url":"a.mp3"}) through the web
            // callback.
            json.put("url", url == null ? "" : url);
            String callbackData = "javascript:" + JS_CALLBACK + "(" + json.toString() + ")";
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair(TAG, "sendUrlPlayStatus: " + callbackData);
            }
            mWebCallback.loadUrl(callbackData);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    private void registerUrlPlayerEvent() {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 73577085843978L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        // Idempotent guard; unregister checks the same flag.
        if (mUrlPlayerEventRegistered) {
            return;
        }
        GlobalEventManager.getInstance().register(16385, mUrlPlayerEventCallback);
        mUrlPlayerEventRegistered = true;
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(URL_PLAYER_LOG_TAG, "register url player event");
        }
    }

    private void unregisterUrlPlayerEvent() {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 73581380811275L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        if (!mUrlPlayerEventRegistered) {
            return;
        }
        GlobalEventManager.getInstance().unregister(16385, mUrlPlayerEventCallback);
        mUrlPlayerEventRegistered = false;
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(URL_PLAYER_LOG_TAG, "unregister url player event");
        }
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches1 != null) {
            final SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 73594265713166L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        super.onDestroy();
        // The callback is dropped before ownership is checked, so no further events reach the
        // page. Unlike stop, no stopped status is sent, and the player skips ahead only if this
        // handler still owns playback.
        unregisterUrlPlayerEvent();
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(URL_PLAYER_LOG_TAG, "destroy, owns=" + mOwnsUrlPlayer + ", url=" + mCurrentPlayUrl);
        }
        if (mOwnsUrlPlayer) {
            PlaybackServiceHelper.skipToNext();
        }
        mOwnsUrlPlayer = false;
        mCurrentPlayUrl = null;
        mCurrentPlayerSource = null;
    }
}
