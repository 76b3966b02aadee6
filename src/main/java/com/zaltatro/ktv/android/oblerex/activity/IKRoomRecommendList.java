package com.zaltatro.ktv.android.oblerex.activity;

/**
 * Marks the KTV centre's room recommend list page (the recommend tab), the page refreshed when the
 * recommend tab is renamed.
 */
public interface IKRoomRecommendList {
}
