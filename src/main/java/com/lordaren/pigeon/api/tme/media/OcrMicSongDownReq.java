/*
 * Requests a download by questionId together with a nested mask array. Both values pass to and
 * from a HippyMap under the keys questionId and ocrMask.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyArray;
import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

// 伴奏资源下载
public class OcrMicSongDownReq extends BaseRequest {
    public String questionId;
    // 以多套遮罩数组的的二维形式下载，每套遮罩对应把伴奏（包括人声）按照遮罩抠干净的音频
    public HippyArray ocrMask = new HippyArray();

    @Override
    public OcrMicSongDownReq fromMap(HippyMap data) {
        OcrMicSongDownReq instance = new OcrMicSongDownReq();
        instance.questionId = (String) data.getString("questionId");
        // The empty default for ocrMask survives only on directly constructed instances. Here the
        // field takes whatever getArray returns for the key.
        instance.ocrMask = (HippyArray) data.getArray("ocrMask");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushString("questionId", questionId);
        evvivoMap.pushArray("ocrMask", ocrMask);
        return evvivoMap;
    }

}
