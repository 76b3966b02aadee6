/*
 * Holds a request with a type, a nested ExtData object and a raw HippyArray. fromMap decodes the
 * nested map through ExtData.fromMap, while the array is stored as it comes.
 */
package com.lordaren.pigeon.api.qmkege.message;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class ComplexReq extends BaseRequest {

    /**
     * 类型
     */
    public Long type;
    /**
     * 扩展数据
     */
    public ExtData ext;
    /**
     * 数组1
     */
    public HippyArray extArr = new HippyArray();

    public ComplexReq() {
    }

    @Override
    public ComplexReq fromMap(HippyMap map) {
        ComplexReq obj;
        obj = new ComplexReq();
        obj.type = map.getLong("type");
        HippyMap ext2map = map.getMap("ext");
        // If getMap returns null for "ext", ext stays null rather than becoming an empty ExtData.
        if (ext2map != null) {
            obj.ext = new ExtData().fromMap(ext2map);
        }
        obj.extArr = map.getArray("extArr");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("type", type);
        // ext.toMap() is called directly, so ext must be set before toMap is used.
        map.pushMap("ext", ext.toMap());
        map.pushArray("extArr", extArr);
        return map;
    }
}
