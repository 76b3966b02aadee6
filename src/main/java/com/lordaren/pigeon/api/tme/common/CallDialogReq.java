/*
 * Request describing a dialog with a title, body text and an array of buttons, converted to and
 * from a HippyMap field by field.
 */
package com.lordaren.pigeon.api.tme.common;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class CallDialogReq extends BaseRequest {
    // 对话框标题
    public String title;
    // 对话框内容
    public String content;
    // 按钮数组
    public HippyArray buttonArray = new HippyArray();

    @Override
    public CallDialogReq fromMap(HippyMap map) {
        CallDialogReq success = new CallDialogReq();
        success.title = map.getString("title");
        success.content = map.getString("content");
        // The button entries stay an untyped HippyArray taken straight from the map; this class
        // does not inspect them.
        success.buttonArray = map.getArray("buttonArray");
        return success;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("title",title);
        map.pushString("content",content);
        map.pushArray("buttonArray",buttonArray);
        return map;
    }
}
