/*
 * Describes one user by uUserId, strNickName and strAvatarURL, and converts to and from a
 * HippyMap. SharePosterReq nests it under stUserInfo.
 */
package com.lordaren.pigeon.api.qmkege.roomRankList;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

public class SingerInfo extends PigeonAbsObject {
    public Long uUserId;

    public String strNickName;

    public String strAvatarURL;

    @Override
    public SingerInfo fromMap(HippyMap params) {
      SingerInfo singerInfo = new SingerInfo();
      singerInfo.uUserId = params.getLong("uUserId");
      singerInfo.strNickName = params.getString("strNickName");
      singerInfo.strAvatarURL = params.getString("strAvatarURL");

      return singerInfo;
    }

    @Override
    public HippyMap toMap() {
        HippyMap params = new HippyMap();
        params.pushLong("uUserId", this.uUserId);
        params.pushString("strNickName", this.strNickName);
        params.pushString("strAvatarURL", this.strAvatarURL);
        return params;
    }
}
