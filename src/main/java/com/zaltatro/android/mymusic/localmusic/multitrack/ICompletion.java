/*
 * Declares ICompletion, an interface with no members, so implementers gain no methods.
 */
package com.zaltatro.android.mymusic.localmusic.multitrack;

public interface ICompletion {
}
