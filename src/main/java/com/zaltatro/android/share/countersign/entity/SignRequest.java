package com.zaltatro.android.share.countersign.entity;

/**
 * A request for a share countersign (CounterSignAdapter.buildResult): the share kind (count 1 song,
 * 2 playlist, 3/4 lists, 5 play queue), the short-link flag (type), what is shared (payload), the
 * callback key (name) and a title for queue shares (tag).
 */
public class SignRequest {
    private final int type;
    private final int count;
    private final Object payload;
    private final String name;
    private String tag;
    /** The song's mix id the service signs with; no caller sets one, so 0. */
    private long createTime;

    public SignRequest(int type, int count, Object payload, String name) {
        this.type = type;
        this.count = count;
        this.payload = payload;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public Object getPayload() {
        return payload;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getCreateTime() {
        return createTime;
    }
}
