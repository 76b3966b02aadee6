/*
 * Request carrying a single comment string, read from and written to a HippyMap under the key
 * "comment".
 */
package com.lordaren.pigeon.api.tme.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class QuickCommentReq extends BaseRequest {
    // 点评内容
    public String comment;

    @Override
    public QuickCommentReq fromMap(HippyMap map) {
        QuickCommentReq success = new QuickCommentReq();
        // Returns a new object; the text is stored as given, with no length or empty check.
        success.comment = map.getString("comment");
        return success;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("comment",comment);
        return map;
    }
}
