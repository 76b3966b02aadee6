/*
 * Holds an isNewHand int flag and a list of GuestULike items, exposed through plain getters and
 * setters with no null checks or defaults.
 */
package com.zaltatro.dto.sing.song.songs;

import java.util.List;

public class GuestULikeList {

    private int isNewHand;

    List<GuestULike> opusList;

    public int getIsNewHand() {
        return isNewHand;
    }

    public List<GuestULike> getOpusList() {
        return opusList;
    }

    public void setIsNewHand(int isNewHand) {
        this.isNewHand = isNewHand;
    }

    public void setOpusList(List<GuestULike> opusList) {
        this.opusList = opusList;
    }
}
