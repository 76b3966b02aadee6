/*
 * Describes a share sheet: a forced channel, the list of channels to show, and the text, cover and
 * link to share. fromMap builds a new instance from a HippyMap, and toMap writes every field back
 * under its own key, passing channelList through as a HippyArray.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class CallShareUnionReq extends BaseRequest {
    //强制展示分享渠道
    public Long forceChannel;

    //显示渠道列表
    public HippyArray channelList = new HippyArray();

    //标题
    public String title;

    //文案
    public String content;

    //封面地址
    public String cover;

    //分享的具体链接
    public String link;

    @Override
    public CallShareUnionReq fromMap(HippyMap evvivoMap) {
        CallShareUnionReq instance = new CallShareUnionReq();
        instance.forceChannel = evvivoMap.getLong("forceChannel");
        // fromMap replaces the empty default array with whatever getArray returns for channelList,
        // so the default only holds for objects built directly.
        instance.channelList = evvivoMap.getArray("channelList");
        instance.title = evvivoMap.getString("title");
        instance.content = evvivoMap.getString("content");
        instance.cover = evvivoMap.getString("cover");
        instance.link = evvivoMap.getString("link");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushLong("forceChannel", forceChannel);
        evvivoMap.pushArray("channelList", channelList);
        evvivoMap.pushString("title", title);
        evvivoMap.pushString("content", content);
        evvivoMap.pushString("cover", cover);
        evvivoMap.pushString("link", link);
        return evvivoMap;
    }
}
