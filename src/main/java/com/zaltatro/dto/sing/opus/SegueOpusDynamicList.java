/*
 * Holds one page of feed entries, a next-page flag and a follow count. getList returns an empty
 * list rather than null when no list was set.
 */
package com.zaltatro.dto.sing.opus;

import com.zaltatro.android.app.chat.SegueOpusDynamicInfo;

import java.util.ArrayList;
import java.util.List;

public class SegueOpusDynamicList {

    private List<SegueOpusDynamicInfo> list;//动态列表
    private int hasNextPage;//是否有下一页（0：无；1：有）
    private int followNum;//关注用户的数量(用于【我的关注】)(无需关注，默认为0)


    public int getFollowNum(){
        return followNum;
    }

    public int getHasNextPage(){
        return hasNextPage;
    }

    public List<SegueOpusDynamicInfo> getList(){
        // When list is null, each call builds a new empty ArrayList; items added to it are not
        // stored here, so setList must be used instead.
        return null == list ? new ArrayList<SegueOpusDynamicInfo> () : list;
    }

    public void setFollowNum(int followNum){
        this.followNum = followNum;
    }

    public void setHasNextPage(int hasNextPage){
        this.hasNextPage = hasNextPage;
    }

    public void setList(List<SegueOpusDynamicInfo> list){
        this.list = list;
    }

}
