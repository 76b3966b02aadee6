package com.zaltatro.android.app.fanxing.live.nested;

/**
 * Marks a page that is the scroll parent of nested live (Kan) content; while such a page is not
 * paused it counts as showing, so the KTV home may show its dialogs over it.
 */
public interface IKanScrollParent {
}
