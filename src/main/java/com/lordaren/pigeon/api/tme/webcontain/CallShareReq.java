/*
 * Holds the four strings of a share call (title, content, link and cover) and converts them to and
 * from a HippyMap. fromMap builds a new instance, and toMap produces a fresh map keyed by the
 * field names.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class CallShareReq extends BaseRequest {
    //标题
    public String title;

    //内容
    public String content;

    //消息链接
    public String link;

    //封面地址
    public String cover;

    @Override
    public CallShareReq fromMap(HippyMap evvivoMap) {
        CallShareReq instance = new CallShareReq();
        instance.title = evvivoMap.getString("title");
        instance.content = evvivoMap.getString("content");
        instance.link = evvivoMap.getString("link");
        instance.cover = evvivoMap.getString("cover");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        // Keys are pushed in the same order that fromMap reads them, though lookups in the map do
        // not depend on that order.
        evvivoMap.pushString("title", title);
        evvivoMap.pushString("content", content);
        evvivoMap.pushString("link", link);
        evvivoMap.pushString("cover", cover);
        return evvivoMap;
    }
}
