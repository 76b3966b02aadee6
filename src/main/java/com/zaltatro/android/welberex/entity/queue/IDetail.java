/*
 * Declares what a queue detail entry must provide: display text taken from a JSON object, building
 * and filling JSON, a string key, an int type, and binding to a KGSong.
 */
package com.zaltatro.android.welberex.entity.queue;

import com.zaltatro.android.common.entity.KGSong;

import org.json.JSONObject;

public interface IDetail {

    /**
     * 获取需要显示的内容
     */
    String getDetailText(JSONObject json);

    /**
     * 创建一个json对象
     */
    JSONObject toJson();

    /**
     * 特殊内容填充
     */
    JSONObject fillJson(JSONObject json);

    /**
     * 获取KEY值
     */
    String getKey();

    /**
     * 获取类型
     */
    int getType();

    /**
     * 关联歌曲
     */
    void bindSong(KGSong song);

}
