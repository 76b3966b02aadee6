package com.zaltatro.dto.sing.main;

/**
 * The free flowers a sign-in gives: how many now, how many in all, and whether to show the popup
 * (1).
 */
public class FreeFlowerEntity {
    private int num;
    private int allNum;
    private int isPopup;

    public int getNum() {
        return num;
    }

    public int getAllNum() {
        return allNum;
    }

    public int getIsPopup() {
        return isPopup;
    }
}
