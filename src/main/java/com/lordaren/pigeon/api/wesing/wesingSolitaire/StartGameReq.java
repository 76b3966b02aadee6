/*
 * Request holding a room id, a nested SolitaireGameConfig and a from_page value; the nested config
 * is converted by delegating to SolitaireGameConfig.fromMap and toMap.
 */
package com.lordaren.pigeon.api.wesing.wesingSolitaire;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class StartGameReq extends BaseRequest {
    public String room_id;
    public SolitaireGameConfig game_config;
    public Long from_page;

    @Override
    public StartGameReq fromMap(HippyMap data) {
        StartGameReq req_data = new StartGameReq();
        req_data.room_id = data.getString("room_id");
        HippyMap sub_data = data.getMap("game_config");
        // Without a game_config map the field stays null rather than holding a default config.
        if (sub_data != null) {
            req_data.game_config = new SolitaireGameConfig().fromMap(sub_data);
        }
        req_data.from_page = data.getLong("from_page");
        return req_data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap data = new HippyMap();
        data.pushString("room_id", room_id);
        // game_config must be non-null here, because toMap is called on it directly.
        data.pushMap("game_config", game_config.toMap());
        data.pushLong("from_page", from_page);
        return data;
    }
}
