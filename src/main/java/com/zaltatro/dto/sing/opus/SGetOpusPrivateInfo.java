package com.zaltatro.dto.sing.opus;

/**
 * The current user's private state for one opus; isFavorite is 1 when bookmarked.
 */
public class SGetOpusPrivateInfo {
    private int isFavorite;

    public int getIsFavorite() {
        return isFavorite;
    }

    public void setIsFavorite(int isFavorite) {
        this.isFavorite = isFavorite;
    }
}
