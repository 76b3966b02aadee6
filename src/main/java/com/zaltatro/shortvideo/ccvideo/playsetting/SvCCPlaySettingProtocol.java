/*
 * Requests the short-video play settings from the server and models the reply. fetchData takes the
 * common query parameters from buildCommonPara. When subscribed, it gathers device facts into a
 * body map, derives the request parameters from that body's JSON, posts it and parses the reply
 * into SvBaseResponse. SvRespData carries per-feature flags, and its SvCcSoundConfig decides
 * through isAudioEnable whether original sound applies to a pair of ids by checking each
 * SvCcSoundConfigItem.
 */
package com.zaltatro.shortvideo.ccvideo.playsetting;

import android.os.Build;
import android.text.TextUtils;

import com.zaltatro.android.app.player.utils.PlaybackSupportUtil;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.android.musiczone.util.RetrofitHttpRequest;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.fanxing.pro.base.JsonUtils2;
import com.zaltatro.shortvideo.config.SVConfigKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.context2.AppState;
import rx.Observable;
import rx.functions.Func1;

public class SvCCPlaySettingProtocol {
    /**
     * Passed to getUrlsOrDefault as the default value, next to the config key
     * listen_coolgz_video_play_setting_v2.
     */
    private static final String _DEF_URL = "https://video-settings.example/v2/setting/play";
    private static final int FOUR_K_ENABLE = 1;
    private static final int FOUR_K_UNABLE = 0;
    private static final int ENABLE = 1;

