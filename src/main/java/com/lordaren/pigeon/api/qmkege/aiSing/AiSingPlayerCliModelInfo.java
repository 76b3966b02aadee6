/*
 * Describes the client's current model for the player. It holds the version, the zip url and its
 * sha1, the zip decrypt key, a table of sub-file sha1 values, the model status and the processed
 * frame count. The player requests nest it under stCliModelInfo, building it through its fromMap
 * and writing it through its toMap.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

/**
 * *****本地打分dsl-aiSing播放器模块子子material*****当前客户端模型信息
 */
public class AiSingPlayerCliModelInfo extends PigeonAbsObject {
    /**
     * 模型更新时间
     */
    public Long iVersion;
    /**
     * 模型包url
     */
    public String strModelZipUrl;
    /**
     * 模型包sha1
     */
    public String strZipUrlSha1;
    /**
     * zip解密密钥
     */
    public String strDecryptKey;
    /**
     * 模型子文件sha1表
     */
    public HippyMap mapModelSubFileSha1;
    /**
     * 模型状态
     */
    public Long iModelStatus;
    /**
     * 模型已处理帧
     */
    public Long iProcFrames;
    /**
     * Returns a new object: the version, status and frame count are read as Long, and the url,
     * hash and key as String.
     */
    @Override
    public AiSingPlayerCliModelInfo fromMap(HippyMap map) {
        AiSingPlayerCliModelInfo obj = new AiSingPlayerCliModelInfo();
        obj.iVersion = map.getLong("iVersion");
        obj.strModelZipUrl = map.getString("strModelZipUrl");
        obj.strZipUrlSha1 = map.getString("strZipUrlSha1");
        obj.strDecryptKey = map.getString("strDecryptKey");
        HippyMap mapModelSubFileSha1EvvivoMap = map.getMap("mapModelSubFileSha1");
        if (mapModelSubFileSha1EvvivoMap != null) {
            obj.mapModelSubFileSha1 = new HippyMap();
        }
        obj.iModelStatus = map.getLong("iModelStatus");
        obj.iProcFrames = map.getLong("iProcFrames");
        return obj;
    }

    /**
     * Pushes each field in declaration order, the sha1 table with pushMap since the field is
     * already a HippyMap.
     */
    @Override
    public HippyMap toMap() {
        HippyMap map = new HippyMap();
        map.pushLong("iVersion", iVersion);
        map.pushString("strModelZipUrl", strModelZipUrl);
        map.pushString("strZipUrlSha1", strZipUrlSha1);
        map.pushString("strDecryptKey", strDecryptKey);
        map.pushMap("mapModelSubFileSha1", mapModelSubFileSha1);
        map.pushLong("iModelStatus", iModelStatus);
        map.pushLong("iProcFrames", iProcFrames);
        return map;
    }

}
