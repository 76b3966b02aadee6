/*
 * Holds the three texts of a close-confirmation dialog, namely its title and the labels of its
 * cancel and confirm buttons. fromMap and toMap move these three strings between a HippyMap and a
 * new instance under keys named after the fields.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class CloseWebviewConfirmReq extends BaseRequest {
    //关闭确认弹窗标题
    public String title;

    //取消按钮文案
    public String cancelBtn;

    //确认按钮文案
    public String closeBtn;

    @Override
    public CloseWebviewConfirmReq fromMap(HippyMap evvivoMap) {
        CloseWebviewConfirmReq instance = new CloseWebviewConfirmReq();
        instance.title = evvivoMap.getString("title");
        instance.cancelBtn = evvivoMap.getString("cancelBtn");
        instance.closeBtn = evvivoMap.getString("closeBtn");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("title", title);
        evvivoMap.pushString("cancelBtn", cancelBtn);
        evvivoMap.pushString("closeBtn", closeBtn);
        return evvivoMap;
    }
}
