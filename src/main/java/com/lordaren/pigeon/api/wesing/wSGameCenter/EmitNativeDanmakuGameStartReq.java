/*
 * Request the server side sends to signal a danmaku game start, listing the game's config, display
 * text and package identifiers. fromMap reads nine keys into a new instance, and toMap writes them
 * back under the same snake_case keys. Only game_id and app_id travel as longs and the other seven
 * as strings, so a sender must use the matching type for each key.
 */
package com.lordaren.pigeon.api.wesing.wSGameCenter;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * 服务端通知游戏开始
 */
public class EmitNativeDanmakuGameStartReq extends BaseRequest {
    /**
     * 游戏配置ID
     */
    public Long game_id;
    /**
     * 服务端rid
     */
    public Long app_id;
    /**
     * 游戏名称
     */
    public String name;
    /**
     * 游戏logo
     */
    public String logo;
    /**
     * 游戏描述
     */
    public String desc;
    /**
     * 游戏注意
     */
    public String note;
    /**
     * 游戏项目ID
     */
    public String project_id;
    /**
     * 游戏包ID
     */
    public String application_id;
    /**
     * 游戏包版本ID
     */
    public String application_version_id;

    @Override
    public EmitNativeDanmakuGameStartReq fromMap(HippyMap args) {
        EmitNativeDanmakuGameStartReq req = new EmitNativeDanmakuGameStartReq();
        // The map keys are the field names verbatim, underscores included, so a camelCase key from
        // the other side would not match.
        req.game_id = args.getLong("game_id");
        req.app_id = args.getLong("app_id");
        req.name = args.getString("name");
        req.logo = args.getString("logo");
        req.desc = args.getString("desc");
        req.note = args.getString("note");
        req.project_id = args.getString("project_id");
        req.application_id = args.getString("application_id");
        req.application_version_id = args.getString("application_version_id");
        return req;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        // Write order has no effect on lookup; what matters is that each key string equals the one
        // fromMap reads.
        map.pushLong("game_id", game_id);
        map.pushLong("app_id", app_id);
        map.pushString("name", name);
        map.pushString("logo", logo);
        map.pushString("desc", desc);
        map.pushString("note", note);
        map.pushString("project_id", project_id);
        map.pushString("application_id", application_id);
        map.pushString("application_version_id", application_version_id);
        return map;
    }
}
