/*
 * Holds one artist room record built on MediaSource, with ids, nickname, logo, live type, sort
 * value, message and recommend type. Every getter and setter first asks SwordProxy: when switches4
 * is non-null and the proxy reports the call as supported, a getter returns the proxy's result and
 * a setter returns without storing. getKey gives the same constant for every instance, getMsg
 * turns a null or empty message into an empty string, and isErrorData rejects records lacking
 * positive ids, a nickname or a logo.
 */
package com.zaltatro.common.fxdialog.entity;

import android.text.TextUtils;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import datasource.MediaSource;

public class CityLiveArtistRoomInfo extends MediaSource implements PtcBaseEntity {
    private long kugouId;                   //歌手id
    private long userId;                    //歌手id
    private String nickName;                //歌手昵称
    private String logo;                    //歌手头像
    private int liveType;                   //直播类型
    /**
     * Stored and returned as given; nothing in this class orders records by it.
     */
    private int sort;
    /**
     * Read through getMsg, which never hands back null unless the proxy supplies it.
     */
    private String msg;

    /**
     * Free text with no check here; it appears in toString but plays no part in isErrorData.
     */
    private String recommendType;

    @Override
    public String toString() {
        // msg and any state from MediaSource are left out of the text.
        return "CityLiveArtistRoomInfo{" +
                "kugouId=" + kugouId +
                ", userId=" + userId +
                ", nickName='" + nickName + '\'' +
                ", logo='" + logo + '\'' +
                ", liveType=" + liveType +
                ", sort=" + sort +
                ", recommendType='" + recommendType + '\'' +
                '}';
    }

    @Override
    public String getKey() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 407412009226785L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Same key for every instance, whatever its fields hold.
        return "fxfollow";
    }

    public long getKugouId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 407351879683619L);
            if (result.isSupported) {
                // The proxy result is cast and unboxed, so it must be a non-null Long or the cast
                // or unboxing throws; the other getters follow the same rule for their own types.
                return (Long) result.result;
            }
        }
        return kugouId;
    }

    public void setKugouId(long kugouId) {
        // The proxy sees the raw long; if it reports the call as supported, the field keeps its
        // old value.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(kugouId, this, 407356174650916L).isSupported) {
            return;
        }
        this.kugouId = kugouId;
    }

    public long getUserId() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 407360469618213L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return userId;
    }


    public void setUserId(long userId) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(userId, this, 407364764585510L).isSupported) {
            return;
        }
        this.userId = userId;
    }

    public String getNickName() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 407369059552807L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return nickName;
    }

    public void setNickName(String nickName) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(nickName, this, 407373354520608L).isSupported) {
            return;
        }
        this.nickName = nickName;
    }

    public String getLogo() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 407377649487905L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return logo;
    }

    public void setLogo(String logo) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(logo, this, 407381944455202L).isSupported) {
            return;
        }
        this.logo = logo;
    }

    public int getLiveType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 407386239422499L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return liveType;
    }

    public void setLiveType(int liveType) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(liveType, this, 407390534389796L).isSupported) {
            return;
        }
        this.liveType = liveType;
    }

    public int getSort() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 407394829357093L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return sort;
    }

    public void setSort(int sort) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(sort, this, 407399124324390L).isSupported) {
            return;
        }
        this.sort = sort;
    }

    public String getRecommendType() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 407403419291687L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return recommendType;
    }

    public void setRecommendType(String recommendType) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(recommendType, this, 407407714259488L).isSupported) {
            return;
        }
        this.recommendType = recommendType;
    }

    public String getMsg() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 407343289749025L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // TextUtils.isEmpty is true for null and for length 0, so both come back as an empty
        // string; any other text is returned as stored.
        return TextUtils.isEmpty(msg) ? "" : msg;
    }

    public void setMsg(String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(msg, this, 407347584716322L).isSupported) {
            return;
        }
        this.msg = msg;
    }

    public boolean isErrorData() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 407416304194082L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Reads the fields directly, so proxy-supplied getter values do not affect the check.
        // Example: kugouId 5 with userId 0 gives true; kugouId 5, userId 7, nickName "A" and logo
        // "" gives true; both ids positive with non-empty nickName and logo gives false.
        return kugouId <= 0
                || userId <= 0
                || TextUtils.isEmpty(nickName)
                || TextUtils.isEmpty(logo)
                ;
    }

}
