/*
 * Carries the details of one ringtone playback failure: three tracker strings, the two integer
 * codes errWhat and errExtra, and the SimpleRingtone that was playing. Callers fill it through the
 * setters and read it back through the getters. The ring getters read through the held ringtone
 * and fall back to "" or 0 when none is set. Each accessor first lets SwordProxy answer when
 * SwordSwitches.switches5 is non-null, and only otherwise touches the fields.
 */
package com.zaltatro.common.module.ringtone.model;

import androidx.annotation.IntRange;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RingPlayApmErrEntity {
    /**
     * The tracker strings start null and their getters return them unchanged, so a reader gets
     * null for any one that was never set.
     */
    private String trackerErrCode;
    private String trackerErrRescode;
    private String trackerErrMsg;

    public RingPlayApmErrEntity() {

    }

    private int errWhat;
    private int errExtra;

    public int getErrExtra() {
        if (SwordSwitches.switches5 != null) {
            // If the proxy reports isSupported, its result is unboxed and returned instead of the
            // field. If switches5 is null or the call is unsupported, the plain field is read. The
            // same guard opens every getter below.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414807941484587L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return errExtra;
    }

    public int getErrWhat() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414799351549993L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return errWhat;
    }

    public String getRingId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414752106908718L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // With no ringtone set, this yields "" rather than failing. For example, before
        // setSimpleRingtone is called, getRingId returns "" and getRingMixId below returns 0.
        return mSimpleRingtone != null ? mSimpleRingtone.getId() : "";
    }

    public long getRingMixId() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414764991811113L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return mSimpleRingtone != null ? mSimpleRingtone.getMixId() : 0;
    }

    public String getRingName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414756401876015L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mSimpleRingtone != null ? mSimpleRingtone.getName() : "";
    }

    public int getRingPlaySouceType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414769286778410L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns 0 as the source type when no ringtone is held, so a missing ringtone reads the
        // same as a ringtone whose own type is 0.
        return mSimpleRingtone != null ? mSimpleRingtone.getPlaySourceType() : 0;
    }

    public String getRingUrl() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414760696843816L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return mSimpleRingtone != null ? mSimpleRingtone.getUrl() : "";
    }

    public SimpleRingtone getSimpleRingtone() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414743516974124L);
            if (result.isSupported) {
                return (SimpleRingtone) result.result;
            }
        }
        // Unlike the derived ring getters, this hands back the raw reference, so it is null until
        // a ringtone is set.
        return mSimpleRingtone;
    }

    private SimpleRingtone mSimpleRingtone;

    public String getTrackerErrCode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414790761614895L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return trackerErrCode;
    }

    public String getTrackerErrMsg() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414773581745707L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return trackerErrMsg;
    }

    public String getTrackerErrRescode(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414782171680301L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return trackerErrRescode;
    }

    public void setErrExtra(@IntRange(from = Integer.MIN_VALUE) int errExtra) {
        // When the proxy claims the call, the method returns early and the field keeps its
        // previous value. Every setter here follows this shape.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(errExtra, this, 414812236451884L).isSupported) {
            return;
        }
        this.errExtra = errExtra;
    }

    public void setErrWhat(@IntRange(from = Integer.MIN_VALUE) int errWhat) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(errWhat, this, 414803646517290L).isSupported) {
            return;
        }
        this.errWhat = errWhat;
    }

    public void setSimpleRingtone(SimpleRingtone ringtone) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(ringtone, this, 414747811941421L).isSupported) {
            return;
        }
        // Passing null is accepted and puts every ring getter back on its "" or 0 fallback.
        mSimpleRingtone = ringtone;
    }

    public void setTrackerErrCode(String trackerErrCode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(trackerErrCode, this, 414795056582696L).isSupported) {
            return;
        }
        this.trackerErrCode = trackerErrCode;
    }

    public void setTrackerErrMsg(String trackerErrMsg) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(trackerErrMsg, this, 414777876713004L).isSupported) {
            return;
        }
        this.trackerErrMsg = trackerErrMsg;
    }

    public void setTrackerErrRescode(String trackerRescode){
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(trackerRescode, this, 414786466647598L).isSupported) {
            return;
        }
        this.trackerErrRescode = trackerRescode;
    }
}
