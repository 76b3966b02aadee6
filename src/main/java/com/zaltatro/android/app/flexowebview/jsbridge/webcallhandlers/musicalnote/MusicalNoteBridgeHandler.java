/*
 * Serves four musical-note task commands from the page: 1063, 1084, 1064 and 1107. Command 1063
 * forwards the raw JSON to MusicalNoteTaskMonitorManager and returns its answer. Command 1064
 * hands the JSON and the host fragment to MusicalNoteTaskRegistrar. Commands 1084 and 1107 update
 * client-side task state and return an empty string. Logging runs only when DebugLog.debugEnabled
 * is set, and every command first offers its call to SwordProxy.
 */
package com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.musicalnote;

import com.google.gson.Gson;
import com.zaltatro.android.app.flexowebview.jsbridge.JsBridgeHandler;
import com.zaltatro.android.app.flexowebview.jsbridge.WebBridgeManager;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.musicalnote.MusicalNoteTaskMonitorManager;
import com.zaltatro.android.musicalnote.entity.MusicalNoteInfo;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.web.IKugouBaseWebCallback;
import com.zaltatro.common.webbridge.WebBridgeSupport;
import com.zaltatro.common.webbridge.WebCallCmd;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.logging.Logger2;

import app.reward.FreeModeLog;

import org.json.JSONArray;
import org.json.JSONObject;

import app.musicalnote.MusicalNoteTaskInfoManager;
import app.musicalnote.MusicalNoteTaskRegistrar;
import app.user.CommonEnvManager;

@WebBridgeSupport
public class MusicalNoteBridgeHandler extends JsBridgeHandler {

    /**
     * Shared by the instance methods and the static updateMusicNoteUseInfo, which has no handler
     * instance.
     */
    private static final String TAG = "lsl_musical_note_bridge";

    public MusicalNoteBridgeHandler(int cmd, String data, IKugouBaseWebCallback callback, DelegateFragment fragment, WebBridgeManager.HandlerConfig handlerConfig) {
        super(cmd, data, callback, fragment, handlerConfig);
    }

    @WebCallCmd(cmdCode = 1063)
    public String getTaskFinishStatus(String msg) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(msg, this, 75814763838475L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (DebugLog.debugEnabled) {
            FreeModeLog.logForce(TAG, "getTaskFinishStatus json:" + msg);
        }
        // The message is passed on unparsed; the manager decides both how to read it and what
        // string the page receives.
        String s = MusicalNoteTaskMonitorManager.getInstance().getTaskFinishStatus(msg);
        if (DebugLog.debugEnabled) {
            FreeModeLog.logForce(TAG, "getTaskFinishStatus result:" + s);
            Logger2.info(TAG, "MusicalNoteBridgeHandler::getTaskFinishStatus() called with: json = [" + msg + "] result = [" + s + "]" + " userId=" + CommonEnvManager.getUserId());
        }
        return s;
    }


    @WebCallCmd(cmdCode = 1084)
    public String musicNoteRefreshUseInfo(String msg) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(msg, this, 75827648740366L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (DebugLog.debugEnabled) {
            FreeModeLog.logForce(TAG, "musicNoteRefreshUseInfo json:" + msg);
        }
        // The reply is "" whether the update was stored, skipped or failed.
        updateMusicNoteUseInfo(msg);
        return "";
    }

    /**
     * Static, so it runs without a handler; it passes null as the proxy target and returns nothing
     * when the proxy takes over. It expects the page's JSON to carry the info as a string under
     * "data", which Gson then turns into a MusicalNoteInfo.
     */
    public static void updateMusicNoteUseInfo(String msg) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(msg, null, 75831943707663L).isSupported) {
            return;
        }
        try {
            if (DebugLog.debugEnabled) {
                FreeModeLog.log(TAG, "musicNoteRefreshUseInfo json:" + msg);
            }
            JSONObject jsonObject = new JSONObject(msg);
            String data = jsonObject.getString("data");
            MusicalNoteInfo entity = new Gson().fromJson(data, MusicalNoteInfo.class);
            // Only an entity with status 1 replaces the stored info; a null entity or any other
            // status leaves the current info unchanged.
            if (entity != null && entity.getStatus() == 1) {
                MusicalNoteTaskInfoManager.getInstance().setMusicalNoteInfo(entity);
            }
        } catch (Exception e) {
            // A missing "data" key or unparsable JSON lands here and is only logged in debug
            // builds, so callers cannot see the failure.
            if (DebugLog.debugEnabled) {
                FreeModeLog.logForce(TAG, "musicNoteRefreshUseInfo error:" + e);
            }
        }
    }

    @WebCallCmd(cmdCode = 1064)
    public String processTask(String msg) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(msg, this, 75819058805772L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        if (DebugLog.debugEnabled) {
            FreeModeLog.logForce(TAG, "processTask json:" + msg);
        }
        // mDelegateFragment comes from JsBridgeHandler; whatever string the registrar returns goes
        // back to the page unchanged.
        return MusicalNoteTaskRegistrar.handleRegisterTask(msg, mDelegateFragment);
    }

    @WebCallCmd(cmdCode = 1107)
    public String signDataToClient(String msg) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(msg, this, 75823353773069L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        try {
            final JSONObject jsonObject = new JSONObject(msg);
            // getInt throws when "type" is missing or not numeric, which sends control to the
            // catch. Only type 2 does anything; other types return "" and change no state.
            int type = jsonObject.getInt("type");
            if (type == 2) {
                final JSONArray jsonArray = jsonObject.getJSONArray("list");
                if (DebugLog.debugEnabled) {
                    // This debug-only scan logs task 4013's state and done_count, defaulting to -1
                    // when absent, plus the list size and login state; it reads the array without
                    // changing it.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.optJSONObject(i);
                        if (item != null && item.optInt("taskid", -1) == 4013) {
                            DebugLog.logDebugPair("lsl_task4013_sync",
                                    "bridge dispatch: state=" + item.optInt("state", -1)
                                            + ", doneCount=" + item.optInt("done_count", -1)
                                            + ", listSize=" + jsonArray.length()
                                            + ", loggedIn=" + CommonEnvManager.isLoggedIn());
                        }
                    }
                }
                // The whole "list" array is handed over at once, entries for every task id
                // included.
                MusicalNoteTaskMonitorManager.getInstance().updateTaskCompleteStatus(jsonArray);
            }
        } catch (Exception e) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("lsl_task4013_sync", "bridge parse error: " + e);
            }
        }
        // The page always receives "", including after a parse error, so success cannot be read
        // from the reply.
        return "";
    }
}
