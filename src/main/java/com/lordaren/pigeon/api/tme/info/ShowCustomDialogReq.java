/*
 * Carries a dialog's title, body text and button array between a HippyMap and Java fields, with
 * fromMap building a new request and toMap writing the same three keys.
 */
package com.lordaren.pigeon.api.tme.info;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ShowCustomDialogReq extends BaseRequest {
    public String title;
    /**
     * The body text is declared on the request itself and uses the key "message" in both
     * directions.
     */
    public String message;
    /**
     * The empty default only applies to directly built requests; fromMap replaces it with the
     * map's "button" entry.
     */
    public HippyArray button = new HippyArray();

    @Override
    public ShowCustomDialogReq fromMap(HippyMap evvivoMap) {
        ShowCustomDialogReq target = new ShowCustomDialogReq();
        target.title = evvivoMap.getString("title");
        target.message = evvivoMap.getString("message");
        target.button = evvivoMap.getArray("button");
        return target;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("title", title);
        map.pushString("message", message);
        map.pushArray("button", button);
        return map;
    }

}
