/*
 * Response entity for a recommendation list, holding the songs in list plus a tip string.
 */
package com.zaltatro.segue.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.List;

public class SegueRecommendList implements PtcBaseEntity {
    private String leadFollowAppUpgradeTip;
    /**
     * list is public and also has a getter and setter, so callers can replace it directly. It is
     * null until set.
     */
    public List<SegueRecommendSong> list;

    public String getLeadFollowAppUpgradeTip() {
        return leadFollowAppUpgradeTip;
    }

    public List<SegueRecommendSong> getList() {
        return list;
    }

    public void setLeadFollowAppUpgradeTip(String leadFollowAppUpgradeTip) {
        this.leadFollowAppUpgradeTip = leadFollowAppUpgradeTip;
    }

    public void setList(List<SegueRecommendSong> list) {
        this.list = list;
    }
}
