/*
 * Holds an int page type; the no-arg constructor leaves it 0.
 */
package com.zaltatro.common.useraccount.app;

public class PageArgs {
    public static String fromPageKey = "from_page";

    public int pageType;

    public PageArgs() {

    }

    public PageArgs(int pageType) {
        this.pageType = pageType;
    }
}
