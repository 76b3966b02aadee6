/*
 * Holds one page of main banners along with two counts, total_num and return_num. This class never
 * checks these counts against the list size. Each getter and setter first consults SwordProxy when
 * SwordSwitches.switches2 is set, and otherwise uses the plain field.
 */
package com.zaltatro.ktv.android.oblerex.entity;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

public class ObleRexMainBannerList {
    /**
     * Both counts default to 0 and are independent of each other; for example, total_num 50 with
     * return_num 10 is stored exactly as given.
     */
    private int total_num;
    private int return_num;
    /**
     * Starts as an empty raw ArrayList, so getList returns an empty list rather than null until
     * setList or JSON parsing replaces it. Calling setList(null) removes that guarantee.
     */
    private List<ObleRexMainBanner> list = new ArrayList();


    public List<ObleRexMainBanner> getList() {

        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 199999448549397L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return list;
    }

    public int getReturn_num() {

        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 199982268680209L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return return_num;
    }

    public int getTotal_num() {

        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 199990858614803L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return total_num;
    }

    public void setList(List<ObleRexMainBanner> list) {
        // Stores the list it is given without copying it, and does so only when no proxy handles
        // the call.
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(list, this, 200003743516694L).isSupported) {
            this.list = list;
        }
    }

    public void setReturn_num(int return_num) {

        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(return_num, this, 199986563647506L).isSupported) {
            this.return_num = return_num;
        }
    }

    public void setTotal_num(int total_num) {

        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(total_num, this, 199995153582100L).isSupported) {
            this.total_num = total_num;
        }
    }
}
