package com.zaltatro.android.app.miniapp.home.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

/** One mini app of the simple home list: id, name, icon url, description, is_new (1: new mark). */
public class SimpleItemEntity implements PtcBaseEntity {
    public String id = "";
    public String name = "";
    public String icon = "";
    public String desc = "";
    public int is_new;

    @Override
    public String toString() {
        return "SimpleItemEntity{id='" + id + "', name='" + name + "', is_new=" + is_new + "}";
    }
}
