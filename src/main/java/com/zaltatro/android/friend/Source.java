/*
 * Declares an empty interface in the friend package, with no members.
 */
package com.zaltatro.android.friend;

public interface Source {

}
