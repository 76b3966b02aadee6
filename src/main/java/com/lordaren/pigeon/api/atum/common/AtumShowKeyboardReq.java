/*
 * Request describing an input keyboard. It has string fields for the type, placeholder, initial
 * content, and button colour and label, plus a Long character limit. fromMap copies each key named
 * after its field into a new instance, and toMap writes the same seven keys back.
 */
package com.lordaren.pigeon.api.atum.common;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class AtumShowKeyboardReq extends BaseRequest {
    /**
     * 键盘类型，传支持类型的值，适用于ios，如wechat，qq，微信、qq
     */
    public String type;
    /**
     * input输入框的占位字符
     */
    public String placeholder;
    /**
     * input输入框的输入内容
     */
    public String content;
    /**
     * 按钮背景色
     */
    public String btnBgColor;
    /**
     * 按钮文本
     */
    public String btnText;
    /**
     * 按钮文字颜色
     */
    public String btnColor;
    /**
     * 输入框中最大字数
     */
    public Long maxLength;

    @Override
    public AtumShowKeyboardReq fromMap(HippyMap map) {
        AtumShowKeyboardReq data = new AtumShowKeyboardReq();
        data.type = map.getString("type");
        data.placeholder = map.getString("placeholder");
        data.content = map.getString("content");
        data.btnBgColor = map.getString("btnBgColor");
        data.btnText = map.getString("btnText");
        data.btnColor = map.getString("btnColor");
        // maxLength is the only numeric field and is read with getLong. The colours travel as
        // plain strings and are not parsed or checked here.
        data.maxLength = map.getLong("maxLength");
        return data;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushString("type", type);
        map.pushString("placeholder", placeholder);
        map.pushString("content", content);
        map.pushString("btnBgColor", btnBgColor);
        map.pushString("btnText", btnText);
        map.pushString("btnColor", btnColor);
        map.pushLong("maxLength", maxLength);
        return map;
    }

}
