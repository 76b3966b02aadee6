/*
 * A final class with no members, so it cannot be subclassed.
 */
package com.zaltatro.android.priribex.kuqunchat.protocol;

public final class PriribexProtocolHolder {
}
