/*
 * Empty interface whose only member is the empty nested interface IFALiveStreamCoreDelegate.
 */
package com.zaltatro.fanxing.allinone.base.fastream.core;

public interface IFALiveStreamCore {

    public interface IFALiveStreamCoreDelegate {
    }
}
