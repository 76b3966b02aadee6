/*
 * Empty marker interface with no methods and no supertype.
 */
package com.zaltatro.ktv.android.protocol.main;

public interface GetBannerInfoProtocol$Callback {
}
