/*
 * Carries a list of contest works, a list of header images and two counts as plain properties;
 * setters store values as given, including null lists, and nothing ties count to the size of
 * opusList.
 */
package com.zaltatro.dto.sing.main;

import java.util.List;

/**
 * 举办方详情的获取作品列表
 */
public class KtvMatchOpusList {

    /**
     * Null until setOpusList is called; the getter returns the stored list instance itself.
     */
    private List<KtvMatchOpusInfo> opusList;
    private List<MatchHeadImg> headImgUrls;
    //总参加人数
    private int compPlayerCount;
    //作品数
    private int count;

    public int getCompPlayerCount() {
        return compPlayerCount;
    }

    public int getCount() {
        return count;
    }

    public List<MatchHeadImg> getHeadImgUrls() {
        return headImgUrls;
    }

    public List<KtvMatchOpusInfo> getOpusList() {
        return opusList;
    }

    public void setCompPlayerCount(int compPlayerCount) {
        this.compPlayerCount = compPlayerCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHeadImgUrls(List<MatchHeadImg> headImgUrls) {
        this.headImgUrls = headImgUrls;
    }

    public void setOpusList(List<KtvMatchOpusInfo> opusList) {
        this.opusList = opusList;
    }
}
