package com.zaltatro.dto.sing.event;

/**
 * A topic (talk) shown in the dynamic feed's topic card.
 */
public class DynamicTalk {
    private int talkId;
    private String title;
    private String talkImg;

    public int getTalkId() {
        return talkId;
    }

    public String getTitle() {
        return title;
    }

    public String getTalkImg() {
        return talkImg;
    }
}
