package com.zaltatro.dto.sing.event;

/**
 * A live star recommended in the dynamic feed: label, cover image and nickname.
 */
public class FxStarInfo {
    private String label;
    private String imgPath;
    private String nickName;

    public String getLabel() {
        return label;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getNickName() {
        return nickName;
    }
}
