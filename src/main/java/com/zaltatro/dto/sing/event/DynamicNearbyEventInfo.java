package com.zaltatro.dto.sing.event;

/**
 * A feed item of the nearby dynamic list: an EventInfo that also carries whether the item is
 * pinned to the top and whether it is marked essence (1 = yes, as the nearby entity sends them).
 */
public class DynamicNearbyEventInfo extends EventInfo {

    private int isTop;
    private int isEssence;

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getIsEssence() {
        return isEssence;
    }

    public void setIsEssence(int isEssence) {
        this.isEssence = isEssence;
    }
}
