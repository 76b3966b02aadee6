package com.zaltatro.dto.sing.event;

/**
 * A pk invitation in the dynamic feed: the pk id and its share title and text.
 */
public class InvitePKRecord {
    private long invitePkId;
    private String shareTitle;
    private String shareDesc;

    public long getInvitePkId() {
        return invitePkId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }
}
