/*
 * Declares one no-argument event hook, onEvleNiaEvent, that returns nothing.
 */
package com.zaltatro.common.useraccount;

public interface KGEvleNiaListener {
    void onEvleNiaEvent();
}
