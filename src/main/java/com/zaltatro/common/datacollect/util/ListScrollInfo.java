package com.zaltatro.common.datacollect.util;

import java.util.ArrayList;
import java.util.List;

/**
 * What a list showed when its scrolling stopped: the visible rows with the ids their views
 * carry, the total row count, and the comment id and section title when the list has them.
 */
public class ListScrollInfo {

    /** One visible row: its position in the list and the id its view carries (0 for none). */
    public static class ItemInfo {
        private final int position;
        private final long id;

        public ItemInfo(int position, long id) {
            this.position = position;
            this.id = id;
        }

        public int getPosition() {
            return position;
        }

        public long getId() {
            return id;
        }

        @Override
        public String toString() {
            return position + ":" + id;
        }
    }

    private String commentId;
    private String sectionTitle;
    private List<ItemInfo> itemList = new ArrayList<>();
    private int totalCount;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public List<ItemInfo> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemInfo> itemList) {
        this.itemList = itemList == null ? new ArrayList<ItemInfo>() : itemList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public String toString() {
        return "ListScrollInfo{items=" + itemList + ", total=" + totalCount + ", commentId=" + commentId
                + ", section=" + sectionTitle + "}";
    }
}
