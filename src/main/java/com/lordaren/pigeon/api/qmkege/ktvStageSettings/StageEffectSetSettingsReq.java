/*
 * Bundles stage effect settings as a request: a background type, an image type and two on/off
 * flags. Each is copied field by field between a HippyMap and this object.
 */
package com.lordaren.pigeon.api.qmkege.ktvStageSettings;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class StageEffectSetSettingsReq extends BaseRequest {

    /**
     * 背景色
     */
    public Long emBgType;
    /**
     * 背景图
     */
    public Long emImageType;
    /**
     * TRUE打开／FALSE关闭
     */
    public Boolean bOn;
    /**
     * MV开启
     */
    public Boolean bMvOn;

    public StageEffectSetSettingsReq() {
    }

    /**
     * Builds and returns a fresh object and leaves the receiver's fields untouched. Each field
     * reads the key spelled exactly like its name, so renaming a field means keeping its map key
     * in step here and in toMap.
     */
    @Override
    public StageEffectSetSettingsReq fromMap(HippyMap map) {
        StageEffectSetSettingsReq obj;
        obj = new StageEffectSetSettingsReq();
        obj.emBgType = map.getLong("emBgType");
        obj.emImageType = map.getLong("emImageType");
        obj.bOn = map.getBoolean("bOn");
        obj.bMvOn = map.getBoolean("bMvOn");
        return obj;
    }

    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("emBgType", emBgType);
        map.pushLong("emImageType", emImageType);
        map.pushBoolean("bOn", bOn);
        map.pushBoolean("bMvOn", bMvOn);
        return map;
    }
}
