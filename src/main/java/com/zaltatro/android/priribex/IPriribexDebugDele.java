/*
 * Declares an empty interface whose only use is as a type.
 */
package com.zaltatro.android.priribex;

public interface IPriribexDebugDele {
}
