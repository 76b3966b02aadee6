/*
 * Supplies a count both as an int and as display text.
 */
package com.zaltatro.cmt.api.sub;

public interface ICmtNum {

    String getCountText();

    int count();
}
