/*
 * Defines a request with a Long pattern and a HippyArray of keywords. fromMap reads the keys
 * pattern and keyword from a HippyMap into a new instance, and toMap writes both back under the
 * same names.
 */
package com.lordaren.pigeon.api.tme.live;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class RegisterCommentKeywordsReq extends BaseRequest {
    public Long pattern;
    /**
     * An object built with the constructor starts with an empty array. fromMap replaces it with
     * whatever getArray returns, so this default applies only to objects that were not built from
     * a map.
     */
    public HippyArray keyword = new HippyArray();

    @Override
    public RegisterCommentKeywordsReq fromMap(HippyMap evvivoMap) {
        RegisterCommentKeywordsReq result = new RegisterCommentKeywordsReq();
        result.pattern = evvivoMap.getLong("pattern");
        result.keyword = evvivoMap.getArray("keyword");
        return result;
    }

    @Override
    public HippyMap toMap() {
        HippyMap result = new HippyMap();
        result.pushLong("pattern", pattern);
        result.pushArray("keyword", keyword);
        return result;
    }

}
