/*
 * Wraps one private text string exposed only through a getter; no constructor or setter here
 * assigns it.
 */
package com.zaltatro.common.msgcenter.utils;

@SuppressWarnings("unused")
public class TextHolder {
    @SuppressWarnings("FieldCanBeLocal")
    private String text;

    public String getText() {
        return text;
    }
}
