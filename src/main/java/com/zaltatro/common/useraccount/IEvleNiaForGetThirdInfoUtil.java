/*
 * Declares one no-argument hook, onThirdInfoRequest, that returns nothing.
 */
package com.zaltatro.common.useraccount;

public interface IEvleNiaForGetThirdInfoUtil {
    void onThirdInfoRequest();
}
