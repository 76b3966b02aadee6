/*
 * Stores and loads one LBookFeeVoiceInfo as a JSON string kept in LBookPrefs. loadVoiceInfo reads
 * and parses on the caller's thread and yields null when nothing usable is cached. saveVoiceInfo
 * converts to JSON on the RxJava io scheduler, drops empty strings, then writes, so it returns
 * before the write happens. A load issued just after a save can therefore still see the older
 * value. Each method and callback first offers the call to SwordProxy when SwordSwitches.switches4
 * is non-null, and uses the proxy's result when it reports support.
 */
package app.album.fee;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.program.feevoice.entity.LBookFeeVoiceInfo;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 有声书付费语音信息的缓存读写
 */
public class LBookFeeVoiceUtils {


    /***
     * 从缓存读取付费语音信息
     */
    public static LBookFeeVoiceInfo loadVoiceInfo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 350769979682853L);
            if (result.isSupported) {
                return (LBookFeeVoiceInfo) result.result;
            }
        }
        // getVoiceData falls back to "", so the isEmpty check covers both a missing key and an
        // empty stored value.
        String json = LBookPrefs.getInstance().getVoiceData();
        if (!TextUtils.isEmpty(json)) {
            try {
                return new Gson().fromJson(json, LBookFeeVoiceInfo.class);
            } catch (Exception e) {
                // Malformed JSON is reported and not rethrown, so the method falls through and
                // returns null, just as when nothing is cached.
                DebugLog.reportException(e);
            }
        }
        return null;
    }

    /***
     * 在 io 线程把付费语音信息保存到缓存
     */
    public static void saveVoiceInfo(LBookFeeVoiceInfo data) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(data, null, 350765684715556L).isSupported) {
            return;
        }
        // subscribeOn moves the Gson conversion, the filter and the preference write onto an io
        // thread, leaving the caller unblocked.
        Observable.just(data).subscribeOn(Schedulers.io()).map(new Func1<LBookFeeVoiceInfo, String>() {
            @Override
            public String call(LBookFeeVoiceInfo Voice) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(Voice, this, 350649720597025L);
                    if (result.isSupported) {
                        return (String) result.result;
                    }
                }
                return new Gson().toJson(Voice);
            }
        }).filter(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String json) {
                if (SwordSwitches.switches4 != null) {
                    SwordProxyResult result = SwordProxy.proxy1Arg(json, this, 350761389748259L);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                }
                // An empty string never reaches the write, so it cannot replace an existing cached
                // value.
                return !TextUtils.isEmpty(json);
            }
        }).subscribe(new Action1<String>() {
            @Override
            public void call(String json) {
                if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(json, this, 350774274650150L).isSupported) {
                    return;
                }
                LBookPrefs.getInstance().setVoiceData(json);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Errors are only printed, and the cached value stays as it was.
                throwable.printStackTrace();
            }
        });
    }


}
