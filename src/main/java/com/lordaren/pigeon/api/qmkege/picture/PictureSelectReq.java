/*
 * Holds a request to pick pictures: album type, business id, maximum count, entry page, clip
 * settings, an upload flag and a nested Ext. The Ext is read and written through its own fromMap
 * and toMap, so the ext key holds a map inside this request's map.
 */
package com.lordaren.pigeon.api.qmkege.picture;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class PictureSelectReq extends BaseRequest {
    public Long albumType;
    public Long bizid;
    public Long maxNum;
    public Long enterPage;
    public Ext ext;
    public Boolean clip;
    public String clipRatio;
    public Boolean uploadToServer;

    @Override
    public PictureSelectReq fromMap(HippyMap evvivoMap) {
        PictureSelectReq object = new PictureSelectReq();
        object.albumType = evvivoMap.getLong("albumType");
        object.bizid = evvivoMap.getLong("bizid");
        object.maxNum = evvivoMap.getLong("maxNum");
        object.enterPage = evvivoMap.getLong("enterPage");
        // The ext map is optional on input: when getMap returns null, the ext field stays null and
        // no Ext is built.
        HippyMap mapExt = evvivoMap.getMap("ext");
        if (mapExt != null) {
            object.ext = new Ext().fromMap(mapExt);
        }

        object.clip = evvivoMap.getBoolean("clip");
        object.clipRatio = evvivoMap.getString("clipRatio");
        object.uploadToServer = evvivoMap.getBoolean("uploadToServer");
        return object;
    }

    /**
     * Flattens the request by turning ext into its own map through Ext.toMap and pushing that map
     * under the ext key, next to the scalar fields.
     */
    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong( "albumType",albumType);
        map.pushLong("bizid",bizid);
        map.pushLong("maxNum",maxNum);
        map.pushLong("enterPage",enterPage);
        map.pushMap("ext",ext.toMap());
        map.pushBoolean( "clip",clip);
        map.pushString("clipRatio",clipRatio);
        map.pushBoolean("uploadToServer",uploadToServer);
        return map;
    }
}
