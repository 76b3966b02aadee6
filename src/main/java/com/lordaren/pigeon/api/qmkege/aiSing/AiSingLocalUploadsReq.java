/*
 * Sends the list of local song ids to upload, kept as a raw HippyArray under the key
 * localSongIdList.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

/**
 * *****本地打分dsl*****声音文件上传 输入参数
 */
public class AiSingLocalUploadsReq extends BaseRequest {
    /**
     * 本地包id列表
     */
    public HippyArray localSongIdList = new HippyArray();
    @Override
    public AiSingLocalUploadsReq fromMap(HippyMap map) {
        AiSingLocalUploadsReq obj = new AiSingLocalUploadsReq();
        // The array from map replaces the default empty HippyArray that the field starts with.
        obj.localSongIdList = map.getArray("localSongIdList");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushArray("localSongIdList", localSongIdList);
        return map;
    }

}
