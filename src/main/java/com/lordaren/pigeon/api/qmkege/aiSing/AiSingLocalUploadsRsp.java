/*
 * Returns the upload outcome: a code, a message and the upload result list as a raw HippyArray,
 * whose elements are not converted here.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseResponse;

/**
 * *****本地打分dsl*****声音文件上传 输出参数
 */
public class AiSingLocalUploadsRsp extends BaseResponse {
    /**
     * code
     */
    public Long code;
    /**
     * 上传结果列表
     */
    public HippyArray uploadList = new HippyArray();
    @Override
    public AiSingLocalUploadsRsp fromMap(HippyMap map) {
        AiSingLocalUploadsRsp obj = new AiSingLocalUploadsRsp();
        obj.code = map.getLong("code");
        // uploadList takes the array from map in place of its initial empty HippyArray; its
        // entries stay in whatever form map holds.
        obj.uploadList = map.getArray("uploadList");
        obj.code = map.getLong("code");
        obj.message = map.getString("message");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("code", code);
        map.pushArray("uploadList", uploadList);
        map.pushLong("code", code);
        map.pushString("message", message);
        return map;
    }

}
