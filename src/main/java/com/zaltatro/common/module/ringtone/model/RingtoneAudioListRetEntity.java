/*
 * Holds one page of a ringtone list reply: a result code, a counter, a flag for whether a further
 * page exists, and the list of ImageRingtone items. Extending RingtoneCacheEntity lets the same
 * object also carry its cache origin and age. isOK is the one derived check; the other accessors
 * read and write fields behind the SwordProxy guard.
 */
package com.zaltatro.common.module.ringtone.model;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class RingtoneAudioListRetEntity extends RingtoneCacheEntity {
    private String resCode;
    private int resCounter;
    /**
     * Defaults to false, so a reply whose flag was never set reads as the last page.
     */
    private boolean nextPage;
    /**
     * Null until setResponse fills it; getResponse returns the same reference.
     */
    private List<ImageRingtone> response;

    public boolean getNextPage() {
        if (SwordSwitches.switches5 != null) {
            // A non-null switches5 lets SwordProxy answer first, and only an unsupported call
            // falls through to the field. Each accessor below repeats this guard.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414378444748335L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return nextPage;
    }


    public String getResCode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414361264879147L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return resCode;
    }

    public int getResCounter() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414369854813741L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return resCounter;
    }

    public List<ImageRingtone> getResponse() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414387034683433L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return response;
    }

    public boolean isOK() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 414395624618027L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True only for the exact code "000000". A null, empty or any other code, such as
        // "000001", gives false.
        return !TextUtils.isEmpty(resCode) && TextUtils.equals(resCode, "000000");
    }

    public void setNextPage(boolean nextPage) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(nextPage, this, 414382739716136L).isSupported) {
            return;
        }
        this.nextPage = nextPage;
    }

    public void setResCode(String resCode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(resCode, this, 414365559846444L).isSupported) {
            return;
        }
        this.resCode = resCode;
    }

    public void setResCounter(int resCounter) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(resCounter, this, 414374149781038L).isSupported) {
            return;
        }
        this.resCounter = resCounter;
    }

    public void setResponse(List<ImageRingtone> response) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(response, this, 414391329650730L).isSupported) {
            return;
        }
        this.response = response;
    }
}
