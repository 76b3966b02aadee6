/*
 * Empty marker interface with no members.
 */
package com.zaltatro.android.swipe;

public interface Shadow {

}
