/*
 * Carries the group live room an EventInfo item can point at. Each field has one getter and one
 * setter, with no checks.
 */
package com.zaltatro.dto.sing.event;

/**
 * The group (kuqun) live room a friend-dynamic item points at: its id, name, cover, label, online count and live start time.
 */
public class KuGroupEventInfo {

    private long kgGroupId;
    private String kgGroupName;
    private String kgGroupImg;
    private String kgLabel;
    /**
     * Both values are stored as given; the class does no range check on the count and no unit
     * conversion on kgLiveTime.
     */
    private int kgOnlineCount;
    private long kgLiveTime;

    public long getKgGroupId() {
        return kgGroupId;
    }

    public void setKgGroupId(long kgGroupId) {
        this.kgGroupId = kgGroupId;
    }

    public String getKgGroupName() {
        return kgGroupName;
    }

    public void setKgGroupName(String kgGroupName) {
        this.kgGroupName = kgGroupName;
    }

    public String getKgGroupImg() {
        return kgGroupImg;
    }

    public void setKgGroupImg(String kgGroupImg) {
        this.kgGroupImg = kgGroupImg;
    }

    public String getKgLabel() {
        return kgLabel;
    }

    public void setKgLabel(String kgLabel) {
        this.kgLabel = kgLabel;
    }

    public int getKgOnlineCount() {
        return kgOnlineCount;
    }

    public void setKgOnlineCount(int kgOnlineCount) {
        this.kgOnlineCount = kgOnlineCount;
    }

    public long getKgLiveTime() {
        return kgLiveTime;
    }

    public void setKgLiveTime(long kgLiveTime) {
        this.kgLiveTime = kgLiveTime;
    }

}
