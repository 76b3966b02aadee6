/*
 * Separators: "/" between VirtualModel text alternatives, "#" between user ids.
 */
package com.zaltatro.android.app.virtualmodel;

public final class VirtualModelConstants {

    public static final String SPLITER = "/";
    public static final String SPLITER2 = "#";
}
