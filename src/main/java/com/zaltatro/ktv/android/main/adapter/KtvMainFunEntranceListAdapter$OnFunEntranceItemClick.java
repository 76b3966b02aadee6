/*
 * Declares an interface with no members, so implementing it adds nothing.
 */
package com.zaltatro.ktv.android.main.adapter;

public interface KtvMainFunEntranceListAdapter$OnFunEntranceItemClick {}
