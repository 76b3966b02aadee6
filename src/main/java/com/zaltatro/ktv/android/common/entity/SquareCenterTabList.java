/*
 * Holds a list of SquareCenterTab entries behind a getter and a setter. Each of them first offers
 * the call to the sword proxy and only touches the field when the proxy does not handle it.
 */
package com.zaltatro.ktv.android.common.entity;

import java.util.List;

public class SquareCenterTabList {
    /**
     * Stays null until setList is called; getList hands back this same reference.
     */
    private List<com.zaltatro.ktv.android.common.entity.SquareCenterTab> list;
    
    public SquareCenterTabList() {
    }
    
    public java.util.List<com.zaltatro.ktv.android.common.entity.SquareCenterTab> getList() {
        // When a switch table is present and the proxy reports the call as supported, the proxy's
        // result is returned in place of the field.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult swordProxyResult;
            swordProxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 216736934815262L);
            if (swordProxyResult.isSupported) {
                return (java.util.List<com.zaltatro.ktv.android.common.entity.SquareCenterTab>) swordProxyResult.result;
            }
        }
        return this.list;
    }
    
    public void setList(java.util.List<com.zaltatro.ktv.android.common.entity.SquareCenterTab> list) {
        // A supported proxy call skips the assignment, so the field keeps its previous value.
        if (com.tencent.qqmusic.sword.SwordSwitches.switches3 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult swordProxyResult;
            swordProxyResult = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(list, this, 216741229782559L);
            if(swordProxyResult.isSupported) {
                return;
            }
        }
        this.list = list;
    }
}
