/*
 * Pairs a long id with an int count in package-visible fields.
 */
package com.zaltatro.common.userCenter;

public class IdCount {
    int count;
    long id;

    public IdCount(long id, int count) {
        this.count = count;
        this.id = id;
    }
}
