/*
 * Final class with no members, declaring nothing callers can use.
 */
package com.zaltatro.android.app.eq.widget.flexbox;

public final class FlexUtils {

}
