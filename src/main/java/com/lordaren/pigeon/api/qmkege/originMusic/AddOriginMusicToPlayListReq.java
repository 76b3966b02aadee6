/*
 * Carries a request to add songs to a play list across the Hippy bridge. fromMap builds a new
 * instance from the keys list, currentIndex and fromPage, and toMap writes the same three keys
 * back.
 */
package com.lordaren.pigeon.api.qmkege.originMusic;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * 添加原唱到播放列表
 */
public class AddOriginMusicToPlayListReq extends BaseRequest {

    // 列表数组
    public HippyArray list = new HippyArray();

    // 当前索引
    public Long currentIndex;

    // 来源页面
    public String fromPage;

    @Override
    public AddOriginMusicToPlayListReq fromMap(HippyMap evvivoMap) {
        // fromMap ignores the receiver's own fields and returns a fresh object, so it can be
        // called on any instance.
        AddOriginMusicToPlayListReq obj = new AddOriginMusicToPlayListReq();
        // The field's default empty HippyArray only holds for objects made with new; here it is
        // replaced by whatever getArray returns for list.
        obj.list = evvivoMap.getArray("list");
        obj.currentIndex = evvivoMap.getLong("currentIndex");
        obj.fromPage = evvivoMap.getString("fromPage");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushArray("list", list);
        map.pushLong("currentIndex", currentIndex);
        map.pushString("fromPage", fromPage);
        return map;
    }
}
