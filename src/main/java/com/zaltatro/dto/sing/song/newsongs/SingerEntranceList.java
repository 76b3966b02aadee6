/*
 * Groups the data for a singer entry view: region categories, hot singers, followed singers and a
 * birthday string. Its getters return an empty value instead of null.
 */
package com.zaltatro.dto.sing.song.newsongs;

import java.util.ArrayList;

public class SingerEntranceList {
    //地区分类列表
    private ArrayList<ClassifyDetailInfo> typeList;
    //热门歌手
    private ArrayList<SingerTypeInfo> hotSingerList;
    //我的关注
    private ArrayList<SingerTypeInfo> mySingerList;
    private String birthday;//格式:7-31

    public String getBirthday() {
        return birthday == null ? "" : birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public ArrayList<SingerTypeInfo> getHotSingerList() {
        // A null list yields a new empty list that is not stored, so items added to it are lost
        // unless the setter is called. The same holds for getTypeList and getMySingerList.
        return hotSingerList == null ? new ArrayList<>() : hotSingerList;
    }

    public void setHotSingerList(ArrayList<SingerTypeInfo> singerList) {
        this.hotSingerList = singerList;
    }

    public ArrayList<ClassifyDetailInfo> getTypeList() {
        return typeList == null ? new ArrayList<>() : typeList;
    }

    public void setTypeList(ArrayList<ClassifyDetailInfo> typeList) {
        this.typeList = typeList;
    }

    public ArrayList<SingerTypeInfo> getMySingerList() {
        return mySingerList == null ? new ArrayList<>() : mySingerList;
    }

    public void setMySingerList(ArrayList<SingerTypeInfo> mySingerList) {
        this.mySingerList = mySingerList;
    }
}
