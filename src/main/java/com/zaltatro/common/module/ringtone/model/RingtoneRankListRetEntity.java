/*
 * Holds one response of a paged listing: a list of ImageRingtone items, a flag for whether another
 * page follows, a counter and a result code. isOK decides success from the code alone. Like the
 * accessors, it first defers to SwordProxy while SwordSwitches.switches5 is non-null and uses the
 * proxy result when it reports isSupported.
 */
package com.zaltatro.common.module.ringtone.model;

import android.text.TextUtils;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class RingtoneRankListRetEntity {
    private boolean nextPage;
    private String resCode;
    private int resCounter;
    private List<ImageRingtone> response;

    /**
     * Returns false when the field was never set, since it has no initializer.
     */
    public boolean getNextPage() {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) this, 413485091537455L);
	    if (proxyResult.isSupported) {
		return (boolean) proxyResult.result;
	    }
	}
	return nextPage;
    }

    public void setNextPage(boolean nextPage) {
	if (SwordSwitches.switches5 != null) {
	    boolean proxyResult = SwordProxy.proxy1Arg(nextPage, (Object) this, 413489386505256L).isSupported;
	    if (proxyResult) {
		return;
	    }
	}
	this.nextPage = nextPage;
    }

    public String getResCode() {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) this, 413467911668267L);
	    if (proxyResult.isSupported) {
		return (String) proxyResult.result;
	    }
	}
	return resCode;
    }

    public void setResCode(String resCode) {
	if (SwordSwitches.switches5 != null) {
	    boolean proxyResult = SwordProxy.proxy1Arg((Object) resCode, (Object) this, 413472206635564L).isSupported;
	    if (proxyResult) {
		return;
	    }
	}
	this.resCode = resCode;
    }

    public int getResCounter() {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) this, 413476501602861L);
	    if (proxyResult.isSupported) {
		return (int) proxyResult.result;
	    }
	}
	return resCounter;
    }

    public void setResCounter(int resCounter) {
	if (SwordSwitches.switches5 != null) {
	    boolean proxyResult = SwordProxy.proxy1Arg(resCounter, (Object) this, 413480796570158L).isSupported;
	    if (proxyResult) {
		return;
	    }
	}
	this.resCounter = resCounter;
    }

    /**
     * Returns null when no list was set, since the field has no initializer; the list reference is
     * shared, not copied.
     */
    public List<ImageRingtone> getResponse() {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) this, 413493681472553L);
	    if (proxyResult.isSupported) {
		return (List) proxyResult.result;
	    }
	}
	return response;
    }

    public void setResponse(List<ImageRingtone> response) {
	if (SwordSwitches.switches5 != null) {
	    boolean proxyResult = SwordProxy.proxy1Arg((Object) response, (Object) this, 413497976439850L).isSupported;
	    if (proxyResult) {
		return;
	    }
	}
	this.response = response;
    }

    /**
     * True only when resCode is exactly "000000": null or "" fail the isEmpty test first, and
     * codes such as "000001" or " 000000" fail the equals test. The response list is not checked,
     * so a successful result can still carry a null or empty list.
     */
    public boolean isOK() {
	if (SwordSwitches.switches5 != null) {
	    SwordProxyResult proxyResult = SwordProxy.proxy0Arg((Object) this, 413502271407147L);
	    if (proxyResult.isSupported) {
		return (boolean) proxyResult.result;
	    }
	}
	return !TextUtils.isEmpty(resCode) && TextUtils.equals(resCode, "000000");
    }
}
