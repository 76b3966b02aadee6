package com.zaltatro.android.midend.protocol;

/**
 * Marks the protocol beans that turn themselves into JSON for the get_dialog/ate requests
 * (InCheck.toJson, the popup history/expose/behaviour items' toJsonObject).
 */
public interface IToJson {
}
