/*
 * Carries one Boolean flag, isShow, telling whether lyrics are shown. The flag is read and written
 * under the key isShow.
 */
package com.lordaren.pigeon.api.tme.media;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

// 歌词是否显示（观众需要）
public class OcrMicLyricReq extends BaseRequest {
    /**
     * This is a boxed Boolean, so an instance not filled by fromMap or assignment holds null
     * rather than false.
     */
    public Boolean isShow;

    @Override
    public OcrMicLyricReq fromMap(HippyMap data) {
        OcrMicLyricReq instance = new OcrMicLyricReq();
        instance.isShow = (Boolean) data.getBoolean("isShow");
        return instance;
    }

    @Override
    public HippyMap toMap() {
        HippyMap evvivoMap = new HippyMap();
        evvivoMap.pushBoolean("isShow", isShow);
        return evvivoMap;
    }

}
