/*
 * Game settings object nested inside StartGameReq: join-count limits, the current join count, a
 * win condition, a switch value and a dice price, all Long. fromMap copies each key into a new
 * instance, and toMap writes them back under the same names.
 */
package com.lordaren.pigeon.api.wesing.wesingSolitaire;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class SolitaireGameConfig extends PigeonAbsObject {
    public Long join_num_min_limit;
    public Long join_num_max_limit;
    public Long join_num;
    public Long win_condition;
    public Long game_switch;
    // 色子折算成歌币单价
    public Long dice_kcoin_price;

    @Override
    public SolitaireGameConfig fromMap(HippyMap data) {
        SolitaireGameConfig obj_data = new SolitaireGameConfig();
        obj_data.join_num_min_limit = data.getLong("join_num_min_limit");
        obj_data.join_num_max_limit = data.getLong("join_num_max_limit");
        obj_data.join_num = data.getLong("join_num");
        obj_data.win_condition = data.getLong("win_condition");
        obj_data.game_switch = data.getLong("game_switch");
        obj_data.dice_kcoin_price = data.getLong("dice_kcoin_price");
        return obj_data;
    }

    @Override
    public HippyMap toMap() {
        // Keys are written with the same spelling that fromMap reads, so the output of toMap can
        // be fed back into fromMap.
        HippyMap data = new HippyMap();
        data.pushLong("join_num_min_limit", join_num_min_limit);
        data.pushLong("join_num_max_limit", join_num_max_limit);
        data.pushLong("join_num", join_num);
        data.pushLong("win_condition", win_condition);
        data.pushLong("game_switch", game_switch);
        data.pushLong("dice_kcoin_price", dice_kcoin_price);
        return data;
    }
}
