/*
 * Carries a danmaku game start request between a HippyMap and typed fields. fromMap reads nine
 * keys into a new instance, and toMap writes the same nine keys back, so a map made by toMap goes
 * through fromMap unchanged. The two ids travel as Long and the other seven values as String.
 */
package com.lordaren.pigeon.api.tme.webcontain;

import com.tencent.mtt.hippy.common.HippyMap;
import com.lordaren.pigeon.base.BaseRequest;

public class EmitNativeDanmakuGameStartReq extends BaseRequest {
  public Long game_id;

  public Long app_id;

  public String name;

  public String logo;

  public String desc;

  public String note;

  public String project_id;

  public String application_id;

  public String application_version_id;

  @Override
  public EmitNativeDanmakuGameStartReq fromMap(HippyMap map) {
    // fromMap does not touch the fields of the object it is called on; it fills and returns a
    // separate instance, so callers must use the return value.
    EmitNativeDanmakuGameStartReq ret = new EmitNativeDanmakuGameStartReq();
    ret.game_id = (Long) map.getLong("game_id");
    ret.app_id = (Long) map.getLong("app_id");
    ret.name = (String) map.getString("name");
    ret.logo = (String) map.getString("logo");
    ret.desc = (String) map.getString("desc");
    ret.note = (String) map.getString("note");
    ret.project_id = (String) map.getString("project_id");
    ret.application_id = (String) map.getString("application_id");
    ret.application_version_id = (String) map.getString("application_version_id");
    return ret;
  }

  @Override
  public HippyMap toMap() {
    HippyMap map = new HippyMap();
    map.pushLong("game_id", this.game_id);
    map.pushLong("app_id", this.app_id);
    map.pushString("name", this.name);
    map.pushString("logo", this.logo);
    map.pushString("desc", this.desc);
    map.pushString("note", this.note);
    map.pushString("project_id", this.project_id);
    map.pushString("application_id", this.application_id);
    map.pushString("application_version_id", this.application_version_id);
    return map;
  }
}
