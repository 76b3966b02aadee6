/*
 * Implements the security manager on top of the native command channel in TMEBridge. init asks the
 * native side for an init code and records the outcome in TMESec.isInitSuccess. Each fingerprint
 * method builds a new EmuaFetcher, asks it for a numbered channel (1 for getEmua, 2 for the Ex
 * variants, 3 for the id, 4 for risk and block) and wraps the report as PREFIX + token + "_" +
 * report. getEmuaBlock also goes through shouldRefresh, which throttles by uid using the base
 * class's lastUid, lastTime and callCount. The environment checks send fixed command codes and
 * read a positive first result as true.
 */
package com.tencent.tme.security.tmesec;

import static com.tencent.tme.security.tmesec.SecConstants.BRIDGE_ERR_MSG;
import static com.tencent.tme.security.tmesec.SecConstants.EMUA_FAIL_MSG;
import static com.tencent.tme.security.tmesec.SecConstants.PREFIX;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.log3.DebugLog;
import com.tencent.tme.security.finerprint.EmuaExecutor;
import com.tencent.tme.security.finerprint.EmuaFetcher;
import com.tencent.tme.security.finerprint.EmuaResult;
import com.tencent.tme.security.finerprint.TMEBasicProvider;
import com.tencent.tme.security.finerprint.TMEEmuaBase;
import com.tencent.tme.security.finerprint.TMEEmuaCallback;
import com.tencent.tme.security.finerprint.TMEEmuaProvider;

/**
 * 与bridge 相关的逻辑
 */
public class BridgeSecManager extends BaseSecManager {

    protected BridgeSecManager(Context context) {
        super(context);
    }

    /**
     * Sends command 101 with a one-slot array, which selects the native Object[] overload. Success
     * means a non-null result whose first element is 0; any other code is logged together with
     * BRIDGE_ERR_MSG. A first element that is not an Integer would throw on the cast.
     */
    private boolean checkInitCode() {
        Object[] ret = TMEBridge.doCommand(101, new Object[1]);
        if (ret == null) {
            return false;
        }

        int errCode = (int) ret[0];
        if (errCode == 0) {
            return true;
        } else {
            DebugLog.logThrowable(new RuntimeException("errCode: " + errCode + ", msg :" + BRIDGE_ERR_MSG));
            return false;
        }
    }

    /**
     * 判断UID更新策略
     */
    private boolean shouldRefresh(String uid) {
        // Decides whether block data is fetched again; an empty uid never refreshes. While the uid
        // is unchanged, or on the very first call, the first refresh needs 10 seconds since
        // lastTime and every later one 30 minutes; a different uid after any refresh refreshes at
        // once. Example: a first call with uid A passes because lastTime is -1; a call with A five
        // minutes later fails; a call with B then passes immediately.
        boolean result = false;

        if (TextUtils.isEmpty(uid)) {
            return false;
        }
        // The second operand routes the very first call, with any uid, to the timed path instead
        // of the immediate one.
        if (uid.equals(lastUid) || (!uid.equals(lastUid) && callCount == 0)) {
            if (context != null) {
                lastUid = uid;
                long curTime = System.currentTimeMillis();
                // startTime 单位为秒，cycleTime 单位为分钟
                int startTime = 10;
                int cycleTime = 30;

                // First refresh uses the 10-second gate; callCount and lastTime change only when
                // it passes.
                if (callCount < 1) {
                    if (curTime - lastTime >= startTime * 1000) {
                        result = true;
                    } else {
                        result = false;
                    }
                    if (result) {
                        callCount++;
                        lastTime = curTime;
                    }
                } else {
                    // 30 minutes in milliseconds is 30*60*1000 = 1,800,000, well inside int range.
                    if (curTime - lastTime >= cycleTime * 60 * 1000) {
                        result = true;
                    } else {
                        result = false;
                    }
                    if (result) {
                        callCount++;
                        lastTime = curTime;
                    }
                }
            }

        } else {
            // UID 变化时立即刷新
            lastUid = uid;
            // lastTime restarts here, so the 30-minute gate for the new uid counts from this
            // refresh.
            lastTime = System.currentTimeMillis();
            callCount++;
            result = true;
        }
        return result;
    }

    /**
     * bridge初始化
     */
    @Override
    protected void init() {

        // After one successful native check, later calls return at once. A failed library load or
        // a non-zero init code leaves the flag false, which makes TMESec.verify reject every call.
        if (TMESec.isInitSuccess) {
            return;
        }

        if (!TMESec.isSoLoaded) {
            TMESec.isInitSuccess = false;
            return;
        }

        if (!checkInitCode()) {
            TMESec.isInitSuccess = false;
            return;
        }

        TMESec.isInitSuccess = true;
    }


    @Override
    public String getEmua(final TMEEmuaProvider emuaProvider) {
        TMEEmuaBase base;
        String emua;
        // A new fetcher is built on every call, and channel 1 carries the plain result. If the
        // fetcher returns null, the string still carries the prefix and token with an empty tail.
        base = new EmuaFetcher(context, emuaProvider);

        EmuaResult emutaState = base.getChannel(1);
        String token = emuaProvider.getUserToken();
        if (emutaState != null) {
            emua = emutaState.reportToBridge();
            return new String(PREFIX) + token + "_" + emua;
        }


        return new String(PREFIX) + token + "_";
    }