    public Observable<SvBaseResponse> fetchData() {
        // When the switch table is set and the proxy reports the call as supported, the proxy's
        // result replaces the whole method body; the same guard opens the other non-constructor
        // methods below.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 309216172011034L);
            if (proxyResult.isSupported) {
                return (Observable) proxyResult.result;
            }
        }
        // buildCommonPara runs as soon as fetchData is called, but the body below is built only on
        // subscription, so memory, CPU info and 4K support are read at that later time.
        return Observable.just(buildCommonPara().append("client_type", 0)).flatMap(new Func1<ParamGenerator, Observable<SvBaseResponse>>() {
            @Override
            public Observable<SvBaseResponse> call(ParamGenerator paramGenerator) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(paramGenerator, this, 309117387761691L);
                    if (proxyResult.isSupported) {
                        return (Observable) proxyResult.result;
                    }
                }
                // The same map is used twice: its JSON text feeds paramGenerator.build, and the
                // map itself is posted as the body, so a key added after toJson would be posted
                // without being reflected in the parameters.
                Map<String, Object> body = new HashMap<>();
                int memory = SystemUtils.getTotalMemoryMb(AppState.getContext());
                body.put("symbol", SvCCPlaySettingPresenter.getInstance().getCpuHardWareInfo());
                body.put("version", DeviceInfoUtils.getSdkVersion());
                body.put("memory", Integer.valueOf(memory));
                // Sent as 1 when PlaybackSupportUtil reports 4K decode support, otherwise 0.
                body.put("4kdecode", Integer.valueOf(PlaybackSupportUtil.isSupport4KDecode() ? 1 : 0));
                body.put("devmode", Build.MODEL);
                String json = JsonUtils2.toJson(body);
                HashMap params = new HashMap(paramGenerator.build(json));
                // getClass() here runs inside the anonymous Func1, so the name passed is that
                // inner class's name, not SvCCPlaySettingProtocol's.
                return RetrofitHttpRequest.postObservableAs(Utils.getUrlsOrDefault(SVConfigKeys.listen_coolgz_video_play_setting_v2, SvCCPlaySettingProtocol._DEF_URL), params, body, getClass().getName(), SvBaseResponse.class);
            }
        });
    }

    public ParamGenerator buildCommonPara() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 309211877043737L);
            if (proxyResult.isSupported) {
                return (ParamGenerator) proxyResult.result;
            }
        }
        // Builds a fresh generator on each call with the identity fields appid, clientver, mid,
        // uuid, clienttime, dfid, userid and token, plus the fixed flags sound, ignore_type, fb,
        // voice, user_symbol, mv_toast and slide_play_mode, each set to 1.
        return ParamGenerator.create().appendAppId("appid").appendClientVer("clientver").appendMid("mid").appendUuid(147, "uuid").appendClientTime("clienttime").appendDfid("dfid").appendUserId("userid").append("sound", 1).append("ignore_type", 1).append("fb", 1).append("voice", 1).append("user_symbol", 1).append("mv_toast", 1).append("slide_play_mode", 1).appendToken("token");
    }

    /**
     * Envelope of the reply: errcode, errmsg and status give the outcome and data holds the
     * settings; errmsg starts as an empty string rather than null.
     */
    public static class SvBaseResponse implements INotObfuscateEntity {
        public int errcode;
        public String errmsg = "";
        public SvRespData data;
        public int status;
    }

    /**
     * The int flags start at 0 and mv_toast at an empty string, while ignore_type,
     * play_origin_sound and disable_voice_themes start null, so callers need null checks on them.
     */
    public static class SvRespData implements INotObfuscateEntity {
        public List<String> ignore_type;
        public SvCcSoundConfig play_origin_sound;
        public int play_times = 0;
        public int play_1080p = 0;
        public int play_pano_video = 0;
        public int feed_back_check = 0;
        public int play_vr = 0;
        public int regular_user = 0;
        public int show_select_mode = 0;
        public List<Integer> disable_voice_themes;
        public String mv_toast = "";
        public int slide_play_mode = 0;

        public SvRespData() {
        }
    }

    public static class SvCcSoundConfig implements INotObfuscateEntity {
        public int swt = -1;
        public List<SvCcSoundConfigItem> lst;

        public SvCcSoundConfig() {
        }

        /**
         * True only when at least one non-null item matches both ids. An empty tagId or evleLioId,
         * or a null or empty list, gives false without looking at the items.
         */
        public boolean isAudioEnable(String tagId, String evleLioId) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy2Arg(tagId, evleLioId, this, 309113092794394L);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
            }
            boolean isEmpty = TextUtils.isEmpty(evleLioId);
            boolean z = false;
            // i works as a boolean: it is 1 only when both ids are non-empty and lst has items,
            // and only then does the scan run.
            int i = (isEmpty || TextUtils.isEmpty(tagId) || this.lst == null || this.lst.size() <= 0) ? 0 : 1;
            if (i != 0) {
                for (SvCcSoundConfigItem item : this.lst) {
                    // A null item counts as a non-match and the scan moves on; the first matching
                    // item sets z true and the break ends the loop.
                    if (item == null || !item.isAudioEnable(tagId, evleLioId)) {
                        z = false;
                    } else {
                        z = true;
                    }
                    if (z) {
                        break;
                    }
                }
            }
            return z;
        }
    }

    /**
     * One original-sound rule pairing the string id vstr_id with the numeric mixid; mixid starts
     * at -1, so a rule whose mixid is never filled cannot match.
     */
    public static class SvCcSoundConfigItem implements INotObfuscateEntity {
        private static final String TAG = "SvCcSoundConfigItem";
        public long mixid = -1;
        public String vstr_id = "";

        public SvCcSoundConfigItem() {
        }

        /**
         * Matches only when vstr_id equals tagId and mixid is positive and its decimal text equals
         * evleLioId. For example, mixid 123 matches "123" but not "0123". A mixid of -1 or 0 never
         * matches.
         */
        public boolean isAudioEnable(String tagId, String evleLioId) {
            boolean z;
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy2Arg(tagId, evleLioId, this, 309108797827097L);
                if (proxyResult.isSupported) {
                    return ((Boolean) proxyResult.result).booleanValue();
                }
            }
            // TextUtils.equals would treat two nulls as equal, but the empty checks before it
            // ensure that tagId and evleLioId are non-empty by the time they are compared.
            if (TextUtils.isEmpty(evleLioId) || TextUtils.isEmpty(tagId) || this.mixid <= 0 || !TextUtils.equals(this.vstr_id, tagId) || !TextUtils.equals(String.valueOf(this.mixid), evleLioId)) {
                z = false;
            } else {
                z = true;
            }
            // The message is built only when debug logging is on, so the concatenation costs
            // nothing otherwise.
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logDebugPair(TAG, "isAudioEnable: result = " + z + ",mixid = " + this.mixid + ",vstr_id = " + this.vstr_id + ",evleLioId = " + evleLioId + ",tagId = " + tagId);
            }
            return z;
        }
    }
}
