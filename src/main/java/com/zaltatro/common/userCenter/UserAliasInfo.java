/*
 * Extends SvipExtInfo with an alias, a remark and a toy-avatar string, plus a public
 * UserExtraParams reference that callers read and write directly. Each accessor follows one
 * pattern. With switches5 non-null, a SwordProxy call keyed by a fixed id may supply the value or
 * absorb the write; otherwise the private field is used.
 */
package com.zaltatro.common.userCenter;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

import account.SvipExtInfo;

/**
 * Because the class is Serializable, serializing an instance whose extraParams is non-null
 * requires UserExtraParams to be serializable as well.
 */
public class UserAliasInfo extends SvipExtInfo implements Serializable {
    private String alias;
    private String remark;

    private String toyAvatar;//玩偶分身形象

    public UserExtraParams extraParams;

    /**
     * alias can be set here, but this class offers no getter for it.
     */
    public void setAlias(String alias) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(alias, this, 488071494711341L).isSupported) {
            return;
        }
        this.alias = alias;
    }

    public String getRemark() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488041429939758L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.remark;
    }

    public String getToyAvatar() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488075789678638L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return toyAvatar;
    }

    public void setRemark(String remark) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(remark, this, 488045724907055L).isSupported) {
            return;
        }
        this.remark = remark;
    }

    public void setToyAvatar(String toyAvatar) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(toyAvatar, this, 488080084645935L).isSupported) {
            return;
        }
        this.toyAvatar = toyAvatar;
    }
}
