package com.zaltatro.android.app.nplayer.skin;

/**
 * Marks the views of the player page's bottom area (lyric, title and tag views) that follow the
 * page skin, as ISkinChangeable and ISkinCustomView mark theirs. Declares no members.
 */
public interface ISkinBottomView {
}
