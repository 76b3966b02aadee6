package com.zaltatro.android.share.countersign.entity;

/**
 * A playlist to countersign and share: its id and name, its creator (0: the signed-in user's own)
 * and the extra global collection id sent with it.
 */
public class SharePayload {
    private final long listId;
    private final String listName;
    private final int creatorId;
    private final String creatorName;
    private final String extraData;

    public SharePayload(long listId, String listName, int creatorId, String creatorName, String extraData) {
        this.listId = listId;
        this.listName = listName;
        this.creatorId = creatorId;
        this.creatorName = creatorName;
        this.extraData = extraData;
    }

    public long getListId() {
        return listId;
    }

    public String getListName() {
        return listName;
    }

    public int getCreatorId() {
        return creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getExtraData() {
        return extraData;
    }
}
