/*
 * Holds the status block of a ringtone service reply: resCode and resMsg, resCounter kept as a
 * String, ctgType, memLevel and userStatus. It is Serializable with a pinned serialVersionUID.
 * Besides plain getters and setters, it derives two checks from resCode: isUseful and
 * isCompleteUseful. Every accessor first lets SwordProxy answer when SwordSwitches.switches5 is
 * non-null.
 */
package com.zaltatro.common.module.ringtone.model;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

public class RingtoneBeanCode implements Serializable {
    /**
     * Pinning the id keeps serialized instances readable across compatible changes to the class.
     * Altering it makes previously written streams fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -5018910391922629735L;
    private String resCode;
    /**
     * Unlike the int counter in RingtoneAudioListRetEntity, this one is a String and is passed
     * through without parsing.
     */
    private String resCounter;
    private int ctgType;
    private String memLevel;
    private String resMsg;
    private int userStatus;

    public int getCtgType() {
        if (SwordSwitches.switches5 != null) {
            // If the proxy reports isSupported, its boxed result is returned in place of the
            // field. The same guard opens every getter and setter below.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414013372523050L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return ctgType;
    }

    public String getMemLevel() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413996192653358L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return memLevel;
    }

    public String getResCode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413970422849576L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return resCode;
    }

    public String getResCounter() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413979012784170L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return resCounter;
    }

    public String getResMsg() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 413987602718764L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return resMsg;
    }

    public int getUserStatus() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414021962457644L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return userStatus;
    }

    public boolean isCompleteUseful() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414009077555753L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Calls equals on the literal, so a null resCode gives false instead of throwing. Only the
        // exact "302011" returns true, so this and isUseful can never both be true.
        return "302011".equals(resCode);
    }

    public boolean isUseful() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414004782588456L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Uses the same null-tolerant comparison against "000000". For example, resCode "302011"
        // makes this false while isCompleteUseful is true.
        return "000000".equals(resCode);
    }

    public void setCtgType(int ctgType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(ctgType, this, 414017667490347L).isSupported) {
            return;
        }
        this.ctgType = ctgType;
    }

    public void setMemLevel(String memLevel) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(memLevel, this, 414000487620655L).isSupported) {
            return;
        }
        this.memLevel = memLevel;
    }

    public void setResCode(String resCode) {
        // A proxied call skips the assignment, leaving the previous code, and so both derived
        // checks, unchanged.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(resCode, this, 413974717816873L).isSupported) {
            return;
        }
        this.resCode = resCode;
    }

    public void setResCounter(String resCounter) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(resCounter, this, 413983307751467L).isSupported) {
            return;
        }
        this.resCounter = resCounter;
    }

    public void setResMsg(String resMsg) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(resMsg, this, 413991897686061L).isSupported) {
            return;
        }
        this.resMsg = resMsg;
    }

    public void setUserStatus(int userStatus) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(userStatus, this, 414026257424941L).isSupported) {
            return;
        }
        this.userStatus = userStatus;
    }
}
