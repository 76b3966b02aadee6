/*
 * Extends EventInfo with the count, text and list of same-contacts users for one event, each
 * stored and returned exactly as set.
 */
package com.zaltatro.dto.sing.event;

import com.zaltatro.dto.sing.scommon.PlayerBase;

import java.util.List;

public class DynamicContactsEventInfo extends EventInfo {
    public static final int TYPE_CONTACTS = 100;
    /**
     * addrPlayerNum is stored apart from addrPlayerBaseList, so it need not equal the list's size;
     * nothing in this class keeps the two in step.
     */
    private int addrPlayerNum;   // 同通讯录用户个数
    private String addrContent;
    private List<PlayerBase> addrPlayerBaseList;  // 同通讯录用户列表

    public String getAddrContent() {
        return addrContent;
    }

    public List<PlayerBase> getAddrPlayerBaseList() {
        return addrPlayerBaseList;
    }

    public int getAddrPlayerNum() {
        return addrPlayerNum;
    }

    public void setAddrContent(String addrContent) {
        this.addrContent = addrContent;
    }


    public void setAddrPlayerBaseList(List<PlayerBase> addrPlayerBaseList) {
        this.addrPlayerBaseList = addrPlayerBaseList;
    }

    public void setAddrPlayerNum(int addrPlayerNum) {
        this.addrPlayerNum = addrPlayerNum;
    }
}
