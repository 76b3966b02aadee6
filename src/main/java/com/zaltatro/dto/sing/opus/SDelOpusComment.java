package com.zaltatro.dto.sing.opus;

/**
 * The answer to deleting an opus comment: isDel 1 when it was deleted.
 */
public class SDelOpusComment {
    private int isDel;

    public int getIsDel() {
        return isDel;
    }
}
