/*
 * Declares an empty marker interface with no members.
 */
package com.zaltatro.ktv.android.oblerex.util;

public interface IRefreshSongCount
{
}
