/*
 * Holds one artist-online push message. The constructor stores the message id and tag. parseJson
 * fills most other fields from a JSON string that may contain a nested extras object, and the
 * getters and the three exceeded checks read them back. Every public method first offers the call
 * to SwordProxy when SwordSwitches.switches6 is non-null; a result marked isSupported is returned,
 * or ends the method, in place of the local logic. Any field not yet assigned keeps its Java
 * default (null, 0 or false).
 */
package com.zaltatro.common.msgcenter.entity;

import com.zaltatro.common.msgcenter.commonui.bean.MsgJsonBase;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.fanxing.pro.base.JsonUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class FxArtistOnlineMsg extends MsgJsonBase implements PtcBaseEntity, Serializable {
    private String alert;
    private int birecommend;
    private long fxId;
    private String fx_extras;
    private int fx_type;
    /**
     * Not read from JSON; only setGid assigns it.
     */
    private String gid;
    private int hasTimeMachine;
    private String innerAlert;
    private long kugouId;
    private int msgType;
    private String nickName;
    private String playUuid;
    /**
     * Supplied only by the constructor; parseJson never writes it.
     */
    private String pushTag;
    private int recommendChannel;
    private int roomId;
    /**
     * Bit set read by the three exceeded checks: value 1 for OP, 2 for VV and 4 for HW.
     */
    private int sdk_exceeded;
    private String songHash;
    private String songName;
    private String userLogo;
    /**
     * Supplied only by the constructor; parseJson never writes it.
     */
    private long msgId;

    /**
     * Passes the raw data to MsgJsonBase and keeps the id and tag next to it; with gid these are
     * the fields parseJson leaves alone.
     */
    public FxArtistOnlineMsg(String data, long msgId, String tag) {
        super(data);
        this.msgId = msgId;
        this.pushTag = tag;
    }

    /**
     * Like every accessor here, when switches6 is non-null it passes this instance and a
     * per-method constant to the proxy; a supported result is cast and unboxed to the return type,
     * otherwise the field is returned. The cast must match, so a proxy result of another boxed
     * type would throw ClassCastException.
     */
    public long getFxId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 518810574571058L);
            if (ret.isSupported) {
                return ((Long) ret.result).longValue();
            }
        }
        return this.fxId;
    }

    public long getKugouId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 518814869538355L);
            if (ret.isSupported) {
                return ((Long) ret.result).longValue();
            }
        }
        return this.kugouId;
    }

    public String getUserLogo() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 518819164505652L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        return this.userLogo;
    }

    public int getFx_type() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 518789099734069L);
            if (ret.isSupported) {
                return ((Integer) ret.result).intValue();
            }
        }
        // Zero when the extras object lacked the key or was absent.
        return this.fx_type;
    }

    public String getFx_extras() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 518793394701366L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        return this.fx_extras;
    }

    public int getBirecommend() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 518827754440246L);
            if (ret.isSupported) {
                return ((Integer) ret.result).intValue();
            }
        }
        return this.birecommend;
    }

    public int getHasTimeMachine() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 518832049407543L);
            if (ret.isSupported) {
                return ((Integer) ret.result).intValue();
            }
        }
        return this.hasTimeMachine;
    }

    public String getPlayUuid() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 518836344375344L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        return this.playUuid;
    }

    public String getSongName() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 518840639342641L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        return this.songName;
    }

    public String getSongHash() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 518844934309938L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        return this.songHash;
    }

    public int getMsgType() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 518797689668663L);
            if (ret.isSupported) {
                return ((Integer) ret.result).intValue();
            }
        }
        return this.msgType;
    }

    public String getAlert() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 518801984636464L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        return this.alert;
    }

    public long getMsgId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 518784804766772L);
            if (ret.isSupported) {
                return ((Long) ret.result).longValue();
            }
        }
        return this.msgId;
    }

    public String getPushTag() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 518823459472949L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        return this.pushTag;
    }

    public int getRoomId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 518806279603761L);
            if (ret.isSupported) {
                return ((Integer) ret.result).intValue();
            }
        }
        return this.roomId;
    }

    public String getGid() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 518776214832178L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        return this.gid;
    }

    public int getRecommendChannel() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 518849229277235L);
            if (ret.isSupported) {
                return ((Integer) ret.result).intValue();
            }
        }
        return this.recommendChannel;
    }

    public String getNickName() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 518853524244532L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        return this.nickName;
    }

    public String getInnerAlert() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 518857819211829L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        return this.innerAlert;
    }

    public void setGid(String gid) {
        // A supported proxy result means the proxy has handled the call, so the field is left
        // unchanged.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(gid, this, 518780509799475L).isSupported) {
            return;
        }
        this.gid = gid;
    }

    public boolean isOPExceeded() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 518870704114224L);
            if (ret.isSupported) {
                return ((Boolean) ret.result).booleanValue();
            }
        }
        int i = this.sdk_exceeded;
        // Negative values, including the -1 stored for a missing key, give false even though -1
        // has every bit set. For example, sdk_exceeded 5 gives true here (5 & 1 = 1) and in
        // isHWExceeded (5 & 4 = 4), but false in isVVExceeded (5 & 2 = 0).
        return i >= 0 && (i & 1) > 0;
    }

    public boolean isVVExceeded() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 518874999081521L);
            if (ret.isSupported) {
                return ((Boolean) ret.result).booleanValue();
            }
        }
        int i = this.sdk_exceeded;
        // Tests bit value 2: sdk_exceeded 3 gives 3 & 2 = 2, so true; 4 gives 4 & 2 = 0, so false.
        return i >= 0 && (i & 2) > 0;
    }

    public boolean isHWExceeded() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 518879294048818L);
            if (ret.isSupported) {
                return ((Boolean) ret.result).booleanValue();
            }
        }
        int i = this.sdk_exceeded;
        // Tests bit value 4: sdk_exceeded 6 gives 6 & 4 = 4, so true; 3 gives 3 & 4 = 0, so false.
        return i >= 0 && (i & 4) > 0;
    }

    @Override // com.zaltatro.fanxing.base.entity.PtcBaseEntity
    public void parseJson(String json) {
        // A supported proxy result skips parsing entirely and leaves every field as it was.
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(json, this, 518866409146423L).isSupported) {
            return;
        }
        try {
            // Only this constructor can throw JSONException here, because the opt methods return
            // defaults instead of throwing. Malformed input therefore leaves every field unchanged
            // and is only reported.
            JSONObject jb = new JSONObject(json);
            this.msgType = jb.optInt("");
            this.alert = jb.optString("alert");
            // The -1 default keeps a missing key apart from an explicit 0 and makes all three
            // exceeded checks return false.
            this.sdk_exceeded = jb.optInt("sdk_exceeded", -1);
            JSONObject extra = jb.optJSONObject("extras");
            // Without an extras object only the three top-level fields above are updated; the
            // others keep their earlier values.
            if (extra != null) {
                this.roomId = extra.optInt("roomId");
                // Read as an int and widened into the long field.
                this.fxId = extra.optInt("");
                this.kugouId = JsonUtils2.getLong(extra, "");
                // A missing string key yields an empty string from optString rather than null, so
                // after parsing these getters return an empty string for absent keys.
                this.userLogo = extra.optString("userLogo");
                this.fx_type = extra.optInt("fx_type");
                this.fx_extras = extra.optString("fx_extras");
                this.birecommend = extra.optInt("birecommend");
                this.hasTimeMachine = extra.optInt("hasTimeMachine");
                this.playUuid = extra.optString("playUuid");
                this.songName = extra.optString("songName");
                this.songHash = extra.optString("songHash");
                // A missing key stores 0, the same as an explicit 0 in the message.
                this.recommendChannel = extra.optInt("recommendChannel");
                this.nickName = extra.optString("nickName");
                this.innerAlert = extra.optString("innerAlert");
            }
        } catch (JSONException e) {
            // The exception goes to DebugLog and is not rethrown, so the caller gets no signal
            // that parsing failed.
            DebugLog.reportException(e);
        }
    }

    @Override // com.zaltatro.fanxing.base.entity.PtcBaseEntity
    public String toJson() {
        // Serialization comes only from the proxy; without a supported result the method returns
        // null.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult ret = SwordProxy.proxy0Arg(this, 518862114179126L);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        return null;
    }
}
