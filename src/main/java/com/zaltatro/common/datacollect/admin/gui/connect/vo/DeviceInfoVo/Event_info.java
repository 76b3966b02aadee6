package com.zaltatro.common.datacollect.admin.gui.connect.vo.DeviceInfoVo;

/**
 * The page of an action stream event: parent path hash and text.
 */
public class Event_info {
    private long parent_path;
    private String origin_parent_path;

    public long getParent_path() {
        return parent_path;
    }

    public void setParent_path(long parent_path) {
        this.parent_path = parent_path;
    }

    public String getOrigin_parent_path() {
        return origin_parent_path;
    }

    public void setOrigin_parent_path(String origin_parent_path) {
        this.origin_parent_path = origin_parent_path;
    }
}
