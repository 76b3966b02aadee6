package com.zaltatro.dto.sing.ads;

/**
 * Response data of MyStatusProtocol: the user's promotion status; numLeftUser is how many
 * promotions the user has left (above 0: the user may promote a work).
 */
public class MyStatusResult {
    private int numLeftUser;

    public int getNumLeftUser() {
        return numLeftUser;
    }
}
