/*
 * Empty interface with no members, used only as a shared type.
 */
package com.zaltatro.ktv.delegate;

public interface IKtvGlobalConfigHelper {
}
