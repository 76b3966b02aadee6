/*
 * Wraps a friend list so that the getter never returns null. getFriendList returns a new empty
 * ArrayList when the field is unset, after the usual SwordProxy check.
 */
package com.zaltatro.ktv.android.oblerex.entity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;

public class ObleRexFriendList {

    private ArrayList<InObleRexFriendInfo> friendList;

    public ArrayList<InObleRexFriendInfo> getFriendList() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 200630808751632L);
            if (result.isSupported) {
                return (ArrayList) result.result;
            }
        }
        // The empty list is not stored. Items added to it are lost, and each call made while the
        // field is null returns a fresh list.
        return friendList == null ? new ArrayList<>() : friendList;
    }

    public void setFriendList(ArrayList<InObleRexFriendInfo> friendList) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(friendList, this, 200635103718929L).isSupported) {
            this.friendList = friendList;
        }
    }


}
