/*
 * Holds a user's profile, extends SvipExtInfo, is Serializable, and is filled field by field
 * through setters. Every accessor first checks SwordSwitches.switches5. When it is non-null,
 * SwordProxy is called with an id fixed per method, and a result with isSupported either supplies
 * the returned value or skips the store. Fields are declared beside or after their accessors,
 * which Java allows, so declaration order carries no meaning. Getters exist only for the chang, fx
 * and t nickname and picture strings and for statusCode.
 */
package com.zaltatro.common.userCenter;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.Serializable;

import account.SvipExtInfo;

public class UserProfileInfo extends SvipExtInfo implements Serializable {
    /**
     * setBio stores the string exactly as given, including null or empty, with no trimming or
     * length check.
     */
    private String bio;// 个人签名

    public void setBio(String bio) {
        // The && short-circuits: with switches5 null the proxy is never called, and with a
        // supported result the method returns before the field is written.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(bio, this, 487156666663976L).isSupported) {
            return;
        }
        this.bio = bio;
    }

    private int accountFlag;

    public void setAccountFlag(int accountFlag) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(accountFlag, this, 487173846533164L).isSupported) {
            return;
        }
        this.accountFlag = accountFlag;
    }

    /**
     * Starts at 0 and changes only through setExtraCount.
     */
    private int extraCount = 0;

    public void setExtraCount(int extraCount) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(extraCount, this, 486976278034478L).isSupported) {
            return;
        }
        this.extraCount = extraCount;
    }

    /**
     * Initialised to -1, unlike the other int fields here, which default to 0.
     */
    private int errorCode = -1;

    /**
     * The argument is written to fxFlagA, so the value passed to setSource lives in that field.
     */
    public void setSource(int fxFlagA) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fxFlagA, this, 487182436467758L).isSupported) {
            return;
        }
        this.fxFlagA = fxFlagA;
    }

    private int fxFlagA;

    public String getChangNickname() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 487014932740655L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return changNickname;
    }

    /**
     * Null until setChangNickname runs, and getChangNickname returns that null unchanged.
     */
    private String changNickname;

    public String getChangPic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 487023522675753L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return changPic;
    }

    private String changPic;

    public String getFxNickname() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 487032112610347L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fxNickname;
    }

    private String fxNickname;

    public String getFxPic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 487040702544941L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return fxPic;
    }

    private String fxPic;

    /**
     * The cast and unboxing throw if the proxy result is null or not an Integer, so a supported
     * result must carry an Integer.
     */
    public int getStatusCode() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 487195321370153L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns 0 until setStatusCode runs, since the field has no initialiser.
        return statusCode;
    }

    private int statusCode;

    public String gettNickname() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 486997752871467L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return tNickname;
    }

    private String tNickname;

    public String gettPic() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 487006342806061L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return tPic;
    }

    private String tPic;

    /**
     * Writes statusFlag, which is kept apart from statusCode; statusCode has its own getter and
     * setter.
     */
    public void setStatusFlag(int flag) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(flag, this, 487165256598570L).isSupported) {
            return;
        }
        statusFlag = flag;
    }


    /**
     * Has no getter in this class, so statusFlag is written here but read only elsewhere.
     */
    private int statusFlag;

    public void setBirthday(String birthday) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(birthday, this, 487130896859690L).isSupported) {
            return;
        }
        this.birthday = birthday;
    }

    private String birthday;

    public void setChangNickname(String changNickname) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(changNickname, this, 487019227708456L).isSupported) {
            return;
        }
        this.changNickname = changNickname;
    }

    public void setChangPic(String changPic) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(changPic, this, 487027817643050L).isSupported) {
            return;
        }
        this.changPic = changPic;
    }

    /**
     * Stored as a raw int, with no range check in this class; the same holds for gender, relation,
     * pkgType, vipType and yType.
     */
    public void setConstellation(int constellation) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(constellation, this, 487191026402856L).isSupported) {
            return;
        }
        this.constellation = constellation;
    }

    public void setDescri(String descri) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(descri, this, 487148076728878L).isSupported) {
            return;
        }
        this.descri = descri;
    }

    /**
     * No lower-bound check is made, so a negative count from the caller is stored as is; the same
     * applies to the followed count.
     */
    public void setFanNum(int fanNum) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fanNum, this, 487113716989998L).isSupported) {
            return;
        }
        this.fanNum = fanNum;
    }



    public void setFollowdNum(int followedNum) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(followedNum, this, 487105127055404L).isSupported) {
            return;
        }
        this.followedNum = followedNum;
    }

    public void setFxNickname(String fxNickname) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fxNickname, this, 487036407577644L).isSupported) {
            return;
        }
        this.fxNickname = fxNickname;
    }

    public void setFxPic(String fxPic) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fxPic, this, 487044997512238L).isSupported) {
            return;
        }
        this.fxPic = fxPic;
    }

    public void setGender(int gender) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(gender, this, 487139486794284L).isSupported) {
            return;
        }
        this.gender = gender;
    }

    public void setPkgType(int pkgType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(pkgType, this, 487062177381930L).isSupported) {
            return;
        }
        this.pkgType = pkgType;
    }

    public void setRelation(int relation) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(relation, this, 486984867969576L).isSupported) {
            return;
        }
        this.relation = relation;
    }

    /**
     * The time arrives as a String and is stored in serverTime unparsed, with no conversion to a
     * number or date here.
     */
    public void setServertime(String sertime) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sertime, this, 487208206272044L).isSupported) {
            return;
        }
        serverTime = sertime;
    }



    public void setStatusCode(int statusCode) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(statusCode, this, 487199616337450L).isSupported) {
            return;
        }
        this.statusCode = statusCode;
    }

    /**
     * Takes a long to match the userId field, unlike the int identifiers set elsewhere in this
     * class.
     */
    public void setUserid(long userId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(userId, this, 486993457904170L).isSupported) {
            return;
        }
        this.userId = userId;
    }

    public void setVipType(int vipType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(vipType, this, 487053587447336L).isSupported) {
            return;
        }
        this.vipType = vipType;
    }

    public void settNickname(String tNickname) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(tNickname, this, 487002047838764L).isSupported) {
            return;
        }
        this.tNickname = tNickname;
    }

    public void settPic(String tPic) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(tPic, this, 487010637773358L).isSupported) {
            return;
        }
        this.tPic = tPic;
    }

    public void setyType(int yType) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(yType, this, 486950508230696L).isSupported) {
            return;
        }
        this.yType = yType;
    }

    /**
     * None of the fields from here down has a getter in this class; each is set only through its
     * setter above.
     */
    private int constellation;

    private String descri;

    private int fanNum;

    private int followedNum;

    private int gender;

    private int pkgType;

    private int relation;
    private String serverTime;

    private int vipType;
    private int yType;
    private long userId;
}
