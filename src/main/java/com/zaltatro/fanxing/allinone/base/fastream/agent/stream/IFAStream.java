/*
 * Empty interface with no members; it only declares the type IFAStream.
 */
package com.zaltatro.fanxing.allinone.base.fastream.agent.stream;

public interface IFAStream {
}