    @Override
    public void getEmuaAsync(final TMEEmuaProvider emuaProvider, final TMEEmuaCallback
            emuaCallback) {
        // The work and the callback run on the thread provided by EmuaExecutor's executor. A null
        // or empty report becomes onError with code -2000 and a message that still carries the
        // prefix and token.
        EmuaExecutor.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                TMEEmuaBase base;
                base = new EmuaFetcher(context, emuaProvider);
                String token = emuaProvider.getUserToken();
                EmuaResult emutaState = base.getChannel(1);
                if (emutaState != null) {
                    String emua = emutaState.reportToBridge();
                    if (!TextUtils.isEmpty(emua)) {
                        emuaCallback.onSuccess(new String(PREFIX) + token + "_" + emua);
                        return;
                    }
                }
                emuaCallback.onError(-2000, new String(PREFIX) + token + "_" + EMUA_FAIL_MSG);
            }
        });
    }

    @Override
    protected String getEmuaBlock(final TMEBasicProvider emuaProvider) {

        String token = emuaProvider.getUserToken();
        String uid = emuaProvider.getUid();
        // Channel 4 is fetched only when shouldRefresh allows it; otherwise the result is an empty
        // string, not a prefixed one.
        if (shouldRefresh(uid)) {
            TMEEmuaBase base;

            base = new EmuaFetcher(context, emuaProvider);
            EmuaResult emuaRiskState = base.getChannel(4);
            String emua = emuaRiskState.reportToBridge();
            return PREFIX + token + "_" + emua;
        }

        return "";
    }

    @Override
    protected String getEmuaEx(final TMEEmuaProvider emuaProvider) {
        // Same shape as getEmua, but on channel 2.
        TMEEmuaBase base = new EmuaFetcher(context, emuaProvider);
        EmuaResult emutaState = base.getChannel(2);
        String emua = "";

        String token = emuaProvider.getUserToken();

        if (emutaState != null) {
            emua = emutaState.reportToBridge();
            return new String(PREFIX) + token + "_" + emua;
        }
        return new String(PREFIX) + token + "_";
    }


    @Override
    protected void getEmuaExAsync(final TMEEmuaProvider emuaProvider, final TMEEmuaCallback
            emuaCallback) {
        // Asynchronous form of getEmuaEx, with the same error path as getEmuaAsync.
        EmuaExecutor.getExecutor().execute(new Runnable() {

            @Override
            public void run() {
                TMEEmuaBase base;

                base = new EmuaFetcher(context, emuaProvider);
                EmuaResult emutaState = base.getChannel(2);

                String token = emuaProvider.getUserToken();

                if (emutaState != null) {
                    String emua = emutaState.reportToBridge();
                    if (!TextUtils.isEmpty(emua)) {
                        emuaCallback.onSuccess(new String(PREFIX) + token + "_" + emua);
                        return;
                    }
                }
                emuaCallback.onError(-2000, new String(PREFIX) + token + "_" + EMUA_FAIL_MSG);
            }
        });
    }


    @Override
    protected String getEmuaId(TMEEmuaProvider emuaProvider) {

        TMEEmuaBase base;
        base = new EmuaFetcher(context, emuaProvider);
        // Channel 3 report, wrapped as PREFIX + token + "_" + report.
        EmuaResult emutaState = base.getChannel(3);
        String token = emuaProvider.getUserToken();
        String emua = emutaState.reportToBridge();
        return PREFIX + token + "_" + emua;
    }

    @Override
    protected String getEmuaRisk(final TMEBasicProvider emuaProvider) {
        String token = emuaProvider.getUserToken();

        TMEEmuaBase base;
        base = new EmuaFetcher(context, emuaProvider);

        // Channel 4 risk data is fetched on every call, with none of the throttling that
        // getEmuaBlock applies.
        EmuaResult emuaRiskState = base.getChannel(4);
        String emua = emuaRiskState.reportToBridge();

        return PREFIX + token + "_" + emua;
    }


    @Override
    protected String getSecretMsg(TMEBasicProvider emuaProvider, int eventType, String msg) {

        // A null or empty message is sent as "".
        if (TextUtils.isEmpty(msg)) {
            msg = "";
        }
        String appid = emuaProvider.getChannel();
        String uid = emuaProvider.getUid();
        String sdkVersion = "1.1.5.41-demo";
        String userToken = emuaProvider.getUserToken();

        // Command 104 receives six values in this order: event type boxed as Integer, message, the
        // provider's getChannel value, uid, SDK version string and user token. The first result
        // element is cast to String; a null or empty result leaves the payload part empty.
        Object[] ret = TMEBridge.doCommand(104, new Object[]{eventType, msg, appid, uid, sdkVersion, userToken});


        String data = "";
        if (ret != null && ret.length >= 1) {
            data = (String) ret[0];
        }
        return PREFIX + emuaProvider.getUserToken() + "_" + data;
    }

    @Override
    protected boolean isEmu() {
        int res = 0;
        // isEmu, isVA and isRoot send commands 1001, 1002 and 1003 with no argument and report
        // true only for a positive first result; a null or empty result means false.
        Object[] ret = TMEBridge.doCommand(1001);

        if (ret != null && ret.length >= 1) {
            res = (int) ret[0];
        }
        return res > 0;
    }

    @Override
    protected boolean isRoot() {
        int res = 0;
        Object[] ret = TMEBridge.doCommand(1003);

        if (ret != null && ret.length >= 1) {
            res = (int) ret[0];
        }
        return res > 0;
    }

    @Override
    protected boolean isVA() {
        int res = 0;
        Object[] ret = TMEBridge.doCommand(1002);

        if (ret != null && ret.length >= 1) {
            res = (int) ret[0];
        }
        return res > 0;
    }

    /**
     * Neither UI automation check does any work in this class; both return false.
     */
    @Override
    public boolean checkUIAutomatorActivity(Activity startActivity) {
        return false;
    }

    @Override
    public boolean checkUIAutomatorView(View startView) {
        return false;
    }
}
