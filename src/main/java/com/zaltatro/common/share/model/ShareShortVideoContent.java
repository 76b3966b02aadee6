/*
 * Bundles several ShareCustomContent entries for a short-video share, keyed by string in
 * contentMap, together with a list of ids and two APM strings. The Parcel form is the map, then
 * the list, then apmPara and apmTab, and the Parcel constructor reads them back in that order.
 * CREATOR delegates to that constructor unless the proxy supplies the object.
 */
package com.zaltatro.common.share.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.zaltatro.common.share.SharingAPMGetter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小视频分享实体
 */

public class ShareShortVideoContent implements Parcelable,SharingAPMGetter {


    /**
     * Public and initialized empty, so an instance made with the no-arg constructor can be filled
     * directly by callers.
     */
    public Map<String, ShareCustomContent> contentMap = new HashMap<>();
    public List<String> idList = new ArrayList<>();
    public String apmPara = null;
    public String apmTab = null;
    @Override
    public int describeContents() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 540538814445109L);
            if (localSwordProxyResult.isSupported) {
                return (Integer) localSwordProxyResult.result;
            }
        }
        return 0;
    }

    public ShareShortVideoContent() {
    }
    public ShareShortVideoContent(Parcel in) {
        // Replaces the initialized collections with what the Parcel holds and, unlike the other
        // members, does not consult the proxy.
        this.contentMap = in.readHashMap(HashMap.class.getClassLoader());
        this.idList = in.readArrayList(ArrayList.class.getClassLoader());
        this.apmPara = in.readString();
        this.apmTab = in.readString();
    }

    @Override
    public String getApmPara() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 540543109412406L);
            if (localSwordProxyResult.isSupported) {
                return (String) localSwordProxyResult.result;
            }
        }
        return apmPara;
    }

    @Override
    public String getApmTab() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult localSwordProxyResult = SwordProxy.proxy0Arg(this, 540547404379703L);
            if (localSwordProxyResult.isSupported) {
                return (String) localSwordProxyResult.result;
            }
        }
        return apmTab;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(dest, flags, this, 540534519477812L).isSupported) {
            return;
        }
        // writeMap and writeList store each element through Parcel.writeValue, which writes a
        // Parcelable value such as ShareCustomContent with its own writeToParcel.
        dest.writeMap(contentMap);
        dest.writeList(idList);
        dest.writeString(apmPara);
        dest.writeString(apmTab);
    }

    public static final  Creator<ShareShortVideoContent> CREATOR = new Creator<ShareShortVideoContent>() {
        @Override
        public ShareShortVideoContent createFromParcel(Parcel source) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(source,
                        this, 540568879216692L);
                if (localSwordProxyResult.isSupported) {

                    return (ShareShortVideoContent) localSwordProxyResult.result;
                }
            }

            
            // Reads through the Parcel constructor, so the read order is kept in one place to
            // match writeToParcel.
            return new ShareShortVideoContent(source);
        }

        @Override
        public ShareShortVideoContent[] newArray(int size) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult localSwordProxyResult = SwordProxy.proxy1Arg(Integer
                        .valueOf(size), this, 540573174183989L);
                if (localSwordProxyResult.isSupported) {

                    return (ShareShortVideoContent[]) localSwordProxyResult.result;
                }
            }

            
            return new ShareShortVideoContent[size];
        }
    };
}
