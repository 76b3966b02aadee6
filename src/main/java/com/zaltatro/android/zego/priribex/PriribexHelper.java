/*
 * Final class with no members, so it cannot be subclassed and carries no behaviour.
 */
package com.zaltatro.android.zego.priribex;

public final class PriribexHelper {
}
