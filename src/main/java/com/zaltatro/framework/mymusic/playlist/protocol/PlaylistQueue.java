/*
 * Keeps PlaylistDraft items in one ArrayList that insert orders, alongside numeric settings that
 * are only stored and read back and do not affect the order. Items are ordered by ascending
 * subType, and within one subType by descending type, with equal types kept in arrival order.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import androidx.annotation.IntRange;

import java.util.ArrayList;

/**
 * 歌单队列，按排序规则保存歌单列表
 * @see com.zaltatro.framework.mymusic.playlist.protocol.PlaylistDraft
 */
public class PlaylistQueue {

    private short rank;
    private int capacity;
    private long timestamp;
    private int total;
    private int minLevel;
    private int maxLevel;
    private int bound;
    private int offset;
    private int span;
    /**
     * Created empty in the constructor, so insert and getItems never see null.
     */
    private ArrayList<PlaylistDraft> items = null;

    public PlaylistQueue() {
        items = new ArrayList<PlaylistDraft>();
    }

    //判断排序是否应该排在item之前
    private boolean isOrderedBefore(PlaylistDraft laterItem, PlaylistDraft earlierItem) {
        if (laterItem.getSubType() < earlierItem.getSubType()) return true;
        else if (laterItem.getSubType() == earlierItem.getSubType()) {
            // subType 相同时按 type 比较
            return !(laterItem.getType() < earlierItem.getType());
        }
        return false;

    }

    //按排序规则插入节点
    public boolean insert(PlaylistDraft newItem) {
        if (items.size() > 0) {
            int lastIndex = items.size() - 1;
            int baseIndex = lastIndex;
            int nodeIndex = -1;
            while (baseIndex >= 0) {
                if (isOrderedBefore(items.get(baseIndex), newItem)) {
                    nodeIndex = baseIndex;
                    break;
                }
                --baseIndex;
            }
            if (lastIndex == nodeIndex) {
                items.add(newItem);
            } else {
                if (nodeIndex != -1) {
                    items.add(nodeIndex + 1, newItem);
                } else {
                    items.add(1, newItem);
                }
            }
        } else {
            items.add(newItem);
        }
        return true;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public int getMinLevel() {
        return minLevel;
    }

    public int getTotal() {
        return total;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public short getRank() {
        return rank;
    }

    /**
     * Returns the list itself, so items added through it bypass insert's ordering.
     */
    public ArrayList<PlaylistDraft> getItems() {
        return items;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void setMaxLevel(@IntRange(from = 0, to = Integer.MAX_VALUE) int maxLevel) {
        this.maxLevel = maxLevel;
    }

    public void setMinLevel(@IntRange(from = 0, to = Integer.MAX_VALUE) int minLevel) {
        this.minLevel = minLevel;
    }

    public void setBound(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int bound) {
        this.bound = bound;
    }

    public void setRank(short rank) {
        this.rank = rank;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
