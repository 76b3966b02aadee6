/*
 * Request holding three strings, level, tag and msg, which fromMap and toMap copy to and from
 * HippyMap entries of the same names.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class LogReq extends BaseRequest {
    public String level;
    public String tag;
    public String msg;

    @Override
    public LogReq fromMap(HippyMap dataObject) {
        LogReq realObject = new LogReq();
        realObject.level = dataObject.getString("level");
        realObject.tag = dataObject.getString("tag");
        realObject.msg = dataObject.getString("msg");
        return realObject;
    }

    @Override
    public HippyMap toMap() {
        HippyMap dataObject = new HippyMap();
        // level is passed through as given, and nothing here restricts it to a fixed set of
        // values.
        dataObject.pushString("level", this.level);
        dataObject.pushString("tag", this.tag);
        dataObject.pushString("msg", this.msg);
        return dataObject;
    }
}
