/*
 * Holds an AI model's download and cache details (version, archive URL and its SHA-1 digest,
 * decryption key, per-file digest map, status and processed frame count) and converts them to and
 * from a HippyMap. fromMap returns a new object, and toMap writes the same seven keys that fromMap
 * reads.
 */
package com.lordaren.pigeon.api.qmkege.aiSing;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.PigeonAbsObject;

/**
 *  AI 模型下载与缓存相关信息
 * @param iVersion 模型的版本号
 * @param strModelZipUrl 模型压缩包下载地址
 * @param strZipUrlSha1 模型压缩包的摘要信息(sha1)
 * @param strDecryptKey 模型的解密秘钥
 * @param mapModelSubFileSha1 模型文件列表，<子文件路径, 子文件摘要(sha1)>
 * @param iModelStatus 模型当前状态
 * @param iProcFrames 当前AI 模型已处理过的帧数
 */
public class CliModelInfo extends PigeonAbsObject {
  public Long iVersion;
  public String strModelZipUrl;
  public String strZipUrlSha1;
  public String strDecryptKey;
  /**
   * Kept as a raw HippyMap rather than a typed object, and toMap pushes it as a nested map under
   * the same key.
   */
  public HippyMap mapModelSubFileSha1;
  public Long iModelStatus;
  public Long iProcFrames;

  @Override
  public com.lordaren.pigeon.api.qmkege.aiSing.CliModelInfo fromMap(HippyMap map) {
    // A fresh instance is returned, and the receiver's own fields are neither read nor changed.
    com.lordaren.pigeon.api.qmkege.aiSing.CliModelInfo obj = new com.lordaren.pigeon.api.qmkege.aiSing.CliModelInfo();

    obj.iVersion = map.getLong("iVersion");
    obj.strModelZipUrl = map.getString("strModelZipUrl");
    obj.strZipUrlSha1 = map.getString("strZipUrlSha1");
    obj.strDecryptKey = map.getString("strDecryptKey");
    if(map.getMap("mapModelSubFileSha1") != null) {
      obj.mapModelSubFileSha1 = new HippyMap();
    }
    obj.iModelStatus = map.getLong("iModelStatus");
    obj.iProcFrames = map.getLong("iProcFrames");
    return obj;
  }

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
