package com.zaltatro.android.mv.entity;

/**
 * Marks an exception whose message can be shown to the user as it is (a protocol answer worded for
 * people, e.g. FriendlyProtocolException and its MessageProtocolException).
 */
public interface IFriendlyException {
}
