/*
 * Models a live-recommendation reply: a status code, message, time value and an optional Recommend
 * block carrying an algorithm id, a count, a description and a list of CityLiveArtistRoomInfo
 * records. Its predicates sort the reply by code, where isSuccess accepts only SUCCEED,
 * isDataSuccess accepts SUCCEED or NON_FX_USER and isNoFXUser is built on isDataSuccess, and by
 * algorithm, comparing recommend.algorithm with TYPE_STAR or TYPE_STAT_LIST. The outer count
 * helpers read or write recommend.recommendCount directly. All accessors go through the same
 * SwordProxy check, which can return a proxy result or skip a store.
 */
package com.zaltatro.common.fxdialog.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class CityLiveDataResult implements PtcBaseEntity {
    public final static int SUCCEED = 0;       //请求成功
    public final static int ARGS_ERROR = -1;   //参数错误；
    public final static int QPS_LIMIT = 1001;  //超过qps
    public final static int NON_FX_USER = 1002;    //非繁星用户
    public final static int FAILED = 1;        //请求错误
    public final static int  UNKONWN =1003;    //未知错误

    /**
     * isStarType and isListType match recommend.algorithm against these exact strings with equals,
     * so case and spacing must match.
     */
    public final static String TYPE_STAR="city_star";//城市热门
    public final static String TYPE_STAT_LIST="city_star_list";//城市热门

    /**
     * Fields are public, so code can assign them directly and bypass the setters' proxy check; the
     * outer class's helpers do so.
     */
    public static class Recommend implements PtcBaseEntity {
        public String algorithm;                                // 算法id
        public int recommendCount;                              // 推荐数量
        public String msg;                                           // 推荐算法描述
        public List<CityLiveArtistRoomInfo> data;                           // 歌手列表

        public String getAlgorithm() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 407244505499682L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return algorithm;
        }

        public void setAlgorithm(String algorithm) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(algorithm, this, 407248800466979L).isSupported) {
                return;
            }
            this.algorithm = algorithm;
        }

        public List<CityLiveArtistRoomInfo> getData() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 407253095434276L);
                if (result.isSupported) {
                    // Unchecked cast: whatever list the proxy returns is used as is, with no
                    // element type check at runtime.
                    return (List<CityLiveArtistRoomInfo>) result.result;
                }
            }
            return data;
        }

        public void setData(List<CityLiveArtistRoomInfo> data) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(data, this, 407257390401573L).isSupported) {
                return;
            }
            this.data = data;
        }

        public String getMsg() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 407270275303968L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // A null description comes back as an empty string; an empty one is returned
            // unchanged.
            return msg == null ? "" : msg;
        }

        public void setMsg(String msg) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(msg, this, 407274570271265L).isSupported) {
                return;
            }
            this.msg = msg;
        }

        public int getRecommendCount() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 407261685368870L);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
            }
            return recommendCount;
        }

        public void setRecommendCount(int recommendCount) {
            if (SwordSwitches.switches4 != null
                    && SwordProxy.proxy1Arg(recommendCount, this, 407265980336167L).isSupported) {
                return;
            }
            this.recommendCount = recommendCount;
        }
    }

    public int code;                          //状态码；0-请求成功、-1参数错误、1-请求错误
    /**
     * No default; stays null unless set, and the outer getMsg returns it as is, unlike
     * Recommend.getMsg.
     */
    public String msg;
    /**
     * May be null; getRecommendCount, isStarType and isListType check for that, while
     * getFormatRecommendCount and setRecommendCount need it present.
     */
    public Recommend recommend;               //推荐列表
    public long time;

    public int getCode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 406978217523236L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return code;
    }

    public void setCode(int code) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(code, this, 406982512490533L).isSupported) {
            return;
        }
        this.code = code;
    }

    public long getTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 406969627588642L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return time;
    }

    public void setTime(long time) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(time, this, 406973922555939L).isSupported) {
            return;
        }
        this.time = time;
    }

    public Recommend getRecommend() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 406995397392928L);
            if (result.isSupported) {
                return (Recommend) result.result;
            }
        }
        return recommend;
    }

    public void setRecommend(Recommend recommend) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(recommend, this, 406999692360225L).isSupported) {
            return;
        }
        this.recommend = recommend;
    }

    public String getMsg() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 406986807457830L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return msg;
    }

    public void setMsg(String msg) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(msg, this, 406991102425127L).isSupported) {
            return;
        }
        this.msg = msg;
    }

    public boolean isSuccess() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 407016872229413L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only code 0 counts; NON_FX_USER gives false here though isDataSuccess accepts it.
        return code == SUCCEED;
    }


    public boolean isNoFXUser(){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 407021167196710L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // False only for code 0: code 1002 gives true through the second test, and any other code,
        // such as 1 or 1001, fails isDataSuccess and gives true through the first.
        return !isDataSuccess() || code == NON_FX_USER;
    }

    public boolean isStarType(){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 407034052099105L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // recommend null gives false; when recommend is present its algorithm must be non-null,
        // since equals is called on it.
        return recommend !=null && recommend.algorithm.equals(TYPE_STAR);
    }

    public boolean isListType(){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 407029757131808L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return recommend !=null && recommend.algorithm.equals(TYPE_STAT_LIST);
    }

    /**
     * 获取推荐列中推荐主播的数量
     * (未返回时返回0)
     */
    public int getRecommendCount(){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 407008282294819L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Example: recommend null gives 0; recommendCount 12 gives 12.
        return recommend !=null ? recommend.recommendCount : 0;
    }

    /**
     * 获取格式化之后的推荐主播数量
     * (大于999按999处理)
     */
    public int getFormatRecommendCount(){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 407003987327522L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // recommend must be non-null. Example: 1500 gives 999, 999 gives 999, 42 gives 42; values
        // below zero pass through unchanged.
        return recommend.recommendCount <=999 ? recommend.recommendCount : 999;
    }

    public void setRecommendCount(int recommendCount){
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(recommendCount, this, 407012577262116L).isSupported) {
            return;
        }
        // Writes the field of recommend directly, so Recommend.setRecommendCount and its proxy
        // check are not used; recommend must be non-null.
        recommend.recommendCount =recommendCount;
    }



    /**
     * 接口返回数据正确
     * 1、请求成功
     * 2、是非繁星用户
     */
    public boolean isDataSuccess(){
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 407025462164007L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Example: code 0 or 1002 gives true; -1, 1, 1001 or 1003 gives false.
        return code == SUCCEED || code ==NON_FX_USER;
    }
}
